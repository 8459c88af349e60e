/*
 * Hosts the sign-in and registration screen. It shows an AccountInputFragment on first start and
 * closes any further instance while a static flag says one is already up; recycleData() clears the
 * flag so that a later launch can show again.
 */
package com.callalin.activities.login;

import android.view.WindowManager;

import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.base.BaseActivity;

import app.core.util.CommonUtils;

public class SignInAndRegisterActivity extends BaseActivity {
    private String logTag = "SignInAndRegisterActivity";
    // Set while an instance is showing, so a second one closes itself.
    static boolean initialized = false;

    @Override
    protected void initView() {
        CommonUtils.log(logTag,"initView");
        // The flag is checked before setContentView, so a duplicate instance finishes without
        // inflating the layout or adding a fragment.
        if (initialized){
            finish();
            return;
        }
        setContentView(R.layout.activity_login_register);
        CommonUtils.showFragment(this, new AccountInputFragment(), "");
        initialized = true;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        CommonUtils.handleBack(this);
    }

    @Override
    protected void recycleData() {
        CommonUtils.log(logTag,"recycleData");
        initialized = false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
