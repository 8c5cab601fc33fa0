/*
 * Mutable rectangle in chart value units with public fields. width is right minus left and height
 * is top minus bottom, so both are positive only while right exceeds left and top exceeds bottom.
 * The copy constructor and set(Viewport) copy the four values.
 */
package lecho.lib.hellocharts.model;

/**
 * 图表视窗：以数值坐标表示的可见区域，left/right 为横轴，top/bottom 为纵轴（top 大于 bottom）。
 */
public class Viewport {

    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    public Viewport(Viewport v) {
        set(v.left, v.top, v.right, v.bottom);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(Viewport v) {
        set(v.left, v.top, v.right, v.bottom);
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }
}
