/*
 * Pushes local changes to the server in up to three independent requests issued from one syncData
 * call: unuploaded period records and notes, pending deletions, and an unuploaded profile. Each
 * request is sent only when it has something to send, and its subscription is added to the
 * activity's composite subscription. On success, each callback marks or removes in Realm the local
 * rows it sent. The shared isShowSuccess flag allows at most one success toast per sync, and none
 * when isNeedShow is false.
 */
package com.veldatia.period.util;

import com.veldatia.period.BaseActivity;
import com.veldatia.period.R;
import com.veldatia.period.http.ApiException;
import com.veldatia.period.http.BooheeBaseSubscriber;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.RemoveNote;
import com.veldatia.period.model.RemovePeroid;
import com.veldatia.period.model.body.NoteConvert;
import com.veldatia.period.model.body.PeriodRecordConvert;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.model.body.SyncDataConvert;
import com.veldatia.period.model.body.SyncRemoveData;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SyncHelper {

    /**
     * Static and shared by all three callbacks; true means the success toast is already shown or
     * is not wanted.
     */
    private static boolean isShowSuccess = false;

    public static void syncData(final BaseActivity baseActivity, boolean isNeedShow) {
        // A false isNeedShow sets the flag true up front, so no callback shows a toast. A true
        // isNeedShow clears it, so the first successful callback shows the toast and sets the flag
        // back.
        isShowSuccess = !isNeedShow;
        List<PeriodRecordConvert> periodConverts = new ArrayList<>();
        List<NoteConvert> noteConverts = new ArrayList<>();
        SyncDataConvert syncData = new SyncDataConvert();
        // Captured as final so that onNext later flags exactly the rows that were read and sent
        // here.
        final RealmResults<PeriodRecord> periodRecords = PeriodUtils.getUnUploadPeroid();
        if (!DataUtils.isEmpty(periodRecords)) {
            periodConverts.addAll(convertPeroidRecord(periodRecords));
            syncData.records = periodConverts;// 加入上传数据
        }

        final RealmResults<Note> notes = PeriodUtils.getUnUploadNote();
        if (!DataUtils.isEmpty(notes)) {
            noteConverts.addAll(convertNote(notes));
            syncData.notes = noteConverts;// 加入上传数据
        }

        // Records and notes travel in one request, so the same response acknowledges both.
        if (!DataUtils.isEmpty(syncData.notes) || !DataUtils.isEmpty(syncData.records)) {
            Subscription subscription = baseActivity.getApiWrapper().postSyncData(syncData).subscribe(new BooheeBaseSubscriber<List<Integer>>() {
                @Override
                public boolean handleBooheeExceptionBySelf(ApiException e) {
                    return true;
                }

                @Override
                public void onNext(List<Integer> ids) {
                    super.onNext(ids);
                    // The server answers with one id per uploaded record. Flags are updated only
                    // when the counts match, for example 3 records sent and 3 ids back. Otherwise
                    // no record flag is changed.
                    if (ids.size() == periodRecords.size()) {
                        PeriodUtils.updatePeroidFlag(ids, periodRecords);
                    }
                    // Notes are flagged whatever number of ids came back.
                    PeriodUtils.updateNoteFlag(notes);// 把上传数据状态总体改为true
                    if (!isShowSuccess) {
                        ToastUtils.showShort(R.string.sync_success);
                        isShowSuccess = true;
                    }
                }
            });
            baseActivity.getCompositeSubscription().add(subscription);
        }

        SyncRemoveData syncRemoveData = new SyncRemoveData();
        final RealmResults<RemovePeroid> removePeroids = PeriodUtils.getAllRemovePeroid();
        if (!DataUtils.isEmpty(removePeroids)) {
            List<Integer> records = new ArrayList<>();
            for (RemovePeroid rp : removePeroids) {
                // Deleted records are named to the server by server_id, and deleted notes by their
                // record_on date formatted through DateFormatUtils.
                records.add(rp.realmGet$server_id());
            }
            syncRemoveData.records = records;// 加入上传数据
        }

        final RealmResults<RemoveNote> removeNotes = PeriodUtils.getAllRemoveNote();
        if (!DataUtils.isEmpty(removeNotes)) {
            List<String> removeNoteDates = new ArrayList<>();
            for (RemoveNote rn : removeNotes) {
                removeNoteDates.add(DateFormatUtils.date2string(rn.realmGet$record_on()));
            }
            syncRemoveData.notes = removeNoteDates;
        }
        if (!DataUtils.isEmpty(syncRemoveData.notes) || !DataUtils.isEmpty(syncRemoveData.records)) {
            Subscription subscription = baseActivity.getApiWrapper().postSyncRemoveData(syncRemoveData).subscribe(new BooheeBaseSubscriber<Object>() {
                @Override
                public boolean handleBooheeExceptionBySelf(ApiException e) {
                    return true;
                }

                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    // The local deletion markers are dropped only after the server has accepted
                    // them.
                    PeriodUtils.deleteRemovePeroid(removePeroids);
                    PeriodUtils.deleteRemoveNote(removeNotes);
                    if (!isShowSuccess) {
                        ToastUtils.showShort(R.string.sync_success);
                        isShowSuccess = true;
                    }
                }
            });
            baseActivity.getCompositeSubscription().add(subscription);
        }

        final Profile profile = PeriodUtils.getUnUploadProfile();
        if (profile != null) {
            Subscription subscription = baseActivity.getApiWrapper().resetProfile(profile.realmGet$cycle(), profile.realmGet$duration()).subscribe(new BooheeBaseSubscriber<Boolean>() {
                @Override
                public boolean handleBooheeExceptionBySelf(ApiException e) {
                    return true;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    super.onNext(aBoolean);
                    // The write runs inside a transaction. copyToRealmOrUpdate returns the managed
                    // copy, and the flag is set on that copy so it is persisted on commit.
                    PeriodUtils.getRealm().beginTransaction();
                    Profile p = PeriodUtils.getRealm().copyToRealmOrUpdate(profile);
                    p.realmSet$flag(true);// 把上传数据状态总体改为true
                    PeriodUtils.getRealm().commitTransaction();
                    if (!isShowSuccess) {
                        ToastUtils.showShort(R.string.sync_success);
                        isShowSuccess = true;
                    }
                }
            });
            baseActivity.getCompositeSubscription().add(subscription);
        }


    }

    /**
     * Maps each record to the upload body, with start and end dates turned into strings by
     * DateFormatUtils.
     */
    private static List<PeriodRecordConvert> convertPeroidRecord(RealmResults<PeriodRecord> peroidRecords) {
        List<PeriodRecordConvert> peroidConverts = new ArrayList<>();
        for (PeriodRecord pr : peroidRecords) {
            peroidConverts.add(new PeriodRecordConvert(pr.getServer_id(), DateFormatUtils.date2string(pr.getStart_on()),
                    DateFormatUtils.date2string(pr.getEnd_on()), pr.getCycle(), pr.getDuration()));
        }
        return peroidConverts;
    }

    /**
     * Converts each note field by field, with its record date formatted as a string; the list
     * keeps the Realm result order.
     */
    private static List<NoteConvert> convertNote(RealmResults<Note> notes) {
        List<NoteConvert> noteConverts = new ArrayList<>();
        for (Note note : notes) {
            noteConverts.add(new NoteConvert(note.getFlow(), note.getPainful(),
                    note.getSex(), note.getMood(),
                    note.getSymptom(), DateFormatUtils.date2string(note.getRecord_on())));
        }
        return noteConverts;
    }
}
