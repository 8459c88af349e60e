/*
 * Declares a final BaseActivity subclass whose initView, initData and recycleData hooks are all
 * empty, so it adds no behaviour of its own.
 */
package com.callalin.lock.dir;

import androidx.compose.runtime.internal.StabilityInferred;

import com.callalin.activities.base.BaseActivity;

/**
 * 目录锁管理页面
 */
@StabilityInferred(parameters = 1)
public final class DirectoryLockManageActivity extends BaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void recycleData() {

    }
}
