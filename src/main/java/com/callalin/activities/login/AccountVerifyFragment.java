/*
 * Second login step: it shows the account passed in the arguments and starts a 60-second resend
 * countdown. When the code input completes, it sends the code with the account to
 * loginOrRegByCheckCode. On success it saves the returned UserInfo, starts InfoInitService,
 * returns RESULT_OK with the user under "login_info", and finishes the host activity. The resend
 * button requests a new code and restarts the countdown only if the server accepts. useMobile
 * affects only the cancel dialog's title.
 */
package com.callalin.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalimao.corelibrary.VerificationCodeInput;
import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.base.BaseFragment2;
import com.callalin.entity.request.SendCodeRequest;
import com.callalin.entity.request.UserCheckCodeRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.UserInfo;
import com.callalin.service.InfoInitService;
import com.callalin.wiget.CustomTextView;
import com.callalin.wiget.ResendCountDownTimer;

import app.api.ApiClient;
import app.core.util.CommonUtils;
import util.Analytics;
import app.util.UserHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountVerifyFragment extends BaseFragment2 {

    @BindView(R.id.layout_back)
    LinearLayout layoutBack;
    @BindView(R.id.tvTitle)
    CustomTextView tvTitle;
    @BindView(R.id.verification_code_input)
    VerificationCodeInput verificationCodeInput;
    @BindView(R.id.tvReSend)
    CustomTextView tvReSend;
    @BindView(R.id.tvHint)
    CustomTextView tvHint;

    /**
     * 记录登录账号，可能是手机号或者邮箱，也可能是用户名
     */
    String account;

    private String logTag = "AccountVerifyFragment";

    /**
     * Created and started in initViews and released in onDestroyView, so the countdown does not
     * outlive the view it updates.
     */
    private ResendCountDownTimer resendTimer;

    /**
     * Stays true only when no arguments exist. If arguments exist without the "use_mobile" key,
     * getBoolean returns false.
     */
    private boolean useMobile = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_verify;
    }

    @Override
    public void initViews(View container) {
        // With no arguments, account stays null and the hint keeps its layout text; that null
        // account is then used by both the check and resend requests.
        if (getArguments() != null) {
            account = getArguments().getString("account");
            useMobile = getArguments().getBoolean("use_mobile");
            if (!TextUtils.isEmpty(account)) {
                tvHint.setText(getString(R.string.text_verify_hint, account));
            }
        }
        verificationCodeInput.setOnCompleteListener(content -> onCodeInputComplete(content));

        // 60 * 1000 gives 60000 ms in total, ticking every 1000 ms, so roughly 60 updates before
        // the finish text appears.
        resendTimer = new ResendCountDownTimer(tvReSend, 60 * 1000L, 1000L);
        resendTimer.setFinishText(getString(R.string.send_again));
        resendTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resendTimer != null) {
            resendTimer.release();
        }
    }

    /**
     * tvCancel has no bound field and exists here only as a click target.
     */
    @OnClick({R.id.layout_back, R.id.tvCancel, R.id.tvReSend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                CommonUtils.goBack(getActivity());
                break;
            case R.id.tvCancel:
                showCancelDialog();
                break;
            case R.id.tvReSend:
                resendCode(account);
                break;
        }
    }

    /**
     * Despite its name, the parameter carries the code that was just entered, which is forwarded
     * as the verifyCode.
     */
    private void onCodeInputComplete(String account) {
        // 输入完成回调
        CommonUtils.log(logTag, "完成输入");
        checkVerifyCode(account);
    }

    private void checkVerifyCode(String verifyCode) {
        showLoading(true);
        UserCheckCodeRequest request = new UserCheckCodeRequest();
        // The request pairs the account field from the arguments with the entered code.
        request.setAccount(account);
        request.setCheckCode(verifyCode);
        CommonUtils.fillCommonParams(getActivity(), request);
        ApiClient.getApiService()
                .loginOrRegByCheckCode(request)
                .enqueue(new Callback<ApiResponse<UserInfo>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<UserInfo>> call, Throwable t) {
                        // Failure checks only isAdded, while success also checks that the activity
                        // is alive.
                        if (!isAdded()) {
                            return;
                        }
                        showLoading(false);
                        verificationCodeInput.setEnabled(true);
                        CommonUtils.showToast(getContext(), getString(R.string.text_request_failed_please_retry));
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<UserInfo>> call, Response<ApiResponse<UserInfo>> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (!CommonUtils.isActivityAlive(getActivity())) {
                            return;
                        }
                        // The code input is enabled again on every outcome so the user can
                        // re-enter after a wrong code.
                        verificationCodeInput.setEnabled(true);
                        showLoading(false);
                        if (response.body() != null && response.body().isSuccess()) {
                            if (getActivity() == null) {
                                return;
                            }
                            // 保存用户信息
                            UserInfo data = response.body().getData();
                            // User data is saved before the service starts and before the activity
                            // finishes, so both see the logged-in user.
                            UserHelper.saveUserInfo(getActivity(), data);

                            getActivity().startService(new Intent(getActivity(), InfoInitService.class));

                            Intent data2 = new Intent();
                            // 同时传出登录用户
                            data2.putExtra("login_info", data);
                            // The result is set before finish so that whoever started the host
                            // activity receives the user.
                            getActivity().setResult(Activity.RESULT_OK, data2);
                            getActivity().finish();
                            Analytics.logEvent("login_success", getContext());
                            CommonUtils.log(logTag, "login success");
                        } else {
                            // Both a missing body and a server-side rejection are logged as
                            // check_code_fail; only the message shown differs.
                            Analytics.logEvent("check_code_fail", getContext());
                            if (response.body() == null) {
                                CommonUtils.showToast(getContext(), getString(R.string.text_request_failed_please_retry));
                            } else {
                                CommonUtils.showToast(getContext(), response.body().getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Requests a fresh code for the same account. The countdown restarts only when the server
     * reports success; a failure leaves the timer untouched and shows a toast.
     */
    private void resendCode(String account) {
        CommonUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
        showLoading(true);
        SendCodeRequest request = new SendCodeRequest();
        request.setAccount(account);
        CommonUtils.fillCommonParams(getActivity(), request);
        ApiClient.getApiService()
                .sendCheckCode(request)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        if (!CommonUtils.isActivityAlive(getActivity())) {
                            return;
                        }
                        showLoading(false);
                        Analytics.logEvent("check_code_fail", getActivity());
                        CommonUtils.showToast(getContext(), getString(R.string.text_request_failed_please_retry));
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (!CommonUtils.isActivityAlive(getActivity())) {
                            return;
                        }
                        showLoading(false);
                        if (response.body() != null && response.body().isSuccess()) {
                            if (resendTimer != null) {
                                resendTimer.start();
                            }
                        } else {
                            Analytics.logEvent("check_code_fail", getActivity());
                            if (response.body() == null) {
                                CommonUtils.showToast(getContext(), getString(R.string.text_request_failed_please_retry));
                            } else {
                                CommonUtils.showToast(getContext(), response.body().getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Chooses the phone-specific or general cancel title from useMobile, then shows the confirm
     * dialog with the shared message and icon.
     */
    private void showCancelDialog() {
        int title;
        if (useMobile) {
            title = R.string.text_tips_cancel_login_mobile;
        } else {
            title = R.string.text_tips_cancel_login;
        }
        CommonUtils.showConfirmDialog(getActivity(),
                title,
                R.string.text_confirm_to_cancel,
                R.drawable.ic_cancel,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });
    }
}
