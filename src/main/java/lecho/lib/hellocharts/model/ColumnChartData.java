/*
 * Groups what the renderer reads: the columns, the bottom axis, and the colours of the total
 * labels drawn above columns. A null column list leaves an empty one. The axis stays null until
 * set, and the renderer then skips axis drawing. The label background defaults to dark grey and
 * the label text to white; the getter and setter for the text colour differ in name but share one
 * field.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图数据：柱子、底部坐标轴和数值标签的样式。
 */
public class ColumnChartData {

    private List<Column> columns = new ArrayList<>();
    private Axis axisXBottom;
    private int valueLabelBackgroundColor = Color.DKGRAY;
    private int valueLabelsTextColor = Color.WHITE;

    public ColumnChartData(List<Column> columns) {
        if (columns != null) {
            this.columns = columns;
        }
    }

    public List<Column> getColumns() {
        return columns;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    /**
     * 标签背景总用 valueLabelBackgroundColor，调用方总是关掉自动取色，这里无事可做
     */
    public void setValueLabelBackgroundAuto(boolean valueLabelBackgroundAuto) {
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    public void setValueLabelBackgroundColor(int valueLabelBackgroundColor) {
        this.valueLabelBackgroundColor = valueLabelBackgroundColor;
    }

    public int getValueLabelTextColor() {
        return valueLabelsTextColor;
    }

    public void setValueLabelsTextColor(int valueLabelsTextColor) {
        this.valueLabelsTextColor = valueLabelsTextColor;
    }
}
