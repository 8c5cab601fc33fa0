/*
 * Robolectric tests that drive the real MainActivity to its second tab and open AddNoteActivity
 * from the intent the calendar starts. They pick items through its tab strip and nested pagers,
 * save, and then check the Note stored for today in Realm. setUp resets stored data and records a
 * period before building MainActivity, and tearDown destroys whichever activities were built. Main
 * looper time is advanced explicitly after each interaction, so posted and delayed work runs
 * before the assertions.
 */
package com.veldatia.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.veldatia.period.adapter.BaseFragmentPagerAdapter;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.RemoveNote;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import java.time.Duration;
import java.util.Date;

/** Notes for a day, opened from the calendar of the real main screen. */
@RunWith(RobolectricTestRunner.class)
public class AddNoteActivityTest {

    /**
     * Today converted to a string and back with DateFormatUtils, the form the saved note's
     * record_on is compared against.
     */
    private final Date mDay = DateFormatUtils.string2date(DateFormatUtils.date2string(new Date()));
    private ActivityController<MainActivity> mMain;
    private ActivityController<AddNoteActivity> mNote;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // today lies in a recorded period, so the "经期" tab (flow and pain) is offered
        TestSupport.period(2, 28, 5);
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) mMain.get().findViewById(R.id.view_tabs)).getTabAt(1).select();
        // Lets the tab switch and its loading settle before any test taps.
        idle(1000);
    }

    @After
    public void tearDown() {
        if (mNote != null) {
            mNote.destroy();
        }
        mMain.destroy();
    }

    /**
     * Advances the main looper's clock by ms, running the tasks that fall due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens AddNoteActivity with the intent the calendar started (after the given tap). */
    private AddNoteActivity openFromCalendar(Runnable tap) {
        // Only one note screen is alive at a time; the earlier one is destroyed before the next
        // tap.
        if (mNote != null) {
            mNote.destroy();
        }
        tap.run();
        // The tap must have started an activity; Robolectric only records it, so the intent is
        // replayed into a fresh controller.
        Intent intent = shadowOf(mMain.get()).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), intent.getComponent().getClassName());
        mNote = Robolectric.buildActivity(AddNoteActivity.class, intent).setup();
        idle(200);
        return mNote.get();
    }

    private void tapEdit() {
        mMain.get().findViewById(R.id.tv_edit).performClick();
    }

    private static View page(ViewPager pager) {
        // Returns the fragment view for the pager's current item; pick relies on this to reach the
        // nested pagers.
        return ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Taps a tab of the strip, then the item at position on that tab's first page. */
    private void pick(int tab, int position) {
        AddNoteActivity activity = mNote.get();
        // The first child of the tabs view is treated as the container of tab views, so tab
        // indexes them in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(tab).performClick();
        idle(100);
        View category = page((ViewPager) activity.findViewById(R.id.viewpager));
        GridView grid = (GridView) page((ViewPager) category.findViewById(R.id.viewpager));
        // Simulates a click on the grid's position-th child, with position also serving as the
        // item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle(100);
    }

    private void save() {
        mNote.get().findViewById(R.id.action_save).performClick();
        idle(500);
        // A successful save finishes the note screen, and each caller relies on this check.
        assertTrue(mNote.get().isFinishing());
    }

    @Test
    public void pickReplaceAndRepeatThenSaveCreatesTheDaysNote() {
        openFromCalendar(this::tapEdit);
        pick(0, 1);   // flow 0102
        pick(0, 3);   // flow 0104 replaces it
        pick(2, 0);   // mood 0401
        pick(2, 3);   // mood 0404
        pick(2, 0);   // mood 0401 again: refused with the tip
        // A repeated pick shows the tip instead of adding the item.
        assertEquals(mNote.get().getString(R.string.note_add_tip), ShadowToast.getTextOfLatestToast());
        // Three chosen items remain: the replacing flow and two moods.
        assertEquals(3, ((GridView) mNote.get().findViewById(R.id.gridView)).getAdapter().getCount());
        save();
        Note note = PeriodUtils.getNoteByDate(mDay);
        assertEquals("0104", note.getFlow());
        // Several moods are stored comma-joined in pick order.
        assertEquals("0401,0404", note.getMood());
        assertEquals(mDay, note.getRecord_on());
    }

    @Test
    public void aRecreatedScreenStillOffersEachTabsItems() {
        openFromCalendar(this::tapEdit);
        // Recreation rebuilds the activity and its fragments; the picks afterwards must still
        // reach each tab's grid.
        mNote.recreate();
        idle(200);
        pick(0, 1);   // flow 0102, on the tab that loaded before
        pick(2, 0);   // mood 0401, on a tab first loaded now
        save();
        Note note = PeriodUtils.getNoteByDate(mDay);
        assertEquals("0102", note.getFlow());
        assertEquals("0401", note.getMood());
    }

    @Test
    public void theDaysItemsReopenTheNoteForUpdateAndRemoval() {
        openFromCalendar(this::tapEdit);
        pick(0, 2);   // flow 0103
        pick(2, 1);   // mood 0402
        save();
        // the calendar now lists the two items; a short tap on them opens the same note
        View items = mMain.get().findViewById(R.id.recyclerview);
        // Down and up share one timestamp, so the gesture counts as a short tap rather than a long
        // press.
        long t = SystemClock.uptimeMillis();
        AddNoteActivity activity = openFromCalendar(() -> {
            items.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            items.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        });
        GridView edit = (GridView) activity.findViewById(R.id.gridView);
        assertEquals(2, edit.getAdapter().getCount());
        // The second chosen item is the mood, so deleting it leaves only the flow.
        edit.getChildAt(1).findViewById(R.id.iv_delete).performClick();   // removes the mood
        idle(100);
        save();
        Note note = PeriodUtils.getNoteByDate(mDay);
        assertEquals("0103", note.getFlow());
        // A cleared category is stored as an empty string, not null.
        assertEquals("", note.getMood());

        activity = openFromCalendar(this::tapEdit);
        edit = (GridView) activity.findViewById(R.id.gridView);
        edit.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle(100);
        // With every item removed, the empty-state view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vs_note_none).getVisibility());
        save();
        // Saving an emptied note deletes it and records a RemoveNote for the day.
        assertNull(PeriodUtils.getNoteByDate(mDay));
        RemoveNote removed = Realm.getDefaultInstance().where(RemoveNote.class).findFirst();
        assertEquals(mDay, removed.record_on);

        openFromCalendar(this::tapEdit);   // no note and nothing picked: save only closes
        save();
        assertNull(PeriodUtils.getNoteByDate(mDay));
        // Still one RemoveNote: saving with nothing picked and no note adds no second record.
        assertEquals(1, Realm.getDefaultInstance().where(RemoveNote.class).findAll().size());
    }
}
