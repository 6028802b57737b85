/*
 * Gives PullToRefreshBase a SwipeListView child and reports when that list is scrolled to its
 * first or last row, judged from the positions and edges of its visible child rows. The other
 * methods pass the adapter and listeners through to the list, and place an empty view beside it.
 */
package com.selverio.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh list. Its list is a {@link SwipeListView} (a plain list until a row is swiped
 * open), with the id android.R.id.list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private View emptyView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeListView list = new SwipeListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // An empty list, or one not laid out yet, counts as at the top, so a pull can still start.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // The first row must be visible with its top not above the top padding. E.g. a first row
        // at top -5 with padding 0 is partly scrolled off, so no pull starts.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // Likewise, the last row must be visible and must end within the list's height minus its
        // bottom padding.
        return list.getLastVisiblePosition() == count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    /**
     * Shows the view in the list's place while the list is empty. A view without a parent is put
     * into this layout.
     */
    public void setEmptyView(View view) {
        // The previous empty view is removed only while it is still a child of this layout.
        if (emptyView != null && emptyView != view && emptyView.getParent() == this) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view != null && view.getParent() == null) {
            // Placed just after the list with the same weight and zero height, so the two share
            // the room left by the header and footer. The list's setEmptyView then shows one or
            // the other.
            addView(view, indexOfChild(getRefreshableView()) + 1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        getRefreshableView().setEmptyView(view);
    }

    public View getEmptyView() {
        return emptyView;
    }
}
