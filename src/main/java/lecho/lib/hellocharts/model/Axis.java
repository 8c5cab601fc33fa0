/*
 * Holds the bottom axis's tick list and two colours, with setters that return this for chaining.
 * The renderer draws tick labels in textColor and the year line beneath them in lineColor. A null
 * list in the constructor leaves the default empty list, and both colours start light grey.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标轴：刻度列表、文字颜色；lineColor 用于日期下方的年份。
 */
public class Axis {

    private List<AxisValue> values = new ArrayList<>();
    private int textColor = Color.LTGRAY;
    private int lineColor = Color.LTGRAY;

    public Axis(List<AxisValue> values) {
        if (values != null) {
            this.values = values;
        }
    }

    public List<AxisValue> getValues() {
        return values;
    }

    /**
     * 不画坐标轴与图表之间的分隔线，调用方总是关掉它，这里无事可做
     */
    public Axis setHasSeparationLine(boolean hasSeparationLine) {
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }
}
