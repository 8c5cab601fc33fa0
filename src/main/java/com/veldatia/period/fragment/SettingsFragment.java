/*
 * Shows and edits the user's period settings: account, period length, cycle length, reminder state
 * and app version. The view is filled in `onViewCreated` from preferences and the stored Profile.
 * Row taps arrive in `onClick`. Changing a length writes the preference, re-runs prediction, posts
 * three refresh events and copies both lengths into the Realm Profile. The fragment stays
 * registered on the EventBus from `onCreate` to `onDestroy`, which is longer than its view lives,
 * so its reminder handler checks for a bound view before updating it.
 */
package com.veldatia.period.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.period.AboutActivity;
import com.veldatia.period.BaseActivity;
import com.veldatia.period.R;
import com.veldatia.period.RemindActivity;
import com.veldatia.period.event.CalendarRefreshEvent;
import com.veldatia.period.event.HomeCalendarRefreshEvent;
import com.veldatia.period.event.LogRefreshEvent;
import com.veldatia.period.event.RemindAllEvent;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.util.AccountUtils;
import com.veldatia.period.util.AppUtils;
import com.veldatia.period.util.Constants;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;
import com.veldatia.period.util.SyncHelper;
import com.veldatia.period.util.ToastUtils;
import com.veldatia.period.util.UmEvent;
import com.veldatia.period.widget.WheelPopupWindow;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The annotated fields are filled by ButterKnife in `onCreateView`, are non-null only between that
 * call and `onDestroyView`, and must stay non-private for the binder to set them.
 */
public class SettingsFragment extends BaseFragment {

    @Bind(R.id.tv_account)
    TextView mTvAccount;

    @Bind(R.id.iv_account)
    ImageView mIvAccount;

    @Bind(R.id.tv_remind)
    TextView mTvRemind;

    @Bind(R.id.tv_remind_new)
    TextView mTvRemindNew;

    @Bind(R.id.tv_period_length)
    TextView mTvPeriodLength;

    @Bind(R.id.tv_cycle_length)
    TextView mTvCycleLength;

    @Bind(R.id.tv_about)
    TextView mTvAbout;

    /**
     * The period length in days last loaded or chosen. `onSelect` compares against it to skip
     * unchanged picks.
     */
    private int mDuration;
    /**
     * The cycle length in days, kept the same way as `mDuration`.
     */
    private int mCycle;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding here, before returning the view, lets `onViewCreated` use the fields right away.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.rl_period_length, R.id.rl_cycle_length, R.id.rl_remind, R.id.rl_review,
               R.id.rl_bug, R.id.rl_about, R.id.rl_login_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_period_length:
                // `getInstance` hands back a shared popup, so setting a new listener on each tap
                // makes sure a pick is routed to the duration logic and not to the last cycle
                // listener.
                WheelPopupWindow wheelDuration = WheelPopupWindow.getInstance();
                wheelDuration.setOnSelectListener(new WheelPopupWindow.OnSelectListener() {
                    @Override
                    public void onSelect(int value) {
                        // If the user confirms the value already shown, nothing is saved or
                        // posted. For example, with a stored duration of 5, picking 5 does
                        // nothing, while picking 6 sets the text to 6 days, stores 6, re-predicts
                        // and refreshes the home, calendar and log views.
                        if (mDuration != value) {
                            mDuration = value;
                            mTvPeriodLength.setText(String.format(getString(R.string.log_days), mDuration));
                            PrefUtils.setDuration(mDuration);
                            PeriodUtils.rePredict();
                            EventBus.getDefault().post(new HomeCalendarRefreshEvent());
                            EventBus.getDefault().post(new CalendarRefreshEvent());
                            EventBus.getDefault().post(new LogRefreshEvent());
                            MobclickAgent.onEvent(getActivity(), UmEvent.SETTING_PERIOD_LENGTH);
                            // This runs after the preference is written, so the Profile gets the
                            // same numbers. If there is no Profile, only the preference holds the
                            // change.
                            updatePeriodSetting();
                        }
                    }
                });
                wheelDuration.show(getActivity(), mDuration, 2, 15);
                break;
            case R.id.rl_cycle_length:
                WheelPopupWindow wheelCycle = WheelPopupWindow.getInstance();
                wheelCycle.setOnSelectListener(new WheelPopupWindow.OnSelectListener() {
                    @Override
                    public void onSelect(int value) {
                        // Mirrors the duration branch for the cycle: skips unchanged values and
                        // otherwise stores, re-predicts, refreshes and persists.
                        if (mCycle != value) {
                            mCycle = value;
                            mTvCycleLength.setText(String.format(getString(R.string.log_days), mCycle));
                            PrefUtils.setCycle(mCycle);
                            PeriodUtils.rePredict();
                            EventBus.getDefault().post(new HomeCalendarRefreshEvent());
                            EventBus.getDefault().post(new CalendarRefreshEvent());
                            EventBus.getDefault().post(new LogRefreshEvent());
                            MobclickAgent.onEvent(getActivity(), UmEvent.SETTING_CYCLE_LENGTH);
                            updatePeriodSetting();
                        }
                    }
                });
                wheelCycle.show(getActivity(), mCycle, 15, 90);
                break;
            case R.id.rl_remind:
                // The reminder counts as seen and its badge is hidden before the period check.
                // Even when only the "no period" toast appears, the badge stays cleared from then
                // on.
                MobclickAgent.onEvent(getActivity(), UmEvent.SETTING_REMIND);
                PrefUtils.setIsRemind(true);
                mTvRemindNew.setVisibility(View.GONE);
                // The reminder screen opens only when a confirmed period exists.
                if (DataUtils.isEmpty(PeriodUtils.getConfirmPeroid())) {
                    ToastUtils.showShort(getString(R.string.remind_no_period));
                } else {
                    RemindActivity.start(getActivity());
                }
                break;
            case R.id.rl_review:
                AppUtils.scoreUs(getActivity());
                break;
            case R.id.rl_bug:
                AppUtils.feedback(getActivity());
                break;
            case R.id.rl_about:
                AboutActivity.start(getActivity());
                break;
            case R.id.rl_login_out:
                // The count of records not yet uploaded decides which logout dialog appears.
                int count = PeriodUtils.unUploadCount();
                if (count > 0) {
                    // With pending records, the positive button starts a sync, and the negative
                    // button logs out without syncing. The message shows the count, for example 3.
                    // The cast requires the host activity to be a BaseActivity.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(String.format(getString(R.string.sync_sure), count))
                            .setPositiveButton(R.string.sync_sure_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    SyncHelper.syncData((BaseActivity) getActivity(), true);
                                }
                            })
                            .setNegativeButton(R.string.sync_sure_no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AccountUtils.logout(getActivity());
                                }
                            }).show();
                } else {
                    // With nothing pending, the user only confirms or cancels the logout.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.login_out))
                            .setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    AccountUtils.logout(getActivity());
                                }
                            })
                            .setNegativeButton(R.string.action_cancel, null).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version shown is the app's version name with a leading "v".
        mTvAbout.setText("v" + AppUtils.getVersionName());
        Profile profile = PeriodUtils.getProfile();
        // `isValid` guards against reading a Realm object that has been deleted or whose Realm is
        // closed. Without a valid profile, the account text and icon keep their layout defaults.
        if (profile != null && profile.isValid()) {
            mTvAccount.setText(TextUtils.isEmpty(profile.realmGet$username()) ? "" : profile.realmGet$username());
            // Only the three known providers change the icon. Any other provider value leaves the
            // default background.
            if (profile.realmGet$provider() == Constants.PROVIDER_WECHAT) {
                mIvAccount.setBackgroundResource(R.drawable.ic_account_wechat_small);
            } else if (profile.realmGet$provider() == Constants.PROVIDER_WEIBO) {
                mIvAccount.setBackgroundResource(R.drawable.ic_account_weibo_small);
            } else if (profile.realmGet$provider() == Constants.PROVIDER_BOOHEE) {
                mIvAccount.setBackgroundResource(R.drawable.ic_account_boohee_small);
            }
        }

        // This must run before any wheel is shown, because it sets the baselines that `onSelect`
        // compares against.
        refreshCycleAndDuration();

        mTvRemind.setText(PeriodUtils.isRemindOpen() ? getString(R.string.remind_on) : "");
        // The "new" badge stays visible until the reminder row has been tapped once, which sets
        // the preference to true.
        if (!PrefUtils.isRemind()) {
            mTvRemindNew.setVisibility(View.VISIBLE);
        } else {
            mTvRemindNew.setVisibility(View.GONE);
        }
    }

    /**
     * Reads both lengths from preferences into the fields and shows them with the days format. For
     * example, a stored cycle of 28 shows as 28 days.
     */
    private void refreshCycleAndDuration() {
        mDuration = PrefUtils.getDuration();
        mCycle = PrefUtils.getCycle();
        mTvCycleLength.setText(String.format(getString(R.string.log_days), mCycle));
        mTvPeriodLength.setText(String.format(getString(R.string.log_days), mDuration));
    }

    /**
     * Inside one transaction, `copyToRealmOrUpdate` gives a managed Profile, which then takes the
     * current cycle and duration and has its flag cleared. A null profile skips the write
     * entirely.
     */
    private void updatePeriodSetting() {
        Profile p = PeriodUtils.getProfile();
        if (p != null) {
            getRealm().beginTransaction();
            Profile profile = getRealm().copyToRealmOrUpdate(p);
            profile.realmSet$cycle(mCycle);
            profile.realmSet$duration(mDuration);
            profile.realmSet$flag(false);
            getRealm().commitTransaction();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null. Because the fragment is still registered on the
        // EventBus, `onEvent` must check them before use.
        ButterKnife.unbind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in `onCreate` and unregistering in `onDestroy` keeps the subscription for
        // the fragment's whole life, including times when it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs when a RemindAllEvent is posted. It reapplies the same reminder text that
     * `onViewCreated` sets.
     */
    @Subscribe
    public void onEvent(RemindAllEvent event) {
        // Without a view there is nothing to update; onViewCreated sets a new one.
        if (event != null && mTvRemind != null) {
            mTvRemind.setText(PeriodUtils.isRemindOpen() ? getString(R.string.remind_on) : "");
        }
    }
}
