/*
 * Shows the logged periods as a list of rows, two averages and a column chart, and opens the
 * compare screen from a button. initData reads the records through PeriodUtils and redraws
 * everything. It runs once the view exists and again on each LogRefreshEvent posted on the default
 * EventBus. The fragment stays subscribed from onCreate to onDestroy, longer than its view lives,
 * so the event handler checks that the views are still bound.
 */
package com.veldatia.period.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.period.CompareActivity;
import com.veldatia.period.R;
import com.veldatia.period.event.LogRefreshEvent;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.ChartHelper;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;

import io.realm.RealmResults;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.ColumnChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogFragment extends BaseFragment {

    @Bind(R.id.column_chart_view)
    ColumnChartView mColumnChartView;
    @Bind(R.id.tv_ave_cycle)
    TextView mTvAveCycle;
    @Bind(R.id.tv_ave_duration)
    TextView mTvAveDuration;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.fl_compare)
    FrameLayout mFlCompare;
    @Bind(R.id.ll_chart)
    LinearLayout mLlChart;
    private float viewportLeft = 0f;
    private float viewportRight = 0f;
    /**
     * Holds the record count from the last initData run, which also sets the divisor for the
     * averages.
     */
    private int mPeroidSize;
    private int mTotalCycle;
    private int mTotalDuration;
    private List<PeriodRecord> mPeriodRecords = new ArrayList<>();
    private ChartHelper chartHelper;

    public static LogFragment newInstance() {
        return new LogFragment();
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.fl_compare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_compare:
                CompareActivity.start(getActivity());
                break;
        }
    }

    @Override public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // chartHelper must exist before initData, which draws the chart with it.
        chartHelper = new ChartHelper();
        initData();
    }

    @Subscribe
    public void onLogRefreshEvent(LogRefreshEvent logRefreshEvent) {
        // Without a view there is nothing to refresh; onViewCreated fills a new one.
        if (logRefreshEvent != null && mLlContent != null) {
            initData();
        }
    }

    private void initData() {
        // The totals restart at zero because initData runs again on every refresh.
        mTotalCycle = 0;
        mTotalDuration = 0;
        RealmResults<PeriodRecord> decConfirmRecords = PeriodUtils.getDecConfirmPeroid();
        if (!DataUtils.isEmpty(decConfirmRecords)) {
            mPeroidSize = decConfirmRecords.size();
            // Removing the old rows first keeps a refresh from appending a second copy of the
            // list.
            mLlContent.removeAllViews();
            for (int i = 0; i < mPeroidSize; i++) {
                PeriodRecord periodRecord = decConfirmRecords.get(i);
                if (periodRecord != null) {
                    mLlContent.addView(createItemView(periodRecord, i == 0));
                }
                // Only indices 1 to 6 enter the totals. The record at index 0, shown as the
                // current cycle, and any record past the seventh are left out.
                if (i > 0 && i < 7) {
                    mTotalCycle += periodRecord.getCycle();
                    mTotalDuration += periodRecord.getDuration();
                }
            }

            // With a single record there is no finished cycle to average, so the stored preference
            // values are shown instead.
            if (decConfirmRecords.size() == 1) {
                mTvAveCycle.setText(PrefUtils.getCycle() + "");
                mTvAveDuration.setText(PrefUtils.getDuration() + "");
            } else {
                // The divisor matches the number of records summed: six when there are more than
                // seven records, otherwise all but the first. For example, four records whose last
                // three cycles are 30, 28 and 29 give 87 / 3 = 29.
                double aveCycle = mTotalCycle / (float) (mPeroidSize > 7 ? 6 : mPeroidSize - 1);
                double aveDuration = mTotalDuration / (float) (mPeroidSize > 7 ? 6 : mPeroidSize - 1);

                // Rounded half up to a whole number, so an average of 28.5 shows as 29.
                mTvAveCycle.setText(new BigDecimal(aveCycle).setScale(0, BigDecimal.ROUND_HALF_UP) + "");
                mTvAveDuration.setText(new BigDecimal(aveDuration).setScale(0, BigDecimal.ROUND_HALF_UP) + "");
            }

        } else {
            // With no records, the list is cleared and the preference values take the place of the
            // averages.
            mPeroidSize = 0;
            mLlContent.removeAllViews();
            mTvAveCycle.setText(PrefUtils.getCycle() + "");
            mTvAveDuration.setText(PrefUtils.getDuration() + "");
        }
        System.out.println("17563660-16843160");
        RealmResults<PeriodRecord> confirmRecords = PeriodUtils.getConfirmPeroid();

        // The chart is shown whenever there is at least one record, and the compare button only
        // when there are two or more.
        if (!DataUtils.isEmpty(decConfirmRecords)) {
            mLlChart.setVisibility(View.VISIBLE);
            mPeriodRecords.clear();
            mPeriodRecords.addAll(confirmRecords);
            chartHelper.initLine(getActivity(), mColumnChartView, mPeriodRecords, viewportLeft, viewportRight);

            mFlCompare.setVisibility(decConfirmRecords.size() < 2 ? View.GONE : View.VISIBLE);
        } else {
            mLlChart.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row with the start date, cycle and duration. The first row shows the
     * current-cycle text instead of a cycle number.
     */
    private View createItemView(PeriodRecord periodRecord, boolean isFirst) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_log_period, mLlContent, false);
        TextView tvStart = view.findViewById(R.id.tv_start);

        TextView tvCycle = view.findViewById(R.id.tv_cycle);
        TextView tvDuration = view.findViewById(R.id.tv_duration);
        tvStart.setText(DateFormatUtils.date2string(periodRecord.getStart_on()));
        tvCycle.setText(isFirst ? getString(R.string.log_current_cycle) : periodRecord.getCycle() + "");
        tvDuration.setText(periodRecord.getDuration() + "");
        return view;
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events can arrive between onDestroyView and
        // onDestroy, when no views are bound.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
