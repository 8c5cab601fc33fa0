package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.ColumnChartRenderer;

/**
 * 柱状图控件：保存数据与视窗，绘制交给 ColumnChartRenderer。
 * 当前视窗可在最大视窗内横向拖动，允许缩放时可双指缩放横轴。
 */
public class ColumnChartView extends View {

    private ColumnChartData data;
    private final Viewport maximumViewport = new Viewport();
    private final Viewport currentViewport = new Viewport();
    private boolean hasViewport;
    private boolean viewportCalculationEnabled = true;
    private boolean zoomEnabled = true;
    private final ColumnChartRenderer renderer;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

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
                float dx = distanceX * currentViewport.width() / width;
                moveViewport(currentViewport.left + dx, currentViewport.right + dx);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled || !hasViewport || detector.getScaleFactor() <= 0) {
                    return false;
                }
                float center = (currentViewport.left + currentViewport.right) / 2;
                float half = currentViewport.width() / detector.getScaleFactor() / 2;
                moveViewport(center - half, center + half);
                return true;
            }
        });
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    /**
     * 设置数据并重绘；开启自动视窗计算时按数据重新算出最大视窗与当前视窗
     */
    public void setColumnChartData(ColumnChartData data) {
        this.data = data;
        if (viewportCalculationEnabled && data != null) {
            float top = 0;
            List<Column> columns = data.getColumns();
            for (Column column : columns) {
                float sum = 0;
                for (SubcolumnValue value : column.getValues()) {
                    sum += value.getValue();
                }
                top = Math.max(top, sum);
            }
            setMaximumViewport(new Viewport(-0.5f, top == 0 ? 1 : top, columns.size() - 0.5f, 0));
            setCurrentViewport(maximumViewport);
        }
        invalidate();
    }

    public ColumnChartRenderer getChartRenderer() {
        return renderer;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport);
        if (!hasViewport) {
            currentViewport.set(viewport);
            hasViewport = true;
        }
        moveViewport(currentViewport.left, currentViewport.right);
    }

    public Viewport getCurrentViewport() {
        return hasViewport ? new Viewport(currentViewport) : null;
    }

    /**
     * 当前视窗的纵向范围照给定值，横向被限制在最大视窗之内
     */
    public void setCurrentViewport(Viewport viewport) {
        if (!hasViewport) {
            maximumViewport.set(viewport);
            hasViewport = true;
        }
        currentViewport.top = viewport.top;
        currentViewport.bottom = viewport.bottom;
        moveViewport(viewport.left, viewport.right);
    }

    private void moveViewport(float left, float right) {
        float width = Math.max(Math.min(right - left, maximumViewport.width()), Math.min(1, maximumViewport.width()));
        if (left < maximumViewport.left) {
            left = maximumViewport.left;
        } else if (left + width > maximumViewport.right) {
            left = maximumViewport.right - width;
        }
        currentViewport.left = left;
        currentViewport.right = left + width;
        invalidate();
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculationEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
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
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }
}
