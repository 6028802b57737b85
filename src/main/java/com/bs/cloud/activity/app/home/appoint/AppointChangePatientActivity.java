/*
 * Lets the user choose which family member a booking is for and returns the choice through
 * setResult. The caller passes the current user info and an optional member list. When no list is
 * passed, the members are fetched; pull-to-refresh fetches again. Members appear in a three-column
 * grid, where MyAdapter marks the one whose mpiId matches the current user. Tapping a member sends
 * back that FamilyVo under the "userInfo" key with the displayed list, which a later launch can
 * pass in to skip the request.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AppointChangePatientActivity extends BaseFrameActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    MyAdapter adapter;
    UserInfoVo userInfoVo;
    ArrayList<FamilyVo> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        ButterKnife.bind(this);
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        dataList = (ArrayList<FamilyVo>) getIntent().getSerializableExtra("dataList");
        findView();
        setListener();
        // Only a missing list triggers the request. An empty list passed in is shown as is,
        // without fetching.
        if (dataList == null) {
            taskGetData();
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("切换就诊人");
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

        // The adapter keeps the user info only to compare mpiIds when marking the selected member.
        adapter = new MyAdapter(userInfoVo, dataList);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initGrid(baseContext, recyclerview, 3, R.color.transparent, R.dimen.dp0, R.dimen.dp0, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
        recyclerview.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
    }

    private void taskGetData() {
        ArrayMap<String, String> headMap = new ArrayMap<>();
        // The headers select the remote family member list lookup. The request body is a single
        // true argument.
        headMap.put("X-Service-Id", "cas.familyService");
        headMap.put("X-Service-Method", "getFamilyMemberList");
        headMap.put("X-Access-Token", application.getAccessToken());

        List<Object> list = new ArrayList<>();
        list.add(true);

        NetClient.post(baseActivity, "*.jsonRequest", headMap, list, FamilyVo.class, new NetClient.Listener<List<FamilyVo>>() {
            @Override
            public void onPrepare() {
                // The title spinner started here is stopped in both onSuccess and onFaile, so
                // every response path ends it.
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<FamilyVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // The toast is shown before onFaile switches to the error view. onFaile then
                    // repeats the title and refresh stop already done above.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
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
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<FamilyVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyVo> datas, int position) {
            // Reusing the launching intent returns its other extras too. "userInfo" now holds the
            // chosen FamilyVo in place of the UserInfoVo that came in. The list is copied to an
            // ArrayList so it can be put in as a Serializable extra.
            Intent intent = getIntent();
            intent.putExtra("userInfo", datas.get(position));
            intent.putExtra("dataList", new ArrayList<>(datas));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, FamilyVo familyVo, int position, int extraType) {

        }
    };

    private void setListener() {
    }

    static class MyAdapter extends CommonAdapter<FamilyVo> {
        UserInfoVo userInfoVo;

        public MyAdapter(UserInfoVo userInfoVo, ArrayList<FamilyVo> dataList) {
            super(R.layout.item_appoint_change_patient, dataList);
            this.userInfoVo = userInfoVo;
        }

        @Override
        protected void convert(ViewHolder holder, FamilyVo familyVo, int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            ImageView ivSelect = holder.getView(R.id.ivSelect);
            // The avatar URL joins the image host with the member's avatar path and is sized to
            // the header view's layout width. avatar_none is the fallback image.
            ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, familyVo.avatar), dvHeader.getLayoutParams().width), R.drawable.avatar_none);
            tvName.setText(familyVo.personName);
            // TextUtils.equals also treats two null mpiIds as a match. INVISIBLE rather than GONE
            // keeps the check mark's space in unselected tiles.
            if (TextUtils.equals(familyVo.mpiId, userInfoVo.mpiId)) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
