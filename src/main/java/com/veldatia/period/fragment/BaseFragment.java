package com.veldatia.period.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.veldatia.period.BaseActivity;

import io.realm.Realm;

/**
 * 所有页面碎片的基类：加载框和 Realm 都借用所在的 BaseActivity。
 */
public class BaseFragment extends Fragment {

    private BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public void showLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showLoading();
        }
    }

    public void dismissLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.dismissLoading();
        }
    }

    /**
     * The hosting activity's Realm, so a fragment's writes and its activity's reads share one
     * instance.
     */
    public Realm getRealm() {
        return getBaseActivity().getRealm();
    }
}
