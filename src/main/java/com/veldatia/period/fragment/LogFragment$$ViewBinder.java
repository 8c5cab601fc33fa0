/*
 * Wires LogFragment's six fields to views of its inflated layout by id, failing when one is
 * absent, and routes clicks on the compare frame to the fragment's onClick. unbind nulls the
 * fields, and LogFragment relies on this to detect that its view is gone.
 */
package com.veldatia.period.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.period.R;

public class LogFragment$$ViewBinder<T extends LogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.column_chart_view, "field 'mColumnChartView'");
    target.mColumnChartView = finder.castView(view, R.id.column_chart_view, "field 'mColumnChartView'");
    view = finder.findRequiredView(source, R.id.tv_ave_cycle, "field 'mTvAveCycle'");
    target.mTvAveCycle = finder.castView(view, R.id.tv_ave_cycle, "field 'mTvAveCycle'");
    view = finder.findRequiredView(source, R.id.tv_ave_duration, "field 'mTvAveDuration'");
    target.mTvAveDuration = finder.castView(view, R.id.tv_ave_duration, "field 'mTvAveDuration'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    // The description names both the field and the click method, because this one view serves
    // both.
    view = finder.findRequiredView(source, R.id.fl_compare, "field 'mFlCompare' and method 'onClick'");
    target.mFlCompare = finder.castView(view, R.id.fl_compare, "field 'mFlCompare'");
    // ButterKnife's debouncing listener drops a click that arrives too soon after one it has just
    // passed on, so rapid repeated taps do not each start the compare screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_chart, "field 'mLlChart'");
    target.mLlChart = finder.castView(view, R.id.ll_chart, "field 'mLlChart'");
  }

  @Override
  public void unbind(final T target) {
    target.mColumnChartView = null;
    target.mTvAveCycle = null;
    target.mTvAveDuration = null;
    target.mLlContent = null;
    target.mFlCompare = null;
    target.mLlChart = null;
  }
}
