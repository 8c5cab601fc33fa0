/*
 * Runs a three-page setup wizard that asks in turn for cycle length, period duration and the last
 * period date. The button reads the current page's value, saves cycle or duration to preferences
 * and moves to the next page. On the last page it posts all three values to the server. On success
 * it marks the evaluation as done, updates the stored Profile and opens the sync screen.
 * mCurrentPosition, kept up to date by the page listener, decides what the button and the back key
 * do. The title and the button's enabled state and label also follow each page change.
 */
package com.veldatia.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.period.adapter.BaseFragmentPagerAdapter;
import com.veldatia.period.fragment.CycleFragment;
import com.veldatia.period.fragment.DurationFragment;
import com.veldatia.period.fragment.LastPeriodFragment;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.util.LogUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;
import com.veldatia.period.util.ViewUtils;

import rx.Subscription;

public class EvaluateActivity extends ToolbarActivity {

    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.btn_start)
    Button mBtnStart;

    /**
     * These defaults are used if a page's button is never pressed on that page, for example when
     * the user swipes past it.
     */
    private int mCycle = 28;
    private int mDuration = 5;
    private String mLastOn;

    private int mCurrentPosition = 0;

    private LastPeriodFragment mLastPeriodFragment;

    BaseFragmentPagerAdapter mBaseFragmentPagerAdapter;

    @OnClick(R.id.btn_start)
    public void onClick(View view) {

        // This checks for rapid repeat clicks on top of the binder's debouncing.
        if (!ViewUtils.isFastDoubleClick()) {
            Fragment fragment = mBaseFragmentPagerAdapter.getItem(mCurrentPosition);
            // Both the position and the fragment type must match; the positions rely on the order
            // of addFragment in initFragments.
            if (mCurrentPosition == 0 && fragment instanceof CycleFragment) {
                mCycle = ((CycleFragment) fragment).getCycle();
                PrefUtils.setCycle(mCycle);
                mViewpager.setCurrentItem(mCurrentPosition + 1, true);
            } else if (mCurrentPosition == 1 && fragment instanceof DurationFragment) {
                mDuration = ((DurationFragment) fragment).getDuration();
                PrefUtils.setDuration(mDuration);
                mViewpager.setCurrentItem(mCurrentPosition + 1, true);
            } else if (mCurrentPosition == 2 && fragment instanceof LastPeriodFragment) {
                mLastOn = ((LastPeriodFragment) fragment).getDateString();
                // The log line joins the three values, for example "28-5-" followed by the date
                // string.
                LogUtils.d(mCycle + "-" + mDuration + "-" + mLastOn);
                postProfile();
            }
        }
    }


    public static void start(Context context) {

        Intent starter = new Intent(context, EvaluateActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // At creation the position is 0, so the title reads step 1 of 3.
        setTitle(getStepTitle(mCurrentPosition));
        initFragments();
    }

    private String getStepTitle(int position) {
        // The position is zero-based, so one is added: position 2 shows step 3 of 3.
        return String.format("第 %d/3 步", position + 1);
    }

    private void initFragments() {
        mLastPeriodFragment = LastPeriodFragment.newInstance();
        // The last page can enable or disable the button on its own, so an invalid date choice
        // blocks finishing.
        mLastPeriodFragment.setOnStateListener(new LastPeriodFragment.OnStateListener() {
            @Override
            public void onState(boolean enable) {
                mBtnStart.setEnabled(enable);
            }
        });

        mBaseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        // Insertion order sets the page positions 0, 1 and 2 that onClick and switchState check.
        mBaseFragmentPagerAdapter.addFragment(CycleFragment.newInstance(), "");
        mBaseFragmentPagerAdapter.addFragment(DurationFragment.newInstance(), "");
        mBaseFragmentPagerAdapter.addFragment(mLastPeriodFragment, "");

        mViewpager.setAdapter(mBaseFragmentPagerAdapter);
        // The limit equals the page count (3), so every page stays alive and keeps its entered
        // value while the user swipes.
        mViewpager.setOffscreenPageLimit(mBaseFragmentPagerAdapter.getCount());
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentPosition = position;
                setTitle(getStepTitle(position));
                switchState(position);

            }
        });
    }


    /**
     * Pages 0 and 1 always allow moving on. Page 2 uses the state the date fragment reports.
     */
    private void switchState(int position) {
        switch (position) {
            case 0:
                mBtnStart.setEnabled(true);
                break;
            case 1:
                mBtnStart.setEnabled(true);
                break;
            case 2:
                // mCurrentPosition was set just before this call in onPageSelected, so it equals
                // position here.
                Fragment fragment = mBaseFragmentPagerAdapter.getItem(mCurrentPosition);
                if (fragment instanceof LastPeriodFragment) {
                    mBtnStart.setEnabled(((LastPeriodFragment) fragment).isEnable());
                }
                break;
        }

        // This assumes all three page views are attached, which the offscreen limit provides, so
        // the child count is 3. Position 2 then gets the finish label and the other pages get
        // "下一步".
        mBtnStart.setText(position == (mViewpager.getChildCount() - 1) ? getString(R.string.evaluate_finish) : "下一步");
    }

    private void postProfile() {
        Subscription subscription = getApiWrapper().postProfile(mCycle, mDuration, mLastOn).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                // LauncherActivity reads this flag to skip the wizard on later launches.
                PrefUtils.setIsEvaluate(true);
                dismissLoading();

                Profile p = PeriodUtils.getProfile();
                if (p != null) {
                    // copyToRealmOrUpdate returns the managed copy. The setters on that copy are
                    // saved when the transaction commits.
                    getRealm().beginTransaction();
                    Profile profile = getRealm().copyToRealmOrUpdate(p);
                    profile.realmSet$cycle(mCycle);
                    profile.realmSet$duration(mDuration);
                    profile.realmSet$profile(true);
                    getRealm().commitTransaction();
                }

                // Finishing here keeps the back key from returning to the wizard after sync
                // starts.
                SyncActivity.start(mActivity);
                finish();
            }
        });
        // The subscription is tracked with the activity's other subscriptions.
        getCompositeSubscription().add(subscription);
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page and leaves the activity only from the first page.
        if (mCurrentPosition == 0) {
            super.onBackPressed();
        } else {
            mViewpager.setCurrentItem(mCurrentPosition - 1, true);
        }
    }
}
