/*
 * Assessment step that picks a period length on a wheel of 2 to 15 days, starting from the saved
 * duration.
 */
package com.veldatia.period.fragment;

import com.veldatia.period.R;
import com.veldatia.period.util.PrefUtils;

/**
 * 评估第二步：选择经期长度（2–15 天），初始为已保存的经期。
 */
public class DurationFragment extends WheelFragment {

    public DurationFragment() {
        // The saved duration is read once, at construction; WheelFragment clamps it into 2 to 15,
        // so a stored 20 shows as 15.
        super(2, 15, PrefUtils.getDuration(), R.layout.fragment_duration, R.id.wheel_duration);
    }

    public static DurationFragment newInstance() {
        return new DurationFragment();
    }

    /**
     * 当前选中的经期天数
     */
    public int getDuration() {
        return getValue();
    }
}
