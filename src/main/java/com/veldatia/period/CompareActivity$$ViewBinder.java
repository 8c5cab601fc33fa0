/*
 * Binds the list view with id lv into the activity's mLv field, and sets that field back to null
 * on unbind.
 */
package com.veldatia.period;

import android.view.View;

import butterknife.ButterKnife;

public class CompareActivity$$ViewBinder<T extends CompareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
  }
}
