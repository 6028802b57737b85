/*
 * Shows a list of hospitals fetched for the orgId and regionLevel given in the launching intent,
 * and returns the one the user picks to the caller. onCreate binds views, builds the action bar
 * and adapter in findView, then calls taskGetData. taskGetData posts the query and either fills
 * the adapter or switches to the empty or error view, and pull-to-refresh runs the same request
 * again. The search button hands a copy of the loaded list to Org3OneSearchActivity. A pick made
 * there is passed straight back as this activity's own result, so callers read the chosen
 * OrgBaseVo from the "data" extra either way.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class Org3OneActivity extends BaseFrameActivity {
    /**
     * Request code for the search screen, matched again in onActivityResult.
     */
    private static final int REQUEST_SEARCH = 1;

    /**
     * Both are read from the launching intent in onCreate and sent unchanged as query arguments;
     * getStringExtra leaves them null if the extras are absent.
     */
    String orgId;
    String regionLevel;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Binding has to run before findView, which hands recyclerview to RecyclerViewUtil and
        // sets its adapter.
        ButterKnife.bind(this);
        orgId = getIntent().getStringExtra("orgId");
        regionLevel = getIntent().getStringExtra("regionLevel");
        findView();
        setListener();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择医院");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // Search opens only once rows have loaded; the rows are copied into an ArrayList
                // so they travel as one Serializable extra, read back in the search screen with
                // getSerializableExtra.
                if (adapter != null && !adapter.isEmpty()) {
                    Intent intent = new Intent(baseContext, Org3OneSearchActivity.class);
                    intent.putExtra("hint", "搜索医院");
                    intent.putExtra("data_list", new ArrayList<>(adapter.getDatas()));
                    startActivityForResult(intent, REQUEST_SEARCH);
                } else {
                    showToast(R.string.data_null);
                }
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_top_search;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        initPtrFrameLayout();

        // The adapter starts with null data and is created here, before taskGetData runs, so
        // onSuccess always has a target.
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.orgService");
        header.put("X-Service-Method", "queryOrgInfoByAreaLevel");
        // The token is read on every call, so a refresh sends whatever token the application holds
        // at that moment.
        header.put("X-Access-Token", application.getAccessToken());
        // Positional arguments of the remote method, in this order: an empty string, orgId,
        // regionLevel.
        ArrayList<String> params = new ArrayList<>();
        params.add("");
        params.add(orgId);
        params.add(regionLevel);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, OrgBaseVo.class, new NetClient.Listener<ArrayList<OrgBaseVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // There are three outcomes: success with rows restores the list, success with no
                // rows shows the empty view, and a failure reported by the server shows its toast
                // and then takes the same path as a network error through onFaile(null).
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // The null check covers the time before the first successful load, since the adapter is
        // built with null data.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    private void setListener() {
    }

    /**
     * Reuses the launching intent, so the result carries the original orgId and regionLevel extras
     * along with the picked entry under "data".
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup viewGroup, View view, ViewHolder viewHolder, List<OrgBaseVo> list, int position) {
            Intent intent = getIntent();
            intent.putExtra("data", list.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, OrgBaseVo orgBaseVo, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup viewGroup, View view, ViewHolder viewHolder, List<OrgBaseVo> list, int position) {
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves this screen open on its list.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SEARCH:
                // The search screen's intent already holds the picked entry under "data", so it is
                // forwarded unchanged and this screen closes as well.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * Each row shows name, level and address; the level view is hidden when there is no level
     * text, and the address falls back to "无".
     */
    static class MyAdapter extends CommonAdapter<OrgBaseVo> {
        public MyAdapter() {
            super(R.layout.item_appoint_org, null);
        }

        @Override
        protected void convert(ViewHolder holder, OrgBaseVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvAddress = holder.getView(R.id.tvAddress);
            tvName.setText(StringUtil.notNull(item.orgFullName));
            tvLevel.setText(StringUtil.notNull(item.orgLevelText));
            tvAddress.setText(StringUtil.notNull(item.orgAddress, "无"));
            tvLevel.setVisibility(TextUtils.isEmpty(item.orgLevelText) ? View.GONE : View.VISIBLE);

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
