/*
 * Lets the user confirm a mobile number by requesting a code and then sending that code back for
 * checking. ButterKnife fills the view fields in initView. Typing in the mobile field turns the
 * send button on or off, and a successful send request starts a 60-second countdown whose listener
 * keeps the button disabled and shows the seconds left. Tapping next validates both inputs and
 * posts the number and code; a successful reply returns RESULT_OK to the caller and finishes the
 * activity.
 */
package com.callalin.activities.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.base.BaseActivity;
import com.callalin.entity.request.SendCodeRequest;
import com.callalin.entity.request.UserCheckCodeRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.wiget.CustomEditText;
import com.callalin.wiget.CustomTextView;

import app.api.ApiClient;
import app.core.util.CommonUtils;
import app.core.util.CountDownHelper;
import util.VersionType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckCodeActivity extends BaseActivity {
    @BindView(2131297599)
    CustomTextView tvSend;
    @BindView(2131296623)
    CustomEditText etMobile;
    @BindView(2131296621)
    CustomEditText etCheckCode;
    @BindView(2131297415)
    TextView toolbarTitle;
    @BindView(2131296774)
    ImageView ivBack;
    @BindView(2131297413)
    Toolbar toolbar;
    @BindView(2131297589)
    CustomTextView tvNext;

    /**
     * Filled from the intent extra "account" by initData; when it is non-empty at initView, the
     * mobile field is prefilled and locked.
     */
    String account;
    /**
     * Counts down 60000 ms in 1000 ms steps; it is started only after the server accepts a
     * send-code request.
     */
    CountDownHelper countDownTimer = new CountDownHelper(60000, 1000);
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send button is only enabled once the mobile number is long enough.
            if (s.length() > 10) {
                // A length of 11 or more characters passes, so a 10-digit entry leaves the button
                // disabled.
                tvSend.setEnabled(true);
                tvSend.setBackgroundResource(getSendButtonBackground());
            } else {
                tvSend.setEnabled(false);
                tvSend.setBackgroundResource(R.drawable.selector_button_gray);
            }
        }
    };
    CountDownHelper.Listener countDownListener = new CountDownHelper.Listener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked even if typing in the mobile field
            // has re-enabled it during the countdown.
            tvSend.setEnabled(false);
            tvSend.setBackgroundResource(R.drawable.selector_button_gray);
            // Shows whole seconds left; for example, 45300 ms remaining formats as "45".
            tvSend.setText(String.format(getString(R.string.text_resend_count_down), (millisUntilFinished / 1000) + ""));
        }

        @Override
        public void onFinish() {
            tvSend.setEnabled(true);
            tvSend.setText(getString(R.string.text_send_code));
            tvSend.setBackgroundResource(R.drawable.selector_button_orange);
        }
    };


    // Background of the send button depends on the current theme.
    private int getSendButtonBackground() {
        // Type 3 maps to blue, type 2 to red, and any other value to orange.
        switch (VersionType.getType()) {
            case 3:
                return R.drawable.selector_button_blue;
            case 2:
                return R.drawable.selector_button_red;
            default:
                return R.drawable.selector_button_orange;
        }
    }

    @Override
    protected void initView() {
        overridePendingTransition(R.anim.slide_up, R.anim.do_nothing);
        setContentView(2131492907);
        // Must run after setContentView so the bound ids are found in the inflated layout, and
        // before any view field is used, because the fields are null until then.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called, so an action bar exists; its default title is
        // blanked so that only toolbarTitle shows text.
        getSupportActionBar().setTitle("");
        toolbarTitle.setText(R.string.text_verify_mobile);
        // Registered before the prefill below, so setText(account) also runs the watcher and sets
        // the send button's state for the prefilled number.
        etMobile.addTextChangedListener(inputWatcher);
        countDownTimer.setListener(countDownListener);
        if (!TextUtils.isEmpty(account)) {
            etMobile.setText(account);
            etMobile.setAlpha(0.5f);
            etMobile.setEnabled(false);
        } else {
            CommonUtils.showMessage(mActivity, getString(R.string.text_enter_mobile_to_verify));
        }
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            account = getIntent().getStringExtra("account");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and dropping its listener stops later ticks from touching the views
        // of a destroyed activity.
        countDownTimer.cancel();
        countDownTimer.setListener(null);
    }

    @OnClick({2131297415, 2131296774, 2131297599, 2131297589})
    public void onViewClicked(View view) {
        // The title and the back icon both close the screen; send uses only the mobile field,
        // while next first runs checkInput.
        switch (view.getId()) {
            case 2131297415:
            case 2131296774:
                finish();
                break;
            case 2131297599:
                // No input check runs here; the button's enabled state, set by the watcher and the
                // countdown, decides whether this click can happen.
                sendCheckCode(trim(etMobile));
                break;
            case 2131297589:
                if (checkInput()) {
                    verifyCheckCode(trim(etMobile), trim(etCheckCode));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and shows one message for the first problem found; an empty mobile field is
     * reported before an invalid code, so when both are wrong only the mobile hint appears.
     */
    private boolean checkInput() {
        String account = trim(etMobile);
        String checkCode = trim(etCheckCode);
        int res = 0;
        boolean flag = true;
        if (TextUtils.isEmpty(account)) {
            res = R.string.tips_input_mobile;
            flag = false;
        } else if (!CommonUtils.isValidCheckCode(checkCode)) {
            res = R.string.tips_invalid_check_code;
            flag = false;
        }
        if (!flag) {
            CommonUtils.showMessage(this, getString(res));
        }
        return flag;
    }

    private void verifyCheckCode(String mobile, String checkCode) {
        // The loading indicator is hidden again in both callbacks.
        showLoading(true);
        UserCheckCodeRequest request = new UserCheckCodeRequest();
        request.setAccount(mobile);
        request.setCheckCode(checkCode);
        CommonUtils.fillCommonParams(mActivity, request);
        // The call is enqueued, so the reply arrives later on a callback; on Android, Retrofit
        // delivers it on the main thread, where views can be updated.
        ApiClient.getApiService().checkCode(request).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showLoading(false);
                CommonUtils.showMessage(mActivity, getString(R.string.text_request_failed_please_retry));
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Skips all UI work if the activity has gone away while the request was in flight.
                if (CommonUtils.isActivityAlive(mActivity)) {
                    showLoading(false);
                    // Starts from the generic retry message and is replaced by the server's msg
                    // only when a body arrives with a failure flag; a null body, as Retrofit gives
                    // for a non-2xx status, keeps the generic text.
                    String msg = getString(R.string.text_request_failed_please_retry);
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            // RESULT_OK tells the calling screen that the number was verified.
                            setResult(RESULT_OK);
                            finish();
                            return;
                        } else {
                            msg = response.body().getMsg();
                        }
                    }
                    CommonUtils.showMessage(CheckCodeActivity.this, msg);
                }
            }
        });
    }

    private void sendCheckCode(String mobile) {
        CommonUtils.hideSoftInput(mActivity, getCurrentFocus());
        showLoading(true);
        SendCodeRequest request = new SendCodeRequest();
        request.setAccount(mobile);
        CommonUtils.fillCommonParams(mActivity, request);
        ApiClient.getApiService().sendCheckCode(request).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showLoading(false);
                CommonUtils.showMessage(mActivity, getString(R.string.text_request_failed_please_retry));
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (CommonUtils.isActivityAlive(mActivity)) {
                    showLoading(false);
                    String msg = getString(R.string.text_request_failed_please_retry);
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            // Success shows no message and only starts the countdown, whose first
                            // tick disables the send button.
                            countDownTimer.start();
                            return;
                        } else {
                            msg = response.body().getMsg();
                        }
                    }
                    CommonUtils.showMessage(CheckCodeActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected void recycleData() {

    }
}
