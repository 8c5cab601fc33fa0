/*
 * Binds MonthFragment's calendar grid field to the layout's calendar view by id, failing if it is
 * absent. unbind sets the field back to null, which MonthFragment's delayed adapter assignment
 * checks for.
 */
package com.veldatia.period.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.period.R;

public class MonthFragment$$ViewBinder<T extends MonthFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendar, "field 'mCalendar'");
    target.mCalendar = finder.castView(view, R.id.calendar, "field 'mCalendar'");
  }

  @Override
  public void unbind(final T target) {
    target.mCalendar = null;
  }
}
