/*
 * Adds a shared set of parameters and a sign value to outgoing OkHttp requests before they
 * continue down the chain. intercept picks the path by method and body type: GET requests get them
 * in the query string, and POST form bodies are rebuilt with them. Other non-null POST bodies are
 * parsed as JSON and extended. Multipart bodies and every other method pass through untouched, and
 * so does any request that already carries sign. Values come from AppUtils, DeviceIdCache,
 * UserHelper and the application package name, and they are read fresh for each request.
 */
package app.api

import android.content.Context
import com.callalin.application.SneakerApplication
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import util.AppUtils
import app.util.DeviceIdCache
import app.util.UserHelper
import java.io.IOException

/**
 * API 签名拦截器 - 为所有 HTTP 请求自动添加签名
 *
 * 功能说明：
 * 1. 自动为 GET 请求添加公共参数到 URL 查询参数
 * 2. 自动为 POST 表单请求添加公共参数到表单
 * 3. 自动为 POST JSON 请求添加公共参数到 JSON 体
 * 4. 支持已存在签名的请求（检测 sign 字段存在则跳过）
 *
 * 公共参数说明：
 * - appType: 应用类型 (10000)
 * - appVersion: 应用版本 (307003)
 * - nonce: 当前时间戳
 * - locale: 语言地区
 * - deviceId: 设备 ID
 * - appPackageName: 应用包名
 * - sessionKey: 会话密钥（已登录时）
 * - uid: 用户 ID（已登录时）
 * - sign: 签名
 */
class CommonParamsInterceptor(context: Context) : Interceptor {

    /**
     * Keeps the application context rather than the passed one, so the interceptor holds no
     * reference to a shorter-lived context such as an activity.
     */
    private val appContext = context.applicationContext

    // 公共参数名列表 - 复制表单业务参数时跳过这些参数
    private val commonParamKeys = setOf(
        "appType", "appVersion", "nonce", "locale",
        "deviceId", "appPackageName", "sessionKey", "uid", "sign"
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Methods other than GET and POST, such as PUT or DELETE, match no branch and the request
        // is forwarded unchanged.
        when (request.method) {
            "GET" -> {
                // GET 请求 - 公共参数放在 URL 查询参数中
                if (request.url.queryParameter(PARAM_SIGN) == null) {
                    // This block only runs when the URL has no sign; a URL that already has one is
                    // sent exactly as given.
                    val urlBuilder = request.url.newBuilder()
                    addParamsToQuery(urlBuilder)
                    request = request.newBuilder()
                        .url(urlBuilder.build())
                        .build()
                }
            }
            "POST" -> {
                // Dispatches on the body's runtime type. Only FormBody is treated as a form, so
                // any other non-multipart body is assumed to be JSON text.
                when (request.body) {
                    is FormBody -> {
                        // POST 表单请求 - 公共参数添加到表单中
                        request = signFormBody(request)
                    }
                    is MultipartBody -> {
                        // 多部分请求 - 不处理
                    }
                    else -> {
                        // POST JSON 请求 - 公共参数添加到 JSON 体中
                        if (request.body != null) {
                            // A body that is not a JSON object, such as a JSON array or plain
                            // text, fails to parse inside signJsonBody and is sent unchanged.
                            request = signJsonBody(request)
                        }
                    }
                }
            }
        }

        return chain.proceed(request)
    }

    /**
     * 为 POST FormBody 请求添加签名
     *
     * 处理逻辑：
     * 1. 检测是否已存在 sign 字段（存在则跳过）
     * 2. 创建新的 FormBody.Builder，只添加非公共参数（业务参数）
     * 3. 调用 addParamsToForm 重新添加所有公共参数
     * 4. 自动计算签名并添加 sign 字段
     *
     * @param request 原始请求对象
     * @return 添加签名后的请求对象
     */
    private fun signFormBody(request: Request): Request {
        val formBody = request.body as FormBody
        val size = formBody.size

        // 检测是否已含有签名字段
        for (index in 0 until size) {
            // Names are compared exactly. One sign field anywhere in the form leaves the whole
            // request untouched, including any common parameters it lacks.
            if (formBody.name(index) == "sign") {
                return request
            }
        }

        // 创建新的表单构建器，只添加非公共参数（业务参数）
        val builder = FormBody.Builder()
        for (index in 0 until size) {
            val key = formBody.name(index)
            // Dropping incoming common names prevents duplicates. For example, a form with nonce=1
            // and itemId=5 keeps only itemId=5, and addParamsToForm then appends a fresh nonce.
            if (key !in commonParamKeys) {
                builder.add(key, formBody.value(index))
            }
        }

        // 添加公共参数并计算签名
        addParamsToForm(builder)
        // post() swaps in the rebuilt body and keeps the method as POST; the new FormBody brings
        // its own form-urlencoded content type.
        return request.newBuilder().post(builder.build()).build()
    }

    /**
     * 为 POST JSON 请求添加签名
     *
     * 处理逻辑：
     * 1. 读取请求体 JSON 字符串
     * 2. 检测是否已存在 sign 字段（存在则跳过）
     * 3. 将公共参数添加到 JSON 对象中
     * 4. 计算签名并添加 sign 字段
     * 5. 创建新的请求体（Content-Type: application/json）
     *
     * @param request 原始请求对象
     * @return 添加签名后的请求对象，解析失败则返回原始请求
     */
    private fun signJsonBody(request: Request): Request {
        // The non-null assertion holds because intercept only calls this after checking that the
        // body is not null.
        val body = request.body!!
        // If reading fails, the result fails to parse as JSON, so the catch below returns the
        // original request.
        val bodyString = readBodyAsString(body)
        return try {
            val jsonObject = JSONObject(bodyString)

            // 检测是否已含有签名字段
            if (jsonObject.has("sign")) {
                return request
            }

            // 添加公共参数到 JSON
            addCommonParamsToJson(jsonObject)

            // 计算签名
            val signature = AppUtils.signJsonParams(jsonObject)
            // Unlike the form and query paths, the signed object here contains the body's business
            // fields as well as the common parameters.
            jsonObject.put("sign", signature)

            // 创建新的 JSON 请求体
            val newBody = jsonObject.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()!!)

            // The rebuilt body is always typed application/json with UTF-8, whatever content type
            // the original body declared.
            request.newBuilder().post(newBody).build()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, from parsing through signing, falls back to sending the original
            // request with no common parameters added.
            request
        }
    }

    /**
     * 读取请求体为字符串
     *
     * @param body 请求体
     * @return 请求体字符串
     */
    private fun readBodyAsString(body: RequestBody): String {
        return try {
            // Serializes the body into an in-memory okio Buffer and decodes it as UTF-8, so the
            // whole body is held in memory at once.
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 添加公共参数到表单
     *
     * 添加的参数列表：
     * - appType: 应用类型
     * - appVersion: 应用版本
     * - nonce: 当前时间戳（毫秒）
     * - locale: 语言地区
     * - deviceId: 设备 ID
     * - appPackageName: 应用包名
     * - sessionKey: 会话密钥（已登录时）
     * - uid: 用户 ID（已登录时）
     * - sign: 计算后的签名
     *
     * @param builder 表单构建器
     */
    private fun addParamsToForm(builder: FormBody.Builder) {
        try {
            // A single nonce feeds both the signed object and the form field, so the signature
            // matches the nonce that is sent. Reading the clock twice could give two different
            // milliseconds.
            val nonce = System.currentTimeMillis()
            // 构建临时 JSON 对象用于签名计算
            val jsonObject = JSONObject().apply {
                // This object is used only to compute the signature. It holds the common
                // parameters alone, so business fields in the form are not covered by sign.
                put("appType", APP_TYPE)
                put("appVersion", APP_VERSION)
                put("nonce", nonce)
                put("locale", AppUtils.getLocaleString())
                put("deviceId", DeviceIdCache.instance.getDeviceId())
                put("appPackageName", SneakerApplication.context.packageName)
                if (UserHelper.isLoggedIn(appContext)) {
                    put("sessionKey", UserHelper.getCurrentUser(appContext)?.sessionKey)
                    put("uid", UserHelper.getCurrentUser(appContext)?.uid)
                }
            }

            // 添加到表单
            builder.add("appType", APP_TYPE.toString())
            builder.add("appVersion", APP_VERSION.toString())
            builder.add("nonce", nonce.toString())
            builder.add("locale", AppUtils.getLocaleString())
            builder.add("deviceId", DeviceIdCache.instance.getDeviceId())
            builder.add("appPackageName", SneakerApplication.context.packageName)
            if (UserHelper.isLoggedIn(appContext)) {
                // A null sessionKey is left out of the form. org.json's put with a null value also
                // leaves the key out of the signed object, so both sides stay aligned.
                UserHelper.getCurrentUser(appContext)?.sessionKey?.let {
                    builder.add("sessionKey", it)
                }
                builder.add("uid", UserHelper.getCurrentUser(appContext)?.uid.toString())
            }

            // 计算签名
            val signature = AppUtils.signJsonParams(jsonObject)
            // sign is appended last, after all the common fields it was computed from.
            builder.add("sign", signature!!)

            AppUtils.log(TAG_API_REQUEST, signature)
        } catch (e: Exception) {
            // An exception above is printed and swallowed. The builder keeps whatever fields were
            // added before the failure, so the form may go out without sign.
            e.printStackTrace()
        }
    }

    /**
     * 添加公共参数到 URL 查询参数
     *
     * 用于 GET 请求，参数添加到 URL 查询参数中
     *
     * @param builder URL 构建器
     */
    private fun addParamsToQuery(builder: HttpUrl.Builder) {
        try {
            // As in addParamsToForm, one nonce is shared by the signed object and the query
            // parameter.
            val nonce = System.currentTimeMillis()
            // 构建临时 JSON 对象用于签名计算
            val jsonObject = JSONObject().apply {
                put("appType", APP_TYPE)
                put("appVersion", APP_VERSION)
                put("nonce", nonce)
                put("locale", AppUtils.getLocaleString())
                put("deviceId", DeviceIdCache.instance.getDeviceId())
                put("appPackageName", SneakerApplication.context.packageName)
                if (UserHelper.isLoggedIn(appContext)) {
                    put("sessionKey", UserHelper.getCurrentUser(appContext)?.sessionKey)
                    put("uid", UserHelper.getCurrentUser(appContext)?.uid)
                }
            }

            // 移除旧的查询参数
            builder.removeAllQueryParameters("appType")
            // Together with the appType removal above, clearing every common name first stops a
            // pre-filled URL from carrying two values for one name. For example, ?nonce=1&id=7
            // becomes ?id=7 before the new nonce is appended.
            builder.removeAllQueryParameters("appVersion")
            builder.removeAllQueryParameters("nonce")
            builder.removeAllQueryParameters("locale")
            builder.removeAllQueryParameters("deviceId")
            builder.removeAllQueryParameters("appPackageName")
            builder.removeAllQueryParameters("sessionKey")
            builder.removeAllQueryParameters("uid")
            builder.removeAllQueryParameters("sign")

            // 添加新的查询参数
            builder.addQueryParameter("appType", APP_TYPE.toString())
            builder.addQueryParameter("appVersion", APP_VERSION.toString())
            builder.addQueryParameter("nonce", nonce.toString())
            builder.addQueryParameter("locale", AppUtils.getLocaleString())
            builder.addQueryParameter("deviceId", DeviceIdCache.instance.getDeviceId())
            builder.addQueryParameter("appPackageName", SneakerApplication.context.packageName)
            if (UserHelper.isLoggedIn(appContext)) {
                builder.addQueryParameter("sessionKey", UserHelper.getCurrentUser(appContext)?.sessionKey)
                builder.addQueryParameter("uid", UserHelper.getCurrentUser(appContext)?.uid.toString())
            }

            // 计算并添加签名
            val signature = AppUtils.signJsonParams(jsonObject)
            builder.addQueryParameter("sign", signature)

            AppUtils.log(TAG_API_REQUEST, signature)
        } catch (e: Exception) {
            // Failures are printed and swallowed, so a partly rebuilt URL can still be sent.
            e.printStackTrace()
        }
    }

    /**
     * 添加公共参数到 JSON 对象
     *
     * 用于 POST JSON 请求，参数添加到 JSON 体中
     *
     * @param jsonObject JSON 对象
     */
    private fun addCommonParamsToJson(jsonObject: JSONObject) {
        // put replaces existing keys, so common values already in the body are overwritten rather
        // than duplicated.
        jsonObject.put("appType", APP_TYPE)
        jsonObject.put("appVersion", APP_VERSION)
        // The nonce is read once here and becomes part of the object that signJsonBody signs next.
        jsonObject.put("nonce", System.currentTimeMillis())
        jsonObject.put("locale", AppUtils.getLocaleString())
        jsonObject.put("deviceId", DeviceIdCache.instance.getDeviceId())
        jsonObject.put("appPackageName", SneakerApplication.context.packageName)
        if (UserHelper.isLoggedIn(appContext)) {
            jsonObject.put("sessionKey", UserHelper.getCurrentUser(appContext)?.sessionKey)
            jsonObject.put("uid", UserHelper.getCurrentUser(appContext)?.uid)
        }

        // 日志中隐藏会话密钥
        val logObject = JSONObject(jsonObject.toString())
        if (logObject.has("sessionKey")) {
            logObject.put("sessionKey", "***")
        }
        AppUtils.log(TAG_API_REQUEST, "after addCommonParamsToJson,jsonObject=$logObject")
    }

    companion object {
        // 公共参数常量
        private const val APP_TYPE = 10000              // 应用类型
        /**
         * Both constants go into JSON objects as numbers and into forms and URLs as decimal
         * strings.
         */
        private const val APP_VERSION = 307003          // 应用版本号

        // 字段名常量
        private const val PARAM_SIGN = "sign"           // 签名参数名
        private const val TAG_API_REQUEST = "ApiRequest" // 日志标签
    }
}
