/*
 * Hosts four bottom tabs (home, calendar, log, settings) and swaps their fragments inside
 * frame_content. onCreate has to bind views before initTabs reads viewTabs, and tabs must exist
 * before initFragments attaches the selection listener. Fragments are created once into
 * mFragments, whose order matches the Tabs ordinals and the tab positions. HOME is placed at
 * start; later switches add a fragment the first time it is used and after that only hide and
 * show, so each fragment keeps its state across tab changes. A HomeCalendarClickEvent jumps to the
 * calendar tab and a month, an intent carrying EXTRA_ISEXIT returns to login, and reminders are
 * seeded from the first predicted period when none are stored.
 */
package com.veldatia.period;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatia.period.event.HomeCalendarClickEvent;
import com.veldatia.period.fragment.BaseFragment;
import com.veldatia.period.fragment.CalendarFragment;
import com.veldatia.period.fragment.HomeFragment;
import com.veldatia.period.fragment.LogFragment;
import com.veldatia.period.fragment.SettingsFragment;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.Remind;
import com.veldatia.period.update.UpdateAgent;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.RemindHelper;
import com.veldatia.period.util.SyncHelper;
import com.umeng.analytics.MobclickAgent;
import com.veldatia.period.util.UmEvent;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    /**
     * Boolean extra read in onNewIntent; when true, the login screen is opened and this activity
     * finishes.
     */
    public static final String EXTRA_ISEXIT = "EXTRA_ISEXIT";

    /**
     * One icon selector per tab, in display order. Its length sets the tab count in initTabs, and
     * index i must match Tabs ordinal i and case i in the selection listener.
     */
    private static final int[] TAB_DRAWABLES = new int[]{
        R.drawable.tab_main_home_selector,
        R.drawable.tab_main_calendar_selector,
        R.drawable.tab_main_log_selector,
        R.drawable.tab_main_settings_selector,};

    @Bind(R.id.view_tabs)
    TabLayout viewTabs;

    HomeFragment mHomeFragment;
    CalendarFragment mCalendarFragment;

    /**
     * Fragments indexed by Tabs ordinal. The list is filled once in initFragments and only
     * appended to, so lookups by position stay valid.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity in the task, removes the
     * activities above it, and delivers this intent to onNewIntent instead of creating a new
     * instance.
     */
    public static void startExit(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra(EXTRA_ISEXIT, true);
        context.startActivity(starter);
    }

    public enum Tabs {
        HOME,
        CALENDAR,
        LOG,
        SETTINGS
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before initTabs reads viewTabs.
        ButterKnife.bind(this);
        // Pairs with unregister in onDestroy, so onEvent receives events only while this instance
        // lives.
        EventBus.getDefault().register(this);
        ((App) getApplication()).setIsMainActivityOpened(true);
        // ORs the translucent-status flag into the window's current layout attributes, only on API
        // 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        UpdateAgent.update(getActivity());
        // Adding the first tab selects it before any listener exists, so no selection callback
        // fires for HOME and initFragments places it directly.
        initTabs();
        initFragments();
        initReminds();
        SyncHelper.syncData(getActivity(), false);
    }

    private void initTabs() {
        for (int i = 0; i < TAB_DRAWABLES.length; i++) {
            // Each tab gets a custom view inflated without a parent; only its icon is set, using
            // the selector at the same index.
            View view = View.inflate(this, R.layout.tab_main_item, null);
            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            ivIcon.setImageResource(TAB_DRAWABLES[i]);
            viewTabs.addTab(viewTabs.newTab().setCustomView(view));
        }
    }

    private void initFragments() {
        mHomeFragment = HomeFragment.newInstance();
        mCalendarFragment = CalendarFragment.newInstance();
        mFragments.add(mHomeFragment);
        mFragments.add(mCalendarFragment);
        mFragments.add(LogFragment.newInstance());
        mFragments.add(SettingsFragment.newInstance());
        // Only HOME is added up front. The other fragments are added lazily the first time their
        // tab is selected. replace drops the copies restored from saved state, which the list
        // does not track.
        BaseFragment fragment = mFragments.get(Tabs.HOME.ordinal());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_content, fragment);
        // Allowing state loss avoids an exception if the commit comes after state was saved, at
        // the cost of the change possibly not being restored.
        ft.commitAllowingStateLoss();

        // Logged here because no selection event fires for the initially selected HOME tab.
        MobclickAgent.onEvent(getActivity(), UmEvent.HOME_PAGE);

        viewTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 3 follow TAB_DRAWABLES order; any other position is ignored.
                switch (tab.getPosition()) {
                    case 0:
                        switchFragment(mFragments.get(Tabs.HOME.ordinal()));
                        MobclickAgent.onEvent(getActivity(), UmEvent.HOME_PAGE);
                        break;
                    case 1:
                        switchFragment(mFragments.get(Tabs.CALENDAR.ordinal()));
                        MobclickAgent.onEvent(getActivity(), UmEvent.CALENDAR_PAGE);
                        break;
                    case 2:
                        switchFragment(mFragments.get(Tabs.LOG.ordinal()));
                        MobclickAgent.onEvent(getActivity(), UmEvent.LOG_PAGE);
                        break;
                    case 3:
                        switchFragment(mFragments.get(Tabs.SETTINGS.ordinal()));
                        MobclickAgent.onEvent(getActivity(), UmEvent.SETTING_PAGE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, and unselect needs no work because
            // switchFragment hides the outgoing fragment itself.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Handles all fragments in one transaction: the target is added on first use and shown, and
     * every other fragment that is already added is hidden. For example, a first move from HOME to
     * LOG adds LOG and hides HOME, while CALENDAR, never added, is skipped. Hidden fragments keep
     * their views and state.
     */
    private void switchFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment f : mFragments) {
            if (f == fragment) {
                // Without the isAdded guard the same instance would be added twice, which the
                // fragment manager rejects.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.frame_content, fragment);
                }
                transaction.show(fragment);
            } else if (f.isAdded()) {
                transaction.hide(f);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Subscribe
    public void onEvent(HomeCalendarClickEvent event) {
        if (event == null) return;
        switchToCalendarTab(event.getDate());
    }

    /**
     * @param date 切换至日历Tab,并定位至所选日期月
     */
    private void switchToCalendarTab(final String date) {
        // Selecting the tab fires onTabSelected, which commits switchFragment's transaction
        // asynchronously. For that reason setCurrentItem is posted 500 ms later on this thread's
        // handler instead of running in the same call.
        final BaseFragment fragment = mFragments.get(Tabs.CALENDAR.ordinal());
        viewTabs.getTabAt(Tabs.CALENDAR.ordinal()).select();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The instanceof check is false for a null slot as well, so a wrong or empty entry
                // is skipped.
                if (fragment instanceof CalendarFragment) {
                    ((CalendarFragment) fragment).setCurrentItem(date);
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the application flag that onCreate set to true.
        EventBus.getDefault().unregister(this);
        ((App) getApplication()).setIsMainActivityOpened(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the exit extra is acted on; any other new intent just brings this screen forward.
        if (intent.getBooleanExtra(EXTRA_ISEXIT, false)) {
            LoginActivity.start(mActivity);
            finish();
        }
    }

    /**
     * 初始化提醒信息，将数据库中的提醒初始化更新
     */
    private void initReminds() {
        RealmResults<Remind> reminds = PeriodUtils.getAllRemind();
        // Seeds reminders only when none are stored, using the first predicted period. With no
        // usable prediction, nothing is created and the method returns.
        if (DataUtils.isEmpty(reminds)) {
            RealmResults<PeriodRecord> prePeriods = PeriodUtils.getPredictPeroid();
            if (DataUtils.isEmpty(prePeriods)) return;
            // The isValid checks cover results or rows whose Realm was closed or whose data was
            // deleted. Reading them otherwise raises an error, and first() is reached only after
            // the emptiness check.
            if (!prePeriods.isValid()) return;
            PeriodRecord firstPrePeriod = prePeriods.first();
            if (firstPrePeriod == null) return;
            if (!firstPrePeriod.isValid()) return;
            PeriodUtils.createReminds(getActivity(), firstPrePeriod);
            RemindHelper.openRemind(getActivity());
        }
    }
}
