/*
 * Checks the PIN for one locked album. initData takes the album name and the stored hash from the
 * intent extras, and initView sets up the PIN pad and connects pinListener to it. When the pad
 * reports a complete PIN, pinListener hashes it. It then either finishes with RESULT_OK or shows a
 * shaking error hint and stays open.
 */
package com.callalin.activities.lock

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.util.HashUtil
import com.callalin.activities.base.BaseActivity
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityDirectoryLockBinding
import pinlock.PinInputListener

/**
 * Asks for a locked album's PIN before it is opened. The entry is hashed like in
 * DirectoryLockSetActivity and compared with the stored hash from "lock_dir_password"; on a match
 * the activity finishes with RESULT_OK.
 */
class DirectoryLockActivity : BaseActivity() {

    override fun initData() {
        directoryNameString = intent.getStringExtra("lock_directory_name")
        // Compared as-is with HashUtil.sha512 of each entry, so the stored value must be in that
        // same form.
        dirPassword = intent.getStringExtra("lock_dir_password")
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_directory_lock)

        binding.layoutDirectoryLock.pinLockView.apply {
            attachIndicatorDots(binding.layoutDirectoryLock.indicatorDots)
            setPinLockListener(pinListener)
            // Must match the length the album PIN was set with; the hash of a longer or shorter
            // entry will not equal the stored one.
            pinLength = 4
            textColor = ContextCompat.getColor(this@DirectoryLockActivity, R.color.white)
        }

        binding.layoutDirectoryLock.apply {
            indicatorDots.indicatorType = 2
            tvHint.setText(R.string.directory_lock_hint)
            // Album locks accept only the PIN, so the fingerprint icon is hidden.
            ivFingerPrint.visibility = View.GONE
        }
        binding.directoryName.text = directoryNameString
    }

    override fun recycleData() = Unit

    /**
     * Created when the activity object is constructed, before any lifecycle call, so it already
     * exists when initView registers it.
     */
    private val pinListener: PinInputListener = object : PinInputListener {
        override fun onEmpty() {
            // Typing or clearing stops the shake left over from a wrong entry.
            binding.layoutDirectoryLock.tvHint.clearAnimation()
        }

        override fun onPinChange(newLength: Int, intermediatePin: String) {
            binding.layoutDirectoryLock.tvHint.clearAnimation()
        }

        override fun onComplete(pin: String) {
            // Hashes are compared, not PINs. TextUtils.equals also handles a null stored hash
            // without throwing.
            if (TextUtils.equals(dirPassword, HashUtil.sha512(pin))) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                with(binding.layoutDirectoryLock) {
                    pinLockView.o()
                    // A wrong PIN keeps the activity open with the error hint shaking.
                    tvHint.setText(R.string.pin_lock_unlock_error)
                    tvHint.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
                }
            }
        }
    }

    private lateinit var binding: ActivityDirectoryLockBinding
    private var directoryNameString: String? = null
    private var dirPassword: String? = null
}
