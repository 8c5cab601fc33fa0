/*
 * Grid view that, while expandFully is true, measures to the full height of all its rows instead
 * of the height it is given, so it does not scroll on its own; setting it to false keeps the
 * normal measurement.
 */
package com.veldatia.period.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 表格布局
 */
public class CompareGridView extends GridView {

    public CompareGridView(Context context) {
        this(context, null);
    }

    public CompareGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CompareGridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public boolean expandFully = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (expandFully) {
            // 设置不滚动
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            // The size is shifted right by two because MeasureSpec keeps its mode in the top two
            // bits, leaving 30 bits for the size.
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
