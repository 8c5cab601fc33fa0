/*
 * Connects CalendarFragment's layout to the fragment. bind looks up each id in source and stores
 * eleven views in the target's fields. It also routes clicks on seven views (tv_edit, btn_action,
 * rl_note, rl_left, rl_right, fl_today and btn_back_today) to the target's single onClick, which
 * tells them apart by view id. unbind clears the eleven fields again, so the fragment may use them
 * only between bind and unbind.
 */
package com.veldatia.period.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.period.R;

public class CalendarFragment$$ViewBinder<T extends com.veldatia.period.fragment.CalendarFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted descriptions feed ButterKnife's error messages. findRequiredView fails with one
     * of them when the id is absent from source, so every id looked up here must exist in the
     * inflated layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single view variable is reused: the listener set right after each lookup goes on the
        // view just found, so each lookup and its listener must stay next to each other.
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClick'");
        target.mTvEdit = finder.castView(view, R.id.tv_edit, "field 'mTvEdit'");
        // DebouncingOnClickListener drops a click that arrives before the reset posted after the
        // previous click has run, so rapid taps on these views reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_note_title, "field 'mTvNoteTitle'");
        target.mTvNoteTitle = finder.castView(view, R.id.tv_note_title, "field 'mTvNoteTitle'");
        view = finder.findRequiredView(source, R.id.rl_record, "field 'mRlRecord'");
        target.mRlRecord = finder.castView(view, R.id.rl_record, "field 'mRlRecord'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
        target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
        view = finder.findRequiredView(source, R.id.tv_note_none, "field 'mTvNoteNone'");
        target.mTvNoteNone = finder.castView(view, R.id.tv_note_none, "field 'mTvNoteNone'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
        view = finder.findRequiredView(source, R.id.tv_month, "field 'mTvMonth'");
        target.mTvMonth = finder.castView(view, R.id.tv_month, "field 'mTvMonth'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
        view = finder.findRequiredView(source, R.id.tv_cycle, "field 'mTvCycle'");
        target.mTvCycle = finder.castView(view, R.id.tv_cycle, "field 'mTvCycle'");
        view = finder.findRequiredView(source, R.id.btn_action, "field 'mBtnAction' and method 'onClick'");
        target.mBtnAction = finder.castView(view, R.id.btn_action, "field 'mBtnAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_after_today, "field 'mLlAfterToday'");
        target.mLlAfterToday = finder.castView(view, R.id.ll_after_today, "field 'mLlAfterToday'");
        // rl_note and the three views after it only get click handlers; the fragment holds no
        // field for them.
        view = finder.findRequiredView(source, R.id.rl_note, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_today, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back_today, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views and keep referring to
     * target.
     */
    @Override
    public void unbind(T target) {
        target.mTvEdit = null;
        target.mTvNoteTitle = null;
        target.mRlRecord = null;
        target.mRecyclerview = null;
        target.mTvNoteNone = null;
        target.mViewpager = null;
        target.mTvMonth = null;
        target.mTvDate = null;
        target.mTvCycle = null;
        target.mBtnAction = null;
        target.mLlAfterToday = null;
    }
}
