/*
 * Finds the viewpager and indicator views under the given source and assigns them to the
 * fragment's package-visible fields. If a view is missing or of the wrong type, the lookup fails
 * and reports the quoted field name.
 */
package com.veldatia.period.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.period.R;

public class EmojiCategoryFragment$$ViewBinder<T extends EmojiCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both references lets the destroyed view hierarchy be released while the fragment
    // itself lives on.
    target.mViewpager = null;
    target.mIndicator = null;
  }
}
