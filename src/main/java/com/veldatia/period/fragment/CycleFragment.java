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
 * 评估第一步：选择月经周期长度（15–90 天，和设置页的周期滚轮一致），初始为已保存的周期。
 */
public class CycleFragment extends BaseFragment {

    private static final int MIN_CYCLE = 15;
    private static final int MAX_CYCLE = 90;

    private WheelPicker mWheelCycle;
    /**
     * The value shown when the fragment has no view: the stored cycle at first, then whatever the
     * wheel held when its view went away.
     */
    private int mCycle = clamp(PrefUtils.getCycle());

    public static CycleFragment newInstance() {
        return new CycleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cycle, container, false);
        mWheelCycle = (WheelPicker) view.findViewById(R.id.wheel_cycle);
        List<String> days = new ArrayList<>();
        for (int i = MIN_CYCLE; i <= MAX_CYCLE; i++) {
            days.add(getString(R.string.evaluate_days, i));
        }
        mWheelCycle.setData(days);
        // Position 0 is 15 days, so 28 days sits at position 13.
        mWheelCycle.setSelectedItemPosition(mCycle - MIN_CYCLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        mCycle = getCycle();
        mWheelCycle = null;
        super.onDestroyView();
    }

    /**
     * 当前选中的周期天数
     */
    public int getCycle() {
        if (mWheelCycle == null) {
            return mCycle;
        }
        return MIN_CYCLE + mWheelCycle.getCurrentItemPosition();
    }

    private static int clamp(int cycle) {
        return Math.max(MIN_CYCLE, Math.min(MAX_CYCLE, cycle));
    }
}
