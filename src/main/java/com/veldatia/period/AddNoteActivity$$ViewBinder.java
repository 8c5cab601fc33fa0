/*
 * Binds the four views of AddNoteActivity by id and clears them again on unbind. findRequiredView
 * fails with the given field description when an id is missing from the layout.
 */
package com.veldatia.period;

import android.view.View;

import butterknife.ButterKnife;

public class AddNoteActivity$$ViewBinder<T extends AddNoteActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.vs_note_none, "field 'mVsNoteNone'");
        // mVsNoteNone is held as a plain View, so no cast is needed.
        target.mVsNoteNone = view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
        target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    }

    @Override
    public void unbind(T target) {
        // Drops the view references so they can be released; the fields stay null until bind runs
        // again.
        target.mGridView = null;
        target.mVsNoteNone = null;
        target.mViewpager = null;
        target.mTabs = null;
    }
}
