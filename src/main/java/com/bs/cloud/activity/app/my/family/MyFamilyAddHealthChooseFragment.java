/*
 * Lets the user pick which health groups a family member belongs to. After the view is created,
 * initData loads the candidate groups for the member's age and sex into a three-column grid. It
 * then chains to getPersonCode, which pre-selects the groups already saved for the member's mpiId.
 * Tapping a tile toggles it, and selecting one also applies its exclusion and together rules
 * through checkCode. The next button posts every selected group with save; on success it returns
 * RESULT_OK to the host activity and finishes it.
 */
package com.bs.cloud.activity.app.my.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.core.recycler.RecyclerSpaceDivider;
import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFragment;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.my.family.PersonGroupVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.DensityUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFamilyAddHealthChooseFragment extends BaseFragment {

    FamilyVo mFamilyVo;

    /**
     * Puts the member into the arguments bundle under Key1, but onActivityCreated reads the member
     * from the host activity's intent extra of the same key. The host must therefore be started
     * with that extra.
     */
    public static MyFamilyAddHealthChooseFragment instance(FamilyVo vo) {
        Bundle bundle= new Bundle();
        bundle.putSerializable("Key1", vo);
        MyFamilyAddHealthChooseFragment fragment = new MyFamilyAddHealthChooseFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mainView is kept as a field because setData, initUI and the initData callbacks all look
        // up child views from it.
        mainView = inflater.inflate(R.layout.fragment_healthy_type_choose, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initData and setData, because both dereference mFamilyVo for age, sex
        // and personName.
        mFamilyVo = (FamilyVo) baseActivity.getIntent().getSerializableExtra("Key1");
        // The request starts before initUI assigns mAdapter, and the success callback uses
        // mAdapter. The response must therefore arrive after initUI has run.
        initData();
        setData(mFamilyVo);
        initUI();
    }

    private void initUI() {
        RecyclerView recyclerView=mainView.findViewById(R.id.h_type);
        recyclerView.setLayoutManager(new GridLayoutManager(baseContext,3));
        // The 10dp gap is converted to pixels, and the span count 3 matches the grid's column
        // count.
        recyclerView.addItemDecoration(new RecyclerSpaceDivider(DensityUtil.dip2px(baseContext,10),3));
        recyclerView.setAdapter(mAdapter=new CommonAdapter<PersonGroupVo>(R.layout.fragment_healthy_type_choose_item) {
            @Override
            protected void convert(ViewHolder holder, final PersonGroupVo personGroupVo, int position) {
                TextView t_type=holder.getView(R.id.h_type);
                t_type.setText(personGroupVo.groupName);
                // Selection state lives on the PersonGroupVo, not the view, so every rebind
                // restores both the selected flag and the white or black text colour.
                t_type.setSelected(personGroupVo.selected);
                t_type.setTextColor(ContextCompat.getColor(baseContext,personGroupVo.selected?R.color.white:R.color.black));
                t_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personGroupVo.selected = !personGroupVo.selected;
                        // Only selecting runs checkCode. Deselecting leaves any groups that were
                        // selected together with this one still selected.
                        if(personGroupVo.selected){
                            checkCode(personGroupVo);
                        }
                        // Rebinds every row, because checkCode may have changed the selected flag
                        // on other items besides this one.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        mainView.findViewById(R.id.h_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PersonGroupVo> data=mAdapter.getDatas();
                ArrayList<PersonGroupVo>tamps= new ArrayList<>();
                for (PersonGroupVo vo : data) {
                    if(vo.selected) {
                        tamps.add(vo);
                    }
                }
                // With nothing selected, a toast is shown and no save request is made.
                if(tamps.size()==0){
                    showToast("您还未选择");
                    return;
                }
                save(tamps);
            }
        });
    }

    private void setData(FamilyVo vo) {
        TextView t_tip=mainView.findViewById(R.id.h_tip);
        // The member's personName fills all three placeholders of the tip text.
        t_tip.setText(MessageFormat.format("为了以后能更好的为{0}服务，我们希望可以初步了解{1}的相关健康信息!。\n请务必根据{2}真实情况选择是否属于以下情况！！", vo.personName, vo.personName, vo.personName));
    }

    CommonAdapter<PersonGroupVo> mAdapter;

    private void initData() {
        // The progress bar is shown in onPrepare and hidden on success and on failure.
        final ContentLoadingProgressBar load = mainView.findViewById(R.id.h_load);
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.residentService");
        headers.put("X-Service-Method", "getPersonGroup");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList params = new ArrayList<>();
        ArrayMap<String, Object> body = new ArrayMap<>();
        // The candidate groups are filtered by the server on the member's age and sex, sent as a
        // single map parameter.
        body.put("age", mFamilyVo.getAge());
        body.put("sex", mFamilyVo.sex);
        params.add(body);
        NetClient.post(baseActivity,
                "*.jsonRequest",
                headers,
                params,
                PersonGroupVo.class,
                new NetClient.Listener<ArrayList<PersonGroupVo>>() {
                    @Override
                    public void onPrepare() {
                        load.show();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<PersonGroupVo>> resultModel) {
                        load.hide();
                        // A successful response with no data takes the else branch, so the grid
                        // stays empty and the saved-group request is not made.
                        if (resultModel.isSuccess() && !StringUtils.isEmpty(resultModel.data)) {
                            ((LinearLayout) mainView).setOrientation(LinearLayout.VERTICAL);
                            // Clearing before adding means a repeated load replaces the list
                            // instead of appending to it.
                            mAdapter.clear();
                            mAdapter.addDatas(resultModel.data);
                            // Saved groups can only be matched once the candidate list is in the
                            // adapter, so this request is chained here.
                            getPersonCode();
                        } else {
                            showToast(resultModel.getToast());
                            // Reuses onFaile so the progress bar is hidden on an error response as
                            // well.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        load.hide();
                    }
                });
    }

    /**
     * Both rule strings are comma-separated group codes. For example, an exclusion string of "A,B"
     * deselects every item whose groupCode is A or B. A together string of "C" then selects every
     * item with code C.
     */
    private void checkCode(PersonGroupVo vo){
        if(!TextUtils.isEmpty(vo.groupCodeExclusionStr)) {
            for (String s : vo.groupCodeExclusionStr.split(",")) {
                for (PersonGroupVo personGroupVo : mAdapter.getDatas()) {
                    if (TextUtils.equals(s, personGroupVo.groupCode)) {
                        personGroupVo.selected = false;
                    }
                }
            }
        }
        // The together rules run after the exclusions, so a code that appears in both lists ends
        // up selected.
        if(!TextUtils.isEmpty(vo.groupCodeTogetherStr)){
            for (String s : vo.groupCodeTogetherStr.split(",")) {
                for (PersonGroupVo personGroupVo : mAdapter.getDatas()) {
                    if (TextUtils.equals(s,personGroupVo.groupCode)) {
                        personGroupVo.selected = true;
                    }
                }
            }
        }
    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    public void save(ArrayList<PersonGroupVo> list){
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.personService");
        headers.put("X-Service-Method", "addResidentPersonGroup");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList params = new ArrayList<>();
        // The groups list is added only when non-empty, so the parameters are either [groups,
        // mpiId] or just [mpiId].
        if (!StringUtils.isEmpty(list)) {
            List groups=new ArrayList();
            for (PersonGroupVo vo : list) {
                HashMap group=new HashMap();
                group.put("groupCode",vo.groupCode);
                group.put("groupName",vo.groupName);
                // Each group map carries only code, name and a fixed tenant id; the selection and
                // rule fields are not sent.
                group.put("tenantId", "hcn.tenant");
                groups.add(group);
            }
            params.add(groups);
        }
        params.add(mFamilyVo.mpiId);
        NetClient.post(baseActivity,
                "*.jsonRequest",
                headers,
                params,
                PersonGroupVo.class,
                new NetClient.Listener<List<PersonGroupVo>>() {
                    @Override
                    public void onPrepare() {
                        baseActivity.showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<List<PersonGroupVo>> result) {
                        baseActivity.dismissLoadingDialog();
                        // Success sends RESULT_OK with an empty intent, then closes the host
                        // activity.
                        if (result.isSuccess()) {
                            Intent intent = new Intent();
                            baseActivity.setResult(Activity.RESULT_OK,intent);
                            baseActivity.finish();
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        baseActivity.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Fetches the groups already saved for this member and marks the matching candidates as
     * selected. It is called only after the adapter has been filled by initData.
     */
    public void getPersonCode(){
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.personService");
        headers.put("X-Service-Method", "getResidentPersonGroup");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList params = new ArrayList<>();
        params.add(mFamilyVo.mpiId);
        NetClient.post(baseActivity,
                "*.jsonRequest",
                headers,
                params,
                PersonGroupVo.class,
                new NetClient.Listener<ArrayList<PersonGroupVo>>() {
                    @Override
                    public void onPrepare() {
                        baseActivity.showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<PersonGroupVo>> result) {
                        baseActivity.dismissLoadingDialog();
                        if (result.isSuccess() && !StringUtils.isEmpty(result.data)) {
                            for (PersonGroupVo groupVo : result.data) {
                                for (PersonGroupVo personGroupVo : mAdapter.getDatas()) {
                                    // Matching is by groupCode. A saved code with no candidate in
                                    // the grid is ignored, and an item matching several saved
                                    // codes is simply set true again.
                                    if (TextUtils.equals(groupVo.groupCode,personGroupVo.groupCode)) {
                                        personGroupVo.selected = true;
                                    }
                                }
                            }
                            // One refresh after all matches repaints the grid with the restored
                            // selections.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        baseActivity.dismissLoadingDialog();
                    }
                });
    }
}
