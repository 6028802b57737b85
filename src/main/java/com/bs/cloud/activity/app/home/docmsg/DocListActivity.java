/*
 * Shows the doctors of one hospital, which is passed in as the "item" extra, and lets the user
 * narrow them by professional hospital and by department. onCreate binds the views, findView
 * builds the action bar and list, setListener wires the two filter headers, and getData posts a
 * listByOrgId request for the hospital's orgId. A successful reply is kept in dataList, initList
 * rebuilds both choice sets from it, and filterDataList copies the matching doctors into the
 * adapter. Picking a popup entry updates curHos or curDept and refilters the kept dataList without
 * a new request.
 */
package com.bs.cloud.activity.app.home.docmsg;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.SimpleAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.home.docmsg.DocMsgVo;
import com.bs.cloud.model.home.docmsg.DocVo;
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
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 医院下面的医生列表，根据不同的医院显示不同的
 */

public class DocListActivity extends BaseFrameActivity {
    /**
     * The hospital tapped on OrgListActivity, read from the "item" extra. findView and getData
     * both read its fields, so the extra must be present before findView runs.
     */
    DocMsgVo item;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ivHos)
    ImageView ivHos;
    @BindView(R.id.layHos)
    LinearLayout layHos;
    @BindView(R.id.ivDept)
    ImageView ivDept;
    @BindView(R.id.layDept)
    LinearLayout layDept;
    @BindView(R.id.tvHos)
    TextView tvHos;
    @BindView(R.id.tvDept)
    TextView tvDept;
    /**
     * Shows only the filtered doctors; its data starts as null and filterDataList replaces it
     * wholesale.
     */
    MyAdapter adapter;

    /**
     * LinkedHashSet drops duplicate names and keeps the order in which they first appear in the
     * reply, so each popup lists ALL first and then every distinct name once.
     */
    LinkedHashSet<String> proHosList = new LinkedHashSet<String>();//专业医院列表
    LinkedHashSet<String> deptList = new LinkedHashSet<String>();//科室列表
    /**
     * The unfiltered reply from the last successful request, null until one arrives. Every filter
     * pass reads from here, so narrowing and widening never lose doctors.
     */
    ArrayList<DocVo> dataList;
    /**
     * The choice that turns a filter off. initList adds it first to both sets, and filterDataList
     * lets every doctor through a filter set to it.
     */
    final String ALL = "全部";//全部
    /**
     * Both filters start at ALL so the first load shows every doctor; they keep their values
     * across refreshes.
     */
    String curHos = ALL;//当前专业医院名称
    String curDept = ALL;//当前科室名称
    PopupWindow popHos;//专业医院popWindow
    PopupWindow popDept;//科室popWindow

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docmsg_doc_list);
        ButterKnife.bind(this);

        // OrgListActivity puts the tapped DocMsgVo under this key, and it is cast straight back
        // here.
        item = (DocMsgVo) getIntent().getSerializableExtra("item");

        // findView must run before getData because it creates the adapter that filterDataList
        // later fills.
        findView();
        setListener();
        getData();
    }

    private void setListener() {
        EffectUtil.addClickEffect(layHos);//给可点击view添加触摸监听效果
        layHos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the popup is open just closes it. The popup's dismiss
                // listener then restores the gray text and turns the arrow back, so this branch
                // does no styling itself.
                if (popHos != null && popHos.isShowing()) {
                    popHos.dismiss();
                } else {
                    // Highlights the header and turns the arrow before the popup opens; the
                    // dismiss listener set in showHosPop undoes both.
                    tvHos.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivHos);
                    showHosPop();
                }
            }
        });
        EffectUtil.addClickEffect(layDept);//给可点击view添加触摸监听效果
        layDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open/close toggle as the hospital header, for the department popup.
                if (popDept != null && popDept.isShowing()) {
                    popDept.dismiss();
                } else {
                    tvDept.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivDept);
                    showDeptPop();
                }
            }
        });
    }

    /**
     * 箭头旋转动画
     */
    private void arrowAnim(boolean isReverse, ImageView iv) {
        // Turns the arrow from 0 to 180 degrees on opening and from 180 back to 0 when isReverse
        // is true. Each animation starts from a fixed angle rather than from the arrow's current
        // one.
        if (isReverse) {
            ObjectAnimator.ofFloat(iv, "rotation", 180f, 0f).start();
        } else {
            ObjectAnimator.ofFloat(iv, "rotation", 0f, 180f).start();
        }
    }

    MultiItemTypeAdapter.OnItemClickListener<String> filterHosAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            // datas is the popup adapter's copy of proHosList, so position maps straight to a
            // choice, with ALL at 0 once initList has run.
            curHos = datas.get(position);
            popHos.dismiss();
            // The header shows the chosen name, which is the ALL text itself when the filter is
            // cleared.
            tvHos.setText(curHos);

            // Refilters with both current choices, so the department choice still applies.
            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String data, int position, int viewId) {

        }
    };

    MultiItemTypeAdapter.OnItemClickListener<String> filterDeptAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            curDept = datas.get(position);
            popDept.dismiss();
            tvDept.setText(curDept);

            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String data, int position, int viewId) {

        }
    };

    /**
     * 显示科室popWindow
     */
    private void showDeptPop() {
        // A new adapter, view and PopupWindow are built on every opening from a copy of deptList,
        // so the choices reflect the latest initList. popDept is overwritten each time and is the
        // window that the item listener and the backdrop close.
        SimpleAdapter popAdapter = new SimpleAdapter(R.layout.item_simple, new ArrayList<String>(deptList));
        View popView = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
        // mainView fills the full-screen popup, so a tap anywhere around the list closes it.
        popView.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDept.dismiss();
            }
        });
        RecyclerView popRecyclerView = (RecyclerView) popView.findViewById(R.id.recyclerview);
        popAdapter.setOnItemClickListener(filterDeptAdapterListener);
        popRecyclerView.setAdapter(popAdapter);
        RecyclerViewUtil.initLinearV(baseContext, popRecyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        // The window is full width and height and focusable. Its transparent background, together
        // with outside touch, lets touches outside the content close it.
        popDept = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popDept.setAnimationStyle(android.R.style.Animation_Dialog);//设置popWindow消失动画
        popDept.setOutsideTouchable(true);
        popDept.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popDept.setBackgroundDrawable(dw);
        // Runs however the popup closes (a choice, a backdrop tap or a header tap), restoring the
        // gray header text and turning the arrow back.
        popDept.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvDept.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                arrowAnim(true, ivDept);
            }
        });
        PopupWindowCompats.showAsDropDown(popDept, layDept);
    }

    /**
     * 显示专业医院popwindow
     */
    private void showHosPop() {
        // Mirrors showDeptPop for the professional hospital choices: it writes popHos and uses the
        // hospital listener and header views.
        SimpleAdapter popAdapter = new SimpleAdapter(R.layout.item_simple, new ArrayList<String>(proHosList));
        View popView = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
        popView.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHos.dismiss();
            }
        });
        RecyclerView popRecyclerView = (RecyclerView) popView.findViewById(R.id.recyclerview);
        popAdapter.setOnItemClickListener(filterHosAdapterListener);
        popRecyclerView.setAdapter(popAdapter);
        RecyclerViewUtil.initLinearV(baseContext, popRecyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        popHos = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popHos.setAnimationStyle(android.R.style.Animation_Dialog);//设置popWindow消失动画
        popHos.setOutsideTouchable(true);
        popHos.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popHos.setBackgroundDrawable(dw);
        popHos.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvHos.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                arrowAnim(true, ivHos);
            }
        });
        PopupWindowCompats.showAsDropDown(popHos, layHos);
    }

    MultiItemTypeAdapter.OnItemClickListener<DocVo> adapterListener = new MultiItemTypeAdapter.OnItemClickListener<DocVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DocVo> datas, int position) {
            // datas is the filtered list held by the adapter, so position indexes that list and
            // not dataList.
            Intent intent = new Intent(baseContext, DocInfoActivity.class);
            intent.putExtra("item", datas.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DocVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, DocVo data, int position, int viewId) {

        }
    };

    /**
     * 根据专业医院和科室进行数据过滤
     */
    private void filterDataList() {
        // No reply has arrived yet, so there is nothing to filter and the adapter keeps its
        // current data.
        if (dataList == null) {
            return;
        }
        ArrayList<DocVo> tempList = new ArrayList<DocVo>();
        for (int i = 0; i < dataList.size(); i++) {
            // A doctor passes when each filter is either ALL or equal to the doctor's field. For
            // example, with curHos ALL and curDept "Cardiology", every doctor whose deptName is
            // "Cardiology" is kept, whatever the hospital. A doctor with a null deptName passes
            // only while curDept is ALL.
            if ((TextUtils.equals(dataList.get(i).professionalOrgFullName, curHos) || TextUtils.equals(ALL, curHos)) &&
                    (TextUtils.equals(dataList.get(i).deptName, curDept) || TextUtils.equals(ALL, curDept))) {
                tempList.add(dataList.get(i));
            }
        }
        // If no doctor matches, the list simply shows no rows; only getData switches to the empty
        // view.
        adapter.setDatas(tempList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void findView() {
        findActionBar();
        // The title is the full name of the hospital from the passed item.
        actionBar.setTitle(item.orgFullName);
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

        // The adapter starts with null data, a case that isEmpty below handles.
        adapter = new MyAdapter(R.layout.item_docmsg_doc, null);
        adapter.setOnItemClickListener(adapterListener);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    private void getData() {
        // The header map names the remote service and method and carries the access token from the
        // application object.
        ArrayMap<String, String> serviceMap = new ArrayMap<>();
        serviceMap.put("X-Service-Id", "cas.doctorMessageService");
        serviceMap.put("X-Service-Method", "listByOrgId");
        serviceMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // The only parameter is the hospital's orgId from the passed item.
        params.add(item.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", serviceMap, params, DocVo.class, new NetClient.Listener<ArrayList<DocVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DocVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // A failed business result shows its message and then reuses onFaile to show the
                // error view.
                if (result.isSuccess()) {
                    // An empty reply leaves dataList, both choice sets and the adapter unchanged
                    // and only switches to the empty view.
                    if (!result.isEmpty()) {
                        restoreView();
                        // Resets the filter choices and shows the list filtered by the kept
                        // curHos and curDept, matching the still-displayed header texts.
                        dataList = result.data;
                        initList(result.data);
                        filterDataList();
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * 初始化popWindow对应的列表数据
     */
    private void initList(ArrayList<DocVo> result) {
        // Clears both sets so choices from an older reply do not linger, then re-adds ALL so it is
        // always the first entry, even when result is null.
        proHosList.clear();
        deptList.clear();
        proHosList.add(ALL);
        deptList.add(ALL);
        if (result == null) {
            return;
        }
        for (DocVo smsgVo : result) {
            // 设置专业医院名称列表
            if (!TextUtils.isEmpty(smsgVo.professionalOrgFullName)) {
                proHosList.add(smsgVo.professionalOrgFullName);
            }
            // 设置科室名称列表
            if (!TextUtils.isEmpty(smsgVo.deptName)) {
                deptList.add(smsgVo.deptName);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reruns the whole request; the current filter choices are kept and applied to
        // the new reply.
        getData();
    }

    @Override
    public boolean isEmpty() {
        // Checks the filtered adapter data, not dataList, so a filter that matches nobody also
        // counts as empty, as does the null data before the first load.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills one row per DocVo; every field passes through StringUtil.notNull before it is shown.
     */
    static class MyAdapter extends CommonAdapter<DocVo> {
        public MyAdapter(int layoutId, List<DocVo> datas) {
            super(layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, DocVo docVo, int position) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvLevel = (TextView) holder.getView(R.id.tvLevel);
            TextView tvHos = (TextView) holder.getView(R.id.tvHos);
            TextView tvTime = (TextView) holder.getView(R.id.tvTime);

            tvName.setText(StringUtil.notNull(docVo.doctorName));
            tvLevel.setText(StringUtil.notNull(docVo.doctorLevel));
            // Hospital and department share one line, separated by two spaces.
            tvHos.setText(StringUtil.notNull(docVo.professionalOrgFullName) + "  " + StringUtil.notNull(docVo.deptName));
            // The visit time text follows a fixed label.
            tvTime.setText("坐诊时间  " + StringUtil.notNull(docVo.sitSeeTimeDesc));
        }
    }
}
