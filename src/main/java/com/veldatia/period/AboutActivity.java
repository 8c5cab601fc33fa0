/*
 * Shows the about screen. ToolbarActivity inflates activity_about under its toolbar, then onCreate
 * sets the title, fills the version line from AppUtils.getVersionName() and hands the toolbar to
 * BlackTech.exit.
 */
package com.veldatia.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldatia.period.util.AppUtils;
import com.veldatia.period.util.BlackTech;

/**
 * 关于：应用图标、名称和版本号。
 */
public class AboutActivity extends ToolbarActivity {

    /**
     * No flags are added, so each call stacks a new about screen on top of the caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_activity_about));
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.about_version, AppUtils.getVersionName()));
        // 连点标题栏五次显示渠道名
        BlackTech.exit(getToolbar(), this);
    }
}
