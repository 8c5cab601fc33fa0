/*
 * Runs SyncActivity against the BackendServer from TestSupport.reset and checks that the records
 * and notes the server holds for a login are stored locally, that three predictions follow and
 * that MainActivity opens. download sets the token, starts the screen, advances the main looper
 * past its two-second spinner, then waits until either an activity was started or a toast
 * appeared. With a refused token the screen only shows a message and starts nothing.
 */
package com.veldatia.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import io.realm.RealmResults;

import java.time.Duration;
import java.time.LocalDate;

/** The download screen storing what the server holds, predicting, then opening main. */
@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {

    /**
     * Shared across tests; each test works on its own login's data.
     */
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.reset();
    }

    /** Opens the screen, lets its two-second spinner pass and waits for main or a toast. */
    private SyncActivity download(String token) throws Exception {
        PrefUtils.setToken(token);
        SyncActivity activity = Robolectric.buildActivity(SyncActivity.class).setup().get();
        // Advances the clock by two seconds so the delayed work runs; waitFor then keeps idling
        // while the network threads finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both outcomes end the wait: success starts main, failure shows a toast.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void storesServerRecordsAndNotesPredictsAndOpensMain() throws Exception {
        String login = "xiaoyu@example.com";
        String noteDay = LocalDate.now().minusDays(27).toString();
        // A note dated 27 days ago, which the download should store with its symptoms.
        mServer.addNote(login, noteDay, "2", "1", null, "3", "1,4");
        // The predictions below use this cycle.
        PrefUtils.setCycle(30);
        PrefUtils.setDuration(6);
        SyncActivity activity = download(mServer.issueToken(login));
        // nextStarted consumes the started intent.
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(activity));
        assertTrue(activity.isFinishing());

        JsonArray server = mServer.getRecords(login);
        RealmResults<PeriodRecord> stored = PeriodUtils.getConfirmPeroid();
        // Records are compared position by position, so the local order must follow the server's
        // order.
        assertEquals(server.size(), stored.size());
        for (int i = 0; i < server.size(); i++) {
            JsonObject r = server.get(i).getAsJsonObject();
            assertEquals(r.get("start_on").getAsString(), DateFormatUtils.date2string(stored.get(i).getStart_on()));
            assertEquals(r.get("server_id").getAsInt(), stored.get(i).getServer_id());
        }
        Note note = PeriodUtils.getNoteByDate(DateFormatUtils.string2date(noteDay));
        assertNotNull(note);
        assertEquals("1,4", note.getSymptom());

        RealmResults<PeriodRecord> predicted = PeriodUtils.getPredictPeroid();
        // Three predictions; the first starts one cycle after the last server start, for example
        // 2019-03-07 plus 30 days gives 2019-04-06.
        assertEquals(3, predicted.size());
        String last = server.get(server.size() - 1).getAsJsonObject().get("start_on").getAsString();
        assertEquals(LocalDate.parse(last).plusDays(30).toString(),
                DateFormatUtils.date2string(predicted.get(0).getStart_on()));
    }

    @Test
    public void refusedDownloadShowsMessageAndStays() throws Exception {
        // The server refuses this token.
        SyncActivity activity = download("expired");
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // No activity is started on refusal.
        assertNull(TestSupport.nextStarted(activity));
    }
}
