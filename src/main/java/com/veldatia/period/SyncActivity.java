/*
 * Sync screen that shows a rotating spinner and, after a two-second pause, fetches the user's sync
 * data from the API. Each returned period record and note is written into Realm in its own
 * transaction. A prediction is then run from the last record, and MainActivity is opened. Both the
 * timer and the request subscriptions go into the base class's composite subscription. onDestroy
 * stops the endless spin.
 */
package com.veldatia.period;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatia.period.http.BooheeBaseSubscriber;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.body.SyncData;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.PeriodUtils;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SyncActivity extends BaseActivity {

    @Bind(R.id.iv_progress)
    ImageView mIvProgress;
    private ViewAnimator mAnimator;

    public static void start(Context context) {
        Intent starter = new Intent(context, SyncActivity.class);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        ButterKnife.bind(this);
        getSyncData();
    }

    private void getSyncData() {
        // A repeat count of -1 keeps the spinner turning until onDestroy cancels it.
        mAnimator = ViewAnimator.animate(mIvProgress).rotation(-360f).duration(1000).interpolator(new
                LinearInterpolator()).repeatCount(ValueAnimator.INFINITE).repeatMode(ValueAnimator.RESTART).start();
        // keep the spinner visible for a moment before fetching the server data
        Subscription s = Observable.timer(2, TimeUnit.SECONDS,
                AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {
            @Override public Object call(Long aLong) {
                // The request is added to the composite on its own because the outer timer stream
                // ends as soon as it fires.
                Subscription subscription = getApiWrapper().getSyncData().
                        subscribe(new BooheeBaseSubscriber<SyncData>() {
                            @Override public void onNext(SyncData syncData) {
                                super.onNext(syncData);
                                List<PeriodRecord> periodRecords = syncData.records;
                                if (!DataUtils.isEmpty(periodRecords)) {
                                    for (PeriodRecord pr : periodRecords) {
                                        getRealm().beginTransaction();
                                        // Each server record gets a fresh random UUID as its key,
                                        // so syncing again adds new rows instead of matching on
                                        // server id.
                                        PeriodRecord record = getRealm().createObject
                                                (PeriodRecord.class, UUID.randomUUID()
                                                        .toString());
                                        record.setServer_id(pr.getServer_id());
                                        // Records copied from the server are stored with both
                                        // confirm and flag set to true.
                                        record.setConfirm(true);
                                        record.setCycle(pr.getCycle());
                                        record.setDuration(pr.getDuration());
                                        record.setEnd_on(pr.getEnd_on());
                                        record.setStart_on(pr.getStart_on());
                                        record.setFlag(true);
                                        getRealm().commitTransaction();
                                    }
                                    // The prediction is based on the last record in the order the
                                    // server returned them.
                                    PeriodUtils.predictPeriod(
                                            periodRecords.get(periodRecords.size() - 1));
                                }
                                List<Note> notes = syncData.notes;
                                if (!DataUtils.isEmpty(notes)) {
                                    for (Note n : notes) {
                                        getRealm().beginTransaction();
                                        // Notes are keyed by their record_on time in milliseconds,
                                        // so two notes with the same timestamp share one key.
                                        Note note = getRealm().createObject(Note.class, n.getRecord_on().getTime());
                                        note.setRecord_on(n.getRecord_on());
                                        note.setFlow(n.getFlow());
                                        note.setMood(n.getMood());
                                        note.setPainful(n.getPainful());
                                        note.setSex(n.getSex());
                                        note.setSymptom(n.getSymptom());
                                        note.setFlag(true);
                                        getRealm().commitTransaction();
                                    }
                                }
                                // Navigation happens only in onNext, so the screen leaves only
                                // after a response has arrived and been stored.
                                MainActivity.start(mActivity);
                                finish();
                            }
                        });
                getCompositeSubscription().add(subscription);
                return null;
            }
        }).subscribe();
        getCompositeSubscription().add(s);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // mAnimator is assigned by getSyncData during onCreate, and this cancel is what ends its
        // infinite repeat.
        mAnimator.cancel();
    }
}
