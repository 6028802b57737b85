/*
 * Screen for choosing which family members to sign with a doctor. The member list comes from the
 * "allList" extra, or is fetched from the signService endpoint when that extra is absent.
 * handleData splits it into a selectable grid of members who can sign (with an add tile at the
 * end) and a grid of members already in some signing state. Each tap on the first grid rebuilds
 * selectedList through UnsignedAdapter.getSelectedData, which also picks one leader. The confirm
 * action passes allList and selectedList on according to the isChange and isScan flags. onCreate
 * must read leader before findView, and findView must create the adapters before handleData fills
 * them.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.MedicalServiceActivity;
import com.bs.cloud.activity.app.home.signdoctor.record.SignDetailActivity;
import com.bs.cloud.activity.app.home.signdoctor.scan.SignScanActivity;
import com.bs.cloud.activity.app.my.family.MyFamilyAddActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.FamilyAddEvent;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.model.signdoctor.record.PatientVo;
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
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.loading.LoadViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: The activity of selecting family members.
 * 选择家庭成员
 */

public class FamilyMemberActivity extends BaseFrameActivity {
    @Deprecated
    boolean isChange;
    /**
     * When true, and isChange is false, confirming opens the scan-based signing flow and forwards
     * teamList.
     */
    boolean isScan;
    /**
     * allList holds every member as received or fetched; selectedList starts from the caller's
     * extra and is then replaced with the current selection on each toggle.
     */
    ArrayList<FamilyMemberVo> allList, selectedList;
    ArrayList<TeamVo> teamList;
    /**
     * Leader taken from the incoming selection; autoLeader keeps it as leader while it stays
     * selected.
     */
    FamilyMemberVo leader;
    UnsignedAdapter adapterUnsigned;
    SignedAdapter adapterSigned;
    RecyclerView rvUnsigned, rvSigned;
    LinearLayout laySigned, layUnsigned;
    LoadViewHelper vhSigned, vhUnsigned;
    TextView tvConfirm;

    MultiItemTypeAdapter.OnItemClickListener adapterUnsignedListener = new MultiItemTypeAdapter.OnItemClickListener<FamilyMemberVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyMemberVo> datas, final int position) {

            // The add tile is a placeholder with isAdd set, so it opens the add-member screen
            // instead of toggling selection.
            FamilyMemberVo item = datas.get(position);
            if (item.isAdd) {//添加成员
                Intent intent = new Intent(baseContext, MyFamilyAddActivity.class);
                startActivity(intent);
            } else {//居民列表
                // Flip the flag, redraw only this cell, then recount, which also reassigns the
                // leader flags.
                item.isSelected = !item.isSelected;
                adapterUnsigned.update(position);
                setConfirmTxt();
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyMemberVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, FamilyMemberVo item, int value, int position) {

        }
    };

    MultiItemTypeAdapter.OnItemClickListener adapterSignedListener = new MultiItemTypeAdapter.OnItemClickListener<FamilyMemberVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyMemberVo> datas, final int position) {

            FamilyMemberVo item = datas.get(position);

            // Routes by signing state: signing opens the sign detail screen, and signed or any
            // unsign state opens the medical service screen; other states do nothing on tap.
            if (item.isSigned()) {//已签约
                Intent intent = new Intent(baseContext, MedicalServiceActivity.class);
                startActivity(intent);
            } else if (item.isSigning()) {//签约中
                Intent intent = new Intent(baseContext, SignDetailActivity.class);
                // The detail screen gets a PatientVo that carries only the signId.
                PatientVo vo = new PatientVo();
                vo.signId = item.signId;
                intent.putExtra("item", vo);
                startActivity(intent);
            } else if (item.isUnsignApply()) {
                Intent intent = new Intent(baseContext, MedicalServiceActivity.class);
                startActivity(intent);
            } else if (item.isUnsignConfirmed() || item.isUnsignNotPass()) {
                Intent intent = new Intent(baseContext, MedicalServiceActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyMemberVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, FamilyMemberVo item, int value, int position) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_family);
        // Each absent extra leaves its field null, which the later null checks handle.
        allList = (ArrayList<FamilyMemberVo>) getIntent().getSerializableExtra("allList");
        selectedList = (ArrayList<FamilyMemberVo>) getIntent().getSerializableExtra("selectedList");
        isChange = getIntent().getBooleanExtra("isChange", false);
        isScan = getIntent().getBooleanExtra("isScan", false);
        teamList = (ArrayList<TeamVo>) getIntent().getSerializableExtra("teamList");
        // Must run before any toggle, because setConfirmTxt passes this leader to getSelectedData.
        leader = findLeader(selectedList);
        findView();
        setListener();
        // A caller-supplied list skips the network request entirely.
        if (allList != null) {
            handleData(allList);
        } else {
            taskGetData();
        }
    }

    /**
     * Scans the whole list, so if several items have isLeader set, the last one wins; returns null
     * for a null or empty list.
     */
    private FamilyMemberVo findLeader(ArrayList<FamilyMemberVo> selectedList) {
        FamilyMemberVo leader = null;
        if (selectedList != null && !selectedList.isEmpty()) {
            for (FamilyMemberVo item : selectedList) {
                if (item.isLeader) {
                    leader = item;
                }
            }
        }
        return leader;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 reloads the list; any other code is
        // ignored.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                taskGetData();
                break;
        }
    }

    private void setConfirmTxt() {
        // Returns null only when the adapter has no data, which the fallback branch shows as a
        // count of 0.
        selectedList = adapterUnsigned.getSelectedData(leader);
        if (selectedList != null && !selectedList.isEmpty()) {
            tvConfirm.setText("确定(" + selectedList.size() + ")");
        } else {
            tvConfirm.setText("确定(" + 0 + ")");
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择居民");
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

        actionBar.addAction(new DallavanActionBar.Action2() {

            @Override
            public void postTextView(TextView textView) {
                tvConfirm = textView;
            }

            @Override
            public String getText() {
                // Initial label shows the count of the incoming selection, e.g. two preselected
                // members give "确定(2)".
                return "确定(" + (selectedList == null ? 0 : selectedList.size()) + ")";
            }

            @Override
            public void performAction(View view) {
                // isChange is checked before isScan, so when both are true the lists go back to
                // the caller and no new screen opens.
                if (selectedList == null || selectedList.isEmpty()) {
                    showToast("请先选择成员");
                    return;
                }
                if (isChange) {
                    // Reusing the launching intent returns the lists to whatever started this
                    // screen for a result.
                    Intent data = getIntent();
                    data.putExtra("allList", allList);
                    data.putExtra("selectedList", selectedList);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else if (isScan) {
                    Intent intent = new Intent(baseContext, SignScanActivity.class);
                    intent.putExtra("allList", allList);
                    intent.putExtra("selectedList", selectedList);
                    intent.putExtra("teamList", teamList);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(baseContext, SignActivity.class);
                    intent.putExtra("allList", allList);
                    intent.putExtra("selectedList", selectedList);
                    startActivity(intent);
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void postImageView(ImageView imageView) {
            }
        });

        rvUnsigned = (RecyclerView) findViewById(R.id.rvUnsigned);
        rvSigned = (RecyclerView) findViewById(R.id.rvSigned);
        laySigned = (LinearLayout) findViewById(R.id.laySigned);
        layUnsigned = (LinearLayout) findViewById(R.id.layUnsigned);
        // Each section gets its own helper, so either grid can show its empty state on its own.
        vhSigned = new LoadViewHelper(laySigned);
        vhUnsigned = new LoadViewHelper(layUnsigned);

        initPtrFrameLayout();

        adapterUnsigned = new UnsignedAdapter();
        adapterUnsigned.setOnItemClickListener(adapterUnsignedListener);
        // Both grids use three columns with transparent, zero-size dividers.
        RecyclerViewUtil.initGrid(baseContext, rvUnsigned, 3, R.color.transparent,
                R.dimen.dp0, R.dimen.dp0, R.dimen.dp0);
        rvUnsigned.setAdapter(adapterUnsigned);

        adapterSigned = new SignedAdapter();
        adapterSigned.setOnItemClickListener(adapterSignedListener);
        RecyclerViewUtil.initGrid(baseContext, rvSigned, 3, R.color.transparent,
                R.dimen.dp0, R.dimen.dp0, R.dimen.dp0);
        rvSigned.setAdapter(adapterSigned);
    }

    //获取家庭成员签约情况列表
    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        // The service id and method in these headers select the remote call; the token
        // authenticates it.
        header.put("X-Service-Id", "cas.signService");
        header.put("X-Service-Method", "signedResidentList");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> list = new ArrayList<>();
        // The request body is a one-element list holding the logged-in user's mpiId.
        list.add(application.getUserInfo().mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, list, FamilyMemberVo.class,
                new NetClient.Listener<ArrayList<FamilyMemberVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<FamilyMemberVo>> result) {
                        refreshComplete();
                        // A reply that fails at the server level shows its message and then reuses
                        // onFaile, so both paths end in the error view.
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                // The fresh list replaces allList, so a later confirm forwards the
                                // reloaded members.
                                allList = result.data;
                                handleData(allList);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }

                    }

                    @Override
                    public void onFaile(Throwable t) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        showErrorView();
                    }
                });
    }

    private void handleData(ArrayList<FamilyMemberVo> list) {
        // A null or empty list returns early and leaves both grids as they were.
        if (list == null || list.isEmpty())
            return;
        UserInfoVo userInfo = application.getUserInfo();
        ArrayList<FamilyMemberVo> unsignedMembers = new ArrayList<>();
        ArrayList<FamilyMemberVo> signedMembers = new ArrayList<>();
        for (FamilyMemberVo item : list) {

            // Matching relies on FamilyMemberVo equality, so items from a new fetch can be marked
            // selected when they equal entries in the earlier selection.
            if (selectedList != null && selectedList.contains(item)) {
                item.isSelected = true;
            }

            // Marks the logged-in user, which the isSelf() check in autoLeader uses to choose a
            // leader.
            if (TextUtils.equals(item.mpiId, userInfo.mpiId)) {//本人
                item.isSelf = true;
            }

            // Members for whom isCanSign() is true are the selectable ones; everyone else goes to
            // the status grid.
            if (item.isCanSign()) {
                unsignedMembers.add(item);
            } else {
                signedMembers.add(item);
            }
        }
        // The add tile is appended after all real members, so it always sits in the last cell.
        FamilyMemberVo add = new FamilyMemberVo();
        add.isAdd = true;
        unsignedMembers.add(add);

        if (!unsignedMembers.isEmpty()) {
            vhUnsigned.restore();
            adapterUnsigned.setDatas(unsignedMembers);
        } else {
            vhUnsigned.showEmpty();
        }
        if (!signedMembers.isEmpty()) {
            vhSigned.restore();
            adapterSigned.setDatas(signedMembers);
        } else {
            vhSigned.showEmpty();
        }
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Only the selectable grid counts here; the status grid is not consulted.
        return adapterUnsigned.getDatas() == null || adapterUnsigned.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads on the main thread whenever a FamilyAddEvent is delivered, so a member added on the
     * add screen shows up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFamilyEvent(FamilyAddEvent event) {
        taskGetData();
    }

    private void setListener() {
    }

    static class UnsignedAdapter extends CommonAdapter<FamilyMemberVo> {

        public UnsignedAdapter() {
            super(R.layout.item_signdoc_family_unsigned, null);
        }

        @Override
        protected void convert(ViewHolder holder, FamilyMemberVo item, int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            ImageView ivSelect = holder.getView(R.id.ivSelect);
            // Real members show an avatar sized to the view's width, with avatar_none as fallback;
            // the add tile shows a fixed icon and never a check mark.
            if (!item.isAdd) {
                ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(
                        ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader),
                        dvHeader.getLayoutParams().width), R.drawable.avatar_none);
                tvName.setText(StringUtil.notNull(item.personName));
                // INVISIBLE rather than GONE keeps the cell layout the same whether or not the
                // member is selected.
                ivSelect.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
            } else {
                ImageUtil.showNetWorkImage(dvHeader, null, R.drawable.add_picture);
                tvName.setText("添加");
                ivSelect.setVisibility(View.INVISIBLE);
            }

            EffectUtil.addClickEffect(holder.getConvertView());
        }

        public ArrayList<FamilyMemberVo> getSelectedData(FamilyMemberVo leader) {
            List<FamilyMemberVo> datas = getDatas();
            // Returns null when no data is set; otherwise returns a new list in adapter order,
            // possibly empty.
            if (datas == null || datas.isEmpty())
                return null;
            ArrayList<FamilyMemberVo> selectedList = new ArrayList<>();
            for (FamilyMemberVo member : datas) {
                if (member.isSelected) {
                    selectedList.add(member);
                }
            }
            autoLeader(selectedList, leader);
            return selectedList;
        }

        /**
         * 选择组长，有用户选择了，则用户组长，没有则本人为组长，否则第一个为组长
         *
         * @param selectedList
         * @param leaderExsit
         */
        private void autoLeader(ArrayList<FamilyMemberVo> selectedList, FamilyMemberVo leaderExsit) {
            // Flags are cleared first so exactly one selected member ends up as leader. Example:
            // selection [A, B] with B the user and leaderExsit null gives B; if leaderExsit equals
            // A, A wins; with no self and no match, A, the first, wins.
            if (selectedList == null || selectedList.isEmpty())
                return;
            FamilyMemberVo leaderSelf = null;
            for (FamilyMemberVo member : selectedList) {
                member.isLeader = false;
                if (member.isSelf()) {
                    leaderSelf = member;
                }
            }
            if (selectedList.contains(leaderExsit)) {
                // indexOf fetches the instance inside the list, which may differ from leaderExsit
                // when the two are only equal.
                selectedList.get(selectedList.indexOf(leaderExsit)).isLeader = true;
            } else {
                if (leaderSelf != null) {
                    leaderSelf.isLeader = true;
                } else {
                    selectedList.get(0).isLeader = true;
                }
            }
        }

    }

    static class SignedAdapter extends CommonAdapter<FamilyMemberVo> {

        public SignedAdapter() {
            super(R.layout.item_signdoc_family_signed, null);
        }

        @Override
        protected void convert(ViewHolder holder, FamilyMemberVo item, int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvState = holder.getView(R.id.tvState);
            // Each status cell always shows avatar and name; the badge background and text both
            // come from getState().
            ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(
                    ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader),
                    dvHeader.getLayoutParams().width), R.drawable.avatar_none);
            tvName.setText(StringUtil.notNull(item.personName));
            Pair<Integer, String> state = item.getState();
            // When getState() returns null, the badge's background and text are not set for this
            // item.
            if (state != null) {
                tvState.setBackgroundResource(state.first);
                tvState.setText(state.second);
            }

            EffectUtil.addClickEffect(holder.getConvertView());
        }

    }

}
