/*
 * One stacked segment with a height in value units and an ARGB colour. isConfirm starts false, so
 * the segment is drawn at half alpha unless setConfirm(true) is called.
 */
package lecho.lib.hellocharts.model;

/**
 * 柱子中的一段数值；isConfirm 为 false 的柱子（未确认的经期）用浅色绘制。
 */
public class SubcolumnValue {

    private float value;
    private int color;
    private boolean isConfirm;

    public SubcolumnValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public SubcolumnValue setConfirm(boolean confirm) {
        isConfirm = confirm;
        return this;
    }
}
