/*
 * Shows the premium purchase screen. It loads the premium plans, first from a per-locale cache and
 * then from the server, and lets the user pick one. It then either starts a paid order or, when
 * queryType is 3, requests a free trial. A paid purchase runs in this order: login if needed,
 * pay-type selection in SelectPayTypeActivity (request 101), placeOrder, payment through
 * PayHelper, then polling of the server order state through orderPollTask. Both a confirmed
 * payment and a granted trial end in loadPremiumUserInfo. orderId, retryCount and selectedType are
 * shared across these asynchronous steps.
 */
package com.callalin.activities.premium

import android.content.Intent
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityBuyPremiumBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.activities.pay.SelectPayTypeActivity
import com.callalin.entity.PremiumTypeInfo
import com.callalin.entity.PrivilegeInfo
import com.callalin.entity.request.ApiRequest
import com.callalin.entity.request.PlaceOrderRequest
import com.callalin.entity.request.PremiumFreeTrialRequest
import com.callalin.entity.request.PremiumTypeRequest
import com.callalin.entity.request.QueryOrderStateRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.PlaceOrderResp
import com.callalin.entity.response.PremiumTypeResp
import com.callalin.entity.response.PremiumUserInfo
import com.callalin.entity.response.QueryPremiumOrderResp
import com.callalin.entity.response.UserInfo
import com.callalin.util.pay.PayHelper
import com.callalin.wiget.LinePagerIndicatorDecoration
import com.callalin.activities.premium.LoginCallback
import login.LoginHelper
import payment.PayCallback
import payment.PayResponse
import app.util.ActivityStack
import com.callalin.interfaces.ApiCallback
import api.ApiSubscriber
import app.api.ApiClient
import util.AdUtils
import util.Analytics
import util.AppUtils
import app.util.PreferenceHelper
import util.CustomerServiceHelper
import util.FileUploadManager
import app.util.GsonHelper
import java.util.Locale

@StabilityInferred(parameters = 0)
class BuyPremiumActivity : BaseActivity() {
    /**
     * Plan list last applied by applyPremiumTypeResp; onTypeSelected indexes into it by position.
     */
    private var premiumTypes: List<PremiumTypeInfo> = mutableListOf()
    /**
     * Null until plans load; its id is sent with both the order request and the free-trial
     * request.
     */
    private var selectedType: PremiumTypeInfo? = null
    private var typeAdapter: PremiumTypeRecyclerAdapter? = null
    private var privilegeAdapter: PrivilegeAdapter? = null
    /**
     * Backing list handed to privilegeAdapter; updateCloudSyncPrivilege rewrites the text of its
     * first entry in place.
     */
    private val privileges = ArrayList<PrivilegeInfo>()
    private var noTypesAvailable = true
    private var supportedPayType: String = "WX"
    private var payType: String = ""
    /**
     * Id of the current order, also saved under "order_id" in preferences so payListener can
     * recover it when this field is empty.
     */
    private var orderId = ""
    /**
     * Counts the extra order-state polls made after the first; queryOrderState hides the loading
     * view once it reaches 3.
     */
    private var retryCount = 0
    /**
     * Read from the launching intent; 3 switches the screen to free-trial mode, and the value also
     * goes into the plan request and the cache key.
     */
    private var queryType: Int = 0
    private lateinit var payHelper: PayHelper

    private lateinit var mBinding: ActivityBuyPremiumBinding

    companion object {}

    override fun initData() {
        // Defaults to 0 when the extra is absent; initView uses this value for the button text and
        // the plan request.
        queryType = intent.getIntExtra("QUERY_TYPE", 0)
    }

    override fun initView() {
        mBinding = ActivityBuyPremiumBinding.inflate(layoutInflater)
        setContentView(mBinding.getRoot())

        mBinding.recyclerView.setLayoutManager(GridLayoutManager(this, 3))

        AppUtils.setStatusBarDefault(this, getResources().getColor(R.color.black))

        mBinding.tvNotAvailable.setVisibility(View.GONE)

        Analytics.trackEvent("premium_page", this)

        // Created before any order can be placed; payListener receives every payment outcome.
        payHelper = PayHelper(this, payListener)
        if (queryType == 3) {
            mBinding.tvNext.setText(getString(R.string.get_free_trial))
        } else {
            mBinding.tvNext.setText(getString(R.string.buy_now))
        }
        // setupRecyclerViews must come before loadPremiumTypes, because cached plans are applied
        // synchronously and need typeAdapter and the privilege list in place.
        setupRecyclerViews()
        initClickListeners()
        loadPremiumTypes()
    }

    // Prefers the entry of premium type 2, otherwise the second-to-last entry.
    private fun findDefaultTypeIndex(types: List<PremiumTypeInfo>): Int {
        // Tracing the fallback: with four entries and no type-2 plan the result is 3 - 1 = 2, and
        // with one entry it stays 0. When several entries have type 2, the last one wins. An empty
        // list would give -1, but applyPremiumTypeResp only calls this after ruling that case out.
        var defaultIndex = types.size - 1
        if (types.size > 1) {
            defaultIndex -= 1
        }
        for ((index, type) in types.withIndex()) {
            if (type.getPremiumType() == 2) {
                defaultIndex = index
            }
        }
        return defaultIndex
    }

    /**
     * Runs after a confirmed payment or a granted trial. On success it stores the premium info,
     * calls ActivityStack.finishOthers, opens PremiumStateActivity and closes this screen with
     * RESULT_OK.
     */
    private fun loadPremiumUserInfo() {
        showLoading(true)

        ApiClient.getApiService()
            .queryPremiumUserInfo(AppUtils.fillApiRequest(mActivity, ApiRequest()))
            .enqueue(object : ApiCallback<ApiResponse<PremiumUserInfo>>() {
                override fun onError(code: Int, msg: String?) {
                    showLoading(false)
                    AppUtils.showToastMessage(mActivity, msg)
                }

                override fun onSuccess(response: ApiResponse<PremiumUserInfo>?) {
                    // Skips all UI work if the activity died while the request was in flight.
                    if (!AppUtils.isActivityAlive(mActivity)) {
                        return
                    }

                    showLoading(false)
                    val userInfo: PremiumUserInfo? = response?.data
                    if (userInfo != null) {
                        AdUtils.savePremiumInfo(mActivity, userInfo)
                    }
                    ActivityStack.finishOthers(mActivity)
                    startActivity(Intent(this@BuyPremiumActivity, PremiumStateActivity::class.java))
                    setResult(RESULT_OK)
                    finish()
                }
            })
    }

    private fun loadPremiumTypes() {
        mBinding.progressBar.setVisibility(View.VISIBLE)

        // The key joins the default locale with queryType, so "en_US" and 3 give "en_US3". Each
        // language and mode therefore keeps its own cached plan list.
        val cacheKey = Locale.getDefault().toString() + queryType
        val cachedData = PreferenceHelper.getString2(cacheKey, this)
        // Cached plans are shown at once; the network response below then replaces them and
        // refreshes the cache.
        if (cachedData.isNotEmpty()) {
            val cachedResponse = GsonHelper.fromJson(cachedData, PremiumTypeResp::class.java) as PremiumTypeResp?
            if (cachedResponse != null) {
                applyPremiumTypeResp(cachedResponse)
            }
        }

        val request = PremiumTypeRequest()
        request.setQueryType(queryType)
        AppUtils.fillRequestFields(this, request)

        ApiClient.getApiService()
            .getPremiumTypes(request)
            .enqueue(object : ApiCallback<ApiResponse<PremiumTypeResp>>() {
                override fun onError(code: Int, msg: String?) {
                    if (AppUtils.isActivityAlive(mActivity)) {
                        mBinding.progressBar.setVisibility(View.GONE)
                        AppUtils.showToastMessage(mActivity, msg)
                    }
                }

                override fun onSuccess(response: ApiResponse<PremiumTypeResp>?) {
                    if (!AppUtils.isActivityAlive(mActivity)) {
                        return
                    }

                    // Stores the response data as JSON under the same key before applying it, so
                    // the next visit starts from this list.
                    PreferenceHelper.putString2(
                        cacheKey,
                        GsonHelper.toJson(response?.data),
                        this@BuyPremiumActivity
                    )
                    applyPremiumTypeResp(response?.data)
                }
            })
    }

    /**
     * Fixed list of five privilege rows, each an icon drawable paired with a label string.
     */
    private fun buildPrivileges(): ArrayList<PrivilegeInfo> {
        val list = ArrayList<PrivilegeInfo>()

        list.add(PrivilegeInfo(R.drawable.ic_premium_no_ad, getString(R.string.no_ad)))
        list.add(PrivilegeInfo(R.drawable.ic_premium_finger_print, getString(R.string.pro_privileges_finger_print)))
        list.add(PrivilegeInfo(R.drawable.ic_premium_folder_lock, getString(R.string.folder_lock)))
        list.add(PrivilegeInfo(R.drawable.ic_premium_random_keyboard, getString(R.string.random_password_keyboard)))
        list.add(PrivilegeInfo(R.drawable.ic_premium_dark_mode, getString(R.string.dark_mode)))

        return list
    }

    /**
     * Rewrites the label of privileges[0] for the chosen plan. A storage of 0 shows the plain
     * cloud sync text and highlights row 0. Any other storage shows the size formatted by
     * AppUtils.formatFileSize and passes -1, which matches no row.
     */
    private fun updateCloudSyncPrivilege(typeInfo: PremiumTypeInfo) {
        val cloudSync = privileges[0]

        if (typeInfo.getStorage() == 0L) {
            cloudSync.text = getString(R.string.cloud_sync)
            privilegeAdapter?.setSelectedPosition(0)
        } else {
            cloudSync.text = getString(
                R.string.cloud_sync_with_storage,
                AppUtils.formatFileSize(typeInfo.getStorage())
            )
            privilegeAdapter?.setSelectedPosition(-1)
        }
    }

    private fun initClickListeners() {
        mBinding.ivBack.setOnClickListener(View.OnClickListener { view: View? -> onBackClick(view) })
        mBinding.tvNext.setOnClickListener(View.OnClickListener { view: View? -> onBuyClick(view) })
        mBinding.tvQuestion.setOnClickListener(View.OnClickListener { view: View? -> onHelpClick(view) })
    }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    /**
     * Has three paths. A logged-out user goes through LoginHelper (request 102). A logged-in user
     * outside free-trial mode goes straight to pay-type selection. In free-trial mode (queryType
     * 3) a trial request is sent for selectedType.
     */
    private fun onBuyClick(view: View?) {
        if (!FileUploadManager.isLogin(mActivity)) {
            LoginHelper.requireLogin(
                mActivity,
                102,
                object : LoginCallback() {
                    override fun onStart(msg: String?) {
                        showLoading(true)
                    }

                    // After a successful login the pay-type screen opens whatever the value of
                    // queryType.
                    override fun onSuccess(userInfo: UserInfo?) {
                        showLoading(false)
                        startActivityForResult(Intent(mActivity, SelectPayTypeActivity::class.java), 101)
                    }

                    override fun onCancel() {
                        showLoading(false)
                    }

                    override fun onError(msg: String?) {
                        showLoading(false)
                    }
                }
            )
        } else if (queryType != 3) {
            startActivityForResult(Intent(mActivity, SelectPayTypeActivity::class.java), 101)
        } else {
            showLoading(true)
            val request = PremiumFreeTrialRequest()
            request.setPremiumTypeId(selectedType?.getPremiumTypeId())
            AppUtils.fillRequestFields(mActivity, request)
            // On success, premium info is reloaded, which moves on to PremiumStateActivity. Errors
            // are passed to AppUtils.handleError after the failure event is tracked.
            ApiClient.getApiService().getFreeTrial(request)
                .compose(ApiClient.schedulerTransformer())
                .subscribe(ApiSubscriber(
                    { _: Any? ->
                        AppUtils.log("PremiumStateActivity", "success ")
                        showLoading(false)
                        Analytics.trackEvent("premium_free_trial_success", mActivity)
                        loadPremiumUserInfo()
                    },
                    { throwable: Throwable ->
                        showLoading(false)
                        Analytics.trackEvent("premium_free_trial_fail", mActivity)
                        AppUtils.handleError(mActivity, throwable)
                    })
                )
        }
    }

    private fun onHelpClick(view: View?) {
        CustomerServiceHelper.openFeedback(mActivity)
    }

    /**
     * The privilege grid uses the 3-column layout set in initView. The plan row is horizontal with
     * reverseLayout set to true, and carries an indicator decoration drawn in gold on the dark
     * background.
     */
    private fun setupRecyclerViews() {
        privilegeAdapter = PrivilegeAdapter(this)
        mBinding.recyclerView.setAdapter(privilegeAdapter)

        privileges.addAll(buildPrivileges())
        privilegeAdapter?.setItems(privileges)

        mBinding.typeRecyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, true))
        typeAdapter = PremiumTypeRecyclerAdapter(this)
        val indicatorDecoration = LinePagerIndicatorDecoration()
        indicatorDecoration.setColor(ContextCompat.getColor(this, R.color.gold))
        indicatorDecoration.setBackground(ContextCompat.getColor(this, R.color.dark_background))
        mBinding.typeRecyclerView.addItemDecoration(indicatorDecoration)
        mBinding.typeRecyclerView.setAdapter(typeAdapter)
        // A plan click updates the hint text, selectedType and the cloud sync row.
        typeAdapter!!.setOnTypeClickListener { info, position ->
            onTypeSelected(info, position)
        }
    }

    private fun onTypeSelected(info: PremiumTypeInfo, index: Int) {
        // Takes the plan from premiumTypes by position and does not use info. The modulo keeps any
        // position in range: position 4 with 3 plans selects index 1.
        val selected = premiumTypes[index % premiumTypes.size]
        val hint = SpannableString(getString(R.string.type_select_hint, selected.getTypeDesc()))
        mBinding.tvTypeHint.setText(hint)
        selectedType = selected
        updateCloudSyncPrivilege(selected)
    }

    /**
     * Called from onActivityResult with the chosen pay type. It disables tvNext so no second order
     * starts while this one is pending. onError re-enables it; after a success the button stays
     * disabled until payListener or the order polling finishes.
     */
    private fun placeOrder(payType: String) {
        mBinding.tvNext.setEnabled(false)
        this.payType = payType
        showLoading(true)

        Analytics.trackEvent("premium_take_order", this)

        val request = PlaceOrderRequest()
        request.setPremiumTypeId(selectedType?.getPremiumTypeId())
        request.setPayType(payType)
        request.setDeviceInfo(AppUtils.getDeviceInfo())
        AppUtils.fillRequestFields(mActivity, request)

        ApiClient.getApiService().placePremiumOrder(request)
            .enqueue(object : ApiCallback<ApiResponse<PlaceOrderResp>>() {
                override fun onError(code: Int, msg: String?) {
                    if (!AppUtils.isActivityAlive(mActivity)) {
                        return
                    }

                    showLoading(false)
                    mBinding.tvNext.setEnabled(true)
                    AppUtils.showToastMessage(mActivity, msg)
                    trackOrderFailure(code, msg!!)
                }

                // Also hides the loading view when the callback completes.
                override fun onComplete() {
                    showLoading(false)
                    super.onComplete()
                }

                override fun onSuccess(response: ApiResponse<PlaceOrderResp>?) {
                    if (!AppUtils.isActivityAlive(mActivity)) {
                        return
                    }

                    showLoading(false)
                    val payData = (response?.data)!!
                    orderId = payData.getOrderId()
                    // Persisted so payListener can still find the order if orderId is empty when
                    // the payment returns.
                    PreferenceHelper.putString2("order_id", orderId, mActivity)
                    // Hands the server's order data to PayHelper with the chosen pay type; the
                    // result arrives in payListener.
                    payHelper.pay(payType, payData)

                    Analytics.trackEvent("premium_take_order_success", this@BuyPremiumActivity)
                }
            })
    }

    /**
     * Shared by the cached path and the network path, and it hides the progress bar for both. An
     * empty plan list hides the buy button, hint and help link and shows the not-available text.
     * Otherwise it fills typeAdapter, selects the plan from findDefaultTypeIndex and shows those
     * views again.
     */
    private fun applyPremiumTypeResp(response: PremiumTypeResp?) {
        val premiumTypeResp = response!!

        supportedPayType = premiumTypeResp.supportedPayType
        mBinding.progressBar.setVisibility(View.GONE)

        val typeInfos = premiumTypeResp.premiumTypeInfoList!!
        if (typeInfos.isEmpty()) {
            noTypesAvailable = true
            Analytics.trackEvent("premium_type_unavailable", this)
            mBinding.tvNotAvailable.setVisibility(View.VISIBLE)
            mBinding.tvNext.setVisibility(View.GONE)
            mBinding.tvTypeHint.setVisibility(View.GONE)
            mBinding.tvQuestion.setVisibility(View.GONE)
            return
        }

        typeAdapter?.setItems(typeInfos)
        noTypesAvailable = false

        val defaultIndex = findDefaultTypeIndex(typeInfos)
        selectedType = typeInfos[defaultIndex]
        typeAdapter?.setSelectedPosition(defaultIndex)

        // Assigned only for a non-empty list, so onTypeSelected never sees a list set by this
        // method that has no entries.
        premiumTypes = typeInfos

        mBinding.tvTypeHint.setText(getString(R.string.type_select_hint, selectedType?.getTypeDesc()))
        mBinding.tvNext.setVisibility(View.VISIBLE)
        mBinding.tvTypeHint.setVisibility(View.VISIBLE)
        mBinding.tvQuestion.setVisibility(View.VISIBLE)
        mBinding.typeRecyclerView.scrollToPosition(typeInfos.size - 1)

        updateCloudSyncPrivilege(typeInfos[defaultIndex])
    }

    /**
     * Asks the server for the state of orderId. Success reloads premium info, and "FAIL" shows the
     * failure toast. Any other state, or a request error, reposts orderPollTask after one second.
     * Example: payment returns, poll 0 is pending, and polls 1, 2 and 3 follow a second apart. If
     * poll 3 is still pending, retryQueryOrder stops, so at most four queries run.
     */
    private fun queryOrderState(orderId: String) {
        // Only the first poll shows the loading view; later polls keep it up until retryCount
        // reaches 3.
        if (retryCount == 0) {
            showLoading(true)
        }

        val request = QueryOrderStateRequest()
        request.setOrderId(orderId)
        AppUtils.fillRequestFields(mActivity, request)

        ApiClient.getApiService().queryPremiumOrderState(request)
            .enqueue(object : ApiCallback<ApiResponse<QueryPremiumOrderResp>>() {
                override fun onError(code: Int, msg: String?) {
                    if (!AppUtils.isActivityAlive(mActivity)) {
                        return
                    }

                    if (retryCount >= 3) {
                        showLoading(false)
                    }
                    // Each failed request re-enables tvNext and shows the message while polling
                    // carries on.
                    mBinding.tvNext.setEnabled(true)
                    AppUtils.showToastMessage(mActivity, msg)
                    mBinding.tvNext.postDelayed(orderPollTask, 1000L)
                }

                override fun onSuccess(response: ApiResponse<QueryPremiumOrderResp>?) {
                    if (!AppUtils.isActivityAlive(mActivity)) {
                        return
                    }

                    if (retryCount >= 3) {
                        showLoading(false)
                    }

                    val state = response!!.data
                    // A success or "FAIL" result ends polling by posting nothing further.
                    if (state.isSuccess) {
                        showLoading(false)
                        AppUtils.showToast(mActivity, R.string.payment_success)
                        mBinding.tvNext.setEnabled(true)
                        loadPremiumUserInfo()
                        Analytics.trackEvent("buy_premium_success", mActivity)
                    } else if (TextUtils.equals("FAIL", state.state)) {
                        mBinding.tvNext.setEnabled(true)
                        showLoading(false)
                        AppUtils.showToast(mActivity, R.string.payment_fail)
                    } else {
                        mBinding.tvNext.postDelayed(orderPollTask, 1000L)
                    }
                }
            })
    }

    private fun retryQueryOrder() {
        if (retryCount < 3) {
            retryCount += 1
            queryOrderState(orderId)
        }
    }

    /**
     * Sends the server's response code and message as parameters of the failure event.
     */
    private fun trackOrderFailure(code: Int, msg: String) {
        val params = HashMap<String, String>()
        params["resp_code"] = code.toString()
        params["resp_msg"] = msg
        Analytics.trackEventWithParams("premium_take_order_fail", this, params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pay-type screen's result (request 101), with RESULT_OK and an intent, starts an
        // order. A missing or empty "pay_type_key" extra does nothing.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            val payType = data.getStringExtra("pay_type_key")
            if (!TextUtils.isEmpty(payType)) {
                placeOrder(payType!!)
            }
        }
    }

    /**
     * Receives the payment outcome from PayHelper. A reported success is followed by polling the
     * server for the order state. retryCount is reset so the first poll shows loading. With no
     * order id in memory or in preferences, it only re-enables tvNext.
     */
    private var payListener: PayCallback = object : PayCallback {
        override fun onSuccess(payResultInfo: PayResponse) {
            showLoading(false)
            if (TextUtils.isEmpty(orderId)) {
                orderId = PreferenceHelper.getString2("order_id", mActivity)
            }

            if (!TextUtils.isEmpty(orderId)) {
                retryCount = 0
                queryOrderState(orderId)
            } else {
                mBinding.tvNext.setEnabled(true)
            }
        }

        // The dialog appears only for a non-empty message; the button is re-enabled either way.
        override fun onError(msg: String?) {
            showLoading(false)
            mBinding.tvNext.setEnabled(true)
            if (!TextUtils.isEmpty(msg)) {
                AppUtils.showNoteDialog(mActivity, getString(R.string.hello), msg, null)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // A user with active, unexpired premium does not leave through back. A toast is shown and
        // CancelPremiumActivity opens instead.
        if (AdUtils.isPremium(this) && !AdUtils.isPremiumExpired(this)) {
            AppUtils.showToast(this, R.string.privilege_will_be_revoked)
            startActivity(Intent(this, CancelPremiumActivity::class.java))
            return
        }

        super.onBackPressed()
    }

    /**
     * Removes any pending orderPollTask so no poll runs after teardown, then releases PayHelper.
     */
    override fun recycleData() {
        mBinding.tvNext.removeCallbacks(orderPollTask)
        payHelper.release()
    }

    // Polls the order state again, at most three more times.
    val orderPollTask: Runnable = Runnable { retryQueryOrder() }
}
