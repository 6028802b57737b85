/*
 * Lists the care teams of one organisation. It reads the organisation and the city from the
 * intent, titles the bar with the organisation's full name, and asks cas.teamService for that
 * organisation's teams by orgId. Each row shows the team's name, leader, member count and signed
 * count, and has two tap areas that both report through the adapter's item-view callback.
 * adapterListener tells the two apart by view id: one opens TeamHomeActivity for details, the
 * other posts the team on the default EventBus as a sign request. receiveTeam finishes this
 * activity when such a TeamVo event is delivered to it.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.signdoctor.TeamVo;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamListActivity extends BaseFrameActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    MyAdapter adapter;

    OrgBaseVo orgBaseVo;
    /**
     * The city id is used only as an extra for the search screen.
     */
    String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Binding must run before findView, which sets up the bound recyclerview.
        ButterKnife.bind(this);
        // The intent must carry an OrgBaseVo under "orgVo"; findView reads its full name and
        // taskGetData reads its orgId.
        orgBaseVo = (OrgBaseVo) getIntent().getSerializableExtra("orgVo");
        cityId = getIntent().getStringExtra("cityId");

        findView();
        taskGetData();
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(StringUtil.notNull(orgBaseVo.orgFullName));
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
        // The search action opens SignSearchActivity scoped to the city, with a fixed hint.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                //搜索
                Intent intent = new Intent(baseContext, SignSearchActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("hint", "输入医生、机构、团队搜索");
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_top_search;
            }

            @Override
            public String getText() {
                return "";
            }
        });
        initPtrFrameLayout();
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp0, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    //查询团队列表
    private void taskGetData() {

        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.teamService");
        head.put("X-Service-Method", "queryTeamInfoByOrgId");
        head.put("X-Access-Token", application.getAccessToken());

        // The body is a one-item argument list holding the organisation id.
        List<Object> body = new ArrayList<>();
        body.add(orgBaseVo.orgId);

        // TeamVo.class is passed as the parsed type, while the listener receives an ArrayList of
        // teams in result.data.
        NetClient.post(baseActivity, "*.jsonRequest", head, body, TeamVo.class, new NetClient.Listener<ArrayList<TeamVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<TeamVo>> result) {
                refreshComplete();
                // A successful empty reply shows the empty view and leaves the adapter unchanged.
                // A failed reply shows the toast and then falls through to the error view.
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();
                        adapter.setDatas(result.data);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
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
        // Counts as empty before the adapter is created, as well as when it holds no teams.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo vo) {
        finish();
    }

    /**
     * Each bind re-attaches both click listeners. These capture the row's item and position, so
     * recycled rows report the team currently shown.
     */
    static class MyAdapter extends CommonAdapter<TeamVo> {

        public MyAdapter() {
            super(R.layout.item_signdoc_team, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final TeamVo item, final int position) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvLeader = (TextView) holder.getView(R.id.tvLeader);
            TextView tvMember = (TextView) holder.getView(R.id.tvMember);
            TextView tvSigned = (TextView) holder.getView(R.id.tvSigned);
            View layTeamDetail = holder.getView(R.id.layTeamDetail);
            View laySignApply = holder.getView(R.id.laySignApply);

            tvName.setText(StringUtil.notNull(item.teamName));
            tvLeader.setText("团队长  " + StringUtil.notNull(item.teamLeaderName));
            tvMember.setText("团队成员  " + item.teamDoctCount);
            tvSigned.setText("已签约  " + item.signCount);

            EffectUtil.addClickEffect(layTeamDetail);
            layTeamDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        // childPosition is always passed as -1. The listener relies on the view id
                        // instead.
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });

            EffectUtil.addClickEffect(laySignApply);
            laySignApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamVo>() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamVo item, int position, int childPosition) {
            // The switch works on the id of the tapped area; any other id does nothing.
            switch (view.getId()) {
                case R.id.laySignApply://申请签约
                    EventBus.getDefault().post(item);
                    break;
                case R.id.layTeamDetail://团队详情
                    Intent intent = new Intent(baseContext, TeamHomeActivity.class);
                    intent.putExtra("teamVo", item);
                    startActivity(intent);
                    break;
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> datas, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> datas, int position) {
            return false;
        }
    };
}
