/*
 * Runs a premium upgrade screen: it loads plan lists, filters them by level, places orders, hands
 * them to the payment helper, polls the order status and publishes the user's premium info. All
 * results reach the UI through StateFlows, with loading, error and success flags in one shared
 * UpgradeUiState. A purchase goes from placeOrder to payHelper.pay, then to payListener.onSuccess,
 * then through repeated pollOrderStatus calls, and on a "SUCCESS" state to fetchPremiumUserInfo,
 * which sets isSuccess. The init block starts the plan load, registers the pay callback and
 * refreshes premium status.
 */
package com.callalin.activities.premium

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callalin.application.SneakerApplication
import com.callalin.entity.PremiumTypeInfo
import com.callalin.entity.response.PlaceOrderResp
import com.callalin.entity.response.PremiumUserInfo
import com.callalin.util.pay.PayHelper
import payment.PayCallback
import payment.PayResponse
import stats.AppStats
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import billing.BillingRepository
import app.util.AnalyticsHelper
import util.AppUtils
import app.util.DeviceState
import app.util.PreferenceHelper
import app.util.UserHelper

open class UpgradeViewModel(
  private val repository: BillingRepository,
  private val payHelper: PayHelper,
  private val surveyRepository: com.callalin.data.repository.onboarding.OnboardingSurveyRepository
) : ViewModel() {
  /**
   * Each update copies the current state, so fields not named in the copy keep their values across
   * the concurrent coroutines that write here.
   */
  private val _uiState = MutableStateFlow(UpgradeUiState())
  val uiStateFlow: StateFlow<UpgradeUiState> = _uiState.asStateFlow()

  /**
   * Reset to null whenever the filtered plan list is null or empty.
   */
  private val _selectedPlan = MutableStateFlow<PremiumTypeInfo?>(null)
  val selectedPlanFlow: StateFlow<PremiumTypeInfo?> = _selectedPlan.asStateFlow()

  private val _planTypes = MutableStateFlow<List<PremiumTypeInfo>>(emptyList())
  val planTypesFlow: StateFlow<List<PremiumTypeInfo>> = _planTypes.asStateFlow()

  /**
   * Shared by all polling attempts of one order. It is reset to 0 only when a payment succeeds,
   * and the poll stops once it reaches 3.
   */
  private var retryCount: Int = 0
  /**
   * Set by placeOrder and read by payListener. An empty value means no order id is known in
   * memory.
   */
  private var orderId: String = ""

  /**
   * Installed as payHelper.callback by registerPayListener, so the pay result for an order placed
   * here comes back through this object.
   */
  private val payListener =
    object : PayCallback {
      override fun onSuccess(payResultInfo: PayResponse) {
        _uiState.update { it.copy(isLoading = false) }
        // Fall back to the order id saved when the order was placed
        if (TextUtils.isEmpty(orderId)) {
          orderId = PreferenceHelper.getString3("order_id")
        }
        // A fresh retry budget is given to each successful payment before polling starts.
        if (!TextUtils.isEmpty(orderId)) {
          retryCount = 0
          pollOrderStatus(orderId)
        } else {
          _uiState.update { it.copy(isLoading = false, errorMessage = "Payment failed") }
        }
      }

      override fun onError(message: String?) {
        AppUtils.printMainThreadStack()
        _uiState.update { it.copy(isLoading = false, errorMessage = message) }
      }
    }

  /**
   * Each attempt launches a new coroutine, and a retry waits one second before relaunching. With
   * three "PENDING" replies, retryCount goes 0, 1, 2, 3, and the fourth call returns at once, so
   * the server is queried three times. That fourth call clears both loading and the error message.
   */
  private fun pollOrderStatus(orderId: String) {
    viewModelScope.launch {
      try {
        if (retryCount >= 3) {
          _uiState.update { it.copy(isLoading = false, errorMessage = null) }
          return@launch
        }
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        val result = repository.queryPremiumOrder(orderId)
        if (result.isSuccess) {
          val state = result.getOrNull()
          // A null state or one not listed below leaves isLoading at the true value set above.
          when (state?.state) {
            "SUCCESS" -> {
              _uiState.update { it.copy(isLoading = false) }
              fetchPremiumUserInfo()
            }
            "PENDING" -> {
              retryCount += 1
              delay(1000L)
              pollOrderStatus(orderId)
            }
            "FAIL" -> {
              _uiState.update { it.copy(isLoading = false, errorMessage = state?.stateDesc) }
            }
            "USED" -> {
              _uiState.update { it.copy(isLoading = false, errorMessage = state?.stateDesc) }
            }
          }
        } else {
          retryCount += 1
          delay(1000L)
          pollOrderStatus(orderId)
        }
      } catch (e: Exception) {
        // The error is shown, but retries continue while under the cap, and the next attempt
        // clears errorMessage again.
        _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
        if (retryCount < 3) {
          retryCount += 1
          delay(1000L)
          pollOrderStatus(orderId)
        }
      }
    }
  }

  /**
   * On success it persists the info in DeviceState, publishes it, records the premium event and
   * sets isSuccess. On failure only errorMessage changes, and isLoading is not touched.
   */
  private fun fetchPremiumUserInfo() {
    viewModelScope.launch {
      val result = repository.getPremiumUserInfo()
      if (result.isSuccess) {
        val info = result.getOrNull()
        DeviceState.savePremiumUserInfo(info = info)
        _premiumUserInfo.value = info
        AppStats.recordPremiumSuccess()
        _uiState.update { it.copy(isSuccess = true, errorMessage = null) }
      } else {
        result.exceptionOrNull()?.let { e ->
          _uiState.update { it.copy(errorMessage = e.message) }
        }
      }
    }
  }

  private fun registerPayListener() {
    payHelper.callback = payListener
  }

  /**
   * The locally stored list is shown first, then replaced by the server list. Only the server list
   * is kept in cachedPlanTypes, which setSuperPlan and initCloudBackupState reuse.
   */
  private fun loadPlanTypes() {
    viewModelScope.launch {
      try {
        val localResult = repository.getLocalPremiumTypes()
        if (localResult.isSuccess) {
          localResult.getOrNull()?.let { resp -> populateTypes(resp.premiumTypeInfoList) }
        }

        val result = repository.getPremiumTypes()
        if (result.isSuccess) {
          _uiState.update { it.copy(isLoading = false) }
          val resp = result.getOrNull()
          cachedPlanTypes = resp?.premiumTypeInfoList ?: emptyList()
          populateTypes(resp?.premiumTypeInfoList)
        } else {
          result.exceptionOrNull()?.let { e -> _uiState.update { it.copy(isLoading = false, errorMessage = e.message) } }
        }
      } catch (e: Exception) {
        _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
      }
    }
  }

  private fun populateTypes(list: List<PremiumTypeInfo>?) {
    AppUtils.log("UpgradeViewModel", "populateTypes $list")

    // The current super-plan flag decides the level. For example, with the flag true only plans
    // whose premiumLevel is "SUPER" are kept.
    val level = if (_superPlanEnabled.value) "SUPER" else "NORMAL"
    val filterTypes = list?.filter { it.premiumLevel == level }
    AppUtils.log("UpgradeViewModel", "filterTypes for level $level: $filterTypes")

    if (filterTypes.isNullOrEmpty()) {
      // A null input is published as an empty list, so collectors never see null.
      _planTypes.value = filterTypes ?: emptyList()
      _selectedPlan.value = null
    } else {
      _planTypes.value = filterTypes
      // Automatically select the first plan of the filtered list
      _selectedPlan.value = filterTypes.firstOrNull()
    }
  }

  /**
   * The order id is kept both in memory and in preferences under "order_id", so payListener can
   * still find it if orderId is empty when the payment result arrives.
   */
  fun placeOrder(selectedPlanInfo: PremiumTypeInfo, payType: String) {
    viewModelScope.launch {
      try {
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        val deviceInfo = AppUtils.getDeviceInfo()
        val result = repository.createPremiumOrder(selectedPlanInfo.premiumTypeId, deviceInfo, payType)
        AppUtils.log("UpgradeViewModel", result.toString())
        if (result.isSuccess) {
          val resp: PlaceOrderResp? = result.getOrNull()
          orderId = resp?.orderId ?: ""
          // When the response is null, orderId stays empty and no payment starts.
          if (resp != null) {
            PreferenceHelper.putString3("order_id", resp.orderId)
            payHelper.pay(payType, resp)
          }
        } else {
          // The failure is sent to analytics before being shown in the UI.
          AnalyticsHelper.trackEventWithParams(
            "premium_take_order_fail",
            SneakerApplication.getInstance(),
            mapOf("error_msg" to result.exceptionOrNull()?.message)
          )
          _uiState.update { it.copy(isLoading = false, errorMessage = result.exceptionOrNull()?.message) }
        }
      } catch (e: Exception) {
        _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
      }
    }
  }

  /**
   * The plan is not checked against the current plan list.
   */
  fun selectPlan(plan: PremiumTypeInfo) {
    _selectedPlan.value = plan
  }

  private val _premiumUserInfo = MutableStateFlow<PremiumUserInfo?>(null)
  val premiumUserInfoFlow: StateFlow<PremiumUserInfo?> = _premiumUserInfo.asStateFlow()

  private val _superPlanEnabled = MutableStateFlow(false)
  val superPlanEnabledFlow: StateFlow<Boolean> = _superPlanEnabled.asStateFlow()

  /**
   * Filled only by a successful server load in loadPlanTypes.
   */
  private var cachedPlanTypes: List<PremiumTypeInfo> = emptyList()

  /**
   * This block must stay after the property declarations above. A coroutine launched on
   * viewModelScope may start running immediately and read _superPlanEnabled or _premiumUserInfo.
   */
  init {
    loadPlanTypes()
    registerPayListener()
    refreshPremiumStatus()
  }

  /**
   * If the server list has not arrived yet, only the flag changes. The list is still filtered
   * correctly later, because populateTypes reads the flag when the list arrives.
   */
  fun setSuperPlan(enabled: Boolean) {
    _superPlanEnabled.value = enabled
    if (cachedPlanTypes.isNotEmpty()) {
      populateTypes(cachedPlanTypes)
      AppUtils.log(
        "UpgradeViewModel",
        "Switched to ${if (enabled) "SUPER" else "NORMAL"} plans from memory cache"
      )
    }
  }

  /**
   * Publishes the locally stored premium info, then refreshes it from the
   * server when the user is logged in.
   */
  fun refreshPremiumStatus() {
    // The local value is published before any network call, so the UI has something to show even
    // for logged-out users or when the request fails.
    viewModelScope.launch {
      // 1. Local premium info
      val localInfo = DeviceState.getPremiumUserInfo()
      _premiumUserInfo.value = localInfo

      // 2. Only logged-in users are refreshed from the server
      if (!UserHelper.isLoggedIn()) {
        return@launch
      }

      // 3. Server premium info
      try {
        val result = repository.getPremiumUserInfo()
        if (result.isSuccess) {
          val info = result.getOrNull()
          DeviceState.savePremiumUserInfo(info = info)
          _premiumUserInfo.value = info
        }
      } catch (e: Exception) {
        AppUtils.log("UpgradeViewModel", "Error fetching premium status: ${e.message}")
      }
    }
  }

  /**
   * Super plans are enabled if either the saved survey answer is "cloud_backup" or the caller
   * passes true. A failure while reading the survey turns them off.
   */
  fun initCloudBackupState(cloudBackupEnabled: Boolean) {
    viewModelScope.launch {
      try {
        val surveyData = surveyRepository.getSavedResponses()
        // A null survey result compares unequal to "cloud_backup", so it counts as false.
        val cloudBackupFromSurvey = surveyData?.usagePreference == "cloud_backup"
        // Initialize super plan toggle
        val superPlan = cloudBackupFromSurvey || cloudBackupEnabled
        _superPlanEnabled.value = superPlan
        AppUtils.log(
          "UpgradeViewModel",
          "Initialized cloud backup state: $cloudBackupFromSurvey based on survey preference: ${surveyData?.usagePreference}"
        )

        // Trigger repopulation
        if (cachedPlanTypes.isNotEmpty()) {
          populateTypes(cachedPlanTypes)
        }
      } catch (e: Exception) {
        _superPlanEnabled.value = false
        AppUtils.log(
          "UpgradeViewModel",
          "Error reading survey data, defaulting cloud backup to false: ${e.message}"
        )
        // Filtering is redone here too, so a failed survey read still leaves the list filtered to
        // "NORMAL".
        if (cachedPlanTypes.isNotEmpty()) {
          populateTypes(cachedPlanTypes)
        }
      }
    }
  }

  companion object
}
