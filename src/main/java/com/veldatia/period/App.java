package com.veldatia.period;

import android.app.Application;

import com.github.moduth.blockcanary.BlockCanary;

import io.realm.Realm;

/**
 * The application. It is set as the instance before anything else runs, because PrefUtils,
 * ToastUtils and the other utilities reach the context through getInstance(). It then opens the
 * default Realm and starts the main-thread watchdog.
 */
public class App extends Application {

    private static App sInstance;

    /**
     * True while MainActivity is open: MainActivity sets it in onCreate and clears it in
     * onDestroy.
     */
    private boolean mIsMainActivityOpened;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // 数据库：每个 Activity 通过 Realm.getDefaultInstance() 取得同一个默认库
        Realm.init(this);
        // 主线程卡顿监控，超过 AppBlockCanaryContext 设定的阈值即记录
        BlockCanary.install(this, new AppBlockCanaryContext()).start();
    }

    public void setIsMainActivityOpened(boolean isMainActivityOpened) {
        mIsMainActivityOpened = isMainActivityOpened;
    }
}
