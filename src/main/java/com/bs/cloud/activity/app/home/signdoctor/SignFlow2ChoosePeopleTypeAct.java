/*
 * Lets the user choose person-group categories for the first selected family member before the
 * flow moves on to SignActivity. On refresh, initData fetches the candidate groups for the
 * member's age and sex and fills the adapter. It then calls getPersonCode, which ticks the groups
 * already stored for the member's mpiId. Tapping a row flips the selected flag kept on each
 * PersonGroupVo, and checkCode applies that group's exclusion and together rules. The next button
 * gathers the ticked groups, and save posts them with the mpiId; only a successful result starts
 * SignActivity, which gets the same three intent extras.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.my.family.PersonGroupVo;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Selection state lives on the PersonGroupVo objects held by mAdapter, so every method here reads
 * and writes the same list through mAdapter.getDatas().
 */
public class SignFlow2ChoosePeopleTypeAct extends BaseFrameActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    MyAdapter mAdapter;

    /**
     * Only element 0 is used, so onCreate needs a non-null, non-empty list in the intent.
     */
    ArrayList<FamilyMemberVo> selectedList;
    /**
     * Not read here; it is only forwarded to SignActivity.
     */
    ArrayList<FamilyMemberVo> allList;
    FamilyMemberVo mFamilyMemberVo;
    /**
     * Forwarded unchanged, keyed by its simple class name, which matches the key it was read with.
     */
    SignSubmitExtraVo mSignSubmitExtraVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign_flow2_choose_people_type);
        ButterKnife.bind(this);

        selectedList = (ArrayList<FamilyMemberVo>) getIntent().getSerializableExtra("selectedList");
        allList = (ArrayList<FamilyMemberVo>) getIntent().getSerializableExtra("allList");
        // The group list, the stored groups and the save all concern this one member, who supplies
        // age, sex and mpiId.
        mFamilyMemberVo = selectedList.get(0);
        mSignSubmitExtraVo = (SignSubmitExtraVo) getIntent().getSerializableExtra(SignSubmitExtraVo.class.getSimpleName());
        // findView must run before the click listener and the refresh below, because both use
        // mAdapter, which findView creates.
        findView();
        findViewById(R.id.sf_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticked rows are collected at click time from the adapter's objects, so rule
                // changes made by checkCode and pre-ticks from getPersonCode are included.
                List<PersonGroupVo> list = mAdapter.getDatas();
                ArrayList<PersonGroupVo> checkList = new ArrayList<>();
                for (PersonGroupVo vo : list) {
                    if (vo.selected) {
                        checkList.add(vo);
                    }
                }
                if (checkList.size() == 0) {
                    showToast("您还未选择");
                    return;
                } else {
                    // The callback runs only if the server reports success, so a failed save
                    // leaves the user on this screen.
                    save(checkList, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            Intent intent = new Intent(baseContext, SignActivity.class);
                            intent.putExtra("allList", allList);
                            intent.putExtra("selectedList", selectedList);
                            intent.putExtra(mSignSubmitExtraVo.getClass().getSimpleName(), mSignSubmitExtraVo);
                            startActivity(intent);
                            // save ignores the return value.
                            return false;
                        }
                    });
                }

            }
        });
        // Starts the first load; onRefresh below calls initData, which begins the initData, then
        // getPersonCode chain.
        frame.autoRefresh();
    }

    /**
     * Builds a positional body: first the list of group maps, then the mpiId. For example, two
     * ticked groups give [[{groupCode, groupName, tenantId}, {…}], mpiId]. With an empty checkList
     * only [mpiId] would be sent, but the click handler returns before calling save in that case.
     */
    public void save(ArrayList<PersonGroupVo> checkList, final Handler.Callback callback) {
        showLoadingDialog();
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.personService");
        header.put("X-Service-Method", "addResidentPersonGroup");
        header.put("X-Access-Token", application.getAccessToken());

        List body = new ArrayList();
        if (!StringUtils.isEmpty(checkList)) {
            List list = new ArrayList();
            for (PersonGroupVo each : checkList) {
                HashMap<String, String> item = new HashMap<>();
                item.put("groupCode", each.groupCode);
                item.put("groupName", each.groupName);
                // Every item carries the same fixed tenant value, whatever the group.
                item.put("tenantId", "hcn.chaoyang");
                list.add(item);
            }
            body.add(list);
        }
        body.add(mFamilyMemberVo.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, body, PersonGroupVo.class, new NetClient.Listener<List<PersonGroupVo>>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<PersonGroupVo>> resultModel) {
                dismissLoadingDialog();
                // On failure the server's toast is shown and the loading dialog closes through
                // onFaile; the callback is not called.
                if (resultModel.isSuccess()) {
                    callback.handleMessage(Message.obtain());
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("家庭医生");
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


        initPtrFrameLayout();
        // The adapter starts with no data, and initData fills it later.
        mAdapter = new MyAdapter();
        RecyclerViewUtil.initLinearV(baseContext
                , recyclerview
                , R.color.divider2bg
                , R.dimen.dp0_6
                , R.dimen.dp15
                , R.dimen.dp0);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ViewHolder vh, List datas, int position) {
                // The row is taken from the adapter's own list, so the flip below changes the
                // shared object that save later reads.
                PersonGroupVo item = mAdapter.getDatas().get(position);
                item.selected = !item.selected;
                // Rules apply only when a row is switched on; switching a row off leaves the other
                // rows as they are.
                if (item.selected) {
                    checkCode(item);
                }
                // A full refresh is needed because checkCode may have changed rows other than the
                // one tapped.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder vh, List datas, int position) {
                return false;
            }

            @Override
            public void onItemViewClick(View view, ViewHolder vh, Object object, int position, int viewType) {

            }
        });
    }

    class MyAdapter extends CommonAdapter<PersonGroupVo> {

        public MyAdapter() {
            super(R.layout.act_sign_flow2_choose_people_type_item, null);
        }

        @Override
        protected void convert(ViewHolder holder, PersonGroupVo personGroupVo, int position) {
            TextView sf_name = holder.getView(R.id.sf_name);
            ImageView sf_sel = holder.getView(R.id.sf_sel);
            // The icon is recomputed from the flag on every bind, so each notifyDataSetChanged
            // redraws ticks changed anywhere in the list.
            sf_sel.setImageResource(personGroupVo.selected ? R.drawable.icon_checkbox_sel : R.drawable.icon_checkbox_nor);
            sf_name.setText(personGroupVo.groupName);
        }
    }

    /**
     * Sends one map holding the member's age and sex. A successful, non-empty result replaces the
     * whole list; an empty or failed result shows the server toast and only ends the refresh.
     */
    private void initData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.residentService");
        header.put("X-Service-Method", "getPersonGroup");
        header.put("X-Access-Token", application.getAccessToken());

        List body = new ArrayList();
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("age", mFamilyMemberVo.getAge());
        param.put("sex", mFamilyMemberVo.sex);
        body.add(param);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, PersonGroupVo.class, new NetClient.Listener<List<PersonGroupVo>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<List<PersonGroupVo>> resultModel) {
                if (resultModel.isSuccess() && !StringUtils.isEmpty(resultModel.data)) {
                    refreshComplete();
                    mAdapter.clear();
                    mAdapter.addDatas(resultModel.data);
                    // Called only after the list is in place, because it ticks rows by matching
                    // groupCode against the current adapter data.
                    getPersonCode();
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public boolean isEmpty() {
        // The null check covers calls that come before findView has created the adapter.
        return mAdapter == null || mAdapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both rule strings are comma-separated group codes. Exclusions are cleared first and
     * together-codes set second, so a code in both lists ends up ticked. Example: exclusion "A,B"
     * and together "C" unticks rows A and B and ticks row C. Rows ticked this way do not apply
     * their own rules in turn.
     */
    private void checkCode(PersonGroupVo item) {
        if (!TextUtils.isEmpty(item.groupCodeExclusionStr)) {
            String[] ss = item.groupCodeExclusionStr.split(",");
            for (String code : ss) {
                for (PersonGroupVo each : mAdapter.getDatas()) {
                    if (TextUtils.equals(code, each.groupCode)) {
                        each.selected = false;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(item.groupCodeTogetherStr)) {
            String[] ss = item.groupCodeTogetherStr.split(",");
            for (String code : ss) {
                for (PersonGroupVo each : mAdapter.getDatas()) {
                    if (TextUtils.equals(code, each.groupCode)) {
                        each.selected = true;
                    }
                }
            }
        }
    }

    /**
     * Adds ticks only and never clears any, so stored groups are merged into whatever is already
     * selected.
     */
    public void getPersonCode() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.personService");
        header.put("X-Service-Method", "getResidentPersonGroup");
        header.put("X-Access-Token", application.getAccessToken());

        List body = new ArrayList();
        body.add(mFamilyMemberVo.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, body, PersonGroupVo.class, new NetClient.Listener<List<PersonGroupVo>>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<PersonGroupVo>> resultModel) {
                baseActivity.dismissLoadingDialog();
                if (resultModel.isSuccess() && !StringUtils.isEmpty(resultModel.data)) {
                    // Matches by groupCode; a stored code with no row in the current list is
                    // ignored.
                    for (PersonGroupVo each : resultModel.data) {
                        for (PersonGroupVo item : mAdapter.getDatas()) {
                            if (TextUtils.equals(each.groupCode, item.groupCode)) {
                                item.selected = true;
                            }
                        }
                    }
                    // One refresh after all matches have been set.
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                baseActivity.dismissLoadingDialog();
            }
        });
    }
}
