// Stand-in for the share SDK's Weibo callback activity, com.umeng.socialize.media.WBShareCallBackActivity
// (a sign-in / share service that can't be had here): it closes as soon as it is created.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
