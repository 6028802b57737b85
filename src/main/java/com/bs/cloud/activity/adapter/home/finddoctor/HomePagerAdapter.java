/*
 * Shows a fixed list of views built elsewhere as ViewPager pages and uses each view itself as its
 * page key. Pages are attached on demand and removed when the pager drops them, so the same View
 * objects are reused for the adapter's whole life.
 */
package com.bs.cloud.activity.adapter.home.finddoctor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, one view per page, as the find-doctor home builds them (each page a
 * row of hot doctors).
 */
public class HomePagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public HomePagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A View can have only one parent, so a view still attached from an earlier instantiation
        // is detached first; adding it again while attached would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
