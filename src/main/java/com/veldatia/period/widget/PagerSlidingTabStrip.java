/*
 * Builds one centred TextView per adapter page inside a horizontal LinearLayout hosted by the
 * scroll view, and keeps it in step with a ViewPager through a private page listener. setViewPager
 * must come first: it registers the listener and calls notifyDataSetChanged, which reads the
 * pager's adapter and current item. Scroll callbacks update mCurrentPosition and
 * mCurrentPositionOffset. onDraw uses them to slide the indicator, and scrollToChild uses them to
 * keep the active tab in view. Page selection updates mSelectedPosition and the tabs' selected
 * state, and when scrolling stops the position is resynced from the pager.
 */
package com.veldatia.period.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.period.R;

/**
 * 与 ViewPager 联动的标签栏：每页一个文字标签（标题取自 PagerAdapter.getPageTitle），
 * 当前页的标签处于 selected 状态，下方的指示条随翻页滑动。标签放不下时可以横向滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of the scroll view; tab i is child i, which the index-based lookups in
     * onDraw, scrollToChild and updateTabStyles rely on.
     */
    private LinearLayout mTabsContainer;
    private ViewPager mPager;
    private final PageListener mPageListener = new PageListener();

    private int mTabCount;
    private int mCurrentPosition = 0;       // 滑动中左侧的页
    /**
     * Fraction from 0 up to 1 of the way from mCurrentPosition to the next page, as reported by
     * onPageScrolled; 0 when at rest.
     */
    private float mCurrentPositionOffset = 0f;
    private int mSelectedPosition = 0;      // 选中的页

    private int mTextSize;                  // px
    private ColorStateList mTextColor;
    private int mTabPadding;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    /**
     * Last target applied by scrollToChild, so repeated calls with the same target skip scrollTo.
     */
    private int mLastScrollX = 0;

    private Paint mIndicatorPaint;
    private Paint mUnderlinePaint;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to the viewport width when the tabs are narrower, which the
        // weight-1 tab layout needs in order to share that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // 指示条画在自己身上
        setWillNotDraw(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);

        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        mTabPadding = dp(12);
        mIndicatorHeight = dp(2);
        // Half a dp, truncated by the int cast but never below 1 px; e.g. at density 1.5, dp(1) is
        // 1 and 1 / 2 is 0, so the line is 1 px.
        mUnderlineHeight = Math.max(1, dp(1) / 2);
        mTextColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_text));

        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.color_main));
        mUnderlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnderlinePaint.setStyle(Paint.Style.FILL);
        mUnderlinePaint.setColor(ContextCompat.getColor(context, R.color.color_divider));
    }

    /**
     * Converts dp to px, truncating rather than rounding; e.g. dp(12) at density 1.5 gives 18.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 绑定 ViewPager，pager 必须已经设置了适配器。
     */
    public void setViewPager(ViewPager pager) {
        // notifyDataSetChanged reads the adapter right below, so binding a pager without one fails
        // here instead.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Unregistering from the previously bound pager stops it from driving this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /**
     * 按适配器重新生成全部标签。
     */
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch on every call, so a changed page count or changed titles
        // leave no stale children.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title is shown as an empty tab.
            addTab(i, title == null ? "" : title);
        }
        // Positions reset to the pager's current page with zero offset, so the indicator and the
        // scroll start at rest under that tab.
        mCurrentPosition = mPager.getCurrentItem();
        mSelectedPosition = mCurrentPosition;
        mCurrentPositionOffset = 0f;
        updateTabStyles();
        scrollToChild(mCurrentPosition, 0);
        invalidate();
    }

    /**
     * position is captured by the click listener, so a tap selects that page. It is also the
     * insertion index, which matches the child index because tabs are added in order after
     * removeAllViews.
     */
    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(position);
            }
        });
        // 标签平分宽度
        mTabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * Reapplies size and colour to every tab and marks only mSelectedPosition as selected, which
     * lets a selected-state colour list highlight that tab.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            View v = mTabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tab.setTextColor(mTextColor);
            }
            v.setSelected(i == mSelectedPosition);
        }
    }

    /**
     * 文字大小，单位 px。
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    /**
     * 颜色资源可以是按 selected 状态区分的颜色列表，选中的标签用 selected 的颜色。
     */
    public void setTextColorResource(int resId) {
        mTextColor = ContextCompat.getColorStateList(getContext(), resId);
        updateTabStyles();
    }

    /**
     * 让第 position 个标签（加上滑动的偏移）尽量出现在可见区域内。
     */
    private void scrollToChild(int position, int offset) {
        // Does nothing before any tab exists or when position lies beyond the children.
        if (mTabCount == 0) return;
        View child = mTabsContainer.getChildAt(position);
        if (child == null) return;
        int newScrollX = child.getLeft() + offset;
        // Position 0 at rest stays flush left; otherwise the target is shifted so the tab sits
        // centred. E.g. strip width 400 and tab left 300, width 100: 300 - (400 - 100) / 2 = 150.
        // HorizontalScrollView.scrollTo clamps the result to the scrollable range.
        if (position > 0 || offset > 0) {
            newScrollX -= (getWidth() - child.getWidth()) / 2;
        }
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In edit mode, or with no tabs, only the superclass content is drawn.
        if (isInEditMode() || mTabCount == 0) return;
        int height = getHeight();

        // 底部细线铺满整个标签栏
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mUnderlinePaint);

        // 指示条从当前标签向下一个标签按滑动比例插值
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) return;
        float left = current.getLeft();
        float right = current.getRight();
        // Interpolates only mid-scroll and only when a next tab exists; e.g. offset 0.25 between
        // tabs whose lefts are 0 and 100 puts the indicator's left at 25.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    /**
     * Receives the ViewPager callbacks registered in setViewPager and turns them into this strip's
     * position state and redraws.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View child = mTabsContainer.getChildAt(position);
            if (child != null) {
                // The pixel offset is the scroll fraction times the current tab's width, so the
                // strip tracks the drag; e.g. offset 0.5 on a 120 px tab scrolls 60 px further.
                scrollToChild(position, (int) (positionOffset * child.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected state changes here; the indicator position comes from
            // onPageScrolled.
            mSelectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles, the stored position is taken from the pager and the offset
            // is cleared. This snaps the indicator and the scroll onto the final tab even if the
            // last scroll callback left a fraction.
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentPositionOffset = 0f;
                scrollToChild(mCurrentPosition, 0);
                invalidate();
            }
        }
    }
}
