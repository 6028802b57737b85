/*
 * Lists lectures in a RecyclerView whose adapter is a LoadMoreWrapper around a CommonAdapter.
 * onRefresh builds zero to nine placeholder LectureVo items locally and swaps them in after 500
 * ms. Tapping a row opens HealthLectureDetailActivity with that item under "Key1". When the host
 * is HealthLectureActivity, the list loads at once. Otherwise pull-to-refresh is disabled and the
 * host starts a refresh itself, as HealthLectureSearchActivity does through frame.autoRefresh.
 */
package com.bs.cloud.activity.app.home.healthlecture;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.healthlecture.LectureVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;

import java.util.ArrayList;

public class HealthLectureFragment extends BaseFrameFragment {

    CommonAdapter<LectureVo> mCommonAdapter;

    LoadMoreWrapper mLoadMoreWrapper;

    LoadMoreView loadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so root layout params from the XML are not applied
        // against the container.
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // frame is set up here, before findView and onRefresh, because onRefresh posts its result
        // through frame and onActivityCreated may disable it.
        initPtrFrameLayout(mainView);
        findView();
        // Only the main lecture screen loads on start; in any other host the frame is disabled and
        // the list stays empty until a refresh is triggered.
        if (getActivity() instanceof HealthLectureActivity) {
            onRefresh();
        } else {
            frame.setEnabled(false);
        }
    }

    public void findView() {
        // The shared layout carries its own action bar, which is hidden because the host activity
        // supplies one.
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        RecyclerView recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(baseContext));
        mCommonAdapter = new CommonAdapter<LectureVo>(R.layout.activity_lecture_item) {
            @Override
            protected void convert(ViewHolder holder, final LectureVo lectureVo, int position) {
                holder.setText(R.id.l_title, lectureVo.title);
                holder.setText(R.id.l_name, lectureVo.name);
                holder.setText(R.id.l_address, lectureVo.address);
                holder.setText(R.id.l_date, lectureVo.date);
                holder.setText(R.id.l_state, lectureVo.state);
                // The click listener is re-set on every bind, so each recycled row captures the
                // lectureVo it currently shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("Key1", lectureVo);
                        IntentHelper.openClass(baseContext, HealthLectureDetailActivity.class, mBundle);
                    }
                });
            }
        };
        loadView = new LoadMoreView(baseActivity);
        // Tapping the load-more error view simply reruns onRefresh.
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                onRefresh();
            }
        });
        mLoadMoreWrapper = new LoadMoreWrapper(mCommonAdapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging only starts when the load view allows it. After pageNo is bumped,
                // onRefresh replaces the whole list.
                if (loadView.canLoad()) {
                    pageNo++;
                    onRefresh();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    @Override
    public void onRefresh() {
        // Math.random() is in [0,1), so the count runs from 0 to 9. For example, 0.37 gives 3
        // items whose titles start with 0, 1 and 2, and only the title field is filled.
        int random = (int) (Math.random() * 10);
        final ArrayList<LectureVo> lectureVos = new ArrayList<>();
        for (int i = 0; i < random; i++) {
            LectureVo mLectureVo = new LectureVo();
            mLectureVo.title = i + "卡拉德波加";
            lectureVos.add(mLectureVo);
        }
        showLoadingView();
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets state 3, the same value HealthRecordListsActivity sets when a page comes
                // back empty or short.
                loadView.setState(3);
                refreshComplete();
                restoreView();
                // Clearing before adding replaces the list instead of appending to it.
                mCommonAdapter.clear();
                mCommonAdapter.addDatas(lectureVos);
                // The wrapper is notified rather than mCommonAdapter because the wrapper is what
                // the RecyclerView holds.
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }, 500);

    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    /**
     * Emptiness comes only from the inner adapter; the load-more footer is not counted.
     */
    @Override
    public boolean isEmpty() {
        return mCommonAdapter.isEmpty();
    }
}
