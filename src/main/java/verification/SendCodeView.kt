/*
 * Callbacks for the screen: one for each step that succeeds, plus showError, whose message may be
 * null.
 */
package verification

/**
 * What SendCodePresenter tells its screen.
 */
interface SendCodeView {
  fun onCodeSent()

  fun onCodeChecked()

  fun showError(msg: String?)
}
