/*
 * Serves a list of ready-made views to a ViewPager, one page per view, adding each to the pager's
 * container when it is needed and removing it when it is dropped.
 */
package com.selverio.healthy.view.list;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of views (the pictures of the image page), one view a page.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private List<View> views;

    public ImagePagerAdapter(List<View> views) {
        // A null list becomes an empty one so getCount never fails; a given list is kept, not
        // copied, so outside changes show after notifyDataSetChanged.
        this.views = views == null ? new ArrayList<View>() : views;
    }

    public void setViews(List<View> views) {
        this.views = views == null ? new ArrayList<View>() : views;
    }

    public List<View> getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that still has another parent cannot be added again, so it is detached first.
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

    /** Pages that are gone are redrawn after notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        // Views still in the list report their current index, so the pager keeps or moves them;
        // views no longer in the list give POSITION_NONE.
        return views.contains(object) ? views.indexOf(object) : POSITION_NONE;
    }
}
