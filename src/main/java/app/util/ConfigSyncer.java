/*
 * Asks the server for the product's remote configuration and copies three ad-related switches from
 * a successful response into shared preferences under fixed keys, where other code can read them
 * later.
 */
package app.util;

import util.AppUtils;
import com.callalin.application.SneakerApplication;
import com.callalin.entity.request.ConfigRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.CommonConfigResponse;
import com.callalin.interfaces.ApiCallback;

import app.api.ApiClient;

public abstract class ConfigSyncer {

    public static void syncRemoteConfig() {
        ConfigRequest request = new ConfigRequest("smxcProduct");
        AppUtils.fillRequestFields(SneakerApplication.getInstance(), request);

        // The result is handled in this callback rather than returned, so the stored switches
        // change only when onSuccess runs, not when this method returns.
        ApiClient.getApiService().queryConfig(request).enqueue(new ApiCallback<ApiResponse<CommonConfigResponse>>() {
            @Override
            protected void onSuccess(ApiResponse<CommonConfigResponse> response) {
                // Each write overwrites the previous value, so a later successful sync replaces
                // all three switches.
                SharedPrefs.getInstance().putBoolean3("ad_open", ((CommonConfigResponse) response.getData()).isAdOpen);
                SharedPrefs.getInstance().putBoolean3("ad_retry_open", ((CommonConfigResponse) response.getData()).isAdRetryOpen);
                SharedPrefs.getInstance().putBoolean3("function_plp_open", ((CommonConfigResponse) response.getData()).isShowPlpAd);
            }

            @Override
            protected void onError(int i, String message) {
            }
        });
    }
}
