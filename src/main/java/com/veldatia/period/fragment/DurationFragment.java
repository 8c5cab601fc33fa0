package com.veldatia.period.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veldatia.period.R;
import com.veldatia.period.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估第二步：选择经期长度（2–15 天，和设置页的经期滚轮一致），初始为已保存的经期。
 */
public class DurationFragment extends BaseFragment {

    private static final int MIN_DURATION = 2;
    private static final int MAX_DURATION = 15;

    private WheelPicker mWheelDuration;
    /**
     * The value shown when the fragment has no view: the stored duration at first, then whatever
     * the wheel held when its view went away.
     */
    private int mDuration = clamp(PrefUtils.getDuration());

    public static DurationFragment newInstance() {
        return new DurationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duration, container, false);
        mWheelDuration = (WheelPicker) view.findViewById(R.id.wheel_duration);
        List<String> days = new ArrayList<>();
        for (int i = MIN_DURATION; i <= MAX_DURATION; i++) {
            days.add(getString(R.string.evaluate_days, i));
        }
        mWheelDuration.setData(days);
        // Position 0 is 2 days, so 5 days sits at position 3.
        mWheelDuration.setSelectedItemPosition(mDuration - MIN_DURATION);
        return view;
    }

    @Override
    public void onDestroyView() {
        mDuration = getDuration();
        mWheelDuration = null;
        super.onDestroyView();
    }

    /**
     * 当前选中的经期天数
     */
    public int getDuration() {
        if (mWheelDuration == null) {
            return mDuration;
        }
        return MIN_DURATION + mWheelDuration.getCurrentItemPosition();
    }

    private static int clamp(int duration) {
        return Math.max(MIN_DURATION, Math.min(MAX_DURATION, duration));
    }
}
