/*
 * Shows a one-wheel popup for picking an integer from min to max inclusive and reports the chosen
 * value to a listener when it closes. The show overloads store the range, an optional format
 * string and an optional label for zero, then reset the value lists, build a new window and view
 * from those fields, and display it. The wheel lists either the numbers or their formatted labels,
 * and onItemSelected turns a position back into a number through mValues.
 */
package com.veldatia.period.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veldatia.period.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮popupwindow
 */
public class WheelPopupWindow implements View.OnClickListener, WheelPicker.OnItemSelectedListener {

    /**
     * Returns a new object on every call, so no state is shared between popups.
     */
    public static WheelPopupWindow getInstance() {
        return new WheelPopupWindow();
    }

    private PopupWindow                  popWindow;
    private Activity                     mActivity;
    private WheelPicker                  mWheelpicker;
    private int                          mMin;
    private int                          mMax;
    private int                          mCurrentValue      = 0;
    /**
     * mValues holds mMin through mMax in order, so index i is mMin + i and matches the wheel
     * position; mLabels, when filled, runs parallel to it.
     */
    private List<Integer>                mValues            = new ArrayList<>();
    private List<String>                 mLabels            = new ArrayList<>();
    private Animation                    inAnim;
    private OnSelectListener             mOnSelectListener;
    private String                       mFormat;
    private String                       mFirst;

    private void createPopWindow() {
        popWindow = new PopupWindow(createContentView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // Reports mCurrentValue unchanged if the wheel was never moved; show raised a value below
        // min to min: e.g. current 5 with min 10 shows position 0 and reports 10.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(mCurrentValue);
                }
            }
        });
        inAnim = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_in);
    }

    /**
     * Appends to mValues and mLabels, so it relies on show clearing them first; e.g. min 1 and max
     * 3 yield values 1, 2, 3 at positions 0 to 2.
     */
    private View createContentView() {
        View rootView = View.inflate(mActivity, R.layout.pop_wheel, null);
        rootView.findViewById(R.id.mask).setOnClickListener(this);
        mWheelpicker = rootView.findViewById(R.id.wheelpicker);
        for (int i = mMin; i <= mMax; i++) {
            mValues.add(i);
        }
        // Formatted labels are used only when mFormat is non-empty, and mFirst replaces the label
        // only for value 0, so min 0, max 2, format "%d min" and first "none" show none, 1 min, 2
        // min.
        if (!TextUtils.isEmpty(mFormat)) {
            for (int i = mMin; i <= mMax; i++) {
                mLabels.add(i == 0 && !TextUtils.isEmpty(mFirst) ? mFirst : String.format(mFormat, i));
            }
            mWheelpicker.setData(mLabels);
        } else {
            mWheelpicker.setData(mValues);
        }
        // The starting position is the value's offset from mMin, clamped to 0: current 7 with min
        // 5 selects position 2.
        mWheelpicker.setSelectedItemPosition(mCurrentValue - mMin < 0 ? 0 : mCurrentValue - mMin);
        mWheelpicker.setOnItemSelectedListener(this);
        return rootView;
    }

    public synchronized boolean isShowing() {
        return popWindow != null && popWindow.isShowing();
    }

    public synchronized void dismiss() {
        if (isShowing()) {
            popWindow.dismiss();
        }
    }

    /**
     * 弹出选择菜单
     *
     * @param activity     当前activity对象
     * @param currentValue 当前数据
     * @param min          数据最小值
     * @param max          数据最大值
     */
    public synchronized void show(Activity activity, int currentValue, int min, int max) {
        mActivity = activity;
        mMin = min;
        mMax = max;
        mCurrentValue = Math.max(currentValue, min);
        // Clearing is needed because createContentView appends; without it a second show on this
        // object would keep the old entries and map positions to the wrong values.
        mValues.clear();
        mLabels.clear();
        createPopWindow();
        if (popWindow != null && !popWindow.isShowing()) {
            popWindow.showAtLocation(new View(mActivity), Gravity.TOP, 0, 0);
            mWheelpicker.startAnimation(inAnim);
        }
    }

    /**
     * 弹出带文字的选择菜单
     *
     * @param activity     当前activity对象
     * @param currentValue 当前数据
     * @param min          数据最小值
     * @param max          数据最大值
     * @param format       文字格式
     */
    public synchronized void show(Activity activity, int currentValue, int min, int max, String format) {
        // The format stays on this object, so a later four-argument show on the same object still
        // renders labels with it.
        mFormat = format;
        show(activity, currentValue, min, max);
    }

    /**
     * 弹出带文字的选择菜单
     *
     * @param activity     当前activity对象
     * @param currentValue 当前数据
     * @param min          数据最小值
     * @param max          数据最大值
     * @param format       文字格式
     * @param first        第一个数据显示内容(min为0)
     */
    public synchronized void show(Activity activity, int currentValue, int min, int max, String format, String first) {
        // mFirst is only consulted when a format is also set.
        mFirst = first;
        show(activity, currentValue, min, max, format);
    }

    /**
     * The position always falls within mValues, because either list given to the wheel has max -
     * min + 1 entries.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Maps the wheel position back to the stored value through mValues, whether numbers or
        // formatted labels are shown.
        mCurrentValue = mValues.get(position);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnSelectListener {
        public void onSelect(int currentValue);
    }
}
