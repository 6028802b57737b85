/*
 * Lists the health organizations in one street, each expandable into its teams, and lets the user
 * switch street through a popup region picker opened from the title. onCreate reads streetId,
 * streetName and cityId from the intent, builds the views, then starts two independent requests:
 * the city's district and street tree, and the street's organization list. When the list arrives,
 * the first organization is expanded and its teams are fetched; tapping another organization
 * header collapses the rest and fetches that organization's teams if none are held yet. Tapping a
 * team's sign button posts the TeamVo on EventBus, and receiveTeam closes this screen when such an
 * event is delivered. Tapping the team row opens the team detail screen.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.RegionFilterAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 机构医生列表
 */
public class OrgListActivity extends BaseFrameActivity {
    /**
     * The street whose organizations are shown; the street picker replaces it, and onRefresh
     * reloads with it.
     */
    String streetId;
    String streetName;
    /**
     * Also the parent id for the region query and the id handed to the search screen.
     */
    String cityId;//筛选的城市ID
    MyAdapter adapter;
    RecyclerView recyclerview;
    /**
     * Built on the first title tap and then reused, so the district and street selection stays as
     * the user left it.
     */
    private PopupWindow mPopView;
    View laySearch;
    TextView tvSearch;
    /**
     * Stays null until the region request succeeds, and the title tap does nothing while it is
     * null or empty.
     */
    ArrayList<BaseRegionVo> regionVos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run before findView because it fills recyclerview, which findView
        // configures.
        setContentView(R.layout.base_ultra_recyclerview_search);
        ButterKnife.bind(this);
        streetId = getIntent().getStringExtra("streetId");
        streetName = getIntent().getStringExtra("streetName");
        cityId = getIntent().getStringExtra("cityId");
        // findView must run before taskGetData, because that request's onPrepare calls
        // adapter.clear() and the adapter is only created in findView.
        findView();
        taskGetRegionData();
        taskGetData(streetId);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitleClick(StringUtil.notNull(streetName), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the region data has loaded there is nothing to pick, and initPopView would
                // fail on regionVos.get(0).
                if (regionVos == null || regionVos.isEmpty()) {
                    return;
                }
                if (mPopView == null) {
                    mPopView = createPopWindow();
                }
                // The arrow is turned back by the popup's dismiss listener set in createPopWindow.
                actionBar.arrowAnim(true);
                PopupWindowCompats.showAsDropDown(mPopView, actionBar);
            }
        });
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
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        // Vertical list with a thin divider indented 15dp on both sides.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
        recyclerview.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        recyclerview.setAdapter(adapter);
        laySearch = findViewById(R.id.ll_search);
        tvSearch = (TextView) findViewById(R.id.tv_search_hint);
        tvSearch.setText("输入医生、机构、团队搜索");
        EffectUtil.addClickEffect(laySearch);
        // Search opens its own screen with the same city and hint, so results stay within the
        // filtered city.
        laySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, SignSearchActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("hint", "输入医生、机构、团队搜索");
                startActivity(intent);
            }
        });
    }

    public PopupWindow createPopWindow() {
        View mView = LayoutInflater.from(baseContext).inflate(R.layout.view_pop_two_recyclerview, null);
        initPopView(mView);
        // Fills the whole screen and takes focus; the outer mainView catches taps beside the lists
        // and dismisses it.
        PopupWindow popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popAnims);
        // A background drawable is set, even a transparent one, so that outside touches and the
        // back key can dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                actionBar.arrowAnim(false);
            }
        });
        return popupWindow;
    }

    /**
     * Both are created in initPopView and read by the two filter listeners, so they are null until
     * the popup is first built.
     */
    DistrictAdapter districtAdapter;
    RegionFilterAdapter streetAdapter;

    /**
     * Two-column picker: districts on the left (rv1), and the streets of the selected district on
     * the right (rv2).
     */
    private void initPopView(View v) {
        v.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopView.dismiss();
            }
        });
        // Selects the first district up front, so that the right column starts with its streets
        // and the left column shows a highlight.
        regionVos.get(0).isSelected = true;
        districtAdapter = new DistrictAdapter(regionVos);
        streetAdapter = new RegionFilterAdapter(regionVos.get(0).regionList, 4);
        RecyclerView rv1 = (RecyclerView) v.findViewById(R.id.rv1);
        RecyclerView rv2 = (RecyclerView) v.findViewById(R.id.rv2);
        districtAdapter.setOnItemClickListener(filterCityAdapterListener);
        rv1.setAdapter(districtAdapter);
        RecyclerViewUtil.initLinearV(baseContext, rv1, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        streetAdapter.setOnItemClickListener(filterDistrictAdapterListener);
        rv2.setAdapter(streetAdapter);
        RecyclerViewUtil.initLinearV(baseContext, rv2, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
    }

    /**
     * 任务：拉取数据
     */
    private void taskGetData(String regionId) {
        // The headers name the remote service and method, and args is the positional argument
        // list; this request takes only the street id.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.orgService");
        headers.put("X-Service-Method", "queryOrgsByStreet");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> args = new ArrayList();
        args.add(regionId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, args, OrgBaseVo.class, new NetClient.Listener<ArrayList<OrgBaseVo>> () {
            @Override
            public void onPrepare() {
                // Clears the old list before loading, so switching street never shows the previous
                // street's organizations.
                adapter.clear();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // Example: a result of [A, B, C] marks A expanded, shows all three rows,
                        // and requests A's teams so that A's child rows appear once they arrive.
                        result.data.get(0).isChecked = true;
                        adapter.setDatas(result.data);
                        //默认展开第一个团队列表
                        taskTeamData(result.data.get(0));
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // Reuses the failure path, so a server-side error also shows the error view
                    // after the toast.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Loads one organization's teams into org.teamList; the adapter builds child rows from that
     * list on the next bind.
     */
    private void taskTeamData(final OrgBaseVo org) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.teamService");
        headers.put("X-Service-Method", "queryTeamInfoByOrgId");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> args = new ArrayList<>();
        args.add(org.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, args, TeamVo.class, new NetClient.Listener<ArrayList<TeamVo>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<TeamVo>> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // Stored on the organization itself, so collapsing and re-expanding it
                        // later does not trigger another request.
                        org.teamList = result.data;
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty team result shows the screen-level empty view, even though the
                        // organization list is already displayed.
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }

    private void taskGetRegionData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.regionService");
        headers.put("X-Service-Method", "queryRegionByParentId");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> args = new ArrayList();
        args.add(cityId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, args, BaseRegionVo.class, new NetClient.Listener<ArrayList<BaseRegionVo>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<BaseRegionVo>> result) {
                if (result.isSuccess()) {
                    // regionVos is only assigned on success; on failure it stays null and the
                    // title picker stays inert.
                    regionVos = result.data;
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }


    /**
     * Draws each organization as a header row with a child container holding one row per team.
     * Header clicks reach the listener with itemPosition -1, and team clicks reach it with the
     * team's index.
     */
    static class MyAdapter extends CommonAdapter<OrgBaseVo> {


        public MyAdapter() {
            // Starts with no data; setDatas supplies the organizations once the request returns.
            super(R.layout.item_signdoc_org2, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final OrgBaseVo item, final int position) {
            TextView tvName = holder.getView(R.id.tvName), tvAddress = holder.getView(R.id.tvInfo);
            View vHint = holder.getView(R.id.vHint);
            ImageView ivArrow = holder.getView(R.id.ivArrow);
            LinearLayout layChild = holder.getView(R.id.layChild);
            LinearLayout layTop = holder.getView(R.id.layTop);


            tvName.setText(StringUtil.notNull(item.orgFullName));
            tvAddress.setText(StringUtil.notNull(item.orgAddress));
            // isChecked is the only expanded state, and the click listener keeps at most one
            // organization expanded.
            if (item.isChecked) {//展开
                vHint.setBackgroundResource(R.drawable.green_circle);
                ivArrow.setImageResource(R.drawable.arrow_up);
                layChild.setVisibility(View.VISIBLE);
            } else {//收起
                vHint.setBackgroundResource(R.drawable.green_circle_stroke);
                ivArrow.setImageResource(R.drawable.arrow_down);
                layChild.setVisibility(View.GONE);
            }
            layTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // -1 tells the listener that the header was clicked rather than a team.
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            // Child rows are rebuilt on every bind, collapsed or not, so they always reflect the
            // current teamList.
            initChildView(layChild, holder, item, position);
        }


        /**
         * 初始化内容
         */
        private void initChildView(LinearLayout childView, final ViewHolder holder, final OrgBaseVo item, final int position) {
            // Holders are recycled, so the rows from a previously bound organization must be
            // removed first.
            childView.removeAllViews();
            ArrayList<TeamVo> childDatas = item.teamList;
            if (childDatas == null || childDatas.isEmpty()) {
                return;
            }
            for (int i = 0; i < childDatas.size(); i++) {
                final TeamVo vo = childDatas.get(i);
                boolean isLast = false;
                // Example: with 3 teams, only i == 2 is last, and only its bottom connector is
                // hidden.
                if (i == childDatas.size() - 1) {
                    isLast = true;
                }
                View child = initChildItem(holder, vo, isLast);
                TextView tvSign = (TextView) child.findViewById(R.id.tvSign);
                EffectUtil.addClickEffect(tvSign);
                // A final copy of the loop index is needed for the click listeners, which capture
                // it.
                final int finalI = i;
                tvSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemViewClick(view, holder, item, position, finalI);
                        }
                    }
                });
                EffectUtil.addClickEffect(child);
                // Both the sign button and the whole row send the same arguments; the listener
                // tells them apart by the clicked view's id.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemViewClick(view, holder, item, position, finalI);
                        }
                    }
                });
                childView.addView(child);
            }
        }

        /**
         * 初始化子项
         */
        private View initChildItem(ViewHolder holder, final TeamVo vo, boolean isLast) {
            View child = LayoutInflater.from(holder.getContext()).inflate(R.layout.item_signdoc_org2_item, null);
            View vBottom = child.findViewById(R.id.vHintBottom);
            TextView tvName = (TextView) child.findViewById(R.id.tvName), tvInfo = (TextView) child.findViewById(R.id.tvInfo), tvSign = (TextView) child.findViewById(R.id.tvSign);

            // INVISIBLE keeps the connector's space, so the last row lines up with the others.
            vBottom.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
            tvName.setText(StringUtil.notNull(vo.teamName));
            // Shows "无" when the team has no leader name.
            tvInfo.setText("团队长  " + StringUtil.notNull(vo.teamLeaderName, "无"));
            return child;
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {

        }

        @Override
        public void onItemViewClick(View v, ViewHolder holder, OrgBaseVo orgBaseVo, int position, int itemPosition) {
            // Toggles the tapped organization. Example: A is open and B is tapped; B turns true,
            // every organization is cleared, then B is set again, so only B is open. Tapping an
            // open A turns it false and skips the loop, so A simply collapses.
            if (v.getId() == R.id.layTop) {//机构层
                orgBaseVo.isChecked = !orgBaseVo.isChecked;
                if (orgBaseVo.isChecked) {
                    for (OrgBaseVo vo : adapter.getDatas()) {
                        vo.isChecked = false;
                    }
                    orgBaseVo.isChecked = true;
                }
                adapter.notifyDataSetChanged();
                //展开并且为空的情况下，拉取
                if ((orgBaseVo.teamList == null || orgBaseVo.teamList.isEmpty()) && orgBaseVo.isChecked) {
                    taskTeamData(orgBaseVo);
                }
            }
            // Team clicks only; header clicks pass -1. teamList is non-null here, because child
            // rows exist only when it has entries.
            if (itemPosition > -1) {
                final TeamVo vo = orgBaseVo.teamList.get(itemPosition);
                switch (v.getId()) {

                    case R.id.tvSign://开始签约
                        // receiveTeam in this class subscribes to TeamVo events, so posting one
                        // also closes this screen.
                        EventBus.getDefault().post(vo);
                        break;
                    case R.id.layChildItem://去团队详情
                        Intent intent = new Intent(baseContext, TeamHomeActivity.class);
                        intent.putExtra("teamVo", vo);
                        startActivity(intent);
                        break;
                }
            }

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            return false;
        }
    };

    /**
     * Left column of the picker; the selected district gets a white background, a visible left bar
     * and a highlight text color.
     */
    static class DistrictAdapter extends CommonAdapter<BaseRegionVo> {
        public DistrictAdapter(List<BaseRegionVo> datas) {
            super(R.layout.item_signdoc_city, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, final BaseRegionVo item, final int position) {


            TextView tvName = holder.getView(R.id.tvName);
            View vLeft = holder.getView(R.id.vLeft);
            vLeft.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);//当前被点击的区或城市左侧选中线的可见性
            holder.getConvertView().setBackgroundColor(item.isSelected ? ContextCompat.getColor(holder.getContext(), R.color.white) : ContextCompat.getColor(holder.getContext(), R.color.selectbg));//未选中的背景色
            tvName.setText(StringUtil.notNull(item.district));

            if (item.isSelected) {
                tvName.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg));//选中的字体颜色
            } else
                tvName.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text));
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Single selection over districts: tapping the current one does nothing; otherwise it moves
     * the selection and swaps the right column to that district's streets.
     */
    MultiItemTypeAdapter.OnItemClickListener filterCityAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            BaseRegionVo entry = datas.get(position);
            if (entry.isSelected) {
                return;
            }
            for (BaseRegionVo vo : datas) {
                vo.isSelected = false;
            }
            entry.isSelected = true;
            districtAdapter.notifyDataSetChanged();
            streetAdapter.setDatas(entry.regionList);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo baseRegionVo, int position, int itemPosition) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            return false;
        }
    };
    /**
     * Picking a street retitles the screen, records it as the current street for refreshes,
     * reloads the organizations, and closes the popup.
     */
    MultiItemTypeAdapter.OnItemClickListener filterDistrictAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            BaseRegionVo entry = datas.get(position);
            actionBar.setTitle(StringUtil.notNull(entry.street));
            streetId = entry.regionCode;
            taskGetData(entry.regionCode);
            mPopView.dismiss();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo baseRegionVo, int position, int itemPosition) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            return false;
        }
    };


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the street currently shown, including one chosen in the picker.
        taskGetData(streetId);
    }

    @Override
    public boolean isEmpty() {
        // Reports empty before findView has created the adapter, as well as when the list has no
        // rows.
        return adapter == null || adapter.isEmpty();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Runs on the main thread and finishes this screen whichever team was posted, including the
     * one posted by this screen's own sign button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo vo) {
        finish();
    }
}
