/*
 * Every answer ends in exactly one call to onSuccess or onError, always followed by onComplete, so
 * cleanup put in onComplete runs once per call.
 */
package com.callalin.interfaces;

import com.callalin.entity.response.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that splits an answer into onSuccess and onError. An HTTP failure, an empty
 * body, a server code other than 0 and a network failure all go to onError.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // An HTTP error or an empty body passes the HTTP status and reason phrase, for example 500
        // with "Internal Server Error"; a 200 with no body gives code 200.
        if (!response.isSuccessful() || body == null) {
            onError(response.code(), response.message());
            onComplete();
            return;
        }
        // Only bodies of type ApiResponse are checked for a server code; other body types go
        // straight to onSuccess.
        if (body instanceof ApiResponse && !((ApiResponse<?>) body).isSuccess()) {
            ApiResponse<?> apiResponse = (ApiResponse<?>) body;
            String msg = apiResponse.getMsg();
            // A null msg becomes an empty string, so onError never gets null from this branch.
            onError(apiResponse.getCode(), msg == null ? "" : msg);
            onComplete();
            return;
        }
        onSuccess(body);
        onComplete();
    }

    // Network failures have no server code, so -1 is passed.
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String msg = t.getMessage();
        onError(-1, msg == null ? t.toString() : msg);
        onComplete();
    }

    /** Called after onSuccess or onError. */
    protected void onComplete() {
    }

    protected abstract void onSuccess(T response);

    protected abstract void onError(int code, String message);
}
