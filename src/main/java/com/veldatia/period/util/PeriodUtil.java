/*
 * Reads and writes the local Realm for period records, daily notes, removal markers and the
 * profile, and formats day-count strings from string resources. Records with isConfirm true are
 * entered periods, and false marks predicted ones. rePredict replaces the predicted records with
 * three new ones, which predictPeriod builds from the latest confirmed start. A false flag marks
 * data not yet sent: unUploadCount totals it, while updatePeroidFlag, updateNoteFlag and the
 * deleteRemove methods mark records sent or clear markers. Every query goes through getRealm, so
 * results belong to the calling thread's instance.
 */
package com.veldatia.period.util;

import com.veldatia.period.App;
import com.veldatia.period.R;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.RemoveNote;
import com.veldatia.period.model.RemovePeroid;
import com.veldatia.period.model.body.Profile;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PeriodUtil {

    /**
     * The same per-thread instance as PeriodUtils, so calls do not open more instances.
     */
    public static Realm getRealm() {
        return PeriodUtils.getRealm();
    }

    /**
     * Overlap test: a record is kept when it ends on or after the lower bound and starts on or
     * before the upper one, so periods straddling the month edges still show. The bounds widen the
     * month by getDay offsets of -6 before its first day and 20 after its last.
     */
    public static RealmResults<PeriodRecord> getPeriodList(Date date) {
        Date min = DateFormatUtils.getDay(DateFormatUtils.getFirstDayOfMonth(date), -6);
        Date max = DateFormatUtils.getDay(DateFormatUtils.getLastDayOfMonth(date), 20);
        return getRealm().where(PeriodRecord.class)
                .greaterThanOrEqualTo("end_on", min)
                .lessThanOrEqualTo("start_on", max)
                .findAllSorted("start_on", Sort.ASCENDING);
    }

    /**
     * The range is inclusive, from getDay(first day of month, -1) to the last day, so the shifted
     * lower bound also admits notes recorded just before the month.
     */
    public static RealmResults<Note> getNoteList(Date date) {
        return getRealm().where(Note.class)
                .greaterThanOrEqualTo("record_on", DateFormatUtils.getDay(DateFormatUtils.getFirstDayOfMonth(date), -1))
                .lessThanOrEqualTo("record_on", DateFormatUtils.getLastDayOfMonth(date))
                .findAll();
    }

    public static RealmResults<Note> getUnUploadNote() {
        return getRealm().where(Note.class)
                .equalTo("flag", false)
                .findAllSorted("record_on", Sort.ASCENDING);
    }

    /**
     * Matches record_on exactly, so the time part of date must equal the stored value. Returns
     * null when no note matches.
     */
    public static Note getNoteByDate(Date date) {
        return getRealm().where(Note.class)
                .equalTo("record_on", date)
                .findFirst();
    }

    public static RealmResults<PeriodRecord> getAllPeroid() {
        return getRealm().where(PeriodRecord.class)
                .findAllSorted("start_on", Sort.ASCENDING);
    }

    public static RealmResults<PeriodRecord> getConfirmPeroid() {
        return getRealm().where(PeriodRecord.class)
                .equalTo("isConfirm", true)
                .findAllSorted("start_on", Sort.ASCENDING);
    }

    /**
     * The ascending start_on order matters, because updatePeroidFlag pairs the i-th record of this
     * list with the i-th server id.
     */
    public static RealmResults<PeriodRecord> getUnUploadPeroid() {
        return getRealm().where(PeriodRecord.class)
                .equalTo("isConfirm", true)
                .equalTo("flag", false)
                .findAllSorted("start_on", Sort.ASCENDING);
    }

    /**
     * Same set as getConfirmPeroid, with the newest start first.
     */
    public static RealmResults<PeriodRecord> getDecConfirmPeroid() {
        return getRealm().where(PeriodRecord.class)
                .equalTo("isConfirm", true)
                .findAllSorted("start_on", Sort.DESCENDING);
    }

    /**
     * Filters an existing result instead of querying the Realm again, so it stays on the same
     * thread as all.
     */
    public static RealmResults<PeriodRecord> getConfirmPeroidFromAll(RealmResults<PeriodRecord> all) {
        return all.where().equalTo("isConfirm", true).findAllSorted("start_on", Sort.ASCENDING);
    }

    public static RealmResults<PeriodRecord> getPredictPeroid() {
        return getRealm().where(PeriodRecord.class)
                .equalTo("isConfirm", false)
                .findAllSorted("start_on", Sort.ASCENDING);
    }

    public static RealmResults<RemovePeroid> getAllRemovePeroid() {
        return getRealm().where(RemovePeroid.class)
                .findAll();
    }

    public static RealmResults<RemoveNote> getAllRemoveNote() {
        return getRealm().where(RemoveNote.class)
                .findAll();
    }

    /**
     * Uses the latest record starting on or before date, confirmed or predicted; the ascending
     * sort puts it last. Returns -1 when no record starts by then.
     */
    public static int getDayOfCycle(Date date) {
        RealmResults<PeriodRecord> records = getRealm().where(PeriodRecord.class)
                .lessThanOrEqualTo("start_on", date)
                .findAllSorted("start_on", Sort.ASCENDING);
        if (records.size() > 0) {
            return DateFormatUtils.differentDays(records.get(records.size() - 1).getStart_on(), date);
        }
        return -1;
    }

    /**
     * Creates three unconfirmed records in one transaction, each starting one cycle after the
     * previous. With cycle 28 and duration 5, the starts are record's start shifted by 28, 56 and
     * 84 through getDay, and each end is its own start shifted by 4. Cycle and duration come from
     * PrefUtils, read before the transaction, not from record.
     */
    public static void predictPeriod(final PeriodRecord record) {
        final int cycle = PrefUtils.getCycle();
        final int duration = PrefUtils.getDuration();

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                PeriodRecord pr = realm.createObject(PeriodRecord.class);
                pr.setId(UUID.randomUUID().toString());
                pr.setConfirm(false);
                pr.setCycle(cycle);
                pr.setDuration(duration);
                Date start_on = DateFormatUtils.getDay(record.getStart_on(), pr.getCycle());
                pr.setStart_on(start_on);
                pr.setEnd_on(DateFormatUtils.getDay(start_on, pr.getDuration() - 1));

                PeriodRecord pr2 = realm.createObject(PeriodRecord.class);
                pr2.setId(UUID.randomUUID().toString());
                pr2.setCycle(cycle);
                pr2.setConfirm(false);
                pr2.setDuration(duration);
                Date start_on2 = DateFormatUtils.getDay(start_on, pr.getCycle());
                pr2.setStart_on(start_on2);
                pr2.setEnd_on(DateFormatUtils.getDay(start_on2, pr2.getDuration() - 1));

                PeriodRecord pr3 = realm.createObject(PeriodRecord.class);
                pr3.setId(UUID.randomUUID().toString());
                pr3.setCycle(cycle);
                pr3.setConfirm(false);
                pr3.setDuration(duration);
                Date start_on3 = DateFormatUtils.getDay(start_on2, pr2.getCycle());
                pr3.setStart_on(start_on3);
                pr3.setEnd_on(DateFormatUtils.getDay(start_on3, pr3.getDuration() - 1));

            }
        });

    }

    /**
     * isLeft picks the left or late resource, and a negative count is clamped to 0, so -3 is shown
     * as 0.
     */
    public static String getDistance(int counts, boolean isLeft) {
        String string;
        string = isLeft ? App.getInstance().getBaseContext().getString(R.string.period_distance_left)
                : App.getInstance().getBaseContext().getString(R.string.period_distance_late);
        return String.format(string, counts < 0 ? 0 : counts);
    }

    /**
     * Same as the int form, with the count taken from differentDays(date, today).
     */
    public static String getDistance(Date date, Date today, boolean isLeft) {
        int counts = DateFormatUtils.differentDays(date, today);
        String string;
        string = isLeft ? App.getInstance().getBaseContext().getString(R.string.period_distance_left)
                : App.getInstance().getBaseContext().getString(R.string.period_distance_late);
        return String.format(string, counts < 0 ? 0 : counts);
    }

    /**
     * Unlike the Date form, the count is neither clamped nor increased by one.
     */
    public static String getDistanceIn(int counts) {
        String string = App.getInstance().getBaseContext().getString(R.string.period_distance_in);
        return String.format(string, counts);
    }


    /**
     * Clamps, then adds one, so counts -2 and 0 both show 1, and 3 shows 4.
     */
    public static String getDistanceIn(Date date, Date today) {
        int counts = DateFormatUtils.differentDays(date, today);
        String string;
        string = App.getInstance().getBaseContext().getString(R.string.period_distance_in);
        return String.format(string, (counts < 0 ? 0 : counts) + 1);
    }

    /**
     * Old predictions are deleted first so only the new set remains. The latest confirmed record
     * then takes the current PrefUtils cycle and seeds three new predictions. With no confirmed
     * records, the predictions are deleted and none are made.
     */
    public static void rePredict() {
        RealmResults<PeriodRecord> confirmRecords = getConfirmPeroid();
        RealmResults<PeriodRecord> predictRecords = getPredictPeroid();
        if (!DataUtils.isEmpty(predictRecords)) {
            if (predictRecords.isValid()) {
                getRealm().beginTransaction();
                predictRecords.deleteAllFromRealm();
                getRealm().commitTransaction();
            }
        }
        if (!DataUtils.isEmpty(confirmRecords) && confirmRecords.isValid()) {
            // confirmRecords is sorted by ascending start_on, so last is the most recent confirmed
            // period.
            PeriodRecord pr = confirmRecords.last();
            getRealm().beginTransaction();
            PeriodRecord managedPR = getRealm().copyToRealmOrUpdate(pr);
            managedPR.setCycle(PrefUtils.getCycle());
            getRealm().commitTransaction();

            if (pr.isValid()) {
                predictPeriod(pr);
            }
        }

    }

    /**
     * The first Profile in the Realm, or null if none is stored.
     */
    public static Profile getProfile() {
        return getRealm().where(Profile.class)
                .findFirst();
    }

    public static Profile getUnUploadProfile() {
        return getRealm().where(Profile.class)
                .equalTo("flag", false)
                .findFirst();
    }

    /**
     * Empties every class in this Realm, including unsent records, removal markers and the
     * profile.
     */
    public static void deleteAll() {
        getRealm().beginTransaction();
        getRealm().deleteAll();
        getRealm().commitTransaction();
    }

    /**
     * ids must be in the same order as periodRecords and hold at least as many entries, or
     * ids.get(i) throws IndexOutOfBoundsException. Each record commits in its own transaction, so
     * a failure part way through leaves earlier records already marked.
     */
    public static void updatePeroidFlag(List<Integer> ids, RealmResults<PeriodRecord> periodRecords) {
        if (!DataUtils.isEmpty(periodRecords)) {
            for (int i = 0; i < periodRecords.size(); i++) {
                PeriodRecord pr = periodRecords.get(i);
                getRealm().beginTransaction();
                PeriodRecord managedPR = getRealm().copyToRealmOrUpdate(pr);
                managedPR.setServer_id(ids.get(i));
                managedPR.setFlag(true);
                getRealm().commitTransaction();
            }
            LogUtils.d("updatePeroidFlag");
        }
    }

    /**
     * One transaction per note. Setting flag to true takes each note out of getUnUploadNote.
     */
    public static void updateNoteFlag(RealmResults<Note> notes) {
        if (!DataUtils.isEmpty(notes)) {
            for (Note n : notes) {
                getRealm().beginTransaction();
                Note note = getRealm().copyToRealmOrUpdate(n);
                note.setFlag(true);
                getRealm().commitTransaction();
            }
            LogUtils.d("updateNoteFlag");
        }
    }

    /**
     * Each marker is deleted in its own transaction, which also removes it from unUploadCount.
     */
    public static void deleteRemovePeroid(RealmResults<RemovePeroid> removePeroids) {
        if (!DataUtils.isEmpty(removePeroids)) {
            for (RemovePeroid rp : removePeroids) {
                getRealm().beginTransaction();
                getRealm().copyToRealmOrUpdate(rp).deleteFromRealm();
                getRealm().commitTransaction();
            }
            LogUtils.d("deleteRemovePeroid");
        }
    }

    public static void deleteRemoveNote(RealmResults<RemoveNote> removeNotes) {
        if (!DataUtils.isEmpty(removeNotes)) {
            for (RemoveNote rn : removeNotes) {
                getRealm().beginTransaction();
                getRealm().copyToRealmOrUpdate(rn).deleteFromRealm();
                getRealm().commitTransaction();
            }
            LogUtils.d("deleteRemoveNote");
        }
    }

    /**
     * Sums unsent confirmed periods, unsent notes and every removal marker of both kinds, plus one
     * if an unsent profile exists. For example, 2 periods, 1 note, no markers and an unsent
     * profile give 4. At most one profile counts, since getUnUploadProfile uses findFirst.
     */
    public static int unUploadCount() {
        int count = 0;
        RealmResults<PeriodRecord> periodRecords = getUnUploadPeroid();
        if (!DataUtils.isEmpty(periodRecords)) {
            count += periodRecords.size();
        }
        RealmResults<Note> notes = getUnUploadNote();
        if (!DataUtils.isEmpty(notes)) {
            count += notes.size();
        }
        RealmResults<RemovePeroid> removePeroids = getAllRemovePeroid();
        if (!DataUtils.isEmpty(removePeroids)) {
            count += removePeroids.size();
        }
        RealmResults<RemoveNote> removeNotes = getAllRemoveNote();
        if (!DataUtils.isEmpty(removeNotes)) {
            count += removeNotes.size();
        }

        Profile profile = getUnUploadProfile();
        if (profile != null) {
            count++;
        }

        return count;
    }

}
