/*
 * A developer screen that fires single server calls and an animation from buttons and writes what
 * comes back to the log. Each request is built, filled with the common fields by
 * AppUtils.fillRequestFields, and then enqueued on the Retrofit service with a LogCallback named
 * after the call. Results reach only the log, never the screen.
 */
package com.callalin.activities.test

import android.animation.ValueAnimator
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.api.ApiClient
import com.callalin.entity.request.PickBottleRequest
import com.callalin.entity.request.ThrowBottleRequest
import com.callalin.entity.response.ApiResponse
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityApiTestBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import util.AppUtils

/**
 * Developer screen: each button fires one call and logs the result.
 * The zip, unzip, WeChat pay and chat login buttons have no handler yet.
 */
class ApiTestActivity : AppCompatActivity() {
    private lateinit var binding: ActivityApiTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_api_test)
        // Hands the activity to the layout so its bound views can call into it; the three
        // listeners below are set in code instead.
        binding.setActivity(this)
        binding.btnThrowBottle.setOnClickListener { throwBottle() }
        binding.btnPick.setOnClickListener { pickBottle() }
        binding.btnValueAnimator.setOnClickListener { runValueAnimator() }
    }

    private fun throwBottle() {
        val request = ThrowBottleRequest()
        request.chatMsg = "test"
        // The common fields are added after chatMsg is set, and the call is enqueued only once the
        // request is complete.
        AppUtils.fillRequestFields(this, request)
        ApiClient.getApiService().throwBottle(request).enqueue(LogCallback("throwBottle"))
    }

    private fun pickBottle() {
        val request = PickBottleRequest()
        AppUtils.fillRequestFields(this, request)
        ApiClient.getApiService().pickBottle(request).enqueue(LogCallback("pickBottle"))
    }

    private fun runValueAnimator() {
        // Counts from 0 to 100 over 1000 ms and logs each animated value as it changes, so the
        // number of log lines follows how many frames ran.
        val animator = ValueAnimator.ofInt(0, 100)
        animator.duration = 1000
        animator.addUpdateListener { AppUtils.log(TAG, "value = ${it.animatedValue}") }
        animator.start()
    }

    /**
     * Logs the body's code and msg under the given name. A null body, as on an HTTP error, logs
     * both as null, and a transport failure logs only the exception message.
     */
    private class LogCallback<T>(private val name: String) : Callback<ApiResponse<T>> {
        override fun onResponse(call: Call<ApiResponse<T>>, response: Response<ApiResponse<T>>) {
            AppUtils.log(TAG, "$name code = ${response.body()?.code} msg = ${response.body()?.msg}")
        }

        override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
            AppUtils.log(TAG, "$name error = ${t.message}")
        }
    }

    companion object {
        private const val TAG = "ApiTestActivity"
    }
}
