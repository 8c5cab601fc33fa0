// Stand-in for com.aigestudio.wheelpicker.WheelPicker (AigeStudio's WheelPicker, not served by
// Maven Central): a vertical wheel of text items with only the members this app calls. It draws
// the items around the selected one, follows a finger drag, settles on the nearest item when the
// finger lifts and then reports it to OnItemSelectedListener, as the library does.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    /**
     * Items shown at once: the selected one in the middle and two on each side.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;

    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List mData = new ArrayList();
    private int mSelectedItemPosition;
    private int mItemHeight;
    private int mItemSpace;

    /**
     * How far the finger has dragged the wheel since it went down, in pixels (up is negative).
     */
    private float mScrollOffset;
    private float mLastTouchY;

    private OnItemSelectedListener mOnItemSelectedListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        mItemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        mItemPaint.setTextSize(textSize);
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mItemPaint.setColor(Color.parseColor("#999999"));
        mSelectedPaint.setTextSize(textSize * 1.2f);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setColor(Color.parseColor("#333333"));
        mSelectedPaint.setFakeBoldText(true);
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        Paint.FontMetrics fm = mSelectedPaint.getFontMetrics();
        mItemHeight = (int) Math.ceil(fm.descent - fm.ascent) + mItemSpace;
        if (mItemHeight <= 0) {
            mItemHeight = mItemSpace * 3;
        }
    }

    /**
     * Sets the items; each is shown through String.valueOf. A selection past the new end moves to
     * the last item. The listener is not called.
     */
    public void setData(List data) {
        mData = data == null ? new ArrayList() : data;
        if (mSelectedItemPosition > mData.size() - 1) {
            mSelectedItemPosition = Math.max(0, mData.size() - 1);
        }
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Moves the wheel to the position (kept inside the data) without calling the listener, as the
     * library does for a selection made in code.
     */
    public void setSelectedItemPosition(int position) {
        mSelectedItemPosition = clamp(position);
        mScrollOffset = 0;
        invalidate();
    }

    /**
     * The position the wheel rests on now, whether it got there by code or by the user.
     */
    public int getCurrentItemPosition() {
        return mSelectedItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Does what a user's swipe that comes to rest on the position does: the wheel moves there and
     * OnItemSelectedListener is told. Lets code (and tests) stand in for the finger.
     */
    public void selectItem(int position) {
        mScrollOffset = 0;
        settleAt(clamp(position));
    }

    private void settleAt(int position) {
        mSelectedItemPosition = position;
        invalidate();
        if (mOnItemSelectedListener != null && !mData.isEmpty()) {
            mOnItemSelectedListener.onItemSelected(this, mData.get(position), position);
        }
    }

    private int clamp(int position) {
        if (mData.isEmpty() || position < 0) {
            return 0;
        }
        return Math.min(position, mData.size() - 1);
    }

    private String textAt(int position) {
        return String.valueOf(mData.get(position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : mData) {
            widest = Math.max(widest, mSelectedPaint.measureText(String.valueOf(item)));
        }
        int width = (int) widest + mItemSpace * 2 + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines frame the middle slot, where the selected item rests.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (mData.isEmpty()) {
            return;
        }
        int half = VISIBLE_ITEM_COUNT / 2 + 1;
        int steps = Math.round(-mScrollOffset / mItemHeight);
        int middle = clamp(mSelectedItemPosition + steps);
        for (int i = -half; i <= half; i++) {
            int position = mSelectedItemPosition + i;
            if (position < 0 || position >= mData.size()) {
                continue;
            }
            float itemCenterY = centerY + i * mItemHeight + mScrollOffset;
            Paint paint = position == middle ? mSelectedPaint : mItemPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = itemCenterY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(textAt(position), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mLastTouchY = event.getY();
                mScrollOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += event.getY() - mLastTouchY;
                mLastTouchY = event.getY();
                // The drag cannot carry the wheel past its first or last item.
                float maxDown = mSelectedItemPosition * mItemHeight;
                float maxUp = (mData.size() - 1 - mSelectedItemPosition) * mItemHeight;
                mScrollOffset = Math.max(-maxUp, Math.min(maxDown, mScrollOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Dragging up by one item height shows the next item in the middle.
                int steps = Math.round(-mScrollOffset / mItemHeight);
                mScrollOffset = 0;
                settleAt(clamp(mSelectedItemPosition + steps));
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
