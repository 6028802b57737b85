/*
 * Shows the teams passed in the "teamList" intent extra and lets the user pick one.
 * SignScanActivity opens this screen with its own team list. onCreate reads the extra before
 * findView, because findView builds MyAdapter from that list. Each row shows the team name and its
 * leader. Tapping a row posts that TeamVo on the default EventBus and closes the screen, so the
 * choice travels back as an event rather than as an activity result.
 */
package com.bs.cloud.activity.app.home.signdoctor.scan;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换团队,扫一扫专用
 */
public class ChangeTeamActivity extends BaseFrameActivity {
    ArrayList<TeamVo> teamList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Unchecked cast of the "teamList" extra, so the sender must put an ArrayList of TeamVo,
        // as SignScanActivity does.
        teamList = (ArrayList<TeamVo>) getIntent().getSerializableExtra("teamList");
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("切换团队");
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

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new MyAdapter(teamList);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp0, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Always reports the list as non-empty, since its content comes only from the intent.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Left empty because the teams come only from the intent and there is nothing to reload.
     */
    @Override
    public void onRefresh() {

    }

    //***************************recyclerview*******************************
    static class MyAdapter extends CommonAdapter<TeamVo> {

        public MyAdapter() {
            super(R.layout.item_signdoc_dochome_team, null);
        }

        public MyAdapter(ArrayList<TeamVo> data) {
            super(R.layout.item_signdoc_dochome_team, data);
        }

        /**
         * Binds one row with the name and leader text and hides the selection mark and the detail
         * view on every bind, so a recycled row never shows them. The row also gets the click
         * effect.
         */
        @Override
        protected void convert(ViewHolder holder, TeamVo vo, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLeader = holder.getView(R.id.tvLeader);
            TextView tvDetail = holder.getView(R.id.tvDetail);
            ImageView ivSelected = holder.getView(R.id.ivSelected);

            tvName.setText(StringUtil.notNull(vo.teamName));
            tvLeader.setText("团队长  " + StringUtil.notNull(vo.teamLeaderName));
            ivSelected.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Only a plain tap acts: it posts the tapped TeamVo object from the adapter's list and then
     * finishes. A long press returns false, so it is not consumed, and clicks on views inside a
     * row do nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> datas, int position) {
            TeamVo vo = datas.get(position);
            EventBus.getDefault().post(vo);
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View v, ViewHolder holder, TeamVo datas, int position, int subPosition) {

        }
    };

    RecyclerView recyclerview;
    protected MyAdapter adapter;
}
