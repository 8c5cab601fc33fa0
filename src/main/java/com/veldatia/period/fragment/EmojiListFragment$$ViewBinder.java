/*
 * Finds the gv_emoji view under the source and casts it into mGvEmoji, using the quoted field name
 * in errors; unbind sets the field back to null.
 */
package com.veldatia.period.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.period.R;

public class EmojiListFragment$$ViewBinder<T extends EmojiListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_emoji, "field 'mGvEmoji'");
    target.mGvEmoji = finder.castView(view, R.id.gv_emoji, "field 'mGvEmoji'");
  }

  @Override
  public void unbind(T target) {
    target.mGvEmoji = null;
  }
}
