/*
 * Lists four reminder types, each with an on/off label, and opens a detail screen for the tapped
 * row. The stored reminders are read once in onCreate, and rows map to them by position: row k
 * uses mReminds.get(k) both for its label and for its detail screen. Changes come back as
 * RemindEvent and update one label, matched by reminder id. When the activity is destroyed, it
 * posts RemindAllEvent before unregistering.
 */
package com.veldatia.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.period.event.RemindAllEvent;
import com.veldatia.period.event.RemindEvent;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.Remind;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.PeriodUtils;

import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RemindActivity extends ToolbarActivity {

    @Bind(R.id.tv_remind_period_start)
    TextView mTvRemindPeriodStart;
    @Bind(R.id.tv_remind_period_delay)
    TextView mTvRemindPeriodDelay;
    @Bind(R.id.tv_remind_fertility_start)
    TextView mTvRemindFertilityStart;
    @Bind(R.id.tv_remind_ovulation)
    TextView mTvRemindOvulation;
    /**
     * When this list is non-empty, indices 0 to 3 are read directly, so it must hold the four
     * reminders in row order.
     */
    private RealmResults<Remind> mReminds;
    /**
     * First predicted period, passed to every detail screen; it stays null when there is no valid
     * prediction.
     */
    private PeriodRecord mFirstPrePeriod;

    public static void start(Context context) {
        Intent starter = new Intent(context, RemindActivity.class);
        context.startActivity(starter);
    }

    @OnClick({R.id.rl_remind_period_start, R.id.rl_remind_period_delay, R.id.rl_remind_fertility_start, R.id.rl_remind_ovulation})
    public void onClick(View view) {
        // Each row does nothing when no reminders are stored. For example, tapping the delay row
        // passes mReminds.get(1) together with mFirstPrePeriod.
        switch (view.getId()) {
            case R.id.rl_remind_period_start:
                if (!DataUtils.isEmpty(mReminds)) {
                    RemindDetailActivity.start(getActivity(), mReminds.get(0), mFirstPrePeriod);
                }
                break;
            case R.id.rl_remind_period_delay:
                if (!DataUtils.isEmpty(mReminds)) {
                    RemindDetailActivity.start(getActivity(), mReminds.get(1),
                            mFirstPrePeriod);
                }
                break;
            case R.id.rl_remind_fertility_start:
                if (!DataUtils.isEmpty(mReminds)) {
                    RemindDetailActivity.start(getActivity(), mReminds.get(2), mFirstPrePeriod);
                }
                break;
            case R.id.rl_remind_ovulation:
                if (!DataUtils.isEmpty(mReminds)) {
                    RemindDetailActivity.start(getActivity(), mReminds.get(3), mFirstPrePeriod);
                }
                break;
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_remind;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // When no reminders are stored, the labels keep their layout text and mFirstPrePeriod
        // stays null.
        mReminds = PeriodUtils.getAllRemind();
        if (!DataUtils.isEmpty(mReminds)) {
            RealmResults<PeriodRecord> prePeriods = PeriodUtils.getPredictPeroid();
            if (!DataUtils.isEmpty(prePeriods) && prePeriods.isValid()) {
                mFirstPrePeriod = prePeriods.first();
            }
            // An open reminder shows remind_on in color_remind, and a closed one shows remind_off
            // in color_light. The same rule is repeated in refreshRemindState.
            mTvRemindPeriodStart.setText((mReminds.get(0).is_open) ? getString(R.string.remind_on) : getString(R.string.remind_off));
            mTvRemindPeriodStart.setTextColor((mReminds.get(0).is_open) ? ContextCompat.getColor(getActivity(), R.color.color_remind) : ContextCompat.getColor(getActivity(), R.color.color_light));
            mTvRemindPeriodDelay.setText((mReminds.get(1).is_open) ? getString(R.string.remind_on) : getString(R.string.remind_off));
            mTvRemindPeriodDelay.setTextColor((mReminds.get(1).is_open) ? ContextCompat.getColor(getActivity(), R.color.color_remind) : ContextCompat.getColor(getActivity(), R.color.color_light));
            mTvRemindFertilityStart.setText((mReminds.get(2).is_open) ? getString(R.string.remind_on) : getString(R.string.remind_off));
            mTvRemindFertilityStart.setTextColor((mReminds.get(2).is_open) ? ContextCompat.getColor(getActivity(), R.color.color_remind) : ContextCompat.getColor(getActivity(), R.color.color_light));
            mTvRemindOvulation.setText((mReminds.get(3).is_open) ? getString(R.string.remind_on) : getString(R.string.remind_off));
            mTvRemindOvulation.setTextColor((mReminds.get(3).is_open) ? ContextCompat.getColor(getActivity(), R.color.color_remind) : ContextCompat.getColor(getActivity(), R.color.color_light));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies other subscribers that this screen is closing. This class itself subscribes
        // only to RemindEvent.
        EventBus.getDefault().post(new RemindAllEvent());
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RemindEvent event) {
        // A detail screen opened without a remind posts an event whose remind is null.
        if (event == null || event.getRemind() == null) return;
        refreshRemindState(event.getRemind());
    }

    private void refreshRemindState(Remind remind) {
        // Matches on the id constant rather than the list position, so the right label is updated
        // whatever the order of mReminds. An unknown id changes nothing.
        if (remind.id == Remind.REMIND_PERIOD_START) {
            mTvRemindPeriodStart.setText((remind.is_open) ? getString(R.string.remind_on) : getString(R.string.remind_off));
            mTvRemindPeriodStart.setTextColor((remind.is_open) ? ContextCompat.getColor(getActivity(), R.color.color_remind) : ContextCompat.getColor(getActivity(), R.color.color_light));
        } else if (remind.id == Remind.REMIND_PERIOD_DELAY) {
            mTvRemindPeriodDelay.setText((remind.is_open) ? getString(R.string.remind_on) : getString(R.string.remind_off));
            mTvRemindPeriodDelay.setTextColor((remind.is_open) ? ContextCompat.getColor(getActivity(), R.color.color_remind) : ContextCompat.getColor(getActivity(), R.color.color_light));
        } else if (remind.id == Remind.REMIND_FERTILITY_START) {
            mTvRemindFertilityStart.setText((remind.is_open) ? getString(R.string.remind_on) : getString(R.string.remind_off));
            mTvRemindFertilityStart.setTextColor((remind.is_open) ? ContextCompat.getColor(getActivity(), R.color.color_remind) : ContextCompat.getColor(getActivity(), R.color.color_light));
        } else if (remind.id == Remind.REMIND_OVULATION) {
            mTvRemindOvulation.setText((remind.is_open) ? getString(R.string.remind_on) : getString(R.string.remind_off));
            mTvRemindOvulation.setTextColor((remind.is_open) ? ContextCompat.getColor(getActivity(), R.color.color_remind) : ContextCompat.getColor(getActivity(), R.color.color_light));
        }
    }
}
