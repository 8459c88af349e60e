/*
 * Asks the user to enter a four-digit PIN twice and, once both entries match, returns the SHA-512
 * hash of the PIN together with the directory id to the caller as an OK result, then finishes.
 * `initData` reads the directory id and name from the launching intent, and `initView` builds the
 * layout and attaches `pinListener`. The listener runs a two-stage flow kept in `mConfirmStage`
 * and `mFirstPinHash`. A mismatch stays in the confirmation stage and shakes the hint, while the
 * redraw button starts over from the first entry.
 */
package com.callalin.lock.dir

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import util.AppUtils
import app.util.HashUtil
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityDirectoryLockSetBinding
import com.callalin.activities.base.BaseActivity
import pinlock.PinInputListener

class DirectoryLockSetActivity : BaseActivity(), View.OnClickListener {

    /**
     * Either extra may be null if the caller did not supply it; a null id is passed back unchanged
     * in the result intent.
     */
    override fun initData() {
        dirId = intent.getStringExtra("lock_directory_id")
        directoryNameString = intent.getStringExtra("lock_directory_name")
    }

    override fun initView() {
        DataBindingUtil.setContentView<ActivityDirectoryLockSetBinding>(this, R.layout.activity_directory_lock_set).also {
            directoryLockBinding = it
        }


        directoryLockBinding.layoutDirectoryLock.pinLockView.apply {
            attachIndicatorDots(directoryLockBinding.layoutDirectoryLock.indicatorDots)
            setPinLockListener(pinListener)
            pinLength = 4
            textColor = ContextCompat.getColor(this@DirectoryLockSetActivity, R.color.white)
        }

        directoryLockBinding.layoutDirectoryLock.apply {
            indicatorDots.indicatorType = 2
            tvHint.setText(R.string.input_pin_code_hint)

            directoryLockBinding.directoryName.text = directoryNameString
            ivFingerPrint.visibility = View.GONE

            directoryLockBinding.tvRedraw.setOnClickListener(this@DirectoryLockSetActivity)
        }

    }

    override fun recycleData() = Unit

    override fun onClick(v: View?) {
        // Redraw drops back to the first stage; `mFirstPinHash` is not cleared here but is
        // overwritten when the next first entry completes.
        if (v == directoryLockBinding.tvRedraw) {
            mConfirmStage = false
            directoryLockBinding.layoutDirectoryLock.pinLockView.o()
            directoryLockBinding.layoutDirectoryLock.tvHint.setText(R.string.input_pin_code_hint)
        }
    }

    private val pinListener: PinInputListener = object : PinInputListener {
        // Clearing the hint's animation stops a running mismatch shake as soon as the user edits
        // or empties the entry.
        override fun onEmpty() = AppUtils.log(TAG, "Pin empty").also {
            with(directoryLockBinding.layoutDirectoryLock.tvHint) {
                clearAnimation()
            }
        }

        override fun onPinChange(newLength: Int, intermediatePin: String) {
            with(directoryLockBinding.layoutDirectoryLock.tvHint) {
                clearAnimation()
            }
            AppUtils.log(TAG, "Pin changed, new length $newLength")
        }

        override fun onComplete(pin: String) {
            AppUtils.log(TAG, "Pin complete")

            // Second entry: only the hash of the first entry is kept, so the comparison is between
            // hashes, never raw PINs.
            if (mConfirmStage) {
                val confirmPinHash = HashUtil.sha512(pin)
                // Entering 1234 and then 1234 gives equal hashes and ends the activity with a
                // result; 1234 and then 4321 takes the mismatch branch.
                if (TextUtils.equals(mFirstPinHash, confirmPinHash)) {
                    Intent().apply {
                        putExtra("lock_directory_id", dirId)
                        // The caller receives the hash under "lock_dir_password", not the PIN
                        // itself.
                        putExtra("lock_dir_password", confirmPinHash)
                    }.also {
                        setResult(Activity.RESULT_OK, it)
                    }
                    finish()
                } else {
                    // `mConfirmStage` stays true and the first hash is kept, so the next entry is
                    // checked against the same first PIN again.
                    with(directoryLockBinding.layoutDirectoryLock) {
                        pinLockView.o()
                        tvHint.text = getString(R.string.pin_code_not_match)
                    }

                    runOnUiThread {
                        playShakeAnimation()
                    }
                }

            } else {
                // First entry: switch to confirmation and remember its hash for the comparison
                // above.
                mConfirmStage = true
                with(directoryLockBinding.layoutDirectoryLock) {
                    tvHint.setText(R.string.input_pin_code_again)
                    pinLockView.o()
                }

                mFirstPinHash = HashUtil.sha512(pin)
            }
        }

        private fun playShakeAnimation() {
            val animation: Animation = AnimationUtils.loadAnimation(mActivity, R.anim.shake)
            directoryLockBinding.layoutDirectoryLock.tvHint.startAnimation(animation)
        }
    }

    companion object {
        /**
         * Readable from anywhere but assignable only inside this class.
         */
        var TAG = "DirectoryLockActivity"
            private set
    }

    private lateinit var directoryLockBinding: ActivityDirectoryLockSetBinding
    private var dirId: String? = null
    private var directoryNameString: String? = null
    /**
     * False while waiting for the first entry, true while waiting for the confirmation.
     */
    private var mConfirmStage = false
    /**
     * Empty until the first entry completes.
     */
    private var mFirstPinHash = ""
    private val keyOrder = intArrayOf(2, 3, 1, 5, 9, 6, 7, 0, 8, 4)
}
