/*
 * Checks SyncHelper.syncData against the BackendServer: pending records, notes, deletions and
 * profile go up, and only what the server accepted stops counting in PeriodUtils.unUploadCount.
 * setUp logs in one login with an issued token; record stores a confirmed five-day period, and
 * startOnServer looks a record up on the server by its server id. One test lets MainActivity start
 * the upload by itself, the others call syncData from a login screen. The tests wait on the
 * pending count or on the server's request log, since the uploads finish on other threads.
 */
package com.veldatia.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.RemoveNote;
import com.veldatia.period.model.RemovePeroid;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;
import com.veldatia.period.util.SyncHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import backend.BackendServer;
import io.realm.Realm;

/** SyncHelper.syncData sends what is pending; only what the server took is marked sent. */
@RunWith(RobolectricTestRunner.class)
public class SyncHelperTest {

    /**
     * Every token and every server lookup in this class uses this login.
     */
    private static final String LOGIN = "xiaoman@example.com";
    private BackendServer mServer;
    private Realm mRealm;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.reset();
        PrefUtils.setToken(mServer.issueToken(LOGIN));
        mRealm = Realm.getDefaultInstance();
    }

    private PeriodRecord record(String id, int daysAgo) {
        mRealm.beginTransaction();
        // The id is the primary key; the returned object is read again after syncing to get its
        // server id.
        PeriodRecord r = mRealm.createObject(PeriodRecord.class, id);
        r.setConfirm(true);
        r.setStart_on(DateFormatUtils.getDay(new Date(), -daysAgo));
        // The end is four days after the start, for example daysAgo 12 gives -12..-8.
        r.setEnd_on(DateFormatUtils.getDay(new Date(), 4 - daysAgo));
        mRealm.commitTransaction();
        return r;
    }

    private String startOnServer(int serverId) {
        for (JsonElement e : mServer.getRecords(LOGIN)) {
            if (e.getAsJsonObject().get("server_id").getAsInt() == serverId) {
                return e.getAsJsonObject().get("start_on").getAsString();
            }
        }
        // Null when no record carries the id, which the deletion test relies on.
        return null;
    }

    @Test
    public void mainActivityUploadsRecordsAndNoteAndFlagsThemWithIdsInOrder() throws Exception {
        PeriodRecord older = record("a", 40);
        PeriodRecord newer = record("b", 12);
        // Predicting from the newer record matches what the app does after confirming a period.
        PeriodUtils.predictPeriod(newer);
        mRealm.beginTransaction();
        // The note's key is the start time in milliseconds, on the same day as the newer period.
        Note note = mRealm.createObject(Note.class, newer.getStart_on().getTime());
        note.setRecord_on(newer.getStart_on());
        note.setFlow("2");
        mRealm.commitTransaction();

        // Only the main screen is built; it starts the upload without a syncData call.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Zero pending means every record and the note were accepted.
        TestSupport.waitFor(() -> PeriodUtils.unUploadCount() == 0);
        assertEquals(DateFormatUtils.date2string(older.getStart_on()), startOnServer(older.getServer_id()));
        assertEquals(DateFormatUtils.date2string(newer.getStart_on()), startOnServer(newer.getServer_id()));
        // Relies on record_on and flow being written next to each other in the note JSON.
        assertTrue(mServer.getNotes(LOGIN).toString()
                .contains("\"record_on\":\"" + DateFormatUtils.date2string(newer.getStart_on()) + "\",\"flow\":\"2\""));
        // The upload started by the main screen shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void deletionsAndChangedProfileGoUpWithOneSuccessToast() throws Exception {
        int serverId = mServer.addRecord(LOGIN, "2019-03-07", "2019-03-11", 28, 5);
        mServer.addNote(LOGIN, "2019-03-08", "1", null, null, null, null);
        mRealm.beginTransaction();
        // Marks the server record for removal by its server id.
        mRealm.createObject(RemovePeroid.class, "gone").realmSet$server_id(serverId);
        // Marks the server note for removal by its date.
        mRealm.createObject(RemoveNote.class, "gone-note").realmSet$record_on(DateFormatUtils.string2date("2019-03-08"));
        Profile profile = mRealm.createObject(Profile.class, "me");
        // A changed profile that should replace the cycle held by the server.
        profile.realmSet$cycle(33);
        profile.realmSet$duration(6);
        mRealm.commitTransaction();

        BaseActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SyncHelper.syncData(activity, true);
        TestSupport.waitFor(() -> PeriodUtils.unUploadCount() == 0);
        assertNull(startOnServer(serverId));
        assertFalse(mServer.getNotes(LOGIN).toString().contains("2019-03-08"));
        assertEquals(33, mServer.getProfile(LOGIN).get("cycle").getAsInt());
        // Several kinds of data go up but only one success toast is shown.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.sync_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedUploadKeepsEverythingPendingWithoutToast() throws Exception {
        PrefUtils.setToken("expired");
        record("c", 20);
        mRealm.beginTransaction();
        // One new record and one pending deletion make two pending items.
        mRealm.createObject(RemovePeroid.class, "keep").realmSet$server_id(9999);
        mRealm.commitTransaction();

        // Requests already logged, so that only this sync's requests are counted.
        int sent = mServer.getRequestLog().size();
        BaseActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SyncHelper.syncData(activity, true);
        // At least two requests show the uploads were sent.
        TestSupport.waitFor(() -> mServer.getRequestLog().size() >= sent + 2);
        long until = System.currentTimeMillis() + 1000;
        // A further second of real time lets late responses land before the pending count is
        // checked.
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);
        // Both items stay pending after the refusal.
        assertEquals(2, PeriodUtils.unUploadCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
