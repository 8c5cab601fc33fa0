/*
 * Shows a splash layout for two seconds and then routes the user. With no token it opens login.
 * With a completed evaluation it opens the main screen if local period records exist, and the sync
 * screen otherwise. If neither applies it opens the evaluation wizard. In every branch it then
 * turns on reminders and finishes itself.
 */
package com.veldatia.period;

import android.os.Bundle;

import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;
import com.veldatia.period.util.RemindHelper;

import io.realm.RealmResults;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // The timer emits once after two seconds on the main thread, so the routing below runs on
        // the UI thread.
        Subscription s = Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {

                        if (!PrefUtils.hasToken()) {
                            LoginActivity.start(getActivity());
                        } else if (PrefUtils.isEvaluate()) {
                            RealmResults<PeriodRecord> periodRecords = PeriodUtils.getAllPeroid();
                            if (DataUtils.isEmpty(periodRecords)) {
                                SyncActivity.start(getActivity());// 且没有经期周期,需要进行同步一次数据
                            } else {
                                MainActivity.start(getActivity());
                            }

                        } else {
                            EvaluateActivity.start(getActivity());
                        }
                        RemindHelper.openRemind(getActivity());
                        finish();
                        // The mapped value is never used; map is used only for its side effects.
                        return null;
                    }
                }).subscribe();

        // The timer is tracked with the activity's subscriptions.
        getCompositeSubscription().add(s);

    }
}
