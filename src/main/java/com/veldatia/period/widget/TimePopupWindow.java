/*
 * Shows a popup with an hour wheel and a minute wheel and reports the picked time to a listener
 * when it closes. show stores the starting time, builds a new window and view, displays it and
 * animates the wheel area in. Scrolling the wheels updates mHour and mMinute, and the dismiss
 * listener passes them on and clears the shared instance. Tapping the mask dismisses it.
 */
package com.veldatia.period.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veldatia.period.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择popupwindow
 */
public class TimePopupWindow implements View.OnClickListener {

    /**
     * One shared instance while it is in use; dismissing drops it, so it keeps no finished activity.
     */
    private static TimePopupWindow sInstance;

    /**
     * Creates the shared instance on first use; because dismissal nulls sInstance, the next call
     * after a dismiss returns a new object that has no listener from before.
     */
    public static TimePopupWindow getInstance() {
        if (sInstance == null) {
            sInstance = new TimePopupWindow();
        }
        return sInstance;
    }

    private PopupWindow                  popWindow;
    private Activity                     mActivity;
    private LinearLayout                 ll_wheel;
    private WheelPicker                  mWheelpickerHour;
    private WheelPicker                  mWheelpickerMinute;
    /**
     * Hour and minute double as wheel positions, since each wheel lists values starting at 0; show
     * overwrites both before the view is built.
     */
    private int                          mHour              = 0;
    private int                          mMinute;
    private Animation                    inAnim;
    private OnSelectListener             mOnSelectListener;

    private void createPopWindow() {
        popWindow = new PopupWindow(createContentView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background, together with outside touches being enabled, lets a touch outside
        // the content dismiss the window.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // Every dismissal, whether by the mask, an outside touch or dismiss(), reports the current
        // fields, so opening at 8:30 and closing untouched reports 8 and 30.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(mHour, mMinute);
                }
                sInstance = null;
            }
        });
        inAnim = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_in);
    }

    private View createContentView() {
        View rootView = View.inflate(mActivity, R.layout.pop_wheel_time, null);
        rootView.findViewById(R.id.mask).setOnClickListener(this);
        ll_wheel = rootView.findViewById(R.id.ll_wheel);
        mWheelpickerHour = rootView.findViewById(R.id.wheelpicker_hour);
        mWheelpickerMinute = rootView.findViewById(R.id.wheelpicker_minute);
        // Labels run 00 to 23 and 00 to 59, so a wheel position equals the hour or minute it
        // shows; data is set before the selection so that those positions exist.
        mWheelpickerHour.setData(getLabels(0, 24));
        mWheelpickerMinute.setData(getLabels(0, 60));
        mWheelpickerHour.setSelectedItemPosition(mHour);
        mWheelpickerMinute.setSelectedItemPosition(mMinute);
        mWheelpickerHour.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                mHour = position;
            }
        });
        mWheelpickerMinute.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                mMinute = position;
            }
        });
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
     * Builds zero-padded labels from min up to but excluding max, e.g. getLabels(0, 3) gives 00,
     * 01, 02.
     */
    private List<String> getLabels(int min, int max) {
        List<String> labels = new ArrayList<>();
        for (int i = min; i < max; i++) {
            labels.add(String.format("%02d", i));
        }
        return labels;
    }

    /**
     * 弹出选择菜单
     *
     * @param activity 当前activity对象
     */
    public synchronized void show(Activity activity, int hour, int minute) {
        // The time must be stored before createPopWindow, because the content view reads mHour and
        // mMinute to place the wheels; each call builds a new window.
        mActivity = activity;
        mHour = hour;
        mMinute = minute;
        createPopWindow();
        if (popWindow != null && !popWindow.isShowing()) {
            popWindow.showAtLocation(new View(mActivity), Gravity.TOP, 0, 0);
            ll_wheel.startAnimation(inAnim);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnSelectListener {
        public void onSelect(int hour, int minute);
    }
}
