/*
 * Hosts the main screen: three pages in a pager, switched by a tab bar, plus startup work and a
 * premium-state check. initView sets the layout and queues cache setup and page setup for a later
 * message-loop pass. It also starts the premium request and the startup loaders, and may hide the
 * task from recents. After a successful premium load, a runnable on the main-thread handler
 * applies the premium state 1500 ms later unless onStop removes it first. Tab clicks move the
 * pager and swipes move the tab indicator, so tab order and page order must match.
 */
package com.callalin.activities.sneaker

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityHomeBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.activities.dir.DirectoryFragment
import com.callalin.application.SneakerApplication
import com.callalin.entity.request.ApiRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.PremiumUserInfo
import com.callalin.entity.response.PremiumUserInfoResp
import app.api.ApiClient
import cache.AppCache

import com.callalin.interfaces.ApiCallback
import premium.PremiumRefreshManager
import util.ActivityUtils
import util.AdUtils
import config.AppConfig
import util.AppUtils
import util.FileUploadManager
import util.StartupDataLoader
import util.StartupInitializer
import util.VersionType

/**
 * 应用主页面
 */
@StabilityInferred(parameters = 0)
class HomeActivity : BaseActivity() {

    /**
     * Assigned first thing in initView; the posted setup work, onBackPressed and onDestroy all
     * read it, so none of them may run before initView.
     */
    private lateinit var databinding: ActivityHomeBinding

    /**
     * Holds the pages in pager order; TabAdapter keeps this same list object, not a copy.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    private var tabAdapter: TabAdapter? = null

    private var directoryFragment: DirectoryFragment? = null

    private var userFragment: UserFragment? = null

    private var functionFragment: FunctionFragment? = null

    private var backPressedOnce = false
    
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posted with zero delay from initView, so the pages are built after initView returns;
     * onDestroy removes it if it is still queued.
     */
    private val backPressedResetRunnable = Runnable {
        setupFragments()
    }
    
    /**
     * Posted 1500 ms after a successful premium load; onStop removes it, and nothing in this class
     * posts it again.
     */
    private val delayedInitRunnable = Runnable {
        AdUtils.handlePremiumState(mActivity)
    }

    /**
     * Kept in a field so onDestroy can remove the same object that initData registered.
     */
    private val premiumListener = AdUtils.PremiumListener(::onPremiumInfoUpdated)

    override fun initView() {

        // Must come before initDelayedTasks, which posts to databinding.viewPager.
        databinding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        // 预先执行一些代码
        initDelayedTasks()
        // 在下一次消息循环中初始化Fragment
        databinding.container.postDelayed(backPressedResetRunnable, 0)

        // 初始化一些值
        initStartupTasks()

        // 确保显示广告
        AppConfig.getInstance().putBoolean("show_ad", true)

        // 检测是否执行了从后台隐藏功能
        checkHideInBackActivity()

        // 设置当前Activity属性
        AppUtils.setActivityState(mActivity, true)
    }

    override fun initData() {

        // 注册会员信息监听
        AdUtils.addPremiumListener(premiumListener)
    }

    override fun recycleData() {

    }

    override fun setTheme() {

        setTheme(VersionType.getThemeRes())
    }

    override fun onBackPressed() {

        // 查看当前FragmentManager回退栈中的条目个数
        val fragmentCount = supportFragmentManager.backStackEntryCount
        // With more than one back-stack entry, back pops a fragment; with one or none it goes to
        // the double-press exit check.
        if (fragmentCount > 1) {

            supportFragmentManager.popBackStack()

        } else {

            // A first press shows a toast and opens a 2200 ms window; a second press at 1000 ms
            // calls super.onBackPressed, while one at 2500 ms only shows the toast again.
            if (backPressedOnce) {

                super.onBackPressed()
                
            } else {

                AppUtils.showToastMessage(this@HomeActivity, getString(R.string.press_again))
                backPressedOnce = true
                databinding.viewPager.postDelayed({ backPressedOnce = false }, 2200)
            }
        }
    }

    override fun onDestroy() {

        super.onDestroy()

        // 移除未执行的Handler消息
        databinding.container.removeCallbacks(backPressedResetRunnable)

        AdUtils.removePremiumListener(premiumListener)
    }

    override fun onResume() {

        super.onResume()
    }

    override fun onStop() {

        super.onStop()

        // If the screen stops within 1500 ms of a premium load, this runnable never applies the
        // premium state.
        handler.removeCallbacks(delayedInitRunnable)
    }

    private fun scheduleAppCacheInit() {

        databinding.viewPager.post(this::initAppCache)
    }

    private fun initAppCache() {

        AppCache.init(SneakerApplication.getInstance())
    }

    private fun setupFragments() {

        // Clearing first keeps repeated calls from stacking pages; each call also creates new
        // fragments and a new adapter.
        fragments.clear()

        // 文件目录
        directoryFragment = DirectoryFragment()
        // Add order sets the page positions: 0 directory, 1 function, 2 user. initTabLayout adds
        // its tabs in the same order.
        fragments.add(directoryFragment!!)

        // 功能
        functionFragment = FunctionFragment()
        fragments.add(functionFragment!!)

        // 个人主页
        userFragment = UserFragment()
        fragments.add(userFragment!!)

        // 配置Tab适配器
        tabAdapter = TabAdapter(supportFragmentManager)
        tabAdapter!!.setFragments(fragments)

        databinding.viewPager.adapter = tabAdapter
        // A limit equal to the page count (3) keeps every page created while the user moves
        // between tabs.
        databinding.viewPager.offscreenPageLimit = fragments.size

        // 初始化Tab
        initTabLayout()
    }

    private fun checkHideInBackActivity() = checkHideInBackActivity(this)

    /**
     * Delegates to the companion version; its callback queues delayedInitRunnable 1500 ms after a
     * successful load.
     */
    private fun loadPremiumUserInfo() = loadPremiumUserInfo(mActivity) {
        handler.postDelayed(delayedInitRunnable, 1500)
    }

    private fun onPremiumInfoUpdated(premiumResp: PremiumUserInfoResp) {

        // 会员信息更新后刷新
        PremiumRefreshManager.getInstance().refresh(this)
    }

    private fun initStartupTasks() {

        // Retrofit's enqueue is asynchronous, so the two startup loaders run before the premium
        // reply arrives.
        loadPremiumUserInfo()

        StartupInitializer.init()

        StartupDataLoader.getInstance().load()
    }

    /**
     * 初始化TabLayout
     */
    private fun initTabLayout() {

        // 清除已添加Tab
        databinding.tabLayout.removeAllTabs()

        // 首页
        val tabView1 = TabView()
        tabView1.setIconAndTitle(R.drawable.ic_tab_home, R.string.tab_home)

        // 功能
        val tabView2 = TabView()
        tabView2.setIconAndTitle(R.drawable.ic_tab_function, R.string.common_function)

        // 我的
        val tabView3 = TabView()
        tabView3.setIconAndTitle(R.drawable.ic_tab_face, R.string.tab_me)

        // Each tab shows its TabView's view and carries the TabView as its tag, and tab index
        // equals page index.
        databinding.tabLayout.addTab(databinding.tabLayout.newTab().setCustomView(tabView1.view).setTag(tabView1))
        databinding.tabLayout.addTab(databinding.tabLayout.newTab().setCustomView(tabView2.view).setTag(tabView2))
        databinding.tabLayout.addTab(databinding.tabLayout.newTab().setCustomView(tabView3.view).setTag(tabView3))

        databinding.tabLayout.addOnTabSelectedListener(BindingTabSelectedListener(databinding, databinding.viewPager))

        // 页面变动其它处理
        databinding.viewPager.addOnPageChangeListener(object : TabLayout.TabLayoutOnPageChangeListener(databinding.tabLayout) {
            // Only forwards to the parent, which moves the tab indicator when the page changes by
            // swiping.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

    private fun initDelayedTasks() {

        scheduleAppCacheInit()

        ActivityUtils.init(applicationContext)
    }

    /**
     * Tab适配器
     */
    @StabilityInferred(parameters = 0)
    class TabAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        private var fragments: List<Fragment> = listOf()

        fun setFragments(fragmentList: List<Fragment>) {

            fragments = fragmentList
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): Fragment {

            // The blank Fragment is only a fallback, because getCount returns 0 for an empty list.
            return if (AppUtils.isListEmpty(fragments)) {

                Fragment()
            } else {

                fragments[position]
            }
        }

        override fun getCount(): Int {

            return if (AppUtils.isListEmpty(fragments)) {

                0
            } else {

                fragments.size
            }
        }
    }

    inner class TabView {

        private val rootView: View = View.inflate(this@HomeActivity, R.layout.layout_tab, null)

        /**
         * The non-null assertions make construction throw if layout_tab lacks the icon or title
         * view.
         */
        private val icon: ImageView = rootView.findViewById(R.id.icon)!!
        private val title: TextView = rootView.findViewById(R.id.title)!!

        val view: View
            get() = rootView

        fun setIconAndTitle(iconRes: Int, titleRes: Int) {

            icon.setImageResource(iconRes)
            title.setText(titleRes)
        }
    }

    companion object {

        private const val TAG = "HomeActivity2"

        /** Hides the app from the recent apps when the settings ask it; the Compose home calls it too. */
        @JvmStatic
        fun checkHideInBackActivity(activity: Activity) {

            // When disabled, neither the preference nor the recents list is touched.
            if (!FileUploadManager.isEnabled(activity))
                return

            // The key comes from a string resource, and a missing value counts as false, so
            // nothing is hidden by default.
            val hideActionFromPreferences = AppConfig.getInstance()
                .getBoolean(activity.getString(R.string.hide_in_back_activity_key), false)

            if (hideActionFromPreferences) {

                // 自动隐藏
                AppUtils.excludeTasksFromRecents(activity)
            }
        }

        /**
         * Asks the server for the user's premium state and stores it; [onLoaded] runs after a
         * success while [activity] is alive. The Compose home calls it too.
         */
        @JvmStatic
        fun loadPremiumUserInfo(activity: Activity, onLoaded: () -> Unit) {

            // Returning here also means onLoaded never runs, so the caller's follow-up is skipped.
            if (!FileUploadManager.isEnabled(activity))
                return

            val request = ApiRequest()
            val call = ApiClient.getApiService().queryPremiumUserInfo(AppUtils.fillApiRequest(activity, request))

            (call as retrofit2.Call<Any?>).enqueue(object : ApiCallback<Any?>() {
                // Failures are only logged, and onLoaded is not called on this path.
                override fun onError(code: Int, errorMesg: String) {
                    AppUtils.log(TAG, "getPremiumError")
                }
                override fun onSuccess(data: Any?) {
                    // A reply that arrives after the activity is gone is dropped, with no save and
                    // no onLoaded.
                    if (AppUtils.isActivityAlive(activity)) {
                        // A null response or null payload skips the save but still runs
                        // onLoaded (the older home's delayed premium-state handling).
                        val premiumResp = (data as ApiResponse<*>?)?.data as PremiumUserInfo?
                        if (premiumResp != null) {
                            AdUtils.savePremiumInfo(activity, premiumResp)
                        }
                        onLoaded()
                    }
                }
            })
        }
    }
}
