/*
 * Lists the signed-in user's family members, lets the user delete any member who is not the user,
 * and opens the add and detail screens. onCreate binds the views, then findView sets up the action
 * bar, pull-to-refresh and adapter, setListener wires the notice close button, and getData loads
 * the list through NetClient. The adapter's data list is the shared state. A delete removes from
 * it in place, a reload replaces it, and both the four-member limit on the add action and the
 * count notice read its size. A FamilyAddEvent or FamilyEditEvent, when delivered, triggers a full
 * reload.
 */
package com.bs.cloud.activity.app.my.family;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.event.FamilyAddEvent;
import com.bs.cloud.model.event.FamilyEditEvent;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 亲友管理
 */
public class MyFamilyActivity extends BaseFrameActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.actionbar)
    DallavanActionBar actionBar;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.rl_dele)
    RelativeLayout rlDele;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;

    /**
     * Created in findView, so it exists before getData runs and before the add action reads its
     * size; it starts with null data until the first non-empty load.
     */
    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfamily);
        // Binding must come after setContentView and before findView, because findView and
        // setListener use actionBar, recyclerview and rlDele through these bound fields.
        ButterKnife.bind(this);
        findView();
        setListener();
        getData();
    }

    private void setListener() {
        EffectUtil.addClickEffect(rlDele);
        rlDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the banner view; no flag is kept, so nothing here keeps it hidden
                // after the activity is recreated.
                rlNotice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Row taps open the detail screen with the tapped FamilyVo as "vo" and its index as
     * "position". Child-view clicks are dispatched by view id, and only iv_delete is handled. Long
     * presses return false, so they are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<FamilyVo>() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyVo> users, int position) {
            Intent intent = new Intent(baseActivity, MyFamilyDetailActivity.class);
            intent.putExtra("vo", users.get(position));
            intent.putExtra("position", position);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, FamilyVo user, int position, int code) {
            switch (view.getId()) {
                case R.id.iv_delete:
                    doDelete(user, position);
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyVo> users, int position) {
            return false;
        }
    };

    /**
     * Nothing is sent until the user confirms. The dialog is dismissed first, then the delete
     * request runs with the same item and index.
     */
    private void doDelete(final FamilyVo item, final int position) {
        showDialog("", "确定要删除" + item.personName + "吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
                deleteCall(item, position);
            }
        });
    }

    /**
     * The request body is a one-element list holding the member's mpiId. The service is chosen by
     * the X-Service-Id and X-Service-Method headers, and the call is authorised by the access
     * token.
     */
    private void deleteCall(final FamilyVo item, final int position) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.familyService");
        header.put("X-Service-Method", "deleteFamilyMember");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList list = new ArrayList();
        list.add(item.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, list, NullModel.class, new NetClient.Listener() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel result) {
                if (result.isSuccess()) {
                    // Removes in place rather than reloading. For a list of 3 where row 1 is
                    // deleted, the size becomes 2, row 1 is removed, and then the range from 1
                    // with count 2-1=1 is rebound. This rebind matters because convert captures
                    // each row's position in its delete listener; without it, later rows would
                    // keep their old index.
                    adapter.getDatas().remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.getDatas().size() - position);
                    // Keeps the "added N members" notice in step with the shortened list.
                    updateHint();
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {

            }
        });
    }

    @Override
    public void findView() {
        actionBar.setTitle("亲友管理");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "添加";
            }

            @Override
            public void performAction(View view) {
                // The cap is checked against the rows currently shown. With 4 rows the toast
                // appears and navigation is skipped; with 3, the add screen opens.
                if (adapter.getDatas().size() >= 4) {
                    showToast("您最多可以添加4位家庭成员");
                    return;
                }
                ARouter.getInstance().build("/app/my/family/MyFamilyAddActivity").navigation();
            }
        });
        // Sets up the pull-to-refresh frame from the base class; a pull calls onRefresh, which
        // reloads through getData.
        initPtrFrameLayout();
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // A transparent 10dp divider with no side margins only adds vertical spacing between rows.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(baseContext, R.color.transparent)).sizeResId(R.dimen.dp10)
                .marginResId(R.dimen.dp0, R.dimen.dp0).build();
        recyclerview.addItemDecoration(itemDecoration);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Loads the whole member list. The body is a single false argument, and FamilyVo.class is the
     * element type of the expected response list.
     */
    private void getData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.familyService");
        header.put("X-Service-Method", "getFamilyMemberList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList list = new ArrayList();
        list.add(false);
        NetClient.post(baseActivity, "*.jsonRequest", header, list, FamilyVo.class, new NetClient.Listener<ArrayList<FamilyVo>>() {
            @Override
            public void onPrepare() {
                // Both the title spinner and the loading view start before the request. Every
                // later branch ends the refresh indicators.
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(final ResultModel<ArrayList<FamilyVo>> result) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                if (result.isSuccess()) {
                    // A non-empty result replaces the adapter list and restores the content view.
                    // An empty one switches to the empty view and leaves the adapter data
                    // untouched.
                    if (!result.isEmpty()) {
                        viewHelper.restore();
                        adapter.setDatas(result.data);
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmptyView();
                    }
                    // Runs for both the empty and non-empty cases; updateHint itself skips a null
                    // list.
                    updateHint();
                } else {
                    showToast(result.getToast());
                    // A server-reported failure shows the server's toast, then reuses the
                    // network-failure path, so the refresh indicators stop and the error view
                    // appears the same way. The null argument is not read there.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public boolean isEmpty() {
        // Treats null as empty, which is the state before any non-empty load, because MyAdapter
        // starts with null data.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    /**
     * Binds one FamilyVo per row from item_my_family. The delete icon reports clicks through the
     * listener set in findView.
     */
    static class MyAdapter extends CommonAdapter<FamilyVo> {
        public MyAdapter() {
            super(R.layout.item_my_family, null);
        }

        @Override
        protected void convert(ViewHolder holder, final FamilyVo item, final int position) {
            final SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.iv_header);
            TextView tvCardmanger = (TextView) holder.getView(R.id.tv_cardmanger);
            TextView tvRelation = (TextView) holder.getView(R.id.tv_relation);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvIdcard = (TextView) holder.getView(R.id.tv_idcard);
            RelativeLayout rlRight = (RelativeLayout) holder.getView(R.id.rl_right);
            ImageView ivDelete = (ImageView) holder.getView(R.id.iv_delete);
            TextView tvBottomLine = (TextView) holder.getView(R.id.tv_bottomLine);
            TextView tvCurve = (TextView) holder.getView(R.id.tv_curve);
            TextView tvVaccine = (TextView) holder.getView(R.id.tv_vaccine);
            LinearLayout llBottom = (LinearLayout) holder.getView(R.id.ll_bottom);
            LinearLayout llAll = (LinearLayout) holder.getView(R.id.ll_all);

            // A non-empty avatar is a path appended to Constants.HttpImgUrl; otherwise a bundled
            // resource URI is shown.
            if (!TextUtils.isEmpty(item.avatar))
                draweeView.setImageURI(Constants.HttpImgUrl + item.avatar);
            else
                draweeView.setImageURI(Uri.parse("res:///2131230869"));

            tvName.setText(item.personName);

            if (!TextUtils.isEmpty(item.relation)) {
                tvRelation.setVisibility(View.VISIBLE);
                // The stored relation code is turned into display text by ModelCache. The badge is
                // green for the user's own entry and orange for any other member.
                tvRelation.setText(ModelCache.getInstance().getRelationName(item.relation));
                if (item.isSelf())
                    tvRelation.setBackgroundResource(R.drawable.green_small_round_rect_n);
                else
                    tvRelation.setBackgroundResource(R.drawable.orange_small_round_rect_n);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so names line up whether or
                // not a relation is set.
                tvRelation.setVisibility(View.INVISIBLE);
            }
            // The ID number is set only when a certificate is present; StringUtil.getCardStr
            // formats the raw certificateNo for display.
            if (item.certificate != null) {
                tvIdcard.setText(StringUtil.getCardStr(item.certificate.certificateNo));

            }
            // The user's own entry cannot be deleted, so its delete icon is hidden. Other rows
            // forward the click with code 0 and the position captured at bind time, which
            // onItemViewClick matches by the iv_delete id.
            if (item.isSelf()) {
                ivDelete.setVisibility(View.GONE);

            } else {
                ivDelete.setVisibility(View.VISIBLE);
                EffectUtil.addClickEffect(ivDelete);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemViewClick(v, holder, item, position, 0);
                        }
                    }
                });
            }

            // These row sections are hidden for every member on this screen.
            tvCurve.setVisibility(View.GONE);
            tvVaccine.setVisibility(View.GONE);
            tvBottomLine.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            tvCardmanger.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so getData can touch views directly. An added member triggers a
     * full reload, not a local insert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程执行。
    public void updateUI(FamilyAddEvent msg) {
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程执行。
    public void updateUI(FamilyEditEvent msg) {
        // An edited member also triggers a full reload, so the list shows the server's current
        // data.
        getData();
    }

    private void updateHint() {
        // Returns early while no list has been loaded yet. With 3 members the notice reads
        // "您目前已添加3位成员，最多可添加4位成员".
        if (adapter.getDatas() == null)
            return;
        int total = adapter.getDatas().size();
        tvNotice.setText("您目前已添加" + total + "位成员，最多可添加4位成员");

    }
}
