/*
 * Edits one reminder passed in the launch intent: its on/off switch, its day offset from a
 * predicted period and its alert time. onCreate reads the reminder and the predicted period from
 * the extras. By reminder id it sets the wheel range and text formats that onClick later uses.
 * Each change is written in a Realm transaction on the managed copy and then handed to
 * RemindHelper.start. onDestroy posts the final reminder on the EventBus.
 */
package com.veldatia.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.period.event.RemindEvent;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.Remind;
import com.veldatia.period.util.Constants;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.RemindHelper;
import com.veldatia.period.widget.TimePopupWindow;
import com.veldatia.period.widget.WheelPopupWindow;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class RemindDetailActivity extends ToolbarActivity {

    @Bind(R.id.sb_remind_setting)
    SwitchButton mSbRemindSetting;
    @Bind(R.id.tv_remind_me)
    TextView mTvRemindMe;
    @Bind(R.id.tv_remind_time)
    TextView mTvRemindTime;

    /**
     * Starts as the parcel read from the intent; after the first save it holds the managed Realm
     * copy that later saves write to.
     */
    private Remind mRemind;
    /**
     * Predicted period whose start date anchors every computed alert date.
     */
    private PeriodRecord mFirstPrePeriod;
    private int mDay = 1;
    /**
     * mFirst labels day 0 for the ids that set it, and mFormat takes the day number as its only
     * argument; both stay null for an unknown id or when the extras are missing.
     */
    private String mFirst, mFormat;
    /**
     * mMin and mMax bound the day wheel: 0 to 7 for period start and fertility, 1 to 7 for delay,
     * 0 to 2 for ovulation, and both stay 0 otherwise.
     */
    private int mHour = 0, mMinute = 0, mMin = 0, mMax = 0;

    @OnClick({R.id.rl_remind_setting, R.id.rl_remind_me, R.id.rl_remind_time}) public
    void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.rl_remind_setting:
                // Toggling the switch fires the checked-change listener from onCreate, when that
                // listener was attached, and so saves the new state.
                mSbRemindSetting.setChecked(!mSbRemindSetting.isChecked());
                break;
            case R.id.rl_remind_me:
                WheelPopupWindow wheelPopupWindow = WheelPopupWindow.getInstance();
                wheelPopupWindow.setOnSelectListener(new WheelPopupWindow
                        .OnSelectListener() {
                    @Override public void onSelect(int value) {
                        mDay = value;
                        // mFormat is set only when both extras are present and the id is 1 to 4.
                        // This guard therefore also keeps mRemind and mFirstPrePeriod non-null
                        // below. Otherwise only mDay changes and nothing is saved.
                        if (!TextUtils.isEmpty(mFormat)) {
                            mTvRemindMe.setText(mDay == 0 && !TextUtils.isEmpty(mFirst) ?
                                    mFirst : String.format(mFormat, mDay));
                            getRealm().beginTransaction();
                            // Writes must go to the managed object returned by
                            // copyToRealmOrUpdate, so mRemind is replaced before the fields below
                            // are set in this transaction.
                            mRemind = getRealm().copyToRealmOrUpdate(mRemind);
                            mRemind.day = mDay;
                            // ovulation is taken as 14 days before the predicted period start
                            Date ovulation = DateFormatUtils.getDay(mFirstPrePeriod
                                    .getStart_on(), -14);
                            Date ovulationMinus5 = DateFormatUtils.getDay
                                    (ovulation, -5);
                            // Worked example with the predicted start on day 30 and value 2:
                            // period start gives day 28 and delay gives day 32. Ovulation is day
                            // 16, so the ovulation reminder lands on day 14. The fertility base is
                            // day 11, so that reminder lands on day 9.
                            if (mRemind.id == Remind.REMIND_PERIOD_START) {
                                mRemind.start_on = DateFormatUtils.getDay
                                        (mFirstPrePeriod.getStart_on(), -value);
                            } else if (mRemind.id == Remind.REMIND_PERIOD_DELAY) {
                                mRemind.start_on = DateFormatUtils.getDay
                                        (mFirstPrePeriod.getStart_on(), value);
                            } else if (mRemind.id == Remind.REMIND_FERTILITY_START) {
                                mRemind.start_on = DateFormatUtils.getDay
                                        (ovulationMinus5, -mRemind.day);
                            } else if (mRemind.id == Remind.REMIND_OVULATION) {
                                mRemind.start_on = DateFormatUtils.getDay
                                        (ovulation, -mRemind.day);
                            }
                            // RemindHelper.start receives the managed reminder only after the new
                            // day and start_on are committed.
                            getRealm().commitTransaction();
                            RemindHelper.start(getActivity(), mRemind);
                        }
                    }
                });
                // The wheel opens at the current day within mMin to mMax, with mFormat and mFirst
                // passed along.
                wheelPopupWindow.show(getActivity(), mDay, mMin, mMax, mFormat, mFirst);
                break;
            case R.id.rl_remind_time:
                TimePopupWindow timePopupWindow = TimePopupWindow.getInstance();
                timePopupWindow.setOnSelectListener(new TimePopupWindow
                        .OnSelectListener() {
                    @Override public void onSelect(int hour, int minute) {
                        mHour = hour;
                        mMinute = minute;
                        // This label uses a fixed two-digit pattern, while onCreate formats the
                        // time with R.string.remind_format_time.
                        mTvRemindTime.setText(String.format("%02d:%02d", hour, minute));
                        // Without the extras there is no remind to save, as with the wheel above.
                        if (mRemind == null) return;
                        getRealm().beginTransaction();
                        mRemind = getRealm().copyToRealmOrUpdate(mRemind);
                        mRemind.hour = mHour;
                        mRemind.minute = mMinute;
                        getRealm().commitTransaction();
                        RemindHelper.start(getActivity(), mRemind);
                    }
                });
                timePopupWindow.show(getActivity(), mHour, mMinute);
                break;
        }
    }

    /**
     * Opens without extras, so onCreate skips all reminder setup and onDestroy posts a null
     * reminder.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RemindDetailActivity.class);
        context.startActivity(starter);
    }

    /**
     * Both objects travel as Parcelable extras, so the activity works on unmarshalled copies until
     * the first save.
     */
    public static void start(Context context, Remind remind, PeriodRecord firstPeriod) {
        Intent starter = new Intent(context, RemindDetailActivity.class);
        starter.putExtra(Constants.EXTRA_REMIND, remind);
        starter.putExtra(Constants.EXTRA_PRE_PERIOD, firstPeriod);
        context.startActivity(starter);
    }

    @Override protected int provideContentViewId() {
        return R.layout.activity_remind_detail;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mRemind = getIntent().getParcelableExtra(Constants.EXTRA_REMIND);
        mFirstPrePeriod = getIntent().getParcelableExtra
                (Constants.EXTRA_PRE_PERIOD);
        // Without both extras nothing is bound: no title, labels or switch listener are set, and
        // mFormat stays null.
        if (mRemind != null && mFirstPrePeriod != null) {
            setTitle(mRemind.name);
            if (mRemind.id == Remind.REMIND_PERIOD_START) {
                mFirst = getString(R.string.remind_first_day);
                mFormat = getString(R.string.remind_format_ahead);
                mMin = 0;
                mMax = 7;
            } else if (mRemind.id == Remind.REMIND_PERIOD_DELAY) {
                mMin = 1;
                mMax = 7;
                mFormat = getString(R.string.remind_format_delay);
            } else if (mRemind.id == Remind.REMIND_FERTILITY_START) {
                mMin = 0;
                mMax = 7;
                mFirst = getString(R.string.remind_first_day);
                mFormat = getString(R.string.remind_format_ahead);
            } else if (mRemind.id == Remind.REMIND_OVULATION) {
                mMin = 0;
                mMax = 2;
                mFirst = getString(R.string.remind_first_day);
                mFormat = getString(R.string.remind_format_ahead);
            }
            mHour = mRemind.hour;
            mMinute = mRemind.minute;
            // The initial state is set before the listener below is attached, so loading the
            // screen does not trigger a save.
            mSbRemindSetting.setChecked(mRemind.is_open);
            mDay = mRemind.day;
            // Day 0 shows mFirst when the id defines it. Any other day, and day 0 for the delay
            // id, goes through mFormat.
            mTvRemindMe.setText(mDay == 0 && !TextUtils.isEmpty(mFirst) ?
                    mFirst : String.format(mFormat, mDay));
            mTvRemindTime.setText(String.format(getString(R.string.remind_format_time),
                    mHour, mMinute));
            mSbRemindSetting.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView,
                                                       boolean isChecked) {
                    getRealm().beginTransaction();
                    mRemind = getRealm().copyToRealmOrUpdate(mRemind);
                    mRemind.is_open = isChecked;
                    getRealm().commitTransaction();
                    RemindHelper.start(getActivity(), mRemind);
                }
            });
            mSbRemindSetting.setVisibility(View.VISIBLE);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Posted on every close so subscribers get the latest reminder; mRemind is the managed
        // copy once saved, otherwise the intent parcel, or null without extras.
        EventBus.getDefault().post(new RemindEvent().setRemind(mRemind));
    }
}
