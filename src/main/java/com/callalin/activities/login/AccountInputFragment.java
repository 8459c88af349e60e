/*
 * Collects an email, username or phone number, checks its format, and asks the server to send a
 * verification code to it. On success it opens AccountVerifyFragment with the account and the
 * current mode as arguments. mobileMode is flipped by the switch button and decides which
 * validator, hint and suggestion list apply, and every switch clears the input. Next is enabled
 * only while the field has text, and a click sends only if the terms box is also checked. An OK
 * result arriving with request code 101 is passed to the host activity, which then finishes.
 */
package com.callalin.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.base.BaseFragment2;
import com.callalin.entity.request.SendCodeRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.wiget.AccountSuggestAdapter;
import com.callalin.wiget.CustomTextView;

import app.api.ApiClient;
import constants.HelpUrls;
import app.core.util.CommonUtils;
import util.Analytics;
import util.VersionType;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountInputFragment extends BaseFragment2 {
    /**
     * Only results carrying this code are forwarded in onActivityResult; any other request code is
     * ignored there.
     */
    private final int requestCode = 101;
    /**
     * False means email or username entry. Only the tvSwitch click flips it, and its value is
     * passed on as "use_mobile" when a code has been sent.
     */
    private boolean mobileMode = false;

    @BindView(R.id.layout_back)
    LinearLayout layoutBack;
    @BindView(R.id.tvTitle)
    CustomTextView tvTitle;
    @BindView(R.id.et_account)
    AutoCompleteTextView etAccount;
    @BindView(R.id.rl_account)
    TextInputLayout rlAccount;
    @BindView(R.id.tvNext)
    CustomTextView tvNext;
    @BindView(R.id.tvSwitch)
    CustomTextView tvSwitchLogin;
    @BindView(R.id.cb_agree)
    MaterialCheckBox cbAgree;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    private String logTag = "SignInFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_input;
    }

    @Override
    public void initViews(View container) {
        // Keeps Next in step with the field: any text enables it at full opacity, and empty text
        // disables it at half opacity. Clearing the field also hides the error, but typing after
        // an error does not clear it.
        etAccount.addTextChangedListener(new app.core.text.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.length() > 0) {
                    tvNext.setEnabled(true);
                    tvNext.setAlpha(1.0f);
                } else {
                    tvNext.setEnabled(false);
                    tvNext.setAlpha(0.5f);
                    rlAccount.setErrorEnabled(false);
                }
            }
        });
        // The background follows the theme number; see getNextButtonBackground for the mapping.
        tvNext.setBackgroundResource(getNextButtonBackground());
        // mobileMode is still false here, so the screen starts in email or username mode with the
        // saved-account suggestions attached.
        updateModeUi();

        // When the switch is hidden, nothing can flip mobileMode, so only the email and username
        // path is reachable.
        if (!CommonUtils.isMobileLoginSupported()) {
            // 不显示切换登录按钮
            tvSwitchLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Both the result code and the intent from the finished child are handed to the
                // host activity before it closes.
                getActivity().setResult(resultCode, data);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each bound view goes through this single handler, which picks the branch by view id.
     */
    @OnClick({R.id.layout_back, R.id.tvNext, R.id.tvSwitch, R.id.tv_terms, R.id.tv_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                CommonUtils.goBack(getActivity());
                break;
            case R.id.tv_terms:
                CommonUtils.openWebPage(getActivity(), HelpUrls.TERMS);
                break;
            case R.id.tv_privacy:
                CommonUtils.openWebPage(getActivity(), HelpUrls.PRIVACY_URL);
                break;
            case R.id.tvNext:
                // The code is requested only after the terms are accepted and the format check
                // passes; validateAccount shows its own error otherwise.
                if (!cbAgree.isChecked()) {
                    CommonUtils.showToast(getContext(), getString(R.string.please_read_terms_and_policy));
                } else if (validateAccount()) {
                    sendVerifyCode();
                }
                break;
            case R.id.tvSwitch:
                // Toggling also wipes the typed text and any error, because updateModeUi resets
                // both before it swaps the hint.
                mobileMode = !mobileMode;
                updateModeUi();
                break;
        }
    }

    /**
     * Maps the theme value to a button selector: 3 gives blue, 2 gives red, and any other value,
     * such as 0 or 5, falls back to orange.
     */
    private int getNextButtonBackground() {
        int theme = VersionType.getCurrentTheme();
        if (theme == 3) {
            return R.drawable.selector_button_blue;
        } else if (theme == 2) {
            return R.drawable.selector_button_red;
        } else {
            return R.drawable.selector_button_orange;
        }
    }

    /**
     * Returns true only when the text passes the current mode's check. The keyboard is hidden
     * first so the error under the field is visible. Phone mode tests only isValidPhone, while
     * account mode rejects empty text as well as text that fails isValidAccount.
     */
    private boolean validateAccount() {
        CommonUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
        String account = getInputText(etAccount);
        if (mobileMode) {
            if (!CommonUtils.isValidPhone(account)) {
                rlAccount.setError(getText(R.string.tips_invalid_phone));
                rlAccount.setErrorEnabled(true);
                return false;
            }
        } else {
            if (CommonUtils.isEmptyText(account) || !CommonUtils.isValidAccount(account)) {
                rlAccount.setError(getText(R.string.text_tips_invalid_email));
                rlAccount.setErrorEnabled(true);
                return false;
            }
        }
        return true;
    }

    /**
     * The field text is read again here and kept in a final local, so the verify screen receives
     * the value that was sent even if the field changes during the request. mobileMode, by
     * contrast, is read when the response arrives.
     */
    private void sendVerifyCode() {
        showLoading(true);
        final String account = getInputText(etAccount);
        SendCodeRequest request = new SendCodeRequest();
        request.setAccount(account);
        CommonUtils.fillCommonParams(getActivity(), request);
        ApiClient.getApiService()
                .sendCheckCode(request)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // This path checks only that the activity is alive, unlike onResponse,
                        // which also requires the fragment to be added.
                        if (CommonUtils.isActivityAlive(getActivity())) {
                            showLoading(false);
                            Analytics.logEvent("send_code_fail", getActivity());
                            CommonUtils.showToast(getContext(), getString(R.string.text_request_failed_please_retry));
                        }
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
                        // The "account" and "use_mobile" keys are the ones
                        // AccountVerifyFragment.initViews reads back.
                        if (response.body() != null && response.body().isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("account", account);
                            bundle.putBoolean("use_mobile", mobileMode);
                            Fragment fragment = new AccountVerifyFragment();
                            fragment.setArguments(bundle);
                            Analytics.logEvent("send_code_success", getActivity());
                            CommonUtils.showFragment(getActivity(), fragment, "");
                        } else {
                            // A missing body shows the generic retry message without logging an
                            // event. A body that reports failure logs send_code_fail and shows the
                            // server's own message.
                            if (response.body() == null) {
                                CommonUtils.showToast(getContext(), getString(R.string.text_request_failed_please_retry));
                            } else {
                                Analytics.logEvent("send_code_fail", getActivity());
                                CommonUtils.showToast(getContext(), response.body().getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Resets the error and the text before applying the mode, so stale input from one mode never
     * reaches the other's validator.
     */
    private void updateModeUi() {
        rlAccount.setError("");
        rlAccount.setErrorEnabled(false);
        // 清空输入
        etAccount.setText("");
        if (mobileMode) {
            // 显示手机输入框
            rlAccount.setHint(getText(R.string.phone_number));
            // Setting the adapter to null removes the saved-account suggestions while a phone
            // number is typed.
            etAccount.setAdapter(null);
            tvSwitchLogin.setText(R.string.text_login_with_account);
        } else {
            // 邮箱或用户名登录，设置提示
            ArrayList suggestList = new ArrayList<>(CommonUtils.getSavedAccounts());
            AccountSuggestAdapter adapter = new AccountSuggestAdapter(getActivity(),
                    android.R.layout.select_dialog_item, suggestList);
            // Suggestions appear only after 3 characters are typed; for example, "ab" shows none
            // and "abc" starts filtering.
            etAccount.setThreshold(3);
            etAccount.setAdapter(adapter);
            rlAccount.setHint(getText(R.string.email_or_account));
            tvSwitchLogin.setText(R.string.text_login_with_mobile);
        }
    }
}
