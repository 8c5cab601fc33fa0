/*
 * Landing page for a signed-out user, whose button opens LoginAccountActivity. start() reuses an
 * existing instance of this page. onRestart closes the page once PrefUtils reports a token, so
 * after a successful login, backing out does not return here.
 */
package com.veldatia.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldatia.period.util.BlackTech;
import com.veldatia.period.util.PrefUtils;

/**
 * 未登录时的落地页：展示应用，按钮进入账号登录。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        // 退出登录时回到已有的落地页，而不是在它上面再开一个
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.bt_login_account).setOnClickListener(this);
        // 连点五次切换请求环境（同时清空本地数据）
        BlackTech.exit((TextView) findViewById(R.id.tv_environment), this);
    }

    @Override
    protected void onRestart() {
        // onRestart runs only when the page comes back from being stopped, so the token check is
        // skipped on first creation.
        super.onRestart();
        // 账号登录成功后会打开评估或同步页；回到这里时已经有 token，落地页不再需要
        if (PrefUtils.hasToken()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the account button is handled; ids of other views fall through and do nothing.
        switch (v.getId()) {
            case R.id.bt_login_account:
                LoginAccountActivity.start(this);
                break;
        }
    }
}
