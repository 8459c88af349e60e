/*
 * Starts WeChat or Alipay payments from a place-order response and reports the outcome to a
 * PayCallback on the main thread. WeChat results come back later as local broadcasts, which the
 * receiver registered at construction turns into success or error posts. Alipay runs its blocking
 * payV2 call on a new thread and maps the returned status itself. Both routes end in postSuccess
 * or postError. Call release when done, so the receiver is unregistered and the callback is
 * dropped.
 */
package com.callalin.util.pay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import util.AppUtils
import com.alipay.sdk.app.PayTask
import com.zenvaro.terence.sneaker.R
import com.callalin.entity.PayResult
import com.callalin.entity.response.PlaceOrderResp
import com.callalin.interfaces.ActivityProvider
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import payment.PayCallback
import payment.PayResponse

class PayHelper : Any {
    
    private lateinit var activityProvider: ActivityProvider
    constructor(activityProvider: ActivityProvider) {
        this.activityProvider = activityProvider
        this.registerReceiver2()
    }
    /**
     * Wraps a fixed Activity as the provider. The callback is set only after the delegated
     * constructor has registered the receiver, which works because the receiver reads callback
     * only when a broadcast arrives.
     */
    constructor(activity: Activity, callback: PayCallback?) : this(object : ActivityProvider {
        override fun currentActivity(): Activity = activity
    }) {
        this.callback = callback
    }
    companion object {
        /**
         * Runs on the worker thread started by payWithAlipay, because payV2 blocks until the
         * Alipay flow ends; the parsed status string picks the callback route.
         */
        private fun runAlipay(currentActivity: Activity, resp: PlaceOrderResp?, helper: PayHelper ) {
            val task = PayTask(currentActivity)
            val result = task.payV2(resp?.aliOrderInfo, true)
            val payResult = PayResult(result)

            AppUtils.log("msp", payResult.toString())
            val resultStatus = payResult.getResultStatus()
            // Status 9000, 8000 or 6004 counts as success. Status 6001 gives the cancelled text
            // and any other status the generic error text, each with the code appended; for
            // example, status 4000 gives the error string followed by (4000).
            if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                helper.postSuccess("", helper.callback)
            } else {
                if (TextUtils.equals(resultStatus, "6001")) {
                    helper.postError(currentActivity.getString(R.string.payment_cancelled) + "(" + resultStatus + ")", helper.callback)
                } else {
                    helper.postError(currentActivity.getString(R.string.payment_error) + "(" + resultStatus + ")", helper.callback)
                }
            }

        }

    }
    /**
     * Every callback is posted onto the main looper, so callers get results on the UI thread even
     * from the Alipay worker thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    var callback: PayCallback? = null

    private fun registerReceiver2() {
        val filter = IntentFilter("com.callalin.WX_PAY_SUCCESS")
        filter.addAction("com.callalin.WX_PAY_FAIL")
        // If no Activity is available at construction, nothing is registered and WeChat results
        // reach no callback.
        activityProvider.currentActivity()?.let {
                it:Activity -> LocalBroadcastManager.getInstance(it).registerReceiver(resultReceiver, filter)
        }
    }
    /**
     * Any action other than the success action is handled as a failure, with the fail_reason extra
     * used as the message.
     */
    private val resultReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppUtils.log("PayHelper", "intent action = " + intent?.action)
            if("com.callalin.WX_PAY_SUCCESS" == intent?.action){
                postSuccess("", callback)
            }else{
                postError(intent?.getStringExtra("fail_reason")!!, callback)
            }
        }
    }
    fun postError(msg: String, callback: PayCallback?) {
        mainHandler.post {
            callback?.onError(msg)
        }
    }
    fun postSuccess(body: Any, callback: PayCallback?) {
        mainHandler.post {
            callback?.onSuccess(PayResponse(body))
        }
    }

    /**
     * Unregisters through the current Activity, so call it while the provider still returns one.
     */
    fun release() {
        callback = null
        activityProvider.currentActivity()?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(resultReceiver) }
    }

    /**
     * "WX" and "ZFB" select the payment route; any other value only logs and posts no callback.
     */
    fun pay(payType: String, resp: PlaceOrderResp?) {
         if (TextUtils.equals(payType, "WX")) {
            payWithWeChat(resp)
        } else if (TextUtils.equals(payType, "ZFB")) {
            payWithAlipay(resp)
        } else {
            // Unknown payment type
            AppUtils.log("PayHelper", "unknow pay type")
        }
    }

    fun payWithWeChat(resp: PlaceOrderResp?) {
        val mAty = activityProvider.currentActivity() ?: run {
            postError("Activity is not available", callback)
            return
        }

        // resp must be non-null here. The API is registered with the response's app id before the
        // PayReq, filled field by field from resp, is sent. The outcome arrives later through
        // resultReceiver, not from sendReq.
        val app_id = resp!!.wxAppId;
        val api = WXAPIFactory.createWXAPI(mAty, null)
        api.registerApp(app_id)
        val req = PayReq()
        req.appId = resp.wxAppId
        req.partnerId = resp.wxPartnerId
        req.prepayId = resp.wxPrePayOrderId
        req.packageValue = resp.wxPackage
        req.nonceStr = resp.wxNonceStr
        req.timeStamp = resp.wxTimeStamp
        req.sign = resp.wxSign
        api.sendReq(req)
    }

    private fun payWithAlipay(resp: PlaceOrderResp?) {
        val mAty = activityProvider.currentActivity() ?: run {
            postError("Activity is not available", callback)
            return
        }

        val helper = this
        // Captures the Activity resolved at this point, so the worker uses it even if the current
        // Activity changes meanwhile.
        val alipayRunnable = Runnable {
            PayHelper.runAlipay(mAty, resp, helper)
        }
        val payThread = Thread(alipayRunnable)
        payThread.start()
    }
}
