package com.umeng.socialize.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the share SDK's Weibo callback activity (a sign-in / share service that can't be
 * had here). It takes the callback intent, hands back an empty result and closes.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
