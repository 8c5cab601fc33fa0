/*
 * Binds the settings screen's views into a SettingsFragment and wires its clickable rows. `bind`
 * looks up each view by ID in `source`, casts seven of them into the target's fields, and gives
 * seven row views click listeners that all call the target's single `onClick`. `unbind` clears
 * only the seven fields; the click listeners stay on the views until those views are discarded.
 * `bind` must run before any of the fields are read.
 */
package com.veldatia.period.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.period.R;

/**
 * The type bound `T extends SettingsFragment` lets this binder fill the package-private fields and
 * call `onClick` on the fragment or any subclass.
 */
public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // `findRequiredView` fails with an error naming the quoted field when the ID is missing
        // from `source`, so a layout lacking any of these IDs stops binding here.
        view = finder.findRequiredView(source, R.id.tv_account, "field 'mTvAccount'");
        // `castView` converts the found view to the field's declared type, here TextView. A view
        // of another type makes binding fail rather than leaving a wrongly typed field.
        target.mTvAccount = finder.castView(view, R.id.tv_account,
                "field 'mTvAccount'");
        view = finder.findRequiredView(source, R.id.iv_account, "field 'mIvAccount'");
        target.mIvAccount = finder.castView(view, R.id.iv_account, "field 'mIvAccount'");
        view = finder.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind'");
        target.mTvRemind = finder.castView(view, R.id.tv_remind, "field 'mTvRemind'");
        view = finder.findRequiredView(source, R.id.tv_remind_new, "field 'mTvRemindNew'");
        target.mTvRemindNew = finder.castView(view, R.id.tv_remind_new,
                "field 'mTvRemindNew'");
        view = finder.findRequiredView(source, R.id.tv_period_length,
                "field 'mTvPeriodLength'");
        target.mTvPeriodLength = finder.castView(view, R.id.tv_period_length,
                "field 'mTvPeriodLength'");
        view = finder.findRequiredView(source, R.id.tv_cycle_length,
                "field 'mTvCycleLength'");
        target.mTvCycleLength = finder.castView(view, R.id.tv_cycle_length,
                "field 'mTvCycleLength'");
        view = finder.findRequiredView(source, R.id.tv_about, "field 'mTvAbout'");
        target.mTvAbout = finder.castView(view, R.id.tv_about, "field 'mTvAbout'");
        // From here on, views are only looked up for their listeners, so a missing row ID is
        // reported against "method 'onClick'".
        view = finder.findRequiredView(source, R.id.rl_review,
                "method 'onClick'");
        // DebouncingOnClickListener drops a second click that arrives in quick succession after
        // the first, so a double tap opens one dialog or screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every row passes its own view, and the fragment tells the rows apart by
                // `getId()`.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_bug,
                "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_about,
                "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_remind,
                "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_cycle_length,
                "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_period_length,
                "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_login_out,
                "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulling the fields lets the fragment outlive its view without holding it. Code that runs
     * after this, such as an event handler, must check the fields for null.
     */
    @Override
    public void unbind(T target) {
        target.mTvAccount = null;
        target.mIvAccount = null;
        target.mTvRemind = null;
        target.mTvRemindNew = null;
        target.mTvPeriodLength = null;
        target.mTvCycleLength = null;
        target.mTvAbout = null;
    }
}
