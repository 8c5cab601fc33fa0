// Stand-in for the share SDK's WeChat callback activity, com.umeng.socialize.weixin.view.WXCallbackActivity
// (a sign-in / share service that can't be had here): it closes as soon as it is created.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
