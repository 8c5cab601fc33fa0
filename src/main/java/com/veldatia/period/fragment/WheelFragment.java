package com.veldatia.period.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veldatia.period.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估的一步：一个天数滚轮（min–max 天，和设置页的滚轮一致），初始为已保存的值。
 */
public abstract class WheelFragment extends BaseFragment {

    private final int mMin;
    private final int mMax;
    private final int mLayoutId;
    private final int mWheelId;

    private WheelPicker mWheel;
    /**
     * The value shown when the fragment has no view: the stored value at first, then whatever the
     * wheel held when its view went away.
     */
    private int mValue;

    protected WheelFragment(int min, int max, int stored, int layoutId, int wheelId) {
        mMin = min;
        mMax = max;
        mLayoutId = layoutId;
        mWheelId = wheelId;
        mValue = Math.max(min, Math.min(max, stored));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, container, false);
        mWheel = view.findViewById(mWheelId);
        List<String> days = new ArrayList<>();
        for (int i = mMin; i <= mMax; i++) {
            days.add(getString(R.string.log_days, i));
        }
        mWheel.setData(days);
        // Position 0 is the minimum, so the value sits at position value - min.
        mWheel.setSelectedItemPosition(mValue - mMin);
        return view;
    }

    @Override
    public void onDestroyView() {
        mValue = getValue();
        mWheel = null;
        super.onDestroyView();
    }

    /**
     * 当前选中的天数
     */
    protected int getValue() {
        if (mWheel == null) {
            return mValue;
        }
        return mMin + mWheel.getCurrentItemPosition();
    }
}
