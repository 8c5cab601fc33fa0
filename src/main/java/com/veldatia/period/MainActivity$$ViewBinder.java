/*
 * Binds the view with id view_tabs into MainActivity.viewTabs when bind runs, and sets that field
 * back to null in unbind.
 */
package com.veldatia.period;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends com.veldatia.period.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_tabs, "field 'viewTabs'");
    target.viewTabs = finder.castView(view, R.id.view_tabs, "field 'viewTabs'");
  }

  @Override public void unbind(T target) {
    target.viewTabs = null;
  }
}
