/*
 * Both calls build a request object, let AppUtils.fillApiRequest add the common fields from the
 * context, then run the Retrofit call synchronously inside a cold flow moved to Dispatchers.IO.
 * Nothing is sent until the flow is collected, and each new collection sends the request again.
 */
package com.callalin.data.repository.login

import android.content.Context
import app.api.ApiClient
import com.callalin.entity.request.SendCodeRequest
import com.callalin.entity.request.UserCheckCodeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import util.AppUtils

/**
 * Sends and checks verification codes through VaultApi. Each flow emits the server's response
 * body once (null when the body is empty); network errors reach the collector.
 * checkCode goes to login_register.do: the server checks the code and logs the user in,
 * registering the account first when it is new.
 */
class LoginRepositoryImpl(private val context: Context) : LoginRepository {

    override fun sendCode(phoneNumber: String): Flow<Any?> = flow {
        val request = SendCodeRequest()
        request.account = phoneNumber
        AppUtils.fillApiRequest(context, request)
        // execute() blocks the thread, which is why the flow runs on IO; a non-2xx answer does not
        // throw but emits null, as body() is then null.
        emit(ApiClient.getApiService().sendCheckCode(request).execute().body())
    }.flowOn(Dispatchers.IO)

    override fun checkCode(phoneNumber: String, code: String): Flow<Any?> = flow {
        val request = UserCheckCodeRequest()
        request.account = phoneNumber
        request.checkCode = code
        AppUtils.fillApiRequest(context, request)
        emit(ApiClient.getApiService().loginOrRegByCheckCode(request).execute().body())
    }.flowOn(Dispatchers.IO)
}
