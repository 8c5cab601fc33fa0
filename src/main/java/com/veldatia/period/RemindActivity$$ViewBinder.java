/*
 * Wires RemindActivity to its layout. Four status TextViews are looked up by id and cast into the
 * activity's fields. Four row containers get click listeners that forward to the activity's single
 * onClick, which tells the rows apart by view id. ButterKnife's debouncing listener ignores
 * further clicks until its re-enable runnable runs on the main thread, so a quick double tap
 * reaches onClick only once.
 */
package com.veldatia.period;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RemindActivity$$ViewBinder<T extends com.veldatia.period.RemindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remind_period_start, "field 'mTvRemindPeriodStart'");
    target.mTvRemindPeriodStart = finder.castView(view, R.id.tv_remind_period_start, "field 'mTvRemindPeriodStart'");
    view = finder.findRequiredView(source, R.id.tv_remind_period_delay, "field 'mTvRemindPeriodDelay'");
    target.mTvRemindPeriodDelay = finder.castView(view, R.id.tv_remind_period_delay, "field 'mTvRemindPeriodDelay'");
    view = finder.findRequiredView(source, R.id.tv_remind_fertility_start, "field 'mTvRemindFertilityStart'");
    target.mTvRemindFertilityStart = finder.castView(view, R.id.tv_remind_fertility_start, "field 'mTvRemindFertilityStart'");
    view = finder.findRequiredView(source, R.id.tv_remind_ovulation, "field 'mTvRemindOvulation'");
    target.mTvRemindOvulation = finder.castView(view, R.id.tv_remind_ovulation, "field 'mTvRemindOvulation'");
    // The row containers are looked up only to attach listeners and are not stored in fields, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_remind_period_start, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Passes the clicked view through unchanged, so onClick can switch on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_remind_period_delay, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_remind_fertility_start, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_remind_ovulation, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTvRemindPeriodStart = null;
    target.mTvRemindPeriodDelay = null;
    target.mTvRemindFertilityStart = null;
    target.mTvRemindOvulation = null;
  }
}
