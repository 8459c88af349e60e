/*
 * Shows its layout and puts one BottlePickFragment into the container frame. There is no data to
 * load or release.
 */
package com.callalin.activities.chat;

import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.base.BaseActivity;

/**
 * Hosts the drift bottle page (BottlePickFragment) in activity_bottle_picker's frame.
 */
public class BottlePickerActivity extends BaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bottle_picker);
        // When the activity is recreated, the fragment manager has already restored the fragment,
        // so this check stops a second copy from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new BottlePickFragment())
                    .commit();
        }
    }

    @Override
    protected void recycleData() {
    }
}
