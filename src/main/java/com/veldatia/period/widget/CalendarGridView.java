/*
 * Forwards each of the three standard view constructors to CompareGridView and adds nothing else,
 * so the month grid behaves exactly as that grid does.
 */
package com.veldatia.period.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 月历表格：与对比页的表格一样不滚动，整月的格子全部展开。
 */
public class CalendarGridView extends CompareGridView {

    public CalendarGridView(Context context) {
        super(context);
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
