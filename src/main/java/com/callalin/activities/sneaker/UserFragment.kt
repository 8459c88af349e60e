/*
 * Drives a profile screen fragment: it shows the login header, a premium membership card,
 * theme-tinted menu icons and an unread-feedback dot, and sends taps on every menu row through one
 * click dispatcher. onCreateView inflates the binding, tints the icons and registers a
 * FileUploadManager listener. onViewCreated wires the click listeners, and onResume refreshes the
 * profile, the premium card and the unread count. onDestroyView unregisters the listener. Login
 * results come back both through a LoginCallback and through onActivityResult under the login
 * request code. The binding, and a main-thread handler for callback results, are the state these
 * methods share.
 */
package com.callalin.activities.sneaker

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.FragmentUserBinding
import com.callalin.activities.base.BaseFragment2
import com.callalin.activities.found.FindBackImageActivity
import com.callalin.activities.recylerbin.RecyclerBinActivity
import com.callalin.activities.setting.SettingPreferenceActivity
import com.callalin.activities.user.UserInfoActivity
import com.callalin.entity.response.UserInfo
import com.tencent.bugly.crashreport.CrashReport
import login.LoginCallback
import login.LoginHelper
import permission.StoragePermission
import config.ProtocolConfig
import util.AdUtils
import util.AppUtils
import util.Analytics
import util.CustomerServiceHelper
import util.DeviceUtils
import util.FileUploadManager
import util.VersionType
import share.ShareCallback
import share.ShareTarget
import share.ShareUtils
import constants.HelpUrls

class UserFragment : BaseFragment2() {
    /**
     * Assigned in onCreateView; every view-updating method reads it, so they must run only after
     * that point.
     */
    private lateinit var binding: FragmentUserBinding
    /**
     * Bound to the main looper so work posted from callbacks on other threads runs on the UI
     * thread, where views may be changed.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Whatever status it receives, it re-reads the login data and redraws the profile header; it
     * is added in onCreateView and removed in onDestroyView.
     */
    private val userInfoListener = FileUploadManager.Listener { status ->
        updateProfile()
    }

    /**
     * Passed to LoginHelper.login and matched in onActivityResult, which reads the returned
     * login_info extra.
     */
    private val loginRequestCode = 101
    /**
     * A RESULT_OK return under this code resets the displayed name to the guest prompt.
     */
    private val settingRequestCode = 102
    private val requestUnused = 103

    /**
     * Logs an analytics event before opening the premium page; the premium card, the badge and the
     * get-now button all lead here.
     */
    private fun openPremium() {
        Analytics.logEvent("prepage_from_my", activity)
        AdUtils.openPremiumPage(activity)
    }

    /**
     * Called for each theme view tapped in the theme dialog; any exception in this flow is printed
     * and sent to the crash reporter instead of crashing the screen.
     */
    private fun onThemeClicked(v: View) {
        try {
            // The theme id is stored as a view tag under the R.string.theme key; a missing or
            // non-Int tag makes this cast throw, which the catch below handles.
            val themeId = v.getTag(R.string.theme) as Int
            // Premium-only themes require an active membership
            if (VersionType.isPremiumTheme(themeId)) {
                if (AdUtils.isPremium(activity).not()) {
                    AdUtils.showPremiumDialog(requireActivity())
                    return
                }
            }
            // Only the first button gets a callback, which carries the captured themeId into
            // onThemeConfirmed; the second button is passed null.
            AppUtils.showTwoButtonDialog(
                activity,
                R.string.hint,
                getString(R.string.restart_to_apply_theme),
                R.string.confirm,
                R.string.backup_home_next_time,
                { materialDialog, enum -> this.onThemeConfirmed(themeId, materialDialog, enum) },
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * The dialog and action arguments are ignored; the app restarts only when applyTheme reports
     * success.
     */
    private fun onThemeConfirmed(themeId: Int, materialDialog: MaterialDialog, dialogAction: DialogAction) {
        if (VersionType.applyTheme(themeId)) {
            // Posting on a view queues the restart on the main thread 300 ms later instead of
            // restarting inside the dialog callback.
            binding.layoutFind.postDelayed({ AppUtils.restartApp(activity) }, 300)
        }
    }

    /**
     * Picks one of five card looks: paid active, trial active, paid expired, trial expired, or
     * logged out. The else-if order makes an active paid state win over trial flags. If none of
     * the four flags holds while logged in, no branch runs and the views keep their previous look.
     */
    private fun updatePremiumView() {
        val premiumUserInfo = AdUtils.getPremiumInfo(activity)
        // Requiring non-null premium info here is what lets the branch below use the !! operator.
        val isLogin = FileUploadManager.isLogin(activity) && premiumUserInfo != null
        if (isLogin) {
            if (premiumUserInfo!!.isStateValid) {
                binding.layoutPremium.setBackgroundResource(R.drawable.ic_bg_premium_gold)
                binding.ivTrophy.setImageResource(R.drawable.ic_trophy_gold)
                binding.ivBadge.setImageResource(R.drawable.ic_premium_advanced)
                // Active paid members get no get-now button; every other state shows it.
                binding.tvGetNow.visibility = View.GONE
                binding.tvPremiumType.text = getString(R.string.get_more_feaures)
                binding.tvPremiumType.setTextColor(resources.getColor(R.color.white))
                binding.tvHintInfo.setTextColor(resources.getColor(R.color.white))
                // Lifetime members show the never hint and a pro label with the eternal suffix
                // instead of an end date.
                if (premiumUserInfo.isForever) {
                    binding.tvHintInfo.setText(R.string.never)
                    binding.tvPremiumType.text =
                        java.lang.String.format("%s (%s)", getString(R.string.pro), getString(R.string.eternal))
                } else {
                    // Under 12 months the count is shown in months; otherwise integer division
                    // gives years. For example, 6 shows as 6 plus the month string, 24 as 2 plus
                    // the year string, and 18 as 1 plus the year string, with the remainder
                    // dropped.
                    val time: String = premiumUserInfo.premiumMonth.let {
                        if (it < 12) "$it${getString(R.string.month)}" else "${it / 12}${getString(R.string.year)}"
                    }
                    binding.tvPremiumType.text = java.lang.String.format("%s (%s)", getString(R.string.pro), time)
                    binding.tvHintInfo.text = getString(R.string.expire_time, premiumUserInfo.endTime)
                }
            } else if (premiumUserInfo.isTrialValid) {
                binding.layoutPremium.setBackgroundResource(R.drawable.ic_bg_premium_gold)
                binding.ivTrophy.setImageResource(R.drawable.ic_trophy_gold)
                binding.ivBadge.setImageResource(R.drawable.ic_premium_advanced)
                binding.tvGetNow.visibility = View.VISIBLE
                binding.tvPremiumType.text = getString(R.string.get_more_feaures)
                binding.tvPremiumType.setTextColor(resources.getColor(R.color.white))
                binding.tvHintInfo.setTextColor(resources.getColor(R.color.white))
                // In the trial branch the same premiumMonth field is labelled with the day unit,
                // so 7 shows as 7 plus the day string.
                val time = "${premiumUserInfo.premiumMonth}${getString(R.string.day)}"
                binding.tvPremiumType.text = String.format("%s (%s)", getString(R.string.free_trial), time)
                binding.tvHintInfo.text = getString(R.string.expire_time, premiumUserInfo.endTime)
            } else if (premiumUserInfo.isExpired) {
                binding.layoutPremium.setBackgroundResource(R.drawable.ic_bg_premium_normal)
                binding.ivTrophy.setImageResource(R.drawable.ic_trophy_normal)
                binding.tvGetNow.visibility = View.VISIBLE
                binding.ivBadge.setImageResource(R.drawable.ic_premium_ordinary)
                // Expired paid members see the renew label, while expired trials below see
                // view_now.
                binding.tvGetNow.setText(R.string.renew)
                binding.tvPremiumType.setTextColor(resources.getColor(R.color.warning_color))
                binding.tvHintInfo.setTextColor(resources.getColor(R.color.color_premium_normal))
                binding.tvHintInfo.text = getString(R.string.expire_time, premiumUserInfo.endTime)
                binding.tvPremiumType.text = getString(R.string.your_premium_expired)
            } else if (premiumUserInfo.isTrialExpired) {
                binding.layoutPremium.setBackgroundResource(R.drawable.ic_bg_premium_normal)
                binding.ivTrophy.setImageResource(R.drawable.ic_trophy_normal)
                binding.tvGetNow.visibility = View.VISIBLE
                binding.ivBadge.setImageResource(R.drawable.ic_premium_ordinary)
                binding.tvGetNow.setText(R.string.view_now)
                binding.tvPremiumType.setTextColor(resources.getColor(R.color.warning_color))
                binding.tvHintInfo.setTextColor(resources.getColor(R.color.white))
                binding.tvHintInfo.text = getString(R.string.expire_time, premiumUserInfo.endTime)
                binding.tvPremiumType.text = getString(R.string.free_trial_expire_hint)
            }
        } else {
            // Logged out, or logged in without premium info: default card with the get_pro hint.
            binding.layoutPremium.setBackgroundResource(R.drawable.ic_bg_premium_normal)
            binding.ivTrophy.setImageResource(R.drawable.ic_trophy_normal)
            binding.ivBadge.setImageResource(R.drawable.ic_premium_ordinary)
            binding.tvGetNow.visibility = View.VISIBLE
            binding.tvGetNow.setText(R.string.view_now)
            binding.tvPremiumType.setTextColor(resources.getColor(R.color.color_premium_normal))
            binding.tvHintInfo.setTextColor(resources.getColor(R.color.white))
            binding.tvHintInfo.setText(R.string.get_pro)
            binding.tvPremiumType.text = getString(R.string.get_more_feaures)
        }
    }

    /**
     * Updates two independent things: the header from the login state, then the find-images row
     * from the storage permission. onResume, the upload listener and a successful login all call
     * it.
     */
    private fun updateProfile() {
        if (FileUploadManager.isLogin(activity)) {
            // The !! assumes FileUploadManager returns user info whenever isLogin is true.
            val userInfo = FileUploadManager.getUserInfo(activity)!!
            val nickName = userInfo.nickName

            binding.tvName.text = nickName
            binding.tvUserId.text = getString(R.string.sneaker_id, FileUploadManager.getUserId(activity))
            binding.tvUserId.visibility = View.VISIBLE
            // The avatar is picked from the gender flag. The logged-out branch does not touch it,
            // so it keeps whatever image was set last.
            if (FileUploadManager.getUserInfo(activity).isFeMale) {
                binding.ivHead.setImageResource(R.drawable.ic_profile_women)
            } else {
                binding.ivHead.setImageResource(R.drawable.ic_profile_man)
            }
        } else {
            binding.tvName.text = getString(R.string.who_are_you)
            binding.tvUserId.text = ""
            binding.tvUserId.visibility = View.GONE
        }

        val context = requireContext()
        // The row is hidden without storage permission; handleClick checks the permission again at
        // tap time.
        if (StoragePermission.hasPermission(context)) {
            binding.layoutFind.visibility = View.VISIBLE
        } else {
            binding.layoutFind.visibility = View.GONE
        }
    }


    /**
     * Asks the customer-service helper for the unread count. A positive count shows the dot, and
     * zero or less hides it. onError only logs, so the dot keeps its current state, which starts
     * as hidden.
     */
    private fun fetchUnreadCount() {
        CustomerServiceHelper.getUnreadCount(object : IUnreadCountCallback {
            override fun onSuccess(count: Int) {
                AppUtils.log("UserFragment", "success count =$count")
                // The callback may arrive off the main thread
                handler.post {
                    if (count > 0) {
                        binding.ivFeedBackDot.visibility = View.VISIBLE
                    } else {
                        binding.ivFeedBackDot.visibility = View.GONE
                    }
                }

            }

            override fun onError(i: Int, s: String) {
                AppUtils.log("UserFragment", "onError msg $s")
            }
        })
    }

    /**
     * Explains the permission need, with the app name filled into the message; confirming leads to
     * onPermissionConfirmed.
     */
    private fun showPermissionDialog() {
        AppUtils.showConfirmDialogText(
            requireActivity(),
            getString(R.string.hint),
            getString(
                R.string.home_permission_hint,
                AppUtils.getAppName(requireActivity())
            )
        ) { materialDialog, dialogAction -> onPermissionConfirmed(materialDialog, dialogAction) }
    }

    private fun onPermissionConfirmed(materialDialog: MaterialDialog, dialogAction: DialogAction) {
        // The find row's visibility is re-evaluated by updateProfile, which onResume runs.
        StoragePermission.request(this, 0, 0)
    }

    /**
     * Dispatches on the tapped view's id. The else-if chain runs at most one branch per tap, and
     * ids not listed do nothing.
     */
    fun handleClick(v: View) {
        val id = v.id
        // Avatar, name and edit share one branch: logged-out users start the login flow, logged-in
        // users open their profile screen.
        if (id == R.id.iv_head || id == R.id.tv_name || id == R.id.tvEdit) {
            if (FileUploadManager.isLogin(activity).not()) {
                // Loading is shown once a token arrives and hidden on cancel, error or success;
                // success also redraws the header.
                LoginHelper.login(activity, loginRequestCode, object : LoginCallback {
                    override fun onCancel() {
                        showLoading(false)
                    }

                    override fun onLoginSuccess(userInfo: UserInfo) {
                        showLoading(false)
                        updateProfile()
                    }

                    override fun onTokenReceived(token: String) {
                        super.onTokenReceived(token)
                        showLoading(true)
                    }

                    override fun onError(errorMessage: String) {
                        showLoading(false)
                    }

                })
                // Logged right after the login flow starts, whatever its outcome.
                Analytics.logEvent("sign_dao", activity)
            } else {
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }
        } else if (id == R.id.layout_fingerprint) {
            Analytics.logEvent("invite_friends", activity)
            // The share link is built from a fixed package string; share errors are shown as a
            // toast, and completion does nothing.
            val shareLink: String = DeviceUtils.getShareUrl("com.example.sneaker")
            val shareTitle: String = AppUtils.getAppName(activity)
            ShareUtils.share(
                activity, shareLink, shareTitle, getString(R.string.share_content), ShareTarget.WX_FRIEND, object : ShareCallback {
                    override fun onError(msg: String) {
                        AppUtils.showToastMessage(activity, msg)
                    }

                    override fun onComplete() {
                    }

                })
        } else if (id == R.id.layout_not_lost) {
            AppUtils.openUrl(activity, HelpUrls.NOT_LOST_URL)
        } else if (id == R.id.layout_setting) {
            startActivityForResult(
                Intent(activity, SettingPreferenceActivity::class.java),
                settingRequestCode
            )
        } else if (id == R.id.layout_bin) {
            startActivity(Intent(activity, RecyclerBinActivity::class.java))
        } else if (id == R.id.layout_qq) {
            CustomerServiceHelper.openFeedback(activity)
        } else if (id == R.id.layout_privacy) {
            AppUtils.openUrl(activity, HelpUrls.PRIVACY_URL)
        } else if (id == R.id.layout_find) {
            // The permission is checked again here because it can be revoked after the row was
            // made visible; without it, the explanation dialog is shown instead of the screen.
            val context = requireContext()
            if (StoragePermission.hasPermission(context).not()) {
                showPermissionDialog()
                return
            }
            startActivity(Intent(activity, FindBackImageActivity::class.java))
        } else if (id == R.id.layout_policy) {
            AppUtils.openUrl(activity, HelpUrls.POLICY_URL)
        } else if (id == R.id.layoutPremium
                || id == R.id.layoutBadge
                || id == R.id.tvGetNow) {
            openPremium()
        } else if (id == R.id.layout_theme) {
            // Each theme option tapped in the dialog is routed to onThemeClicked.
            VersionType.showThemeDialog(
                activity
            ) { v -> this.onThemeClicked(v) }
        }
    }

    /**
     * Theme id 2 selects the pink icon set and 3 the blue set; any other value uses the default
     * set. It runs once per view creation, and a theme change reaches it through the app restart.
     */
    fun updateThemeIcons() {
        when (VersionType.getCurrentTheme()) {
            2 -> {
                binding.ivSetting.setImageResource(R.drawable.ic_settings_primary_pink)
                binding.ivPattern.setImageResource(R.drawable.ic_delete_grey_pink)
                binding.ivFingerprint.setImageResource(R.drawable.ic_share_primary_pink)
                binding.ivTheme.setImageResource(R.drawable.ic_change_theme_pink)
                binding.ivAlter.setImageResource(R.drawable.ic_info_grey_pink)
                binding.ivQq.setImageResource(R.drawable.ic_custom_service_pink)
                binding.ivPrivacy.setImageResource(R.drawable.ic_privacy_pink)
                binding.ivPolicy.setImageResource(R.drawable.ic_policy_pink)
                binding.ivFind.setImageResource(R.drawable.ic_find_pic_pink)
            }
            3 -> {
                binding.ivSetting.setImageResource(R.drawable.ic_settings_primary_blue)
                binding.ivPattern.setImageResource(R.drawable.ic_delete_grey_blue)
                binding.ivFingerprint.setImageResource(R.drawable.ic_share_primary_blue)
                binding.ivTheme.setImageResource(R.drawable.ic_change_theme_blue)
                binding.ivAlter.setImageResource(R.drawable.ic_info_grey_blue)
                binding.ivQq.setImageResource(R.drawable.ic_custom_service_blue)
                binding.ivPrivacy.setImageResource(R.drawable.ic_privacy_blue)
                binding.ivPolicy.setImageResource(R.drawable.ic_policy_blue)
                binding.ivFind.setImageResource(R.drawable.ic_find_pic_blue)
            }
            else -> {
                binding.ivSetting.setImageResource(R.drawable.ic_settings_grey)
                binding.ivPattern.setImageResource(R.drawable.ic_delete_grey)
                binding.ivFingerprint.setImageResource(R.drawable.ic_share_primary)
                binding.ivTheme.setImageResource(R.drawable.ic_change_theme_primary)
                binding.ivAlter.setImageResource(R.drawable.ic_info_grey)
                binding.ivQq.setImageResource(R.drawable.ic_custom_service)
                binding.ivPrivacy.setImageResource(R.drawable.ic_privacy)
                binding.ivPolicy.setImageResource(R.drawable.ic_policy)
                binding.ivFind.setImageResource(R.drawable.ic_find_pic)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUtils.log("UserFragment", "requestCode=$requestCode resultCode=$resultCode")

        // Requires RESULT_OK plus extras that contain login_info. A null user info leaves the name
        // untouched. Only the name changes here; the id and avatar wait for updateProfile on
        // resume.
        if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
            if (data == null || data.extras == null) return
            if (data.extras!!.containsKey("login_info")) {
                val userInfo = data.getSerializableExtra("login_info") as UserInfo?
                if (userInfo != null) {
                    binding.tvName.text = userInfo.nickName
                }
            }
        } else if (requestCode == settingRequestCode && resultCode == Activity.RESULT_OK) {
            // The settings screen's RESULT_OK is taken as a sign-out signal for the name only; the
            // id row and avatar are left as they were.
            binding.tvName.text = getString(R.string.who_are_you);
        }

    }


    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user, group, false)
        updateThemeIcons()

        // The not-lost row appears only when the protocol config flag is set.
        if (ProtocolConfig.PROTOCOL_VISIBLE) {
            binding.layoutNotLost.visibility = View.VISIBLE
        } else {
            binding.layoutNotLost.visibility = View.GONE
        }

        // The dot starts hidden until fetchUnreadCount reports a positive count.
        binding.ivFeedBackDot.visibility = View.GONE
        // Paired with removal in onDestroyView, so the registration follows the view's lifetime.
        FileUploadManager.addListener(this.userInfoListener)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        FileUploadManager.removeListener(this.userInfoListener)
    }

    /**
     * Runs on every return to the screen, so changes made in the login, settings or profile
     * screens show up without any other signal.
     */
    override fun onResume() {
        super.onResume()
        updateProfile()
        updatePremiumView()
        fetchUnreadCount()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The share row is shown only when the installed-app check in AppUtils passes, so the
        // share branch in handleClick is reachable only then.
        if (AppUtils.isWeChatInstalled(activity)) {
            binding.layoutFingerprint.visibility = View.VISIBLE
        } else {
            binding.layoutFingerprint.visibility = View.GONE
        }
        AppUtils.adjustForStatusBar(binding.toolbar)
        // Every clickable view funnels into handleClick, which tells them apart by id.
        binding.ivHead.setOnClickListener { v -> handleClick(v) }
        binding.tvName.setOnClickListener { v -> handleClick(v) }
        binding.layoutFingerprint.setOnClickListener { v -> handleClick(v) }
        binding.layoutFind.setOnClickListener { v -> handleClick(v) }
        binding.layoutQq.setOnClickListener { v -> handleClick(v) }
        binding.layoutSetting.setOnClickListener { v -> handleClick(v) }
        binding.layoutBin.setOnClickListener { v -> handleClick(v) }
        binding.layoutPrivacy.setOnClickListener { v -> handleClick(v) }
        binding.layoutTheme.setOnClickListener { v -> handleClick(v) }
        binding.layoutNotLost.setOnClickListener { v -> handleClick(v) }
        binding.layoutPolicy.setOnClickListener { v -> handleClick(v) }
        binding.layoutBadge.setOnClickListener { v -> handleClick(v) }
        binding.tvEdit.setOnClickListener { v -> handleClick(v) }
        binding.tvGetNow.setOnClickListener { v -> handleClick(v) }
        binding.layoutPremium.setOnClickListener { v -> handleClick(v) }
    }

    /**
     * Refreshes the premium card each time a pager marks the fragment visible, not only on resume.
     * The isAdded check skips calls that arrive before the fragment is attached.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        AppUtils.log("UserFragment", "setUserVisibleHint =$isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isAdded) {
            updatePremiumView()
        }
    }

    companion object
}
