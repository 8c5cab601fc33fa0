/*
 * Binds RemindDetailActivity's three view fields by id and sends taps on three row views to the
 * target's onClick through debouncing listeners. The Finder turns the description strings into the
 * error message for a missing view. unbind only clears the three fields.
 */
package com.veldatia.period;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RemindDetailActivity$$ViewBinder<T extends RemindDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_remind_setting, "field 'mSbRemindSetting'");
    target.mSbRemindSetting = finder.castView(view, R.id.sb_remind_setting, "field 'mSbRemindSetting'");
    view = finder.findRequiredView(source, R.id.tv_remind_me, "field 'mTvRemindMe'");
    target.mTvRemindMe = finder.castView(view, R.id.tv_remind_me, "field 'mTvRemindMe'");
    view = finder.findRequiredView(source, R.id.tv_remind_time, "field 'mTvRemindTime'");
    target.mTvRemindTime = finder.castView(view, R.id.tv_remind_time, "field 'mTvRemindTime'");
    view = finder.findRequiredView(source, R.id.rl_remind_setting, "method 'onClick'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap on a row
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_remind_me, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_remind_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the row views.
   */
  @Override public void unbind(T target) {
    target.mSbRemindSetting = null;
    target.mTvRemindMe = null;
    target.mTvRemindTime = null;
  }
}
