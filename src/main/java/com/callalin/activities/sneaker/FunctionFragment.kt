/*
 * Shows a three-column grid of feature entries and reacts to taps on them. buildFunctionList
 * creates the entries once, picking icon variants by VersionType, and the list is kept across view
 * recreation. onViewCreated builds a fresh adapter and grid, and the data is bound either there or
 * in setUserVisibleHint, whichever first finds the fragment visible, with populated preventing a
 * second bind. Taps are dispatched by icon resource id to activities or help URLs. While a view
 * exists a premium listener is registered, and a switch to premium removes the promo entry.
 */
package com.callalin.activities.sneaker

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.FragmentFunctionBinding
import com.callalin.activities.backup.BackupAndRestoreActivity
import com.callalin.activities.disguise.ChangeIconActivity
import com.callalin.activities.found.FindBackImageActivity
import com.callalin.activities.lock.LockSettingActivity
import com.callalin.activities.migrate.DeviceMigrateActivity
import com.callalin.entity.FunctionInfo
import com.callalin.entity.response.PremiumUserInfoResp
import constants.HelpUrls
import util.Analytics
import util.AdUtils
import util.AppUtils
import util.DeviceUtils
import util.VersionType

class FunctionFragment : Fragment() {
    private val tag = FunctionFragment::class.java.simpleName

    private lateinit var binding: FragmentFunctionBinding
    private var adapter: FunctionAdapter? = null
    /**
     * Built once by buildFunctionList and kept across view recreation, since onViewCreated
     * rebuilds it only while it is empty.
     */
    private var functions: List<FunctionInfo> = ArrayList()
    /**
     * The promo entry added by buildFunctionList, kept so it can later be removed from the
     * adapter; stays null if no promo entry was added.
     */
    private var promoInfo: FunctionInfo? = null
    /**
     * True once the current adapter has received functions; reset in onDestroyView so the next
     * view binds again.
     */
    private var populated = false

    /**
     * Created on the first show request and reused afterwards.
     */
    private var progressDialog: Dialog? = null

    /**
     * Registered in onCreateView, after binding is set, and removed in onDestroyView, so it is
     * registered only while a view exists.
     */
    private val premiumListener = object : AdUtils.PremiumListener {
        override fun onVipInfo(info: PremiumUserInfoResp?) {
            onPremiumChanged(info)
        }
    }

    /**
     * Returns six to eight entries in a fixed order: hide setting (optional), lock, find photo,
     * backup and restore, device migrate, promo (optional), lost note and FAQ. The three branches
     * differ only in icon variants: type 3 uses the blue icons, type 2 the pink ones and any other
     * value the plain ones. onFunctionClicked matches on these same icon ids, so a new variant
     * needs a matching branch there.
     */
    private fun buildFunctionList(): List<FunctionInfo> {
        val list: MutableList<FunctionInfo> = ArrayList()
        when (VersionType.getType()) {
            3 -> {
                // The hide entry is left out when icon hiding is blocked, unless the override is
                // set; blocked and not overridden gives a list without it.
                if (!AppUtils.isIconHideBlocked(activity) || AppUtils.isIconHideOverridden()) {
                    list.add(
                        FunctionInfo(
                            2,
                            getString(R.string.setting_hide),
                            R.drawable.ic_fun_hide_set
                        )
                    )
                }

                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.setting_lock),
                        R.drawable.ic_fun_lock_set_blue
                    )
                )
                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.find_back_photo),
                        R.drawable.ic_fun_find_pic
                    )
                )
                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.backup_and_restore),
                        R.drawable.ic_fun_backup_blue
                    )
                )
                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.device_migrate),
                        R.drawable.ic_fun_device_migrate
                    )
                )
                // Added only for non-premium users with promo not disabled; the reference is
                // stored in promoInfo so onPremiumChanged can remove it later.
                if (shouldShowPromoItem()) {
                    promoInfo = FunctionInfo(4, "")
                    list.add(promoInfo!!)
                }
                list.add(
                    FunctionInfo(
                        3,
                        getString(R.string.know_more),
                        R.drawable.ic_fun_lost_note_blue,
                        getString(R.string.lost_note_title),
                        getString(R.string.lost_note_sub_title)
                    )
                )
                list.add(
                    FunctionInfo(
                        3,
                        getString(R.string.know_more),
                        R.drawable.ic_fun_help_square_blue,
                        getString(R.string.question_title),
                        getString(R.string.question_sub_title)
                    )
                )
            }

            // Pink icon set, with the same order and rules as the type 3 branch.
            2 -> {
                if (!AppUtils.isIconHideBlocked(activity) || AppUtils.isIconHideOverridden()) {
                    list.add(
                        FunctionInfo(
                            2,
                            getString(R.string.setting_hide),
                            R.drawable.ic_fun_hide_set
                        )
                    )
                }

                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.setting_lock),
                        R.drawable.ic_fun_lock_set_pink
                    )
                )

                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.find_back_photo),
                        R.drawable.ic_fun_find_pic
                    )
                )
                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.backup_and_restore),
                        R.drawable.ic_fun_backup_pink
                    )
                )
                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.device_migrate),
                        R.drawable.ic_fun_device_migrate
                    )
                )

                if (shouldShowPromoItem()) {
                    promoInfo = FunctionInfo(4, "")
                    list.add(promoInfo!!)
                }
                list.add(
                    FunctionInfo(
                        3,
                        getString(R.string.know_more),
                        R.drawable.ic_fun_lost_note_pink,
                        getString(R.string.lost_note_title),
                        getString(R.string.lost_note_sub_title)
                    )
                )
                list.add(
                    FunctionInfo(
                        3,
                        getString(R.string.know_more),
                        R.drawable.ic_fun_help_square_pink,
                        getString(R.string.question_title),
                        getString(R.string.question_sub_title)
                    )
                )
            }

            else -> {
                // Plain icon set, used for any version type other than 2 or 3.
                if (!AppUtils.isIconHideBlocked(activity) || AppUtils.isIconHideOverridden()) {
                    list.add(
                        FunctionInfo(
                            2,
                            getString(R.string.setting_hide),
                            R.drawable.ic_fun_hide_set
                        )
                    )
                }
                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.setting_lock),
                        R.drawable.ic_fun_lock_set
                    )
                )

                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.find_back_photo),
                        R.drawable.ic_fun_find_pic
                    )
                )
                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.backup_and_restore),
                        R.drawable.ic_fun_backup
                    )
                )
                list.add(
                    FunctionInfo(
                        2,
                        getString(R.string.device_migrate),
                        R.drawable.ic_fun_device_migrate
                    )
                )

                if (shouldShowPromoItem()) {
                    promoInfo = FunctionInfo(4, "")
                    list.add(promoInfo!!)
                }

                list.add(
                    FunctionInfo(
                        3,
                        getString(R.string.know_more),
                        R.drawable.ic_fun_lost_note,
                        getString(R.string.lost_note_title),
                        getString(R.string.lost_note_sub_title)
                    )
                )
                list.add(
                    FunctionInfo(
                        3,
                        getString(R.string.know_more),
                        R.drawable.ic_fun_help_square,
                        getString(R.string.question_title),
                        getString(R.string.question_sub_title)
                    )
                )
            }
        }
        return list
    }

    /**
     * Every load callback except onLoadStart hides the loading dialog, so it shows from load start
     * until the ad shows, closes, fails or finishes loading.
     */
    private fun setupAdapterListeners() {
        adapter!!.setListener(object : FunctionClickListener {

            override fun onError(error: String) {
                showLoadingDialog(false)
            }

            override fun onShow() {
                showLoadingDialog(false)
            }

            override fun onClose() {
                showLoadingDialog(false)
            }

            override fun onLoadStart() {
                showLoadingDialog(true)
            }

            override fun onLoadFinish() {
                showLoadingDialog(false)
            }
        })
        // Items are cast to FunctionInfo, so the adapter must hold only FunctionInfo items or the
        // cast throws ClassCastException.
        adapter!!.setOnItemClickListener { item: Any, position: Int ->
            onFunctionClicked(
                item as FunctionInfo,
                position
            )
        }
    }

    private fun onFunctionClicked(item: FunctionInfo, position: Int) {
        // The action is chosen by icon resource id alone and position is unused; an id that
        // matches no branch does nothing. Each branch lists every color variant of its icon, e.g.
        // any of the three lock icons opens LockSettingActivity.
        val iconId = item.iconId
        if (iconId == R.drawable.ic_fun_hide_set) {
            //hide setting
            startActivity(Intent(activity, ChangeIconActivity::class.java))
        } else if (iconId == R.drawable.ic_fun_lock_set || (iconId == R.drawable.ic_fun_lock_set_blue) || (iconId == R.drawable.ic_fun_lock_set_pink)) {
            //lock setting
            startActivity(Intent(activity, LockSettingActivity::class.java))
        } else if (iconId == R.drawable.ic_fun_find_pic) {
            //find back photo
            startActivity(
                Intent(activity, FindBackImageActivity::class.java)
            )
        } else if (iconId == R.drawable.ic_fun_backup || (iconId == R.drawable.ic_fun_backup_blue) || (iconId == R.drawable.ic_fun_backup_pink)) {
            //backup and restore
            startActivity(
                Intent(activity, BackupAndRestoreActivity::class.java)
            )
        } else if (iconId == R.drawable.ic_fun_device_migrate) {
            //device migrate
            startActivity(
                Intent(
                    activity,
                    DeviceMigrateActivity::class.java
                )
            )
        } else if (iconId == R.drawable.ic_fun_lost_note || (iconId == R.drawable.ic_fun_lost_note_blue) || (iconId == R.drawable.ic_fun_lost_note_pink)) {
            //lost note
            AppUtils.openUrl(activity, HelpUrls.LOST_NOTE_URL)
        } else if (iconId == R.drawable.ic_fun_help_premium_blue || (iconId == R.drawable.ic_fun_help_premium_green) || (iconId == R.drawable.ic_fun_help_premium_pink)) {
            //ad free
            AdUtils.openPremiumPage(activity)
            Analytics.logEvent("prepage_from_fun", activity)
        } else if (iconId == R.drawable.ic_fun_help_square || (iconId == R.drawable.ic_fun_help_square_blue || (iconId == R.drawable.ic_fun_help_square_pink || (iconId == R.drawable.ic_fun_help_circle || (iconId == R.drawable.ic_fun_help_circle_blue) || (iconId == R.drawable.ic_fun_help_circle_pink))))) {
            //FAQ
            AppUtils.openUrl(activity, HelpUrls.FAQ_URL)
        } else if (iconId == R.drawable.ic_fun_plp) {
            //Privacy policy
            AppUtils.openUrl(activity, DeviceUtils.getPrivacyUrl(""))
        } else if (iconId == R.drawable.ic_fun_game || iconId == R.drawable.ic_fun_game_pink || iconId == R.drawable.ic_fun_game_blue) {
            // Game icons only record a click event; no screen or page is opened.
            Analytics.logClickEvent("click_game_function", activity)
        } else if (iconId == R.drawable.ic_fun_fuli || iconId == R.drawable.ic_fun_fuli_blue || iconId == R.drawable.ic_fun_fuli_pink) {
            // Fuli icons record a click and then open a fixed promo page.
            Analytics.logClickEvent("click_fuli_function", activity)
            AppUtils.openUrl(
                activity,
                "http://promo.example/ssp-hd-h5/activities/PLACEHOLDER_ID"
            )
        }
    }

    /**
     * The response is not read; premium status is checked again through AdUtils. The removal is
     * posted to the recycler view, so the adapter changes on the view's UI queue instead of inside
     * the listener callback, and it happens only if a promo entry was added.
     */
    private fun onPremiumChanged(resp: PremiumUserInfoResp?) {
        if (AdUtils.isPremium(activity) && null != promoInfo) {
            binding.recyclerView.post { refreshPromoItem() }
        }
    }

    private fun refreshPromoItem() {
        // promoInfo is non-null here, because onPremiumChanged checks it before posting and
        // nothing clears it.
        adapter!!.removeItem(promoInfo!!)
    }

    private fun shouldShowPromoItem(): Boolean {
        // The promo shows only to non-premium users when promo is not disabled for the device;
        // requireActivity throws if the fragment is not attached.
        return !AdUtils.isPremium(activity) && !DeviceUtils.isPromoDisabled(requireActivity())
    }

    /**
     * Shows or hides one reused ProgressDialog. Calls do nothing when the fragment is not added.
     * Showing an already shown dialog, or hiding one that is not shown or was never created, is
     * skipped, and any exception is printed instead of reaching the adapter callbacks.
     */
    protected fun showLoadingDialog(show: Boolean) {
        try {
            if (!isAdded) {
                AppUtils.log(tag, "fragment not added")
                return
            }
            if (show) {
                if (null == progressDialog) {
                    progressDialog = ProgressDialog(activity)
                }
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            } else {
                if (null == progressDialog) return
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_function, container, false)
        // Registration comes after binding is assigned, since onPremiumChanged reads
        // binding.recyclerView.
        AdUtils.addPremiumListener(premiumListener)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AdUtils.removePremiumListener(premiumListener)
        // functions is kept, but resetting populated lets the next view's adapter receive it.
        populated = false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view gets a new adapter, which stays empty until functions is bound below or in
        // setUserVisibleHint.
        adapter = FunctionAdapter(activity)

        // Built only while empty, so buildFunctionList runs once per fragment instance and later
        // views reuse that list.
        if (AppUtils.isListEmpty(functions)) {
            functions = buildFunctionList()
        }
        //recycleView setup
        val gridLayoutManager = GridLayoutManager(activity, 3)
        // View types 1, 3, 4 and 5 span all three columns and type 2 takes one, so type-2 items
        // sit three to a row; e.g. five consecutive type-2 items fill one row of three and one of
        // two. Any other type returns -1.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                when (adapter!!.getItemViewType(position)) {
                    1 -> return 3
                    2 -> return 1
                    3 -> return 3
                    4 -> return 3
                    5 -> return 3
                }
                return -1
            }
        }
        binding.recyclerView.layoutManager = gridLayoutManager
        Analytics.logEvent("function_page", activity)
        binding.recyclerView.adapter = adapter
        // Listeners are attached after the adapter is created, since setupAdapterListeners
        // dereferences adapter with !!.
        setupAdapterListeners()
        // Binds now only if the fragment is already visible; otherwise setUserVisibleHint binds
        // later.
        if (userVisibleHint && !populated) {
            adapter!!.setData(functions)
            populated = true
        }
        AppUtils.adjustForStatusBar(binding.toolbar)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        AppUtils.log(tag, "setUserVisibleHint =$isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
        // Data is bound lazily on the first visible hint after the view exists. If the hint
        // arrives before onViewCreated, the data is bound in onViewCreated instead.
        if (isVisibleToUser && null != adapter && !populated) {
            adapter!!.setData(functions)
            populated = true
            AppUtils.log(tag, "populating View ")
        }
    }
}
