/*
 * Realm-backed store for period records, day notes, removal markers, the profile and reminders,
 * plus the date rules that classify calendar days. Every read and write goes through getRealm, so
 * all results belong to the calling thread's Realm instance. Predictions are PeriodRecord rows
 * with isConfirm false. rePredict deletes them and predicts again from the latest confirmed
 * record; predictPeriod writes three predictions, then moves the reminders to the first one. A
 * false flag marks data not yet uploaded: unUploadCount totals it, and the update and delete
 * helpers mark records or drop markers.
 */
package com.veldatia.period.util;

import android.content.Context;

import com.veldatia.period.App;
import com.veldatia.period.R;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.PeriodCompare;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.Remind;
import com.veldatia.period.model.RemoveNote;
import com.veldatia.period.model.RemovePeroid;
import com.veldatia.period.model.body.Profile;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PeriodUtils {

    /**
     * Holds a separate Realm for each thread, since a Realm instance may only be used on the
     * thread that opened it; nothing in this class closes it.
     */
    private static final ThreadLocal<Realm> sRealm = new ThreadLocal<>();

    /**
     * One instance per thread, opened on first use and then reused, so repeated calls do not open
     * more instances.
     */
    public static Realm getRealm() {
        // A closed instance is replaced by a fresh default instance instead of being returned.
        if (sRealm.get() == null || sRealm.get().isClosed()) {
            sRealm.set(Realm.getDefaultInstance());
        }
        return sRealm.get();
    }

    public static RealmResults<PeriodRecord> getPeriodList(Date date) {
        // The window extends the month by an offset of -6 from its first day and +20 from its
        // last. A record matches when it overlaps the window: it ends on or after start and starts
        // on or before end, so periods crossing the month's edges are kept. Results are ordered by
        // start.
        Date start = DateFormatUtils.getDay(DateFormatUtils.getFirstDayOfMonth(date), -6);
        Date end = DateFormatUtils.getDay(DateFormatUtils.getLastDayOfMonth(date), 20);

        return getRealm().where(PeriodRecord.class).greaterThanOrEqualTo("end_on", start)
                .lessThanOrEqualTo("start_on", end).findAllSorted("start_on", Sort.ASCENDING);
    }

    public static RealmResults<Note> getNoteList(Date date) {
        // Covers the month's days plus the day at offset -1 before its first day, both bounds
        // inclusive.
        return getRealm().where(Note.class).greaterThanOrEqualTo("record_on", DateFormatUtils.getDay
                (DateFormatUtils.getFirstDayOfMonth(date), -1)).lessThanOrEqualTo("record_on", DateFormatUtils
                .getLastDayOfMonth(date)).findAll();
    }

    public static RealmResults<Note> getNoteList(Date start, Date end) {
        return getRealm().where(Note.class).greaterThanOrEqualTo("record_on", start).lessThanOrEqualTo("record_on",
                end).findAll();
    }

    public static RealmResults<Note> getUnUploadNote() {
        return getRealm().where(Note.class).equalTo("flag", false).findAllSorted("record_on", Sort.ASCENDING);
    }

    public static Note getNoteByDate(Date date) {
        return getRealm().where(Note.class).equalTo("record_on", date).findFirst();
    }

    public static RealmResults<PeriodRecord> getAllPeroid() {
        return getRealm().where(PeriodRecord.class).findAllSorted("start_on", Sort.ASCENDING);
    }

    public static RealmResults<PeriodRecord> getConfirmPeroid() {
        return getRealm().where(PeriodRecord.class).equalTo("isConfirm", true).findAllSorted("start_on", Sort
                .ASCENDING);
    }

    /**
     * Only confirmed records are pending upload; predictions never count here or in unUploadCount.
     */
    public static RealmResults<PeriodRecord> getUnUploadPeroid() {
        return getRealm().where(PeriodRecord.class).equalTo("isConfirm", true).equalTo("flag", false)
                .findAllSorted("start_on", Sort.ASCENDING);
    }

    public static RealmResults<PeriodRecord> getDecConfirmPeroid() {
        return getRealm().where(PeriodRecord.class).equalTo("isConfirm", true).findAllSorted("start_on", Sort
                .DESCENDING);
    }

    /**
     * Has no isConfirm filter, so predictions whose start has already passed are included along
     * with confirmed records.
     */
    public static RealmResults<PeriodRecord> getNowPeroid() {
        return getRealm().where(PeriodRecord.class).lessThanOrEqualTo("start_on", new Date()).findAllSorted
                ("start_on", Sort.ASCENDING);
    }

    public static RealmResults<PeriodRecord> getConfirmPeroidFromAll(RealmResults<PeriodRecord> list) {
        return list.where().equalTo("isConfirm", true).findAllSorted("start_on", Sort.ASCENDING);
    }

    public static RealmResults<PeriodRecord> getPredictPeroid() {
        return getRealm().where(PeriodRecord.class).equalTo("isConfirm", false).findAllSorted("start_on", Sort
                .ASCENDING);
    }

    public static RealmResults<RemovePeroid> getAllRemovePeroid() {
        return getRealm().where(RemovePeroid.class).findAll();
    }

    public static RealmResults<RemoveNote> getAllRemoveNote() {
        return getRealm().where(RemoveNote.class).findAll();
    }

    public static int getDayOfCycle(Date date) {
        RealmResults<PeriodRecord> list = getRealm().where(PeriodRecord.class).lessThanOrEqualTo("start_on", date)
                .findAllSorted(
                        "start_on", Sort.ASCENDING);
        // Returns -1 when no record, confirmed or predicted, starts on or before date; otherwise
        // returns differentDays from the latest such start to date.
        if (list.size() <= 0) {
            return -1;
        } else {
            return DateFormatUtils.differentDays(list.get(list.size() - 1).getStart_on(), date);
        }
    }

    public static void predictPeriod(PeriodRecord peroid) {
        // Cycle and duration come from preferences, not from peroid, and are stamped on all three
        // predictions.
        int cycle = PrefUtils.getCycle();
        int duration = PrefUtils.getDuration();
        // One transaction writes all three predictions. Each starts one cycle after the previous
        // start and ends duration - 1 days after its own start, so it spans duration days
        // inclusive. E.g. start March 1, cycle 28, duration 5 gives starts March 29, April 26 and
        // May 24, the first ending April 2.
        getRealm().beginTransaction();
        // Random UUID keys mean each call adds rows instead of replacing earlier predictions;
        // rePredict deletes those first.
        PeriodRecord peroid1 = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
        peroid1.setConfirm(false);
        peroid1.setCycle(cycle);
        peroid1.setDuration(duration);
        Date start1 = DateFormatUtils.getDay(peroid.getStart_on(), peroid1.getCycle());
        peroid1.setStart_on(start1);
        peroid1.setEnd_on(DateFormatUtils.getDay(start1, peroid1.getDuration() - 1));
        PeriodRecord peroid2 = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
        peroid2.setCycle(cycle);
        peroid2.setConfirm(false);
        peroid2.setDuration(duration);
        Date start2 = DateFormatUtils.getDay(start1, peroid1.getCycle());
        peroid2.setStart_on(start2);
        peroid2.setEnd_on(DateFormatUtils.getDay(start2, peroid2.getDuration() - 1));
        PeriodRecord peroid3 = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
        peroid3.setCycle(cycle);
        peroid3.setConfirm(false);
        peroid3.setDuration(duration);
        Date start3 = DateFormatUtils.getDay(start2, peroid2.getCycle());
        peroid3.setStart_on(start3);
        peroid3.setEnd_on(DateFormatUtils.getDay(start3, peroid3.getDuration() - 1));
        getRealm().commitTransaction();
        // Runs after the commit because it opens its own transaction, and Realm does not allow
        // nested transactions.
        updateRemindByPrePeriod(peroid1);
        RemindHelper.openRemind(App.getInstance().getApplicationContext());
    }

    public static String getDistance(int count, boolean left) {
        String str = App.getInstance().getBaseContext().getString(left ? R.string.period_distance_left : R.string.period_distance_late);
        // Negative counts print as 0. left picks period_distance_left, otherwise
        // period_distance_late.
        return String.format(str, count < 0 ? 0 : count);
    }

    public static String getDistance(Date from, Date to, boolean left) {
        int count = DateFormatUtils.differentDays(from, to);
        String str = App.getInstance().getBaseContext().getString(left ? R.string.period_distance_left : R.string.period_distance_late);
        return String.format(str, count < 0 ? 0 : count);
    }

    public static String getDistanceIn(int count) {
        String str = App.getInstance().getBaseContext().getString(R.string.period_distance_in);
        // Formats count as given, with no clamping or offset, unlike the Date overload.
        return String.format(str, count);
    }

    public static String getDistanceIn(Date start, Date now) {
        int count = DateFormatUtils.differentDays(start, now);
        String str = App.getInstance().getBaseContext().getString(R.string.period_distance_in);
        // Adds 1 so the start day itself is day 1: a difference of 0 prints 1, and a negative
        // difference also prints 1.
        return String.format(str, (count < 0 ? 0 : count) + 1);
    }

    public static void rePredict() {
        RealmResults<PeriodRecord> periodList = PeriodUtils.getConfirmPeroid();
        RealmResults<PeriodRecord> predictList = PeriodUtils.getPredictPeroid();
        if (!DataUtils.isEmpty(predictList) && predictList.isValid()) {//先删除之前的预测
            PeriodUtils.getRealm().beginTransaction();
            predictList.deleteAllFromRealm();
            PeriodUtils.getRealm().commitTransaction();
        }

        if (!DataUtils.isEmpty(periodList) && periodList.isValid()) {
            // The list is sorted by ascending start, so last() is the latest confirmed period.
            PeriodRecord peroid = periodList.last();
            PeriodUtils.getRealm().beginTransaction();
            PeriodRecord temp = PeriodUtils.getRealm().copyToRealmOrUpdate(peroid);
            // The latest confirmed record takes the current preferred cycle before new predictions
            // are made.
            temp.setCycle(PrefUtils.getCycle());
            PeriodUtils.getRealm().commitTransaction();
            // predictPeriod opens its own transaction, so it must run after this commit; the
            // prediction is skipped if the record is no longer valid.
            if (peroid.isValid()) {
                PeriodUtils.predictPeriod(peroid);
            }
        }
    }

    public static Profile getProfile() {
        return getRealm().where(Profile.class).findFirst();
    }

    public static Profile getUnUploadProfile() {
        return getRealm().where(Profile.class).equalTo("flag", false).findFirst();
    }

    /**
     * Removes every object of every type from this thread's Realm in one transaction.
     */
    public static void deleteAll() {
        getRealm().beginTransaction();
        getRealm().deleteAll();
        getRealm().commitTransaction();
    }

    /**
     * serverIds is read by index, so it must hold at least list.size() ids in the same order as
     * list. Each record is marked in its own transaction, so records before a failing one stay
     * marked.
     */
    public static void updatePeroidFlag(List<Integer> serverIds, RealmResults<PeriodRecord> list) {
        if (!DataUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                PeriodRecord pr = list.get(i);
                getRealm().beginTransaction();
                PeriodRecord temp = getRealm().copyToRealmOrUpdate(pr);
                temp.setServer_id(serverIds.get(i));
                temp.setFlag(true);
                getRealm().commitTransaction();
            }
            LogUtils.d("updatePeroidFlag");
        }
    }

    public static void updateNoteFlag(RealmResults<Note> list) {
        if (!DataUtils.isEmpty(list)) {
            for (Note n : list) {
                getRealm().beginTransaction();
                Note temp = getRealm().copyToRealmOrUpdate(n);
                temp.setFlag(true);
                getRealm().commitTransaction();
            }
            LogUtils.d("updateNoteFlag");
        }
    }

    /**
     * Deletes each removal marker in its own transaction, after which unUploadCount no longer
     * counts it.
     */
    public static void deleteRemovePeroid(RealmResults<RemovePeroid> list) {
        if (!DataUtils.isEmpty(list)) {
            for (RemovePeroid rp : list) {
                getRealm().beginTransaction();
                RemovePeroid temp = getRealm().copyToRealmOrUpdate(rp);
                temp.deleteFromRealm();
                getRealm().commitTransaction();
            }
            LogUtils.d("deleteRemovePeroid");
        }
    }

    public static void deleteRemoveNote(RealmResults<RemoveNote> list) {
        if (!DataUtils.isEmpty(list)) {
            for (RemoveNote rn : list) {
                getRealm().beginTransaction();
                RemoveNote temp = getRealm().copyToRealmOrUpdate(rn);
                temp.deleteFromRealm();
                getRealm().commitTransaction();
            }
            LogUtils.d("deleteRemoveNote");
        }
    }

    /**
     * Sums confirmed unuploaded periods, unuploaded notes, all removal markers of both kinds, and
     * 1 for an unuploaded profile. E.g. 2 periods, 3 notes, 1 removed period and a pending profile
     * give 7.
     */
    public static int unUploadCount() {
        int count = 0;
        RealmResults<PeriodRecord> peroid = getUnUploadPeroid();
        if (!DataUtils.isEmpty(peroid)) {
            count = count + peroid.size();
        }
        RealmResults<Note> notes = getUnUploadNote();
        if (!DataUtils.isEmpty(notes)) {
            count = count + notes.size();
        }
        RealmResults<RemovePeroid> removePeroids = getAllRemovePeroid();
        if (!DataUtils.isEmpty(removePeroids)) {
            count = count + removePeroids.size();
        }
        RealmResults<RemoveNote> removeNotes = getAllRemoveNote();
        if (!DataUtils.isEmpty(removeNotes)) {
            count = count + removeNotes.size();
        }
        Profile p = PeriodUtils.getUnUploadProfile();
        if (p != null) {
            count = count + 1;
        }
        return count;
    }

    public static RealmResults<Remind> getAllRemind() {
        return PeriodUtils.getRealm().where(Remind.class).findAll();
    }

    public static boolean isRemindOpen() {
        RealmResults<Remind> reminds = getAllRemind();
        if (!DataUtils.isEmpty(reminds)) {
            for (int i = 0; i < reminds.size(); i++) {
                if (reminds.get(i).realmGet$is_open()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Reads reminders by position 0 to 3, so at least four must exist, and moves them all in one
     * transaction. Each shifts by its own day value: 0 before the start, 1 after the start, 2
     * before the fertile start, 3 before ovulation. E.g. start April 30 with day 2 gives ovulation
     * April 16, fertile start April 11, and position 2 on April 9.
     */
    public static void updateRemindByPrePeriod(PeriodRecord peroid) {
        RealmResults<Remind> reminds = getAllRemind();
        if (!DataUtils.isEmpty(reminds)) {
            PeriodUtils.getRealm().beginTransaction();
            Remind copy = PeriodUtils.getRealm().copyToRealmOrUpdate(reminds.get(0));
            copy.realmSet$start_on(DateFormatUtils.getDay(peroid.getStart_on(), -copy.realmGet$day())); //经期开始前2天

            copy = PeriodUtils.getRealm().copyToRealmOrUpdate(reminds.get(1));
            copy.realmSet$start_on(DateFormatUtils.getDay(peroid.getStart_on(), copy.realmGet$day())); //经期开始后2天

            copy = PeriodUtils.getRealm().copyToRealmOrUpdate(reminds.get(2));
            // Ovulation is 14 days before the period start and the fertile window opens 5 days
            // earlier, the same rule isFertile and createReminds use.
            Date ovulationDate = DateFormatUtils.getDay(peroid.getStart_on(), -14);
            Date fertileStart = DateFormatUtils.getDay(ovulationDate, -5);
            copy.realmSet$start_on(DateFormatUtils.getDay(fertileStart, -copy.realmGet$day())); //排卵期前2天

            copy = PeriodUtils.getRealm().copyToRealmOrUpdate(reminds.get(3));
            copy.realmSet$start_on(DateFormatUtils.getDay(ovulationDate, -copy.realmGet$day())); //排卵前1天
            PeriodUtils.getRealm().commitTransaction();
        }
    }

    /**
     * Only the reminder at position 1 moves, to day days after lastPeroid's start;
     * RemindHelper.start is called after the commit.
     */
    public static void updateRemindDelayByLastPeriod(PeriodRecord lastPeroid) {
        RealmResults<Remind> reminds = getAllRemind();
        if (!DataUtils.isEmpty(reminds)) {
            PeriodUtils.getRealm().beginTransaction();
            Remind copy = PeriodUtils.getRealm().copyToRealmOrUpdate(reminds.get(1));
            copy.realmSet$start_on(DateFormatUtils.getDay(lastPeroid.getStart_on(), copy.realmGet$day()));
            PeriodUtils.getRealm().commitTransaction();
            RemindHelper.start(App.getInstance().getApplicationContext(), copy);
        }
    }

    /**
     * Creates the four reminders with fixed primary keys, so it can run only when none of them
     * exists yet; createObject fails on a duplicate key. Start and delay reminders are open with
     * day 2, fertility is closed with day 2, ovulation is closed with day 1, all at 9:00.
     */
    public static void createReminds(Context context, PeriodRecord lastPeroid) {
        PeriodUtils.getRealm().beginTransaction();
        Remind periodStartRemind = PeriodUtils.getRealm().createObject(Remind.class, Remind.REMIND_PERIOD_START);
        periodStartRemind.realmSet$is_open(true);
        periodStartRemind.realmSet$day(2);
        periodStartRemind.realmSet$hour(9);
        periodStartRemind.realmSet$minute(0);
        periodStartRemind.realmSet$name(context.getResources().getString(R.string.remind_period_start));
        Date startDate = lastPeroid.getStart_on();
        periodStartRemind.realmSet$start_on(DateFormatUtils.getDay(startDate, -periodStartRemind.realmGet$day()));

        Remind periodDelayRemind = PeriodUtils.getRealm().createObject(Remind.class, Remind.REMIND_PERIOD_DELAY);
        periodDelayRemind.realmSet$is_open(true);
        periodDelayRemind.realmSet$day(2);
        periodDelayRemind.realmSet$hour(9);
        periodDelayRemind.realmSet$minute(0);
        periodDelayRemind.realmSet$name(context.getResources().getString(R.string.remind_period_delay));
        periodDelayRemind.realmSet$start_on(DateFormatUtils.getDay(startDate, periodDelayRemind.realmGet$day()));

        Remind fertileStartRemind = PeriodUtils.getRealm().createObject(Remind.class, Remind.REMIND_FERTILITY_START);
        fertileStartRemind.realmSet$is_open(false);
        fertileStartRemind.realmSet$day(2);
        fertileStartRemind.realmSet$hour(9);
        fertileStartRemind.realmSet$minute(0);
        fertileStartRemind.realmSet$name(context.getResources().getString(R.string.remind_fertility_start));
        // E.g. last start June 30: start reminder June 28, delay July 2, ovulation June 16,
        // fertile start June 11, fertility reminder June 9, ovulation reminder June 15.
        Date ovulationDate = DateFormatUtils.getDay(startDate, -14);
        Date fertileStart = DateFormatUtils.getDay(ovulationDate, -5);
        fertileStartRemind.realmSet$start_on(DateFormatUtils.getDay(fertileStart, -fertileStartRemind.realmGet$day()));

        Remind ovulationRemind = PeriodUtils.getRealm().createObject(Remind.class, Remind.REMIND_OVULATION);
        ovulationRemind.realmSet$is_open(false);
        ovulationRemind.realmSet$day(1);
        ovulationRemind.realmSet$hour(9);
        ovulationRemind.realmSet$minute(0);
        ovulationRemind.realmSet$name(context.getResources().getString(R.string.remind_ovulation));
        ovulationRemind.realmSet$start_on(DateFormatUtils.getDay(ovulationDate, -ovulationRemind.realmGet$day()));
        PeriodUtils.getRealm().commitTransaction();
    }

    /**
     * The period range is checked first, so a day in both the period and fertile ranges counts as
     * a period day. after/before covers days strictly inside and isSameDay covers both ends. A
     * period day before nowDate is recorded; nowDate or later is predicted.
     */
    public static int isPeriod(Date startDate, Date endDate, Date preStartDate, Date day, Date nowDate, PeriodCompare
            compare) {
        //经期判断
        if ((day.after(startDate) && day.before(endDate)) || DateFormatUtils.isSameDay(startDate,
                day) || DateFormatUtils.isSameDay(endDate, day)) {
            if (day.before(nowDate)) {
                //记录经期
                return PeriodCompare.PERIOD_TYPE_PERIOD;
            } else {
                //预测经期
                return PeriodCompare.PERIOD_TYPE_PRE_PERIOD;
            }
        }
        //易孕期判断
        if (isFertile(preStartDate, day, compare)) {

            //易孕期
            return PeriodCompare.PERIOD_TYPE_FERTILE;

        }
        //正常日期
        return PeriodCompare.PERIOD_TYPE_OTHER;
    }

    /**
     * The fertile range runs from 5 days before to 4 days after an ovulation date 14 days before
     * preStartDate, both ends inclusive. E.g. preStartDate May 30 gives ovulation May 16 and a
     * fertile range of May 11 to May 20. compare.isOvulation is rewritten on each call. isPeriod
     * skips this call for period days, so the flag then keeps its old value.
     */
    public static boolean isFertile(Date preStartDate, Date day, PeriodCompare compare) {
        Date ovulationDate = DateFormatUtils.getDay(preStartDate, -14);
        Date fertileStart = DateFormatUtils.getDay(ovulationDate, -5);
        Date fertileEnd = DateFormatUtils.getDay(ovulationDate, 4);
        if (DateFormatUtils.isSameDay(ovulationDate, day)) {
            compare.isOvulation = true; //排卵日标记
        } else {
            compare.isOvulation = false;
        }
        if ((day.after(fertileStart) && day.before(fertileEnd)) || DateFormatUtils.isSameDay(fertileStart, day) ||
                DateFormatUtils.isSameDay(fertileEnd, day)) {
            return true;
        }
        return false;
    }
}
