package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标轴：刻度列表、文字颜色，以及与图表之间的分隔线；lineColor 也用于日期下方的年份。
 */
public class Axis {

    private List<AxisValue> values = new ArrayList<>();
    private boolean hasSeparationLine = true;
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

    public boolean hasSeparationLine() {
        return hasSeparationLine;
    }

    public Axis setHasSeparationLine(boolean hasSeparationLine) {
        this.hasSeparationLine = hasSeparationLine;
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
