/*
 * Lets the user pick service packages for a signing team. It requests the team's package groups
 * matched to the user's age and sex, marks packages the caller already chose, and shows each group
 * as an expandable row holding its packages. Selection lives in each package's isSelected flag and
 * each group's isSelect flag. Each toggle handled here recomputes selectedList from the adapter
 * data and updates the count on the confirm button. Confirming hands selectedList back to the
 * caller through the result intent, and tapping a package body opens PackageDetailActivity for
 * that package.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.signdoctor.ServicePackagePersonVo;
import com.bs.cloud.model.signdoctor.ServicePackageVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 在线签约-选择套餐
 */
public class PackageListActivity extends BaseFrameActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, which has to run after setContentView and before
     * findView uses this view.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Set only when the action bar hands over its text view through postTextView; setConfirmTxt
     * writes the selection count into it.
     */
    TextView tvConfirm;
    View headerView;


    /**
     * Starts as the caller's "selectedList" extra and is used to pre-check packages. After the
     * first toggle it is rebuilt from the loaded groups, so earlier picks that are not in those
     * groups drop out.
     */
    ArrayList<ServicePackageVo> selectedList;
    TeamVo teamVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_package_list);
        ButterKnife.bind(this);
        selectedList = (ArrayList<ServicePackageVo>) getIntent().getSerializableExtra("selectedList");
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        findView();
        taskGetData();
    }

    /**
     * Recomputes the selection from the adapter and shows its size on the confirm button, so two
     * ticked packages give "确定(2)".
     */
    private void setConfirmTxt() {
        selectedList = getSelectedData(adapter.getDatas());
        if (selectedList == null || selectedList.isEmpty()) {
            tvConfirm.setText("确定(0)");

        } else {
            tvConfirm.setText("确定(" + selectedList.size() + ")");
        }
    }

    /**
     * Collects every package whose isSelected flag is set across all groups, in group order and
     * then package order. An adapter with no groups yields an empty list, not null.
     */
    private ArrayList<ServicePackageVo> getSelectedData(List<ServicePackagePersonVo> datas) {
        ArrayList<ServicePackageVo> list = new ArrayList<>();
        for (ServicePackagePersonVo personVo : datas) {
            for (ServicePackageVo vo : personVo.getPackList()) {
                if (vo.isSelected) {
                    list.add(vo);
                }
            }
        }
        return list;
    }

    MyAdapter2 adapter;

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务包");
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
        // Confirm action. With nothing selected it only shows a toast. Otherwise it puts
        // selectedList into the intent that started this screen, so the caller's other extras come
        // back with it, and finishes with RESULT_OK.
        actionBar.addAction(new DallavanActionBar.Action2() {

            @Override
            public void performAction(View view) {
                if (selectedList == null || selectedList.isEmpty()) {
                    showToast("请先选择");
                } else {
                    Intent intent = getIntent();
                    intent.putExtra("selectedList", selectedList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void postImageView(ImageView imgConfirm) {

            }

            @Override
            public void postTextView(TextView textView) {
                tvConfirm = textView;
            }

            @Override
            public String getText() {
                // The first label counts the packages the caller passed in, before any data is
                // loaded.
                return "确定(" + (selectedList == null ? 0 : selectedList.size()) + ")";
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
        initPtrFrameLayout();
        setEnable(false);
        adapter = new MyAdapter2();
        adapter.setOnItemClickListener(adapterListener);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg_color, R.dimen.dp10, R.dimen.dp0, R.dimen.dp0);
        // The header view is looked up and kept hidden.
        initHeadView().setVisibility(View.GONE);
        recyclerview.setAdapter(adapter);
    }

    private View initHeadView() {
        headerView = findViewById(R.id.layHeader);
        return headerView;
    }

    private static final String ALL_LABEL = "全部";

    /**
     * Requests the package groups. The service id and method go in headers with the access token.
     * The body holds the team id as an Integer, followed by a map with the user's age and sex.
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.spPakcService");
        headers.put("X-Service-Method", "queryPersonGroupPack");
        headers.put("X-Access-Token", application.getAccessToken());

        List<Object> params = new ArrayList<>();
        params.add(Integer.valueOf(teamVo.teamId));
        ArrayMap<String, Object> personMap = new ArrayMap<>();
        personMap.put("age", application.getUserInfo().getAge());
        personMap.put("sex", application.getUserInfo().sex);
        params.add(personMap);

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, com.bs.cloud.model.signdoctor.ServicePackagePersonVo.class, new NetClient.Listener<ArrayList<ServicePackagePersonVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ServicePackagePersonVo>> resultModel) {
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();

                        // For each group, earlier picks are marked, the group flag is derived and
                        // the packages are sorted. All of this happens before setDatas, so the
                        // first bind already shows the right state and order.
                        for (ServicePackagePersonVo personVo : resultModel.data) {
                            handleSelected(personVo.getPackList());
                            // The group counts as fully selected only when every package in it is
                            // selected. An empty package list leaves the group unselected.
                            boolean all = false;
                            for (ServicePackageVo vo : personVo.getPackList()) {
                                if (vo.isSelected) {
                                    all = true;
                                } else {
                                    all = false;
                                    break;
                                }
                            }
                            personVo.isSelect = all;
                            // 按价格排序，基本服务包优先
                            personVo.setPackList(sortServicePackageList(personVo.getPackList()));
                        }
                        adapter.setDatas(resultModel.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A server-side failure shows its toast and then goes through onFaile with a
                    // null throwable to show the error view.
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(final Throwable e) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Sorts the list in place and returns the same list. A cheaper package is ordered first, so
     * prices 80 and 50 end up as 50 then 80. A package whose label is "基本服务包" is placed before
     * whatever it is compared with, regardless of price, and equal prices compare as 0.
     */
    private List<ServicePackageVo> sortServicePackageList(List<ServicePackageVo> packList) {
        Collections.sort(packList, new Comparator<ServicePackageVo>() {
            @Override
            public int compare(ServicePackageVo o1, ServicePackageVo o2) {
                if (o1.price < o2.price || TextUtils.equals("基本服务包", o1.buildLabel())) {
                    return -1;
                } else if (o1.price > o2.price) {
                    return 1;
                }
                return 0;
            }
        });
        return packList;
    }

    /**
     * Marks packages from the caller's earlier selection. Matching uses contains and indexOf, so
     * it relies on ServicePackageVo's equality, and only the first equal entry in packList is
     * flagged. It does nothing when either list is null or empty.
     */
    private void handleSelected(List<ServicePackageVo> packList) {
        if (selectedList == null || selectedList.isEmpty()) {
            return;
        }
        if (packList == null || packList.isEmpty()) {
            return;
        }
        for (ServicePackageVo vo : selectedList) {
            if (packList.contains(vo)) {
                ServicePackageVo serVo = packList.get(packList.indexOf(vo));
                serVo.isSelected = true;
            }
        }
    }

    /**
     * Receives clicks that MyAdapter2 forwards from package rows. position is the group index, and
     * the view id tells a check-box tap from a tap on the row body.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<ServicePackageVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServicePackageVo info, int position, int itemPosition) {

            int id = view.getId();
            // Toggling one package re-derives whether its whole group is selected, redraws that
            // group and refreshes the confirm count.
            if (id == R.id.ivSelected) {
                info.isSelected = !info.isSelected;
                ServicePackagePersonVo personVo = adapter.getDatas().get(position);
                boolean all = true;
                for (ServicePackageVo vo : personVo.getPackList()) {
                    if (vo.isSelected) {
                        continue;
                    } else {
                        all = false;
                        break;
                    }
                }
                personVo.isSelect = all;
                adapter.update(position);
                setConfirmTxt();
            } else if (id == R.id.pack_layout) {
                // The row body opens the detail screen, which reads this object from the
                // "packageVo" extra.
                Intent intent = new Intent(baseContext, PackageDetailActivity.class);
                intent.putExtra("packageVo", info);
                startActivity(intent);
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePackageVo> datas, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view,
                                       ViewHolder holder, List<ServicePackageVo> datas, int position) {
            return false;
        }
    };

    /**
     * Binds each group row: a title whose arrow shows the open or closed state, a group check box,
     * and a child layout. The child layout is rebuilt on every bind with a one-pixel divider and
     * an inflated row per package, and it is visible only while the group is open.
     */
    class MyAdapter2 extends CommonAdapter<ServicePackagePersonVo> {

        MyAdapter2() {
            super(R.layout.item_signdoc_package_person, null);
        }

        @Override
        protected void convert(ViewHolder holder, ServicePackagePersonVo item, int pos) {
            TextView tvTitle = holder.getView(R.id.person_title);
            ImageView imgSelect = holder.getView(R.id.person_sel);
            tvTitle.setText(item.groupName);
            // btn_checked_n is the icon shown when selected and btn_checked_p when not; package
            // rows use the same pair.
            imgSelect.setImageResource(item.isSelect ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isOpen ? R.drawable.top_icon : R.drawable.down_icon, 0);
            // Tapping the group header flips its open state and redraws only that group.
            holder.getView(R.id.person_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isOpen = !item.isOpen;
                    notifyItemChanged(pos);
                }
            });
            // The group check box sets every package in the group to the group's new state, so
            // un-ticking a full group clears all of its packages before the count is refreshed.
            holder.getView(R.id.person_sel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelect = !item.isSelect;
                    for (ServicePackageVo vo : item.getPackList()) {
                        vo.isSelected = item.isSelect;
                    }
                    notifyItemChanged(pos);
                    setConfirmTxt();
                }
            });
            LinearLayout packLayout = (LinearLayout) holder.getView(R.id.person_package_layout);
            // Removing the old children first keeps a recycled holder from piling up rows from
            // earlier binds.
            packLayout.removeAllViews();
            for (ServicePackageVo vo : item.getPackList()) {
                View view = new View(packLayout.getContext());
                view.setBackgroundResource(R.color.divider2bg);
                packLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                LayoutInflater inflater = LayoutInflater.from(packLayout.getContext());
                view = inflater.inflate(R.layout.item_signdoc_package_select, packLayout, false);
                packLayout.addView(view);
                view.setTag(vo);
                createSub(view, holder, pos, vo);
            }
            packLayout.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
        }

        /**
         * Wires one package row. Both the row body and its check box forward to the activity's
         * listener through onItemViewClick, passing the group position and -1 as the item
         * position. The listener tells the two apart by view id.
         */
        public void createSub(View subView, ViewHolder holder, int pos, ServicePackageVo packageVo) {
            subView.findViewById(R.id.pack_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        ((OnItemClickListener) mOnItemClickListener).onItemViewClick(v, holder, packageVo, pos, -1);
                    }
                }
            });
            TextView tvName = (TextView) subView.findViewById(R.id.tvName);
            TextView tvInfo = (TextView) subView.findViewById(R.id.tvInfo);
            ImageView imgSelected = (ImageView) subView.findViewById(R.id.ivSelected);
            tvName.setText(StringUtil.notNull(packageVo.buildPackName()));
            tvInfo.setText("适合对象:" + StringUtil.notNull(packageVo.suitableObjectText));
            imgSelected.setImageResource(packageVo.isSelected ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            imgSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        ((OnItemClickListener) mOnItemClickListener).onItemViewClick(v, holder, packageVo, pos, -1);
                    }
                }
            });

        }
    }


    /**
     * Pull-to-refresh reloads the groups and re-applies selectedList, which by then may hold the
     * user's toggles instead of the caller's original picks.
     */
    @Override
    public void onRefresh() {
        taskGetData();
    }

    /**
     * Reports empty while the adapter is missing or holds no groups.
     */
    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
