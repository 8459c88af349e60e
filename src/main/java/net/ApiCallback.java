package net;

import com.callalin.entity.response.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Untyped Retrofit callback for the older screens: onSuccess gets the whole body (an ApiResponse),
 * onError gets the HTTP or server code, or -1 for a network failure.
 */

public abstract class ApiCallback implements Callback<Object> {

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        Object body = response.body();
        if (!response.isSuccessful() || body == null) {
            onError(response.code(), response.message());
            return;
        }
        if (body instanceof ApiResponse && !((ApiResponse<?>) body).isSuccess()) {
            String msg = ((ApiResponse<?>) body).getMsg();
            onError(((ApiResponse<?>) body).getCode(), msg == null ? "" : msg);
            return;
        }
        onSuccess(body);
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        String msg = t.getMessage();
        onError(-1, msg == null ? t.toString() : msg);
    }

    public abstract void onSuccess(Object data);

    public abstract void onError(int code, String errorMesg);
}
