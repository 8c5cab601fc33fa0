/*
 * Pages the month calendar through MonthFragment pages and tracks the live ones. instantiateItem
 * and destroyItem keep a position-to-fragment map in step with the pager, so getFragment sees only
 * pages that exist now. resetFragmentSelectState walks that map to clear every live page's
 * selection before the current page selects its own date.
 */
package com.veldatia.period.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.veldatia.period.fragment.MonthFragment;

/**
 * 月历翻页：共 MonthFragment.NUM_PAGER 页，中间一页是本月。
 * 离开屏幕的页会被销毁，再回来时重新创建，这样每一页都会重新建立自己的日历适配器。
 */
public class MonthPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * 当前存活的页，按位置保存，供 getFragment 查找。
     */
    private SparseArray<MonthFragment> mFragments = new SparseArray<>();

    public MonthPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MonthFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return MonthFragment.NUM_PAGER;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof MonthFragment) {
            // Also runs for a restored page, which is recorded in the map just like a newly
            // created one.
            mFragments.put(position, (MonthFragment) fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the base class destroys the page, so getFragment never hands out a page
        // that is being torn down.
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * 该位置的页还没创建或已被销毁时返回 null。
     */
    public MonthFragment getFragment(int position) {
        return mFragments.get(position);
    }

    /**
     * 清除所有存活页的选中状态，之后再由当前页选中它的日期。
     */
    public void resetFragmentSelectState() {
        for (int i = 0; i < mFragments.size(); i++) {
            MonthFragment fragment = mFragments.valueAt(i);
            if (fragment == null) continue;
            // Both the page's remembered position and its adapter are cleared, so a recreated
            // adapter does not restore the old selection.
            fragment.setSelectPosition(-1);
            CalendarAdapter adapter = fragment.getAdapter();
            if (adapter != null) {
                // With -1 the adapter posts no NoteEvent; the notify redraws the cells so the
                // highlight disappears.
                adapter.setCurrentSelected(-1);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
