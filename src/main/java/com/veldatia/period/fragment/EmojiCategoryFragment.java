/*
 * Shows one category of note items as swipeable pages with a dot indicator. load splits the items
 * into groups through CollectionGroupUtil and fills a pager adapter with one EmojiListFragment per
 * group. The first page fills its grid with its view, and each later page loads the first time it
 * is selected. Whether the category loads on its own is set by newInstance or setLoad. That flag
 * and the items survive re-creation through the saved bundle.
 */
package com.veldatia.period.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatia.period.R;
import com.veldatia.period.adapter.BaseFragmentPagerAdapter;
import com.veldatia.period.model.NoteItem;
import com.veldatia.period.util.CollectionGroupUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class EmojiCategoryFragment extends BaseFragment {
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.indicator)
    CircleIndicator mIndicator;

    private List<NoteItem> mNoteItems;
    /**
     * Turns false once load has run; isFirstLoad exposes it so a caller can avoid building the
     * pages twice.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Read only in onActivityCreated and when saving state, so calling setLoad after the activity
     * is created does not load by itself.
     */
    private boolean mIsLoad = false;

    public boolean isFirstLoad() {
        return mIsFirstLoad;
    }

    public void setLoad(boolean load) {
        mIsLoad = load;
    }

    public static EmojiCategoryFragment newInstance(List<NoteItem> noteItems, boolean isLoad) {
        EmojiCategoryFragment emojiCategoryFragment = new EmojiCategoryFragment();
        emojiCategoryFragment.mIsLoad = isLoad;
        emojiCategoryFragment.mNoteItems = noteItems;
        return emojiCategoryFragment;
    }

    /**
     * A fragment that the system re-creates gets its items and load flag back; a category that had
     * loaded loads again at once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mNoteItems = savedInstanceState.getParcelableArrayList("note_items");
            mIsLoad = savedInstanceState.getBoolean("is_load");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mNoteItems must be set before state is saved, since it is copied into a new ArrayList
        // for the bundle.
        outState.putParcelableArrayList("note_items", new ArrayList<>(mNoteItems));
        // Stores true once load has run, even if the flag was false, so an opened category
        // rebuilds after re-creation; for example, mIsLoad false and load called saves true.
        outState.putBoolean("is_load", mIsLoad || !mIsFirstLoad);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji_category, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the views bound in onCreateView are in place, because initFragments
        // attaches the adapter to mViewpager.
        if (mIsLoad) {
            load();
        }
    }

    public void load() {
        mIsFirstLoad = false;
        // 8 is the group quantity passed to CollectionGroupUtil; each resulting list becomes one
        // page.
        List<List<NoteItem>> noteLists = CollectionGroupUtil.groupListByQuantity(mNoteItems, 8);
        initFragments(noteLists);
    }

    private void initFragments(List<List<NoteItem>> noteLists) {
        // A fresh adapter is built on every call, so calling load again replaces all pages; the
        // child manager ties the pages to this fragment.
        mBaseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < noteLists.size(); i++) {
            // Only the page at index 0 is created with isLoad true; every other page waits for the
            // onPageSelected listener below.
            mBaseFragmentPagerAdapter.addFragment(
                    EmojiListFragment.newInstance(noteLists.get(i), i == 0), "");
        }

        // If the views are not bound, for example after onDestroyView, the adapter is built but
        // never attached.
        if (mViewpager != null && mBaseFragmentPagerAdapter != null) {
            mViewpager.setAdapter(mBaseFragmentPagerAdapter);
            // Keeping every page in memory means a loaded page keeps its grid when swiped away and
            // back; with 3 groups the limit is 3.
            mViewpager.setOffscreenPageLimit(mBaseFragmentPagerAdapter.getCount());

            mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // getItem returns the fragment added at that position, and the isFirstLoad
                    // check stops a revisited page from loading twice.
                    EmojiListFragment emojiListFragment = (EmojiListFragment) mBaseFragmentPagerAdapter.getItem(
                            position);
                    if (emojiListFragment.isFirstLoad())
                        emojiListFragment.load();
                }
            });

            mIndicator.setViewPager(mViewpager);
            // With 0 or 1 groups there is nothing to swipe between, so the dots are hidden.
            if (noteLists.size() <= 1) {
                mIndicator.setVisibility(View.GONE);
            }
        }
    }

    private BaseFragmentPagerAdapter mBaseFragmentPagerAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mViewpager and mIndicator, so a later load builds pages without showing them.
        ButterKnife.unbind(this);
    }
}
