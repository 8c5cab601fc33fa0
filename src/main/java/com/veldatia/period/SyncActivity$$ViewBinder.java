/*
 * Looks up the required progress image by id and stores it in the activity's field on bind; unbind
 * clears that single field.
 */
package com.veldatia.period;

import android.view.View;

import butterknife.ButterKnife;

public class SyncActivity$$ViewBinder<T extends SyncActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_progress, "field 'mIvProgress'");
    target.mIvProgress = finder.castView(view, R.id.iv_progress, "field 'mIvProgress'");
  }

  @Override public void unbind(T target) {
    target.mIvProgress = null;
  }
}
