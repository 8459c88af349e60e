/*
 * Shows the result screen after an operation, using a hint and a path list that initView expects
 * initData to have read from the intent. With paths, initView hands them to FileDeleter and drives
 * a progress dialog from its callbacks; on completion it either opens a one-time storage notice or
 * goes to the ad step. With no paths it goes to the ad step at once. The ad step hides the ad
 * container for premium users and otherwise shows an interstitial behind a loading indicator.
 */
package com.callalin.activities.result

import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityHideSuccessBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.info.CopyInfo
import file.FileDeleter
import callback.CopyCallback
import app.ads.AdManager
import app.ads.api.FeedAdProvider
import constants.HelpUrls
import util.AdUtils
import util.Analytics
import config.AppConfig
import util.AppUtils
import util.DeviceUtils
import util.PermissionHelper
import stats.AppStats

class OperateSuccessActivity : BaseActivity() {
    private val tag = OperateSuccessActivity::class.java.simpleName

    /**
     * From the "hint" extra; shown in tvHint and passed as text to FileDeleter.delete.
     */
    private var hint: CharSequence? = null
    /**
     * From the "success_paths" extra; null or empty skips deletion.
     */
    var categories: List<String>? = null
        private set
    private var interstitialAd: FeedAdProvider? = null

    private lateinit var binding: ActivityHideSuccessBinding

    /**
     * Created in initView before FileDeleter starts, since the delete callbacks dereference it
     * with !!.
     */
    var progressHelper: PermissionHelper? = null
        private set
    /**
     * Returns true once the storage notice is opened, not when it is confirmed, and false when the
     * "local_storage_hint_2" flag is already cleared or cloud sync is on.
     */
    private fun showAlriNix(): Boolean {
        if (!AppConfig.getInstance().getBoolean("local_storage_hint_2", true)) return false
        if (AppStats.isCloudSyncEnabled(this)) return false

        AppUtils.showCheckDialog(mActivity, getString(R.string.important_note),
            getString(R.string.local_storage_hint),
            getString(R.string.get_it), { dialog: MaterialDialog, which: DialogAction ->
                if (!dialog.isPromptCheckBoxChecked) {
                    // Confirming without the check box only shows a toast; the dialog stays open
                    // and the flag stays set.
                    AppUtils.showToast(mActivity, R.string.please_read_and_check)
                    return@showCheckDialog
                }
                // Clearing the flag makes every later call return false without a dialog.
                AppConfig.getInstance().putBoolean("local_storage_hint_2", false)
                dialog.dismiss()

            }, null)
        return true
    }

    override fun recycleData() {}

    override fun initData() {
        if (null != intent) {
            hint = intent.getCharSequenceExtra("hint")
            categories = intent.getStringArrayListExtra("success_paths")
        }
    }

    override fun initView() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_hide_success)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar!!.title = ""
        binding.toolbarLayout.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.toolbarLayout.toolbarTitle.setText(R.string.success_title)
        //bind views
        if (null != hint) {
            binding.tvHint.text = hint
        }
        bindClickListeners()
        progressHelper = PermissionHelper(this, false)
        Analytics.logEvent("operate_success_page", this)

        if (!AppUtils.isListEmpty(categories)) {
            // The progress maximum is the path count, e.g. 3 paths give a bar from 0 to 3 as
            // onProgress reports.
            FileDeleter.delete(this, hint.toString(), object : CopyCallback() {
                override fun onStart() {
                    progressHelper!!.setMax(categories!!.size)
                    progressHelper!!.show()
                }

                override fun onProgress(value: Int) {
                    progressHelper!!.setProgress(value)
                }

                // Only success closes the progress dialog and shows the toast; the notice and ad
                // step below run for both outcomes.
                override fun onComplete(success: Boolean, vararg obj: Any) {
                    if (success) {
                        progressHelper!!.dismiss()
                        AppUtils.showToast(mActivity, R.string.delete_success)
                    }
                    // The ad is shown only when the storage dialog did not open, so the two never
                    // stack. The finished check stops the dialog and views being touched after the
                    // screen has closed.
                    if (!AppUtils.isActivityAlive(mActivity)) {
                        return
                    }
                    if (!showAlriNix()) {
                        updateAdVisibility()
                    }
                }

                override fun onError(copyItemInfo: CopyInfo) {
                    AppUtils.log(tag, "onError " + copyItemInfo.getMsg(mActivity))
                    progressHelper!!.dismiss()
                }
            }, categories)
        } else {
            // No paths means no deletion and no storage notice, so the ad step runs directly.
            if (!AppUtils.isActivityAlive(this)) {
                return
            }
            updateAdVisibility()
        }

        if (!AppStats.isCloudSyncEnabled(this)) {
            binding.tvSyncHint.text = DeviceUtils.getSyncHint("com.example.sneaker", this)
        } else {
            binding.tvSyncHint.setText(R.string.auto_sync_enabled_hint)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun updateAdVisibility() {
        if (AdUtils.isPremium(this)) {
            binding.adContainer.visibility = View.GONE
        } else {
            loadInterstitialAd()
        }
    }

    private fun loadInterstitialAd() {
        interstitialAd = AdManager.createInterstitialAdFactory()
        // A null factory result stops here before any loading indicator is shown.
        if (interstitialAd == null) {
            AppUtils.log(tag, "interstitialAd is null, returning")
            return
        }
        // Turned off again by onShow or onError; onClose leaves it unchanged.
        showLoading(true)
        interstitialAd!!.show(this, "YOUR_AD_PLACEMENT_ID", object : FeedAdProvider.Listener {
            override fun onAdClick() {
                AppUtils.log(tag, "onAdClick")
            }

            override fun onShow() {
                AppUtils.log(tag, "onShow")
                showLoading(false)
            }

            override fun onError(error: String?) {
                AppUtils.log(tag, "onError +$error")
                showLoading(false)
            }

            override fun onClose() {
                AppUtils.log(tag, "onClose")
            }
        })
    }

    private fun bindClickListeners() {
        binding.tvIKnow.setOnClickListener { view: View -> onViewClicked(view) }
    }

    /**
     * tv_i_know starts the hide animation, opens the lost-note help page and calls finish at once;
     * HideAnimatorListener also calls finish at animation end.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.toolbar_title -> {
                finish()
            }
            R.id.tv_i_know -> {
                val animationView: LinearLayout = binding.layoutAlert
                animateHideAndFinish(animationView)
                AppUtils.openUrl(this, HelpUrls.LOST_NOTE_URL)
                finish()
            }
        }
    }

    /**
     * Slides the view right by its own width while fading out over 500 ms, e.g. a 720 px wide view
     * ends 720 px to the right, then HideAnimatorListener sets it GONE and finishes the activity.
     */
    private fun animateHideAndFinish(view: View) {
        view.animate()
            .translationX(view.width.toFloat())
            .setDuration(500)
            .alpha(0f)
            .setListener(HideAnimatorListener(view, this))
    }


}
