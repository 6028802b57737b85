/*
 * Search screen for signing with a doctor, team or organization within one city. A key typed by
 * the user or a tapped history chip goes to taskGetData, which posts the city id and key and fills
 * the adapter with the items built from the response. Tapping a result dispatches on its selfType,
 * either to a detail screen or to a full "more" list. Search history is a persisted list of names,
 * newest first and capped at HIS_MAX. It is loaded by createHis and saved again on each addition
 * or clear. A TeamVo event delivered on the main thread closes the screen.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.signdoctor.search.SearchAdapter;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.signdoctor.SearchItemVo;
import com.bs.cloud.model.signdoctor.SearchVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签约搜索
 */
public class SignSearchActivity extends BaseSearchActivity {

    //签约搜索 地区id
    String cityId;
    //历史纪录
    ArrayList<String> hisList;
    /**
     * Upper bound on stored history names; addHis drops the oldest entry once this many are held.
     */
    final int HIS_MAX = 9;
    SearchAdapter adapter;
    /**
     * Set only when a response with data arrives, so list clicks use the key that produced the
     * displayed results rather than whatever is currently typed.
     */
    String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cityId = getIntent().getStringExtra("cityId");

        findView();
    }

    @Override
    public void findView() {
        super.findView();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        adapter = new SearchAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Records a clicked result's name at the front of history. A name already present is ignored
     * and not moved. Example: with 9 names stored, a new name removes index 8, is inserted at
     * index 0, and the size stays 9. The list is created lazily and the whole list is saved after
     * each change.
     */
    private void addHis(SearchItemVo vo) {
        if (hisList == null) {
            hisList = new ArrayList<>();
        }

        if (hisList.contains(vo.getName())) {
            return;
        }

        if (hisList.size() >= HIS_MAX) {
            hisList.remove(hisList.size() - 1);
        }
        hisList.add(0, vo.getName());
        LocalDataUtil.getInstance().saveSignSearchList(hisList);
    }

    @Override
    protected boolean createHis(LinearLineWrapLayout hisLay) {
        // Reassigns hisList from storage, so later addHis calls extend the stored list instead of
        // starting over; the return value reports whether any chips were drawn.
        hisList = LocalDataUtil.getInstance().getSignSearchList();
        if (hisList == null || hisList.isEmpty()) {
            return false;
        } else {
            createHis(hisLay, hisList);
            return true;
        }
    }

    private void createHis(LinearLineWrapLayout hisLay, ArrayList<String> list) {
        // Existing chips are removed first, so rebuilding the layout does not duplicate them.
        hisLay.removeAllViews();
        for (String name : list) {
            hisLay.addView(createHisItem(name));
        }
    }

    private View createHisItem(String name) {
        TextView textView = new TextView(baseContext);
        textView.setBackgroundResource(R.drawable.white_small_round_rect);
        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3),
                getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3)
        );
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10),
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10));
        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setMaxLines(1);
        textView.setText(name);
        textView.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chip tap fills the search box and searches that name at once, without going
                // through doSearch.
                etSearch.setText(name);
                taskGetData(name);
            }
        });
        return textView;
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<SearchItemVo>() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<SearchItemVo> datas, int position) {
            SearchItemVo vo = datas.get(position);
            // Passes searchKey, the key of the last successful search, which the "more" cases
            // forward to the next screen.
            clickOne(vo, searchKey);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<SearchItemVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, SearchItemVo t, int position, int viewResId) {
        }
    };

    private void clickOne(SearchItemVo vo, String key) {
        // Types 1, 2 and 3 open a doctor, team or organization screen and add the item to history.
        // Types 5, 6 and 7 open the full list for the same key and city and add nothing to
        // history. Any other value does nothing.
        switch (vo.selfType) {
            case 1: {//医生
                addHis(vo);
                Intent intent = new Intent(baseContext, DocHomeActivity.class);
                intent.putExtra("teamVo", vo.buildTeam());
                intent.putExtra("teamDocVo", vo.buildDoc());
                startActivity(intent);
                break;
            }
            case 2: {//团队
                addHis(vo);
                Intent intent = new Intent(baseContext, TeamHomeActivity.class);
                intent.putExtra("teamVo", vo.buildTeam());
                startActivity(intent);
                break;
            }
            case 3: {//机构
                addHis(vo);
                Intent intent = new Intent(baseContext, TeamListActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("orgVo", vo.buildOrg());
                startActivity(intent);
                break;
            }
            case 5: {//医生
                Intent intent = new Intent(baseContext, SearchDocMoreActivity.class);
                intent.putExtra("key", key);
                intent.putExtra("cityId", cityId);
                startActivity(intent);
                break;
            }
            case 6: {//机构
                Intent intent = new Intent(baseContext, SearchOrgMoreActivity.class);
                intent.putExtra("key", key);
                intent.putExtra("cityId", cityId);
                startActivity(intent);
                break;
            }
            case 7: { //TEAM
                Intent intent = new Intent(baseContext, SearchTeamMoreActivity.class);
                intent.putExtra("key", key);
                intent.putExtra("cityId", cityId);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void clearHis() {
        if (hisList != null) {
            hisList.clear();
        }
        // Persists null rather than an empty list, and createHis treats both the same way.
        LocalDataUtil.getInstance().saveSignSearchList(null);
    }

    @Override
    protected void doSearch(String key) {
        taskGetData(key);
    }

    private void taskGetData(final String key) {
        ArrayMap<String, String> headers = new ArrayMap<String, String>();
        headers.put("X-Service-Id", "cas.searchService");
        headers.put("X-Service-Method", "searchInfo");
        headers.put("X-Access-Token", application.getAccessToken());

        // The server receives these values in list order: city id, key, then the two numbers.
        ArrayList params = new ArrayList();
        params.add(cityId);
        params.add(key);
        params.add(1);
        params.add(3);

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, SearchVo.class, new NetClient.Listener<SearchVo>() {
            @Override
            public void onPrepare() {
                // The result layout and loading view are shown before the request runs, replacing
                // the history view.
                showResultLay();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<SearchVo> model) {
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        searchKey = key;
                        restoreView();
                        ArrayList<SearchItemVo> datas = model.data.buildDataList();
                        // The response held data, but building it produced no items, so only the
                        // empty view is shown.
                        if (datas == null || datas.isEmpty()) {
                            showEmptyView();
                        } else {
                            adapter.setKey(key);
                            adapter.setDatas(datas);
                        }
                    } else {
                        // With no data in the response, old results are cleared so they do not
                        // remain behind the empty view.
                        if (adapter != null) {
                            adapter.clear();
                        }
                        showEmptyView();
                    }
                } else {
                    showToast(model.getToast());
                    // A failed response shows the server's toast and then the error view, through
                    // the same callback used for network failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the search with the box's current text, trimmed, not with
        // searchKey.
        taskGetData(etSearch.getText().toString().trim());
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty both before findView creates the adapter and when it holds no items.
        return adapter == null || adapter.isEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo vo) {
        finish();
    }
}
