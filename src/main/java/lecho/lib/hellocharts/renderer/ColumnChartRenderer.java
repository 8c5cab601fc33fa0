/*
 * Turns a ColumnChartView's data and current viewport into canvas drawing. draw computes the
 * content rectangle and clips horizontally to it. It then paints stacked columns, the bottom axis
 * labels and the optional target line in that order, so the target line lies over the columns. toX
 * and toY map value coordinates into contentRect, with y growing upward in value space and
 * downward on screen. The Paint, RectF, Path and FontMetrics objects are reused across calls, and
 * each helper that reads fontMetrics refreshes it first.
 */
package lecho.lib.hellocharts.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;

import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * 柱状图绘制：柱子（未确认的用半透明色）、柱顶数值标签、底部坐标轴文字和目标线。
 * 数值坐标按 ColumnChartView 当前视窗映射到像素，第 i 根柱子居中于横坐标 i。
 */
public class ColumnChartRenderer {

    /**
     * 柱宽占一个刻度宽度的比例
     */
    private static final float FILL_RATIO = 0.5f;

    /**
     * The view supplies size, padding, data and viewport; the renderer reads them again on each
     * draw.
     */
    private final ColumnChartView chart;
    private final float density;
    /**
     * A 4 dp gap used for label padding, the spacing above columns and around axis text, and the
     * label corner radius.
     */
    private final float labelMargin;

    private final Paint columnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    private final RectF contentRect = new RectF();
    private final RectF tmpRect = new RectF();
    private final Path columnPath = new Path();
    /**
     * 只有左上、右上两个角是圆角
     */
    private final float[] radii = new float[8];

    /**
     * 柱子绘制高度的上限，0 表示不限
     */
    private float maxValueLimit;
    /**
     * Set by setTargetValue; no method in this class turns it off again.
     */
    private boolean hasTarget;
    private float targetValue;
    private int targetColor;
    private int targetLabelBgColor;
    /**
     * Only the top segment of each column is rounded, with the radius clamped in drawColumns.
     */
    private boolean isRound;
    private float roundRadius;

    public ColumnChartRenderer(Context context, ColumnChartView chart) {
        this.chart = chart;
        density = context.getResources().getDisplayMetrics().density;
        labelMargin = 4 * density;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        // Dashes of 4 dp on and 3 dp off for the target line.
        linePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    /**
     * 柱子最多画到 limit 高度，超出部分截去，标签仍显示真实数值
     */
    public void setMaxValueLimit(float limit) {
        maxValueLimit = limit;
    }

    /**
     * 目标线：value 处画一条 color 色虚线，线旁的数值标签以 labelBgColor 为底
     */
    public void setTargetValue(float value, int color, int labelBgColor) {
        hasTarget = true;
        targetValue = value;
        targetColor = color;
        targetLabelBgColor = labelBgColor;
    }

    /**
     * 柱顶圆角，radius 为像素
     */
    public void setIsRound(boolean isRound, float radius) {
        this.isRound = isRound;
        this.roundRadius = radius;
    }

    /**
     * 按视图尺寸计算绘图区：顶部留一行数值标签，底部留两行坐标轴文字（日期与年份）
     */
    public RectF getContentRect() {
        textPaint.getFontMetrics(fontMetrics);
        float lineHeight = fontMetrics.descent - fontMetrics.ascent;
        // The top inset is padding plus one text line and three margins, for the total labels; the
        // bottom inset is two lines and two margins, for date and year. E.g. line height 15 px and
        // margin 4 px give insets of padding + 27 at the top and padding + 38 at the bottom.
        contentRect.set(chart.getPaddingLeft(),
                chart.getPaddingTop() + lineHeight + 3 * labelMargin,
                chart.getWidth() - chart.getPaddingRight(),
                chart.getHeight() - chart.getPaddingBottom() - 2 * lineHeight - 2 * labelMargin);
        return contentRect;
    }

    /**
     * Linear map of a value into pixels; e.g. viewport 0 to 10 over a 500 px rect starting at 20
     * puts x = 4 at 20 + 4 * 500 / 10 = 220.
     */
    private float toX(Viewport v, float x) {
        return contentRect.left + (x - v.left) * contentRect.width() / v.width();
    }

    /**
     * Flipped because screen y grows downward: v.bottom maps to contentRect.bottom and v.top to
     * contentRect.top.
     */
    private float toY(Viewport v, float y) {
        return contentRect.bottom - (y - v.bottom) * contentRect.height() / v.height();
    }

    public void draw(Canvas canvas) {
        ColumnChartData data = chart.getColumnChartData();
        Viewport v = chart.getCurrentViewport();
        // A missing, empty or inverted viewport would make toX and toY divide by zero or flip, so
        // nothing is drawn.
        if (data == null || v == null || v.width() <= 0 || v.height() <= 0) {
            return;
        }
        // Fills contentRect, which toX and toY read, so it must run before any drawing helper.
        getContentRect();
        if (contentRect.width() <= 0 || contentRect.height() <= 0) {
            return;
        }
        // Restoring to the saved count undoes the clip, so later drawing by the view is not
        // clipped.
        int save = canvas.save();
        // 只在绘图区的横向范围内绘制，视窗外的柱子和文字被裁掉
        canvas.clipRect(contentRect.left, 0, contentRect.right, chart.getHeight());
        drawColumns(canvas, data, v);
        drawAxis(canvas, data.getAxisXBottom(), v);
        drawTarget(canvas, v);
        canvas.restoreToCount(save);
    }

    private void drawColumns(Canvas canvas, ColumnChartData data, Viewport v) {
        // One value unit spans contentRect.width() / v.width() pixels and a column takes half of
        // that; e.g. 600 px over a 12-unit viewport gives 50 px units and 25 px columns.
        float columnWidth = contentRect.width() / v.width() * FILL_RATIO;
        List<Column> columns = data.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            // Columns more than one unit outside the viewport are skipped; the one-unit slack lets
            // partly visible edge columns draw before the clip trims them.
            if (i < v.left - 1 || i > v.right + 1) {
                continue;
            }
            Column column = columns.get(i);
            float centerX = toX(v, i);
            // base is the running top of the stack in value units, so each segment starts where
            // the previous one ended.
            float base = 0;
            float total = 0;
            List<SubcolumnValue> values = column.getValues();
            for (int j = 0; j < values.size(); j++) {
                SubcolumnValue value = values.get(j);
                total += value.getValue();
                // With a limit set, segments past it collapse to zero height while total keeps
                // summing the real values for the label. E.g. limit 30 with segments 20 and 15:
                // the first spans 0 to 20, the second 20 to 30, and the label shows 35.
                float top = maxValueLimit > 0 ? Math.min(total, maxValueLimit) : total;
                // 未确认的经期画成半透明
                int color = value.isConfirm() ? value.getColor()
                        : (value.getColor() & 0x00FFFFFF) | ((Color.alpha(value.getColor()) / 2) << 24);
                // For unconfirmed segments the RGB bits are kept and the alpha is halved; e.g. an
                // opaque colour, alpha 0xFF, becomes alpha 0x7F.
                columnPaint.setColor(color);
                tmpRect.set(centerX - columnWidth / 2, toY(v, top), centerX + columnWidth / 2, toY(v, base));
                // The radius is capped by half the width and by the full height, so a short or
                // narrow top segment still forms a valid round rect; lower segments get square
                // corners.
                float r = (isRound && j == values.size() - 1)
                        ? Math.min(roundRadius, Math.min(tmpRect.width() / 2, tmpRect.height())) : 0;
                columnPath.reset();
                // radii holds x,y pairs for the top-left, top-right, bottom-right and bottom-left
                // corners; only the first two pairs are written, and the bottom four entries stay
                // 0 from construction.
                radii[0] = radii[1] = radii[2] = radii[3] = r;
                columnPath.addRoundRect(tmpRect, radii, Path.Direction.CW);
                canvas.drawPath(columnPath, columnPaint);
                base = top;
            }
            // The label sits labelMargin above the clamped stack top yet shows the unclamped
            // total.
            if (column.hasLabels() && !values.isEmpty()) {
                drawLabel(canvas, formatValue(total), centerX, toY(v, base) - labelMargin,
                        data.getValueLabelBackgroundColor(), data.getValueLabelTextColor());
            }
        }
    }

    private void drawAxis(Canvas canvas, Axis axis, Viewport v) {
        if (axis == null) {
            return;
        }
        textPaint.getFontMetrics(fontMetrics);
        float lineHeight = fontMetrics.descent - fontMetrics.ascent;
        // ascent is negative, so this baseline puts the top of the date text labelMargin below the
        // content area.
        float labelY = contentRect.bottom + labelMargin - fontMetrics.ascent;
        List<AxisValue> values = axis.getValues();
        int lastYear = -1;
        boolean firstVisible = true;
        for (AxisValue value : values) {
            // Ticks without data count as year -1 and never show a year.
            int year = value.getData() == null ? -1 : value.getData().year;
            // The year change is tracked over every tick, including skipped ones, so a year
            // appears at the first tick of each new year even when earlier ticks are off screen.
            boolean showYear = year != -1 && year != lastYear;
            lastYear = year;
            if (value.getValue() < v.left - 1 || value.getValue() > v.right + 1) {
                continue;
            }
            // The first tick at or right of v.left always shows its year when it has one, so a
            // scrolled view stays dated; ticks in the slack before it follow the change-of-year
            // rule.
            if (value.getValue() >= v.left && firstVisible) {
                showYear = year != -1;
                firstVisible = false;
            }
            float x = toX(v, value.getValue());
            textPaint.setColor(axis.getTextColor());
            char[] label = value.getLabelAsChars();
            if (label != null) {
                canvas.drawText(label, 0, label.length, x, labelY, textPaint);
            }
            // 年份只在第一个可见刻度和跨年处显示在日期下方
            if (showYear) {
                textPaint.setColor(axis.getLineColor());
                canvas.drawText(String.valueOf(year), x, labelY + lineHeight, textPaint);
            }
        }
    }

    private void drawTarget(Canvas canvas, Viewport v) {
        if (!hasTarget) {
            return;
        }
        // The line is clamped to the column limit as the columns are, but its label shows the real
        // target.
        float value = maxValueLimit > 0 ? Math.min(targetValue, maxValueLimit) : targetValue;
        float y = toY(v, value);
        linePaint.setColor(targetColor);
        canvas.drawLine(contentRect.left, y, contentRect.right, y, linePaint);
        textPaint.getFontMetrics(fontMetrics);
        String text = formatValue(targetValue);
        float halfWidth = textPaint.measureText(text) / 2 + labelMargin;
        // The label's centre is half its width in from contentRect.right, so it ends at the right
        // edge. Its box runs from half a line above the target line to half a line plus a margin
        // below it.
        drawLabel(canvas, text, contentRect.right - halfWidth,
                y + (fontMetrics.descent - fontMetrics.ascent) / 2 + labelMargin, targetLabelBgColor, targetColor);
    }

    /**
     * 以 bottom 为底边、centerX 居中画一个圆角底色的文字标签
     */
    private void drawLabel(Canvas canvas, String text, float centerX, float bottom, int bgColor, int textColor) {
        textPaint.getFontMetrics(fontMetrics);
        // The box is the text width plus a margin on each side, and one line plus one margin tall.
        float halfWidth = textPaint.measureText(text) / 2 + labelMargin;
        float height = fontMetrics.descent - fontMetrics.ascent + labelMargin;
        tmpRect.set(centerX - halfWidth, bottom - height, centerX + halfWidth, bottom);
        labelBgPaint.setColor(bgColor);
        canvas.drawRoundRect(tmpRect, labelMargin, labelMargin, labelBgPaint);
        textPaint.setColor(textColor);
        // The baseline sits half a margin plus the descent above the box bottom, leaving half a
        // margin above and below the text.
        canvas.drawText(text, centerX, bottom - labelMargin / 2 - fontMetrics.descent, textPaint);
    }

    private static String formatValue(float value) {
        // Whole numbers print without a decimal: 5.0 gives "5" and 5.5 gives "5.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
