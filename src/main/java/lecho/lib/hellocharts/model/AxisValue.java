/*
 * Holder for one tick. The label array is kept as passed, not copied, and data stays null until
 * setData, which returns this for chaining.
 */
package lecho.lib.hellocharts.model;

/**
 * 坐标轴上的一个刻度：value 为所在位置（与柱子序号对应），label 为显示文字，data 为该刻度的经期信息。
 */
public class AxisValue {

    private float value;
    private char[] label;
    private PeriodData data;

    public AxisValue(float value, char[] label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public char[] getLabelAsChars() {
        return label;
    }

    public PeriodData getData() {
        return data;
    }

    public AxisValue setData(PeriodData data) {
        this.data = data;
        return this;
    }
}
