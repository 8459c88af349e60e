/*
 * Every server call takes one path. sign fills a request with the app's common fields, the request
 * is sent through a VaultApi Retrofit call, and call unwraps the response into a Result on the IO
 * dispatcher. getPremiumTypes stores a successful plan list as JSON, and getLocalPremiumTypes
 * reads that copy back without the network.
 */
package billing

import app.api.VaultApi
import app.util.GsonHelper
import app.util.PreferenceHelper
import com.callalin.application.SneakerApplication
import com.callalin.entity.request.ApiRequest
import com.callalin.entity.request.PlaceOrderRequest
import com.callalin.entity.request.PremiumTypeRequest
import com.callalin.entity.request.QueryOrderStateRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.PlaceOrderResp
import com.callalin.entity.response.PremiumTypeResp
import com.callalin.entity.response.PremiumUserInfo
import com.callalin.entity.response.QueryPremiumOrderResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import util.AppUtils
import java.util.Locale

/**
 * Premium plans, orders and the user's premium state from the server (VaultApi). The plan list is
 * also kept under the key the purchase screen caches it by (locale and query type 0).
 */
class BillingRepository(private val api: VaultApi) {

    /**
     * The key is the default locale followed by the query type. For example, en_US gives "en_US0",
     * so each locale keeps its own copy.
     */
    private fun typesCacheKey() = Locale.getDefault().toString() + 0

    suspend fun getLocalPremiumTypes(): Result<PremiumTypeResp> = withContext(Dispatchers.IO) {
        runCatching {
            val cached = PreferenceHelper.getString2(typesCacheKey(), SneakerApplication.getAppContext())
            // An unparsable cached value, or one that Gson turns into null, becomes a failed
            // Result through error.
            GsonHelper.fromJson(cached, PremiumTypeResp::class.java) as PremiumTypeResp? ?: error("no local premium types")
        }
    }

    suspend fun getPremiumTypes(): Result<PremiumTypeResp> {
        val request = PremiumTypeRequest()
        request.setQueryType(0)
        // onSuccess runs only for a success, so a failed fetch keeps the previously stored list.
        return call(api.getPremiumTypes(sign(request))).onSuccess {
            PreferenceHelper.putString2(typesCacheKey(), GsonHelper.toJson(it), SneakerApplication.getAppContext())
        }
    }

    suspend fun createPremiumOrder(premiumTypeId: String?, deviceInfo: String?, payType: String): Result<PlaceOrderResp> {
        val request = PlaceOrderRequest()
        request.setPremiumTypeId(premiumTypeId)
        request.setDeviceInfo(deviceInfo)
        request.setPayType(payType)
        return call(api.placePremiumOrder(sign(request)))
    }

    suspend fun queryPremiumOrder(orderId: String): Result<QueryPremiumOrderResp> {
        val request = QueryOrderStateRequest()
        request.setOrderId(orderId)
        return call(api.queryPremiumOrderState(sign(request)))
    }

    suspend fun getPremiumUserInfo(): Result<PremiumUserInfo> = call(api.queryPremiumUserInfo(sign(ApiRequest())))

    /**
     * Fills the same request object and returns it, so it can be passed inline to the api method.
     */
    private fun <T : ApiRequest> sign(request: T): T {
        AppUtils.fillRequestFields(SneakerApplication.getAppContext(), request)
        return request
    }

    private suspend fun <T> call(call: Call<ApiResponse<T>>): Result<T> = withContext(Dispatchers.IO) {
        runCatching {
            // execute blocks, hence the IO dispatcher. Retrofit gives a null body for a non-2xx
            // response, which becomes a failure, and network exceptions are caught by runCatching.
            val body = call.execute().body() ?: error("empty answer")
            // A server error without msg reads "error <code>"; for example, code 500 gives "error
            // 500".
            if (!body.isSuccess) error(body.msg ?: "error ${body.code}")
            body.data
        }
    }
}
