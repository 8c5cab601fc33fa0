/*
 * Copies four views from the inflated layout into the matching fields of a LastPeriodFragment.
 * bind looks up each view by id, requires it to be present and casts it to the field's type, and
 * unbind sets the same fields back to null.
 */
package com.veldatia.period.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.period.R;

public class LastPeriodFragment$$ViewBinder<T extends LastPeriodFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local holds each found view in turn until it is cast into its field.
    View view;
    view = finder.findRequiredView(source, R.id.wheel_month, "field 'mWheelMonth'");
    target.mWheelMonth = finder.castView(view, R.id.wheel_month, "field 'mWheelMonth'");
    view = finder.findRequiredView(source, R.id.wheel_day, "field 'mWheelDay'");
    target.mWheelDay = finder.castView(view, R.id.wheel_day, "field 'mWheelDay'");
    view = finder.findRequiredView(source, R.id.wheel_year, "field 'mWheelYear'");
    target.mWheelYear = finder.castView(view, R.id.wheel_year, "field 'mWheelYear'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'mTvError'");
    target.mTvError = finder.castView(view, R.id.tv_error, "field 'mTvError'");
  }

  @Override
  public void unbind(final T target) {
    target.mWheelMonth = null;
    target.mWheelDay = null;
    target.mWheelYear = null;
    target.mTvError = null;
  }
}
