/*
 * Registers or verifies a lock pattern, with the behaviour chosen in onCreate from a step value
 * and a decoy flag in the launching intent. Step 1 checks the current unlock pattern and then
 * clears all pattern locks. Step 2 checks it and then switches to step 0. Step 0 stores a first
 * drawing as a hash and, on a second drawing, hands both to AppLockManager for setup before saving
 * the password. Each successful path returns RESULT_OK with the step and finishes, while the
 * action button either restarts drawing or cancels.
 */
package com.callalin.activities.lock

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import com.zenvaro.terence.sneaker.R
import com.callalin.lock.app.AppLockManager
import com.callalin.lock.app.BasePatternActivity
import com.callalin.lock.app.LockExtras
import com.callalin.lock.app.LockPatternView
import com.callalin.lock.app.PatternCodec

/**
 * 图案注册和验证页面
 * 通过传入的步骤参数不同，可以自由切换该页面。
 *
 */
class SetPatternActivity : BasePatternActivity() {
    /**
     * 是否重复绘制，该状态下再点击按钮会清除之前的图案重新初始化
     */
    private var isRedrawing = false
    /**
     * Hash of the first drawing in step 0; null means the next drawing counts as the first, and
     * restart sets it back to null.
     */
    private var pendingPattern: String? = null
    /**
     * Read from the intent; when true, onCreate forces step 0 and the decoy setup and save calls
     * are used instead of the primary ones.
     */
    private var settingDecoy = false
    // 0: 设置新图案, 1: 验证旧图案后清除, 2: 验证旧图案后重新设置
    private var step = -1
    /**
     * onCreate may replace these titles before setupViews shows titleRes; step 2 resets them to
     * the primary titles after the old pattern is verified.
     */
    private var titleRes = R.string.pl_draw_pattern
    private var confirmTitleRes = R.string.pl_confirm_pattern

    private fun setupViews() {
        patternView.setOnPatternListener(this)
        actionButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        // The confirm button stays hidden and disabled, and onClick only reacts to actionButton.
        confirmButton.isEnabled = false
        confirmButton.visibility = View.GONE
        messageView.setText(titleRes)
    }

    /**
     * 重新绘制图案，一般对应重置按钮
     */
    
    private fun restart(clearMessage: Boolean) {
        resetPattern()
        actionButton.setText(R.string.pl_cancel)
        isRedrawing = false
        patternView.clearPattern()
        if (clearMessage) {
            messageView.setText(titleRes)
        }
        // Clearing this returns step 0 to its first-drawing state.
        pendingPattern = null
    }

    /**
     * 提示密码输入错误
     */
    
    private fun showError(messageRes: Int) {
        messageView.setText(messageRes)
        patternView.displayMode = LockPatternView.DisplayMode.Wrong
        // Shake animation
        val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
        findViewById<View>(R.id.AppUnlockLinearLayout1)!!.startAnimation(shake)
        // The error path keeps pendingPattern, so in step 0 the next drawing is compared again as
        // a confirmation.
        refreshPatternState()
    }

    override fun resetPattern() {
        clearPatternState()
        patternView.displayMode = LockPatternView.DisplayMode.Correct
        actionButton.isEnabled = true
        confirmButton.isEnabled = false
    }

    /**
     * 更新UI状态，跟进密码状态
     */
    override fun onPatternDetected(pattern: List<LockPatternView.Cell>) {
        when (step) {
            1 -> {
                if (AppLockManager.verifyUnlockPattern(pattern)) {
                    // The step is echoed back so the caller can tell which flow succeeded.
                    setResult(RESULT_OK, Intent().putExtra(LockExtras.EXTRA_STEP, step))
                    AppLockManager.clearAllPatternLocks()
                    finish()
                } else {
                    showError(R.string.pl_wrong_pattern)
                }
            }
            2 -> {
                //回显old pattern
                messageView.setText(R.string.pl_old_pattern)
                if (AppLockManager.verifyUnlockPattern(pattern)) {
                    // Once the old pattern is verified, the page reuses the new-pattern flow with
                    // the primary titles.
                    step = 0
                    settingDecoy = false
                    titleRes = R.string.pl_draw_pattern
                    confirmTitleRes = R.string.pl_confirm_pattern
                    restart(clearMessage = true)
                    messageView.setText(titleRes)
                } else {
                    showError(R.string.pl_wrong_pattern)
                }
            }
            0 -> {
                if (pendingPattern == null) {
                    // Only the hash is kept; the second drawing is passed raw to the setup call
                    // together with this hash.
                    pendingPattern = PatternCodec.encodeHash(pattern)
                    messageView.setText(confirmTitleRes)
                    isRedrawing = true
                    actionButton.setText(R.string.pl_redraw)
                    refreshPatternState()
                } else {
                    val pwd = pendingPattern!!
                    // fail is true when the setup call returns false; the first drawing stays
                    // pending.
                    val fail: Boolean = if (settingDecoy) {
                        !AppLockManager.setupDecoyPattern(this, pwd, pattern)
                    } else {
                        !AppLockManager.setupPattern(this, pwd, pattern)
                    }
                    if (fail) {
                        showError(R.string.pl_wrong_pattern)
                    } else {
                        val error: Int
                        // A new decoy is rejected if verifyUnlockPattern accepts it, and a new
                        // primary is rejected if verifyPattern accepts it; error holds the
                        // matching message.
                        val duplicate = if (settingDecoy) {
                            if (AppLockManager.verifyUnlockPattern(pattern)) {
                                error = R.string.error_decoy_pattern_matches_primary
                                true
                            } else {
                                error = 0
                                false
                            }
                        } else {
                            if (AppLockManager.verifyPattern(pattern)) {
                                error = R.string.error_primary_pattern_matches_decoy
                                true
                            } else {
                                error = 0
                                false
                            }
                        }
                        if (duplicate) {
                            showError(error)
                            // restart(false) clears the pending hash and the drawing but leaves
                            // the error text on screen.
                            restart(clearMessage = false)
                        } else {
                            // The password is saved only after the setup call succeeded and the
                            // duplicate check passed.
                            val password = pendingPattern!!
                            if (settingDecoy) {
                                AppLockManager.setPatternDecoyPassword(password)
                            } else {
                                AppLockManager.setPatternPassword(password)
                            }
                            // PIN and calculator locks are reset only when the primary pattern
                            // changes, not for a decoy.
                            if (!settingDecoy) {
                                AppLockManager.resetPinAndCalculator()
                            }
                            setResult(RESULT_OK, Intent().putExtra(LockExtras.EXTRA_STEP, step))
                            refreshPatternState()
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * 按钮事件
     */
    override fun onClick(v: View) {
        if (v == actionButton) {
            // isRedrawing is true after a first drawing, when the button reads redraw; otherwise
            // the button cancels the page.
            if (isRedrawing) {
                restart(true)
            } else {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * Activity创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        if (bundle != null) {
            step = bundle.getInt(
                LockExtras.EXTRA_STEP,
                -1
            )
            settingDecoy = bundle.getBoolean(
                "is_setting_decoy_password",
                false
            )
        }
        // The decoy flag overrides any step from the intent, so decoy setup never verifies an old
        // pattern first.
        if (settingDecoy) {
            //设置为分离密码
            step = 0
            titleRes = R.string.pl_draw_decoy_pattern
            confirmTitleRes = R.string.pl_confirm_decoy_pattern
        } else {
            if (step == 2) {
                titleRes = R.string.pl_old_pattern
            } else if (step == 1) {
                titleRes = R.string.pl_previous_pattern
            }
        }
        // Runs last so the message shows the title chosen above.
        setupViews()
    }

}
