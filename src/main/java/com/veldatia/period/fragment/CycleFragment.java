/*
 * First step of the assessment: a wheel from 15 to 90 days that starts at the cycle saved in
 * PrefUtils, whose chosen value the caller reads through getCycle().
 */
package com.veldatia.period.fragment;

import com.veldatia.period.R;
import com.veldatia.period.util.PrefUtils;

/**
 * 评估第一步：选择月经周期长度（15–90 天），初始为已保存的周期。
 */
public class CycleFragment extends WheelFragment {

    public CycleFragment() {
        // The saved cycle is read each time the fragment is constructed, including when the system
        // recreates it through this no-argument constructor.
        super(15, 90, PrefUtils.getCycle(), R.layout.fragment_cycle, R.id.wheel_cycle);
    }

    public static CycleFragment newInstance() {
        return new CycleFragment();
    }

    /**
     * 当前选中的周期天数
     */
    public int getCycle() {
        return getValue();
    }
}
