/*
 * Lists the members of one team that the caller passes in and opens a member's detail screen on
 * tap. getIntentData reads the "teamVo" and "teamDocList" extras, and findView calls
 * setEnable(false) after initPtrFrameLayout and wraps that list in MyAdapter. adapterListener
 * forwards the team and the tapped member to DocHomeActivity or, when isDocHomeActivity is
 * overridden to return false, to DoctorDetailActivity. No request is made; the screen shows only
 * what the caller supplied.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.doctor.DoctorDetailActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.signdoctor.TeamDocVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocListActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    TeamVo teamVo;
    /**
     * Comes only from the intent extra; nothing in this class loads or changes it.
     */
    ArrayList<TeamDocVo> teamDocList;
    MyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        ButterKnife.bind(this);
        getIntentData();
        findView();
    }

    private void getIntentData() {
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        teamDocList = (ArrayList<TeamDocVo>) getIntent().getSerializableExtra("teamDocList");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Takes the new intent's data but does not rebuild the adapter, so the list shown stays
        // the same.
        setIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("团队成员");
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
        initPtrFrameLayout();
        setEnable(false);
        // The adapter receives the intent list once, here, and the later onNewIntent does not hand
        // it a new one.
        adapter = new MyAdapter(teamDocList);
        adapter.setOnItemClickListener(adapterListener);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15,
                R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Left empty because the data comes only from the intent and there is nothing to reload.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        // Counts as empty before findView builds the adapter, or when the adapter has no rows.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamDocVo teamDocVo) {
        finish();
    }

    /**
     * Hook that chooses the tap target; returning true opens DocHomeActivity.
     */
    protected boolean isDocHomeActivity() {
        return true;
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamDocVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocVo> datas, int position) {
            // Both targets get the list's team as "teamVo" and the tapped member as "teamDocVo",
            // the keys DocHomeActivity.initIntentData reads; DoctorDetailActivity also gets isShow
            // set to true.
            TeamDocVo teamDocVo = datas.get(position);
            if (isDocHomeActivity()) {
                Intent intent = new Intent(baseContext, DocHomeActivity.class);
                intent.putExtra("teamVo", teamVo);
                intent.putExtra("teamDocVo", teamDocVo);
                startActivity(intent);
            } else {
                Intent intent = new Intent(baseContext, DoctorDetailActivity.class);
                intent.putExtra("teamVo", teamVo);
                intent.putExtra("teamDocVo", teamDocVo);
                intent.putExtra("isShow", true);
                startActivity(intent);
            }
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamDocVo value, int position, int parentPosition) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocVo> datas, int position) {
            return false;
        }
    };

    static class MyAdapter extends CommonAdapter<TeamDocVo> {

        public MyAdapter(List<TeamDocVo> teamDocList) {
            super(R.layout.item_signdoc_team_doc2, teamDocList);
        }

        @Override
        protected void convert(final ViewHolder holder, TeamDocVo item, int position) {
            SimpleDraweeView ivHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvState = holder.getView(R.id.tvState);
            TextView tvIntro = holder.getView(R.id.tvIntro);
            ImageUtil.showNetWorkImage(ivHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId), ivHeader.getLayoutParams().width), R.drawable.avatar_none);
            tvName.setText(StringUtil.notNull(item.memberName));
            tvLevel.setText(StringUtil.notNull(item.memberTypeText));
            // A missing introduction falls back to a fixed placeholder text after the label.
            tvIntro.setText("简介: " + StringUtil.notNull(item.introduce,"暂无"));
            // The role label shows only on the team leader's row; every other row hides it.
            if (item.isTeamLeader()) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(StringUtil.notNull(item.memberRoleText));
            } else {
                tvState.setVisibility(View.GONE);
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
