/*
 * Base fragment that builds its view once and reuses it when the view is recreated. onCreateView
 * calls getAndInitView and loadData only the first time, but calls resetData on every creation and
 * whenever the fragment is shown again. onHiddenChanged passes show and hide on to onResume and
 * onPause. onDestroyView detaches the cached view from its parent so a later onCreateView can
 * return it into a new container. Item clicks go to the host activity only if it implements
 * FragmentItemOnClickListener, which onAttach checks.
 */
package com.selsalor.excalibur.basis.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasisFragment extends Fragment {
    /**
     * Cached root view that lives on across onDestroyView and onCreateView, so widgets and loaded
     * data survive. It is null until the first onCreateView.
     */
    protected View currentView;
    private String tag;
    /**
     * Set only when the host activity implements the listener; otherwise it stays null and both
     * callback methods do nothing.
     */
    private FragmentItemOnClickListener listener;

    public interface FragmentItemOnClickListener {
        void onFragmentItemClick(String name, View view, Object obj);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentItemOnClickListener) {
            listener = (FragmentItemOnClickListener) activity;
        }
    }

    public BasisFragment() {
        this.tag = "BaseFragment";
    }

    public BasisFragment(String tag) {
        // A null tag falls back to the same default as the no-argument constructor.
        setTag(tag == null ? "BaseFragment" : tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first creation builds the view and loads data; later creations reuse
        // currentView.
        if (currentView == null) {
            currentView = getAndInitView(inflater, container, savedInstanceState);
            loadData();
        }
        // Runs on every creation, including the first, where it runs right after loadData.
        resetData();

        return currentView;
    }

    /**
     * 创建并初始化当前fragment的view
     */
    public abstract View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The method to load data.
     */
    public abstract void loadData();

    public abstract void resetData();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so removing it here lets the next onCreateView return
        // the same view into a new container.
        ViewGroup viewGroup = (ViewGroup) currentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(currentView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing refreshes data and then calls onResume; hiding calls onPause, so subclass
        // lifecycle hooks also fire for hide and show transactions.
        if (!hidden) {
            resetData();
            onResume();
        } else {
            onPause();
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    protected void callbackActivityWhenFragmentItemClick(View view, Object vo) {
        if (listener != null) {
            // The name passed is the concrete subclass's simple name; a subclass HomeFragment
            // passes "HomeFragment".
            listener.onFragmentItemClick(this.getClass().getSimpleName(), view, vo);
        }
    }

    /**
     * Overload that lets the caller pick the name reported to the activity.
     */
    protected void callbackActivityWhenFragmentItemClick(View view, String tag, Object vo) {
        if (listener != null) {
            listener.onFragmentItemClick(tag, view, vo);
        }
    }

}
