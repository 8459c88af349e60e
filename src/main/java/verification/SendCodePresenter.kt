/*
 * Sends and checks verification codes over Retrofit and reports each result to a SendCodeView.
 * Both methods build a request, fill it through AppUtils.fillRequestFields, and enqueue the call.
 * The callback then turns the response into one of three view calls: success, the server's
 * message, or a generic network error.
 */
package verification

import android.content.Context
import app.api.ApiClient
import util.AppUtils
import com.zenvaro.terence.sneaker.R
import com.callalin.entity.request.SendCodeRequest
import com.callalin.entity.request.UserCheckCodeRequest
import com.callalin.entity.response.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendCodePresenter constructor(
  iSendCodeView: SendCodeView,
  context: Context
) : SendCodeContract {
  private val view: SendCodeView = iSendCodeView
  /**
   * The application context is kept so the presenter does not hold an Activity while a request is
   * in flight.
   */
  private val context = context.applicationContext
  override fun checkCode(account: String, code: String) {
    val request = UserCheckCodeRequest()
    request.account = account
    request.checkCode = code
    AppUtils.fillRequestFields(context, request as Any)
    (ApiClient.getApiService().checkCode(request) as Call<Any?>)
      .enqueue(object : Callback<Any?> {
        override fun onResponse(
          call: Call<Any?>,
          response: Response<Any?>
        ) {
          // A null body, such as from an error HTTP status, falls through to the network message
          // below. A body that is not successful shows the server's msg.
          response.body()?.let { responseResult ->
            if ((responseResult as ApiResponse<*>).isSuccess()) {
              view.onCodeChecked()
            } else {
              view.showError((response.body()!! as ApiResponse<*>).msg)
            }
          } ?: run {
            val networkErrorMsg = context.getString(R.string.network_not_good)
            view.showError(networkErrorMsg)
          }
        }

        override fun onFailure(
          call: Call<Any?>,
          t: Throwable
        ) {
          // Transport failures show the same text as a null body, so the view cannot tell the two
          // apart.
          val networkErrorMsg = context.getString(R.string.network_not_good)
          view.showError(networkErrorMsg)
        }

      })
  }

  /**
   * Follows the same flow as checkCode, but a success calls onCodeSent.
   */
  override fun sendCode(account: String) {
    val request = SendCodeRequest()
    request.account = account
    AppUtils.fillRequestFields(context, request as Any)
    (ApiClient.getApiService().sendCheckCode(request) as Call<Any?>)
      .enqueue(object : Callback<Any?> {
        override fun onResponse(
          call: Call<Any?>,
          response: Response<Any?>
        ) {
          response.body()?.let { responseResult ->
            if ((responseResult as ApiResponse<*>).isSuccess()) {
              view.onCodeSent()
            } else {
              view.showError((response.body()!! as ApiResponse<*>).msg)
            }
          } ?: run {
            val networkErrorMsg = context.getString(R.string.network_not_good)
            view.showError(networkErrorMsg)
          }
        }

        override fun onFailure(
          call: Call<Any?>,
          t: Throwable
        ) {
          val networkErrorMsg = context.getString(R.string.network_not_good)
          view.showError(networkErrorMsg)
        }

      })
  }
}
