/*
 * Holds chart data, a maximum viewport and a current viewport, and hands onDraw to a renderer
 * built in the constructor. Touch reaches the GestureDetector only once both data and a viewport
 * exist. Horizontal drags shift the current viewport by the dragged pixels converted into value
 * units. moveViewport is the one place that clamps the current window inside the maximum one and
 * requests a redraw, and both viewport setters end there.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.ColumnChartRenderer;

/**
 * 柱状图控件：保存数据与视窗，绘制交给 ColumnChartRenderer。
 * 视窗由调用方给出（不自动计算、不缩放），当前视窗可在最大视窗内横向拖动。
 */
public class ColumnChartView extends View {

    private ColumnChartData data;
    private final Viewport maximumViewport = new Viewport();
    private final Viewport currentViewport = new Viewport();
    /**
     * False until either viewport setter runs; until then getCurrentViewport returns null and the
     * renderer draws nothing.
     */
    private boolean hasViewport;
    private final ColumnChartRenderer renderer;
    private final GestureDetector gestureDetector;

    public ColumnChartView(Context context) {
        this(context, null);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderer = new ColumnChartRenderer(context, this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the following moves and report
                // scrolls.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float width = renderer.getContentRect().width();
                if (!hasViewport || width <= 0) {
                    return false;
                }
                // 横向拖动由图表自己处理，不让外层 ScrollView 截走
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Converts the pixel drag into value units; e.g. 50 px on a 500 px content area
                // showing 10 units shifts the window by 1. distanceX is positive when the finger
                // moves left, so the window then moves right.
                float dx = distanceX * currentViewport.width() / width;
                moveViewport(currentViewport.left + dx, currentViewport.right + dx);
                return true;
            }
        });
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    /**
     * 设置数据并重绘，视窗保持不变
     */
    public void setColumnChartData(ColumnChartData data) {
        this.data = data;
        invalidate();
    }

    public ColumnChartRenderer getChartRenderer() {
        return renderer;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport);
        // The first viewport set also becomes the current one; later calls only re-clamp the
        // existing window to the new bounds.
        if (!hasViewport) {
            currentViewport.set(viewport);
            hasViewport = true;
        }
        moveViewport(currentViewport.left, currentViewport.right);
    }

    public Viewport getCurrentViewport() {
        // Returns a copy, so callers can move the window only through the setters.
        return hasViewport ? new Viewport(currentViewport) : null;
    }

    /**
     * 当前视窗的纵向范围照给定值，横向被限制在最大视窗之内
     */
    public void setCurrentViewport(Viewport viewport) {
        if (!hasViewport) {
            // With no bounds yet, the requested window also becomes the maximum.
            maximumViewport.set(viewport);
            hasViewport = true;
        }
        currentViewport.top = viewport.top;
        currentViewport.bottom = viewport.bottom;
        moveViewport(viewport.left, viewport.right);
    }

    private void moveViewport(float left, float right) {
        // The window keeps its width, capped at the maximum's width, and is slid back inside; e.g.
        // with maximum 0 to 30, a request for 25 to 35 gives 20 to 30.
        float width = Math.min(right - left, maximumViewport.width());
        if (left < maximumViewport.left) {
            left = maximumViewport.left;
        } else if (left + width > maximumViewport.right) {
            left = maximumViewport.right - width;
        }
        currentViewport.left = left;
        currentViewport.right = left + width;
        invalidate();
    }

    /**
     * 视窗从不按数据自动计算，调用方总是关掉它，这里无事可做
     */
    public void setViewportCalculationEnabled(boolean enabled) {
    }

    /**
     * 图表不支持缩放，调用方总是关掉它，这里无事可做
     */
    public void setZoomEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        renderer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !hasViewport) {
            return super.onTouchEvent(event);
        }
        // Falls back to the View's own handling when the detector does not consume the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
