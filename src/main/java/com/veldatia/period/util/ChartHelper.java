/*
 * Builds a column chart of period cycle lengths, with one column per record and a month/day label
 * under each. initLine stores the context and view, builds the columns and axis labels, sets the
 * viewport and then hands the data to the view. A null or empty record list stops it before the
 * view is touched. The visible window holds eight columns, and the renderer draws a target line
 * from the saved cycle, capped at 60.
 */
package com.veldatia.period.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veldatia.period.R;
import com.veldatia.period.model.PeriodRecord;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PeriodData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.ColumnChartRenderer;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * 图表辅助类
 */
public class ChartHelper {
    /**
     * Number of columns that fit in one visible window of the chart.
     */
    public static final int PER_PAGE = 8;
    /**
     * 坐标轴最大值
     */
    private float max = 80f;
    /**
     * 坐标轴最小值
     */
    private float min = 0;

    /**
     * Left and right edges of the visible window; when both are 0, setViewport chooses the default
     * window.
     */
    private float viewportLeft = 0;

    private float viewportRight = 0;

    private List<Integer> mRecordValues = new ArrayList<Integer>();
    private List<Column> columns = new ArrayList<>();
    private List<AxisValue> axisValues = new ArrayList<>();
    private ColumnChartView chartView;
    private Context context;

    /**
     * context must be stored before getColumnsData runs, because colors are resolved from it.
     */
    public void initLine(Context context, ColumnChartView chartView, List<PeriodRecord> periodRecords, float viewportLeft,
                         float viewportRight) {
        this.context = context;
        this.chartView = chartView;
        this.viewportLeft = viewportLeft;
        this.viewportRight = viewportRight;
        columns = getColumnsData(periodRecords);
        if (columns == null || columns.size() == 0) {
            return;
        }
        axisValues = getAxisValues(periodRecords);
        if (axisValues == null || axisValues.size() == 0) {
            return;
        }
        setViewport();
        setColumnData();
    }

    private List<Column> getColumnsData(List<PeriodRecord> periodRecords) {
        if (periodRecords == null || periodRecords.size() == 0) {
            return null;
        }
        mRecordValues.clear();
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < periodRecords.size(); i++) {
            List<SubcolumnValue> values = new ArrayList<>();
            // The column height is the record's cycle, and the last record is never shown as
            // confirmed, whatever its flag holds.
            SubcolumnValue value = new SubcolumnValue(periodRecords.get(i).getCycle(),
                    ContextCompat.getColor(context, R.color.color_pre_period))
                    .setConfirm(i == periodRecords.size() - 1 ? false : periodRecords.get(i).isConfirm());
            values.add(value);
            mRecordValues.add(periodRecords.get(i).getCycle());
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }
        return columns;
    }

    private List<AxisValue> getAxisValues(List<PeriodRecord> periodRecords) {
        if (periodRecords == null || periodRecords.size() == 0) {
            return null;
        }
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < periodRecords.size(); i++) {
            String labelString = periodRecords.get(i).getMonth() + "/" + periodRecords.get(i).getDay();
            PeriodData periodData = new PeriodData(periodRecords.get(i).getYear(), periodRecords.get(i).isConfirm());
            // Axis positions are the record indexes 0, 1, 2 and so on, which matches the column
            // order, and each label carries the record's year and confirm flag.
            AxisValue axisValue = new AxisValue(i, labelString.toCharArray()).setData(periodData);
            axisValues.add(axisValue);
        }
        return axisValues;
    }

    private void setViewport() {
        int size = axisValues.size();
        // With no saved window, fewer than eight records show the range -1 to 8, so 5 records
        // leave empty room on the right; 12 records show 4 to 12, which is the last eight.
        if (viewportLeft == 0 && viewportRight == 0) {
            if (size < PER_PAGE) {
                viewportLeft = -1;
                viewportRight = PER_PAGE;
            } else {
                viewportLeft = (size - PER_PAGE);
                viewportRight = size;
            }
        }
        // The scrollable range runs from -1 to the larger of the record count and 8, and
        // vertically from 0 up to 80.
        Viewport maxViewport = new Viewport(-1, max, (size >= PER_PAGE ? axisValues.size() : PER_PAGE), min);
        Viewport currentViewport = new Viewport(viewportLeft, max, viewportRight, min);
        chartView.setMaximumViewport(maxViewport);
        chartView.setCurrentViewport(currentViewport);
    }

    private void setColumnData() {
        ColumnChartData data = new ColumnChartData(columns);
        // X 轴下面坐标轴
        data.setAxisXBottom(
                new Axis(axisValues).setHasSeparationLine(false).setTextColor(
                        ContextCompat.getColor(context, R.color.color_main))
                        .setLineColor(ContextCompat.getColor(context, R.color.color_light)));
        data.setValueLabelBackgroundAuto(false);
        data.setValueLabelBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
        data.setValueLabelsTextColor(ContextCompat.getColor(context, R.color.color_main));

        ColumnChartRenderer renderer = chartView.getChartRenderer();
        if (renderer != null) {
            // 设置每个柱值得上限
            renderer.setMaxValueLimit(60);
            // The target line follows the saved cycle, capped at 60: a cycle of 28 stays 28 and a
            // cycle of 75 becomes 60.
            int cycle = PrefUtils.getCycle();
            float limit = cycle > 60 ? 60 : cycle;
            renderer.setTargetValue(limit, ContextCompat.getColor(context, R.color.color_pre_period),
                    ContextCompat.getColor(context, R.color.color_pre_period_50));
            // 设置顶部圆角
            renderer.setIsRound(true, 10);
        }
        // Automatic viewport calculation is turned off so the window set in setViewport is kept
        // when the data is applied.
        chartView.setViewportCalculationEnabled(false);
        chartView.setZoomEnabled(false);
        chartView.setColumnChartData(data);
        // The view is made visible only once data is set; the early returns in initLine leave its
        // visibility unchanged.
        chartView.setVisibility(View.VISIBLE);
    }
}
