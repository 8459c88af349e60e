/*
 * Builds one shared OkHttp client and, on first use, the Retrofit service for VaultApi, so every
 * call gets the same interceptors and timeouts. Connect and read timeouts are 300 s when
 * AppUtils.isDebug() is true and 60 s otherwise. Requests pass CommonParamsInterceptor, then
 * addCommonParams, then a logging interceptor set to log nothing. Call callbacks are delivered on
 * the main thread, and schedulerTransformer gives Rx streams the same split: work on io threads,
 * results on the main thread.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.callalin.application.SneakerApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import util.AppUtils;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class ApiClient {

    /**
     * Lambda wrapper so addCommonParams can sit in the interceptor list after
     * CommonParamsInterceptor and before logging.
     */
    private static final Interceptor requestInterceptor = chain -> addCommonParams(chain);

    // 日志拦截器
    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);

    // OkHttp客户端
    private static final OkHttpClient httpClient =
            new OkHttpClient.Builder()
                .connectTimeout(AppUtils.isDebug() ? 300L : 60L, TimeUnit.SECONDS)
                .readTimeout(AppUtils.isDebug() ? 300L : 60L, TimeUnit.SECONDS)
                .addInterceptor(new CommonParamsInterceptor(SneakerApplication.getContext()))
                .addInterceptor(requestInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();

    /**
     * Package-private so the nested holder can hand this same client to Retrofit.
     */
    static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static VaultApi getApiService() {
        return ApiServiceHolder.apiService;
    }

    /**
     * Proceeds with a rebuilt copy of the request, then sets appType, appVersion and locale on the
     * response builder. The three headers therefore appear on the Response returned up the chain,
     * not on what goes to the server, and the response's request is reset to the original.
     */
    private static Response addCommonParams(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request newRequest = request.newBuilder().build();

        return chain.proceed(newRequest)
                .newBuilder()
                .request(request)
                .addHeader("appType", "10000")
                .addHeader("appVersion", "307003")
                .addHeader("locale", AppUtils.getLocaleString())
                .build();
    }

    /**
     * Static fields here are set when the class is first touched; the JVM does that once under its
     * class-init lock. Concurrent first calls to getApiService therefore share one Retrofit, and
     * the application context must already be available by then.
     */
    public abstract static class ApiServiceHolder {
        static Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();

        static VaultApi apiService = retrofit.create(VaultApi.class);
    }

    private static ObservableSource applySchedulers(Observable observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Raw-typed transformer for compose: upstream subscribes on io threads and emissions arrive on
     * the Android main thread.
     */
    public static ObservableTransformer schedulerTransformer() {
        return observable -> applySchedulers(observable);
    }
}
