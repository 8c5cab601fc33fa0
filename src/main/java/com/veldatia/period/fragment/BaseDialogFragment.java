package com.veldatia.period.fragment;

import android.support.v4.app.DialogFragment;

import java.util.Date;

/**
 * 选择类对话框的基类：选好后通过 OnSelectListener 交回日期。
 */
public class BaseDialogFragment extends DialogFragment {

    private OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Hands the chosen date to the listener, if one was set.
     */
    protected void notifySelect(Date date) {
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelect(date);
        }
    }

    public interface OnSelectListener {
        void onSelect(Date date);
    }
}
