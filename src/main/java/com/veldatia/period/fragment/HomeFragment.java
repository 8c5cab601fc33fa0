/*
 * Shows a period summary in a local HTML page inside a WebView, with one button whose action
 * depends on where today falls relative to the latest confirmed period. initPeroidData reads
 * confirmed and predicted records from Realm. It serialises the last confirmed and first predicted
 * records into the JSON string periods, and picks a countdown text (distance) and an ActionState.
 * The page reads both strings through the Period JavaScript interface after each loadUrl. A button
 * click opens a date picker bounded by the state, writes the chosen date to Realm in transactions,
 * reruns prediction, reloads the page and posts refresh events to other screens. Page link clicks
 * are reposted as HomeCalendarClickEvent, and HomeCalendarRefreshEvent triggers a reload.
 */
package com.veldatia.period.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.period.R;
import com.veldatia.period.event.CalendarRefreshEvent;
import com.veldatia.period.event.HomeCalendarClickEvent;
import com.veldatia.period.event.HomeCalendarRefreshEvent;
import com.veldatia.period.event.LogRefreshEvent;
import com.veldatia.period.model.H5Data;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.GsonUtils;
import com.veldatia.period.util.LogUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;
import com.veldatia.period.util.Scheme;
import com.veldatia.period.util.UmEvent;
import com.veldatia.period.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment {

    /**
     * Bound in onCreateView and set to null in onDestroyView by ButterKnife.unbind.
     */
    @Bind(R.id.webview)
    WebView mWebview;

    @Bind(R.id.tv_start)
    TextView mTvStart;

    /**
     * Taken again on each refresh (initPeroidData), so every "today" comparison below uses the
     * day of the last refresh.
     */
    private Date mCurrentDate = new Date();
    /**
     * Last element of the confirmed results, set by initPeroidData; its start and end anchor every
     * state and picker bound below.
     */
    private PeriodRecord mLastConfirmRecord = null;
    /**
     * First predicted record; its start is the target of the countdown once the current period is
     * over.
     */
    private PeriodRecord mFirstPredictRecord = null;
    /**
     * Live Realm results; index size - 2 is the confirmed record before the latest, whose cycle is
     * rewritten when a start date changes.
     */
    private RealmResults<PeriodRecord> mConfirmRecords;
    private RealmResults<PeriodRecord> mPredictRecords;
    /**
     * Reused on each refresh and cleared first, so it holds at most the last confirmed and the
     * first predicted record.
     */
    private List<H5Data> mH5Datas = new ArrayList<>();

    /**
     * JSON of mH5Datas returned to the page by Period.getPeriods, or an empty string when there
     * are no records.
     */
    String periods;
    String distance;
    /**
     * Set by initPeroidData and read by onClick to choose which picker to open and what to write.
     */
    ActionState mActionState;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading indicator stays until ChromeClient sees progress above 99.
        showLoading();
        // Must run before refreshWebView so the JavaScript interface is registered before the page
        // loads and calls it.
        initWebView();
        refreshWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumed on a later day: the state, the countdown and the picker bounds follow the day.
        if (!DateFormatUtils.isSameDay(mCurrentDate, new Date())) {
            refreshWebView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this mWebview is null, which onEvent checks before refreshing.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.tv_start)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                MobclickAgent.onEvent(getActivity(), UmEvent.HOME_PERIOD_BUTTON);
                // Every state except NONE needs a live latest confirmed record to edit or to
                // measure from.
                if (mLastConfirmRecord != null && mLastConfirmRecord.isValid()) {
                    final Date start = mLastConfirmRecord.getStart_on();
                    final Date end = mLastConfirmRecord.getEnd_on();
                    // Five days after the end of the latest period: the edge between ENABLE and
                    // START, also used for the START picker bound.
                    Date endPlus5 = DateFormatUtils.getDay(end, 5);
                    Date startMinus5 = DateFormatUtils.getDay(start, -5);
                    if (mActionState == ActionState.FIRST) {
                        Date selectStart;
                        // The earliest start is five days before the current start, but never
                        // within five days after the previous period's end. Example: the previous
                        // period ends on the 10th, so preEndPlus5 is the 15th; a start on the 18th
                        // gives startMinus5 the 13th, which is not after the 15th, so selectStart
                        // becomes the 16th.
                        if (mConfirmRecords.size() > 1) {
                            PeriodRecord preConfirmPeroid = mConfirmRecords.get(mConfirmRecords.size() - 2);
                            Date preEnd = preConfirmPeroid.getEnd_on();
                            Date preEndPlus5 = DateFormatUtils.getDay(preEnd, 5);

                            if (startMinus5.after(preEndPlus5)) {
                                selectStart = startMinus5;
                            } else {
                                selectStart = DateFormatUtils.getDay(preEndPlus5, 1);
                            }
                        } else {
                            selectStart = startMinus5;
                        }
                        // selectStart and today are passed as the range of the picker, so the
                        // start can only move back, never past today.
                        DateSelectFragment dialog = DateSelectFragment.newInstance(
                                getString(R.string.period_start_title), selectStart, mCurrentDate);
                        dialog.show(getChildFragmentManager(), "d");
                        dialog.setOnSelectListener(new BaseDialogFragment.OnSelectListener() {

                            @Override
                            public void onSelect(Date date) {
                                MobclickAgent.onEvent(getActivity(), UmEvent.HOME_PERIOD_BUTTON_FORWARD);
                                // FIRST means the start is today, so picking today again changes
                                // nothing and nothing is written.
                                if (!DateFormatUtils.isSameDay(date, mCurrentDate)) {
                                    getRealm().beginTransaction();
                                    // copyToRealmOrUpdate returns the managed object, so the
                                    // setters below persist when the transaction commits.
                                    PeriodRecord record = getRealm().copyToRealmOrUpdate(
                                            mLastConfirmRecord);

                                    record.setStart_on(date);
                                    // Duration counts both end days: a start on the 3rd and an end
                                    // on the 7th give 4 + 1 = 5.
                                    record.setDuration(DateFormatUtils.differentDays(date, end)
                                            + 1);
                                    record.setCycle(PrefUtils.getCycle());

                                    // Old predictions are deleted in the same transaction so
                                    // predictPeriod rebuilds them from the edited record alone.
                                    PeriodUtils.getPredictPeroid().deleteAllFromRealm();
                                    getRealm().commitTransaction();
                                    //预测需要重新预测
                                    PeriodUtils.predictPeriod(record);
                                    //更新之前一次的周期
                                    if (!DataUtils.isEmpty(mConfirmRecords)
                                            && mConfirmRecords.size() > 1) {
                                        PeriodRecord preConfirm = mConfirmRecords.get(
                                                mConfirmRecords.size() - 2);

                                        getRealm().beginTransaction();
                                        PeriodRecord periodRecord = getRealm()
                                                .copyToRealmOrUpdate(preConfirm);
                                        // Previous start on the 1st and new start on the 29th give
                                        // a cycle of 28, as predictPeriod and the calendar count it.
                                        periodRecord.setCycle(DateFormatUtils.differentDays(
                                                preConfirm.getStart_on(), date));
                                        getRealm().commitTransaction();
                                    }

                                    refreshWebView();
                                    notification();
                                }
                            }
                        });

                    } else if (mActionState == ActionState.END || mActionState == ActionState.ENABLE) {
                        DateSelectFragment dialog = DateSelectFragment.newInstance(
                                getString(R.string.period_end_title),
                                DateFormatUtils.getDay(start, 1), mCurrentDate);
                        dialog.show(getChildFragmentManager(), "d");
                        dialog.setOnSelectListener(new BaseDialogFragment.OnSelectListener() {

                            @Override
                            public void onSelect(Date date) {
                                getRealm().beginTransaction();
                                MobclickAgent.onEvent(getActivity(), UmEvent.HOME_PERIOD_BUTTON_REDUCE);
                                PeriodRecord periodRecord = getRealm().copyToRealmOrUpdate(
                                        mLastConfirmRecord);
                                periodRecord.setEnd_on(date);
                                // Start on the 1st and chosen end on the 6th give a duration of 5
                                // + 1 = 6.
                                periodRecord.setDuration(DateFormatUtils.differentDays(start, date)+1);
                                periodRecord.setCycle(PrefUtils.getCycle());

                                getRealm().commitTransaction();
                                // Runs after the commit so it reads the saved end and duration.
                                PeriodUtils.updateRemindDelayByLastPeriod(periodRecord);
                                refreshWebView();
                                notification();

                            }
                        });
                    } else if (mActionState == ActionState.START) {

                        DateSelectFragment dialog = DateSelectFragment.newInstance(
                                getString(R.string.period_start_title),
                                DateFormatUtils.getDay(endPlus5, 1), mCurrentDate);
                        dialog.show(getChildFragmentManager(), "d");
                        dialog.setOnSelectListener(new BaseDialogFragment.OnSelectListener() {

                            @Override
                            public void onSelect(Date date) {
                                MobclickAgent.onEvent(getActivity(), UmEvent.HOME_PERIOD_BUTTON_ADD);
                                getRealm().beginTransaction();
                                // The new record is keyed by a random UUID and is confirmed. Its
                                // end is start + duration - 1, so a preference duration of 5
                                // starting on the 10th ends on the 14th.
                                PeriodRecord record = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
                                record.setConfirm(true);
                                record.setCycle(PrefUtils.getCycle());
                                record.setDuration(PrefUtils.getDuration());
                                record.setStart_on(date);
                                record.setEnd_on(DateFormatUtils.getDay(date, PrefUtils.getDuration() - 1));

                                PeriodUtils.getPredictPeroid().deleteAllFromRealm();
                                getRealm().commitTransaction();

                                //预测需要重新预测
                                PeriodUtils.predictPeriod(record);
                                // Queried again so the new record is included; the cycle of the
                                // second-to-last record then becomes the days between its start
                                // and the last record's start.
                                mConfirmRecords = PeriodUtils.getConfirmPeroid();
                                if (!DataUtils.isEmpty(mConfirmRecords)
                                        && mConfirmRecords.size() > 1) {
                                    //更新之前一次,以确定开始时间得到周期
                                    int size = mConfirmRecords.size();

                                    getRealm().beginTransaction();
                                    PeriodRecord periodRecord = getRealm().copyToRealmOrUpdate(
                                            mConfirmRecords.get(size - 2));
                                    periodRecord.setCycle(DateFormatUtils.differentDays(
                                            mConfirmRecords.get(size - 2).getStart_on(),
                                            mConfirmRecords.get(size - 1).getStart_on()));
                                    getRealm().commitTransaction();
                                }

                                refreshWebView();
                                notification();
                            }
                        });
                    }
                } else if (mActionState == ActionState.NONE) {

                    // No confirmed record with a prediction exists; the first start may be picked
                    // from 30 days before today up to today.
                    DateSelectFragment dialog = DateSelectFragment.newInstance(
                            getString(R.string.period_start_title),
                            DateFormatUtils.getDay(mCurrentDate, -30), mCurrentDate);
                    dialog.show(getChildFragmentManager(), "d");
                    dialog.setOnSelectListener(new BaseDialogFragment.OnSelectListener() {

                        @Override
                        public void onSelect(Date date) {
                            MobclickAgent.onEvent(getActivity(), UmEvent.HOME_PERIOD_BUTTON_ADD);
                            getRealm().beginTransaction();
                            PeriodRecord record = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
                            record.setConfirm(true);
                            record.setCycle(PrefUtils.getCycle());
                            record.setDuration(PrefUtils.getDuration());
                            record.setStart_on(date);
                            record.setEnd_on(DateFormatUtils.getDay(date, PrefUtils.getDuration() - 1));

                            getRealm().commitTransaction();

                            // With the first record saved, prediction builds the predicted records
                            // that the next initPeroidData needs to leave NONE.
                            PeriodUtils.predictPeriod(record);
                            refreshWebView();
                            notification();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive after onDestroyView;
        // onEvent guards against the missing view.
        EventBus.getDefault().register(this);

    }

    /**
     * Data is rebuilt before loadUrl so the reloaded page reads fresh periods and distance through
     * the interface.
     */
    private void refreshWebView() {
        initPeroidData();
        mWebview.setBackgroundColor(getResources().getColor(R.color.window_background));
        mWebview.loadUrl("file:///android_asset/src/index.html");
    }

    private void notification() {
        // Lets the calendar and log screens reload after a write made here.
        EventBus.getDefault().post(new CalendarRefreshEvent());
        EventBus.getDefault().post(new LogRefreshEvent());
    }

    private void initPeroidData() {
        mH5Datas.clear();
        // Every "today" comparison in this refresh and in the next button click uses this instant.
        mCurrentDate = new Date();

        //获取确定过的最新的一天
        mConfirmRecords = PeriodUtils.getConfirmPeroid();
        if (!DataUtils.isEmpty(mConfirmRecords) && mConfirmRecords.isValid()) {
            mLastConfirmRecord = mConfirmRecords.last();
            // Each entry carries the start as a string, the duration and the confirm flag; the
            // confirmed entry comes before the predicted one.
            mH5Datas.add(new H5Data(DateFormatUtils.date2string(mLastConfirmRecord.getStart_on()),
                    mLastConfirmRecord.getDuration(), mLastConfirmRecord.isConfirm()));
        }

        mPredictRecords = PeriodUtils.getPredictPeroid();
        if (!DataUtils.isEmpty(mPredictRecords) && mPredictRecords.isValid()) {
            mFirstPredictRecord = mPredictRecords.first();
            mH5Datas.add(new H5Data(DateFormatUtils.date2string(mFirstPredictRecord.getStart_on()),
                    mFirstPredictRecord.getDuration(), mFirstPredictRecord.isConfirm()));
        }


        if (!DataUtils.isEmpty(mH5Datas)) {
            periods = GsonUtils.toJsonString(mH5Datas);
            LogUtils.d(periods);
        } else {
            periods = "";
        }


        // States other than NONE need both the latest confirmed record and a first predicted
        // record.
        if (mLastConfirmRecord != null && mLastConfirmRecord.isValid()
                && mFirstPredictRecord != null && mFirstPredictRecord.isValid()) {
            Date start = mLastConfirmRecord.getStart_on();
            Date end = mLastConfirmRecord.getEnd_on();
            Date endPlus5 = DateFormatUtils.getDay(end, 5);

            // With start on the 1st and end on the 5th, endPlus5 is the 10th. Today the 1st gives
            // FIRST, the 3rd or 5th gives END, the 6th to 10th gives ENABLE, and the 11th or later
            // gives START.
            if (DateFormatUtils.isSameDay(mCurrentDate, start)) {

                mActionState = ActionState.FIRST;
                mTvStart.setText(getString(R.string.period_start));
                distance = PeriodUtils.getDistanceIn(1);

            } else if ((mCurrentDate.after(start) && mCurrentDate.before(end))
                    || DateFormatUtils.isSameDay(mCurrentDate, end)) {

                mActionState = ActionState.END;
                mTvStart.setText(getString(R.string.period_end));
                // Inside the period the countdown is built from the start and today.
                distance = PeriodUtils.getDistanceIn(start, mCurrentDate);

            } else if ((mCurrentDate.after(end) && mCurrentDate.before(endPlus5))
                    || DateFormatUtils.isSameDay(mCurrentDate, endPlus5)) {

                mActionState = ActionState.ENABLE;
                mTvStart.setText(getString(R.string.period_end));

                Date predictStart = mFirstPredictRecord.getStart_on();
                if (mFirstPredictRecord != null && mFirstPredictRecord.isValid()) {
                    // After the period ends, the countdown runs from today to the predicted start.
                    distance = PeriodUtils.getDistance(mCurrentDate, predictStart, true);
                }

            } else if (mCurrentDate.getTime() > endPlus5.getTime()) {
                mActionState = ActionState.START;
                mTvStart.setText(getString(R.string.period_start));

                if (mFirstPredictRecord != null && mFirstPredictRecord.isValid()) {
                    Date predictStart = mFirstPredictRecord.getStart_on();
                    // There are three cases: today is the predicted start (distance 0), before it
                    // (today to the start, flag true), or past it (start to today, flag false).
                    if (DateFormatUtils.isSameDay(mCurrentDate, predictStart)) {
                        distance = PeriodUtils.getDistance(0, true);
                    } else if (mCurrentDate.before(predictStart)) {
                        distance = PeriodUtils.getDistance(mCurrentDate, predictStart, true);
                    } else {
                        distance = PeriodUtils.getDistance(predictStart, mCurrentDate, false);
                    }
                } else {
                    distance = PeriodUtils.getDistance(0, true);

                }
            }
            LogUtils.d("getDistance:" + distance + " getPeriods:" + periods);
            System.out.println("getDistance:" + distance + " getPeriods:" + periods);

        } else {
            // Without the record pair the button offers a start and the countdown is built from 0.
            mTvStart.setText(getString(R.string.period_start));
            distance = PeriodUtils.getDistance(0, true);
            mActionState = ActionState.NONE;
        }
    }

    /**
     * Chosen by initPeroidData from today's position relative to the latest confirmed period; NONE
     * when no confirmed record with a prediction exists.
     */
    public enum ActionState {
        NONE, ENABLE, FIRST, START, END
    }

    private void initWebView() {
        // Page scripts must run to call the Period object registered on the next line.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.addJavascriptInterface(new Period(), "Period");
        mWebview.setWebViewClient(new LoveClient());
        mWebview.setWebChromeClient(new ChromeClient());
    }

    /**
     * Methods exposed to page scripts as window.Period; they return the strings last set by
     * initPeroidData.
     */
    public final class Period {

        @JavascriptInterface
        public String getPeriods() {
            return periods;
        }

        @JavascriptInterface
        public String getDistance() {
            return distance;
        }
    }

    /**
     * Returning true for every URL keeps the WebView on the local page; links from the page are
     * handled as in-app events instead.
     */
    protected class LoveClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                Log.d("SCHEME", url);
                // 判断是否快速点击
                if (!ViewUtils.isFastDoubleClick()) {
                    String[] schemeParts = Scheme.parseSchemeUrl(url);
                    // The second part of the parsed URL is passed on as the date string of the
                    // tapped calendar day.
                    if (schemeParts.length >= 2) {
                        EventBus.getDefault().post(new HomeCalendarClickEvent().setDate(schemeParts[1]));
                        MobclickAgent.onEvent(getActivity(), UmEvent.HOME_SMALL_CALENDAR_BUTTON);
                    }
                }
            }
            return true;
        }
    }


    /**
     * Only progress is acted on, to hide the loading indicator that onViewCreated shows.
     */
    protected class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress reaches 100 when the page has loaded, so the indicator hides once per load,
            // including each reload.
            if (newProgress > 99) {
                dismissLoading();
            }
        }
    }

    @Subscribe
    public void onEvent(HomeCalendarRefreshEvent homeCalendarRefreshEvent) {
        // Without a view there is nothing to refresh; onViewCreated refreshes a new one.
        if (homeCalendarRefreshEvent != null && mWebview != null) {
            refreshWebView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this fragment receives no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


}
