/*
 * A title-less dialog that shows the fragment_loading layout while a request runs. Once the dialog
 * window exists in onStart, its background is made transparent so only the layout's own content
 * shows. An outside tap is ignored.
 */
package com.veldatia.period.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.period.R;

/**
 * 请求进行中的加载框，由 BaseActivity.showLoading / dismissLoading 显示和关闭。
 */
public class LoadingFragment extends DialogFragment {

    public static LoadingFragment newInstance() {
        return new LoadingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme but drops the title bar; the
        // style has to be set before the dialog is built, which is why it happens in onCreate.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and the window may be
        // absent, so both are checked before use.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 点外面不消失，返回键可以关掉
            getDialog().setCanceledOnTouchOutside(false);
        }
    }
}
