/*
 * Gives each screen analytics pause and resume calls, a shared loading dialog and a request
 * subscriber that drives that dialog. getRealm, getApiWrapper and getCompositeSubscription return
 * null until onCreate has run. Subclasses add subscriptions to mCompositeSubscription so that
 * onDestroy can cancel them together.
 */
package com.veldatia.period;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.veldatia.period.fragment.LoadingFragment;
import com.veldatia.period.http.ApiWrapper;
import com.veldatia.period.http.BooheeBaseSubscriber;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import rx.subscriptions.CompositeSubscription;

/**
 * Each activity opens its own default Realm, holds the API wrapper, and cancels its subscriptions
 * and closes its Realm in onDestroy.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and returned by getActivity; setActivity can replace it.
     */
    public  BaseActivity         mActivity;
    protected CompositeSubscription mCompositeSubscription;
    private   ApiWrapper           mApiWrapper;
    private   LoadingFragment      mLoading;
    private   Realm                mRealm;

    public Realm getRealm() {
        return mRealm;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mRealm = Realm.getDefaultInstance();
        mApiWrapper = ApiWrapper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    public ApiWrapper getApiWrapper() {
        return mApiWrapper;
    }

    /**
     * Creates the dialog once and reuses it after that. If it is not currently added, it is first
     * removed from the fragment manager and then shown under the tag "loading". Any exception is
     * printed and swallowed.
     */
    public void showLoading() {
        try {
            if (mLoading == null) {
                mLoading = LoadingFragment.newInstance();
            }
            if (!mLoading.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(mLoading).commitAllowingStateLoss();
                mLoading.show(getSupportFragmentManager(), "loading");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            // Dismisses the dialog only while it is added, so calling this twice or before
            // showLoading does nothing.
            if (mLoading != null && mLoading.isAdded()) {
                mLoading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public CompositeSubscription getCompositeSubscription() {
        return mCompositeSubscription;
    }

    /**
     * Shows the loader when a request starts and hides it when the request completes, on top of
     * BooheeBaseSubscriber's own handling.
     */
    public class BaseSubscriber<T> extends BooheeBaseSubscriber<T> {
        @Override
        public void onCompleted() {
            super.onCompleted();
            dismissLoading();
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A failed request never completes, so the loader is hidden here too.
            dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all pending subscriptions so that none call back into the destroyed activity.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        // Releases the Realm opened in onCreate.
        if (mRealm != null) {
            mRealm.close();
        }
    }
}
