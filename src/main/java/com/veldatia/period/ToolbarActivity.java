package com.veldatia.period;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;

/**
 * 带标题栏的页面基类：子类只提供内容布局，标题栏和返回键由这里统一处理。
 * The layout of provideContentViewId() is inflated under a support Toolbar, which becomes the
 * action bar, so setTitle(...) shows in it and menus go into it.
 */
public abstract class ToolbarActivity extends BaseActivity {

    private Toolbar mToolbar;

    /**
     * The layout shown under the toolbar.
     */
    protected abstract int provideContentViewId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        FrameLayout content = findViewById(R.id.fl_toolbar_content);
        // Inflated before subclasses call ButterKnife.bind(this), so their views are found.
        LayoutInflater.from(this).inflate(provideContentViewId(), content, true);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 标题栏左上角返回，和系统返回键一样（EvaluateActivity 会先退回上一步）
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
