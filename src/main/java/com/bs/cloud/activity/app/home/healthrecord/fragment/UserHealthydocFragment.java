/*
 * Loads the signed-in user's personal health record and binds it into a data-binding layout that
 * has two collapsible sections. onActivityCreated wires the section toggles and then calls
 * onRefresh, which posts a service request carrying the user's certificate number. On success, the
 * HealthydocVo is bound and the masked name and card are set. Multiple past-history and
 * family-history entries are then merged into one entry each and rendered through createSubItem.
 * Failures are ignored, so the last shown content stays.
 */
package com.bs.cloud.activity.app.home.healthrecord.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.home.fragment.BaseFragment;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.databinding.PukouFragmentHealthydocUserinfoBinding;
import com.bs.cloud.model.healthdoc.AlwaysHistoryVo;
import com.bs.cloud.model.healthdoc.FamilyHistoryVo;
import com.bs.cloud.model.healthdoc.HealthydocVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历档案-基本信息
 */
public class UserHealthydocFragment extends BaseFragment {

    PukouFragmentHealthydocUserinfoBinding mBinding;


    ShowView viewName,viewCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two ShowView fields are found on the binding root and are filled in separately from
        // the bound model.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.pukou_fragment_healthydoc_userinfo, container, false);
        mainView = mBinding.getRoot();
        viewName = (ShowView) mainView.findViewById(R.id.showView_name);
        viewCard = (ShowView) mainView.findViewById(R.id.showView_card);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPtrFrameLayout(mainView);
        setVisibleClick(mBinding.hcBaseInfo, mBinding.hcBaseInfoView);
        setVisibleClick(mBinding.hcOther, mBinding.hcOtherView);
        onRefresh();

    }

    /**
     * Toggles the section from its current isShown state and swaps the right-hand arrow on the
     * tapped TextView to match. isShown is false if the section or any ancestor is not visible.
     */
    void setVisibleClick(final TextView tv, final LinearLayout ll) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll.isShown()) {
                    ll.setVisibility(View.GONE);
                    CommonUtil.setDrawableToTextRight(baseActivity, R.drawable.ar_down, (TextView) v);
                } else {
                    ll.setVisibility(View.VISIBLE);
                    CommonUtil.setDrawableToTextRight(baseActivity, R.drawable.ar_up, (TextView) v);
                }
            }
        });
    }

    @Override
    public void endHint() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void startHint() {

    }

    /**
     * The service id and method go in headers along with the access token. If no user info or
     * certificate exists, params stays empty and the request is still sent.
     */
    @Override
    public void onRefresh() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.healthRecordsService");
        headers.put("X-Service-Method", "personalHealthRecords");
        headers.put("X-Access-Token", application.getAccessToken());
        List<String> params = new ArrayList<>();
        UserInfoVo userInfoVo = application.getUserInfo();
        if (userInfoVo != null && userInfoVo.certificate != null) {
            params.add(userInfoVo.certificate.certificateNo);
        }

        // onPrepare and onFaile are empty, so there is no progress state and a failed request
        // changes nothing on screen.
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, HealthydocVo.class, new NetClient.Listener<HealthydocVo>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<HealthydocVo> result) {
                if (result.data != null) {
                    HealthydocVo vo = result.data;
                    restoreView();
                    mBinding.setX(vo);

                    viewName.setText(CommonUtil.getUserName(vo.title));
                    viewCard.setText(CommonUtil.getCardStr(vo.idCard));

                    // Later entries are concatenated into the first entry's fields, separated by
                    // spaces, which modifies the response object in place. For example, diseases
                    // "高血压" and "糖尿病" become "高血压 糖尿病". When the list is null or empty, the
                    // past-history view is left untouched.
                    if(vo.alwaysHistory!=null && !vo.alwaysHistory.isEmpty()){
                        AlwaysHistoryVo alwaysHistoryVo=vo.alwaysHistory.get(0);
                        if(vo.alwaysHistory.size()>1){
                            for (int i=1;i<vo.alwaysHistory.size();i++){
                                AlwaysHistoryVo alwaysHistoryVo1=vo.alwaysHistory.get(i);
                                alwaysHistoryVo.bloodTransfusion=alwaysHistoryVo.bloodTransfusion+" "+alwaysHistoryVo1.bloodTransfusion;
                                alwaysHistoryVo.trauma=alwaysHistoryVo.trauma+" "+alwaysHistoryVo1.trauma;
                                alwaysHistoryVo.disease=alwaysHistoryVo.disease+" "+alwaysHistoryVo1.disease;
                                alwaysHistoryVo.surgery=alwaysHistoryVo.surgery+" "+alwaysHistoryVo1.surgery;
                            }
                        }
                        List<Pair<String[],String[]>> list=new ArrayList<>();
                        list.add(Pair.create(new String[]{"疾病","手术","外伤","输血"},new String[]{alwaysHistoryVo.disease,alwaysHistoryVo.surgery,alwaysHistoryVo.trauma,alwaysHistoryVo.bloodTransfusion}));
                        createSubItem(mBinding.fhHistoryView,list);
                    }
                    // An empty or missing family history is replaced with one blank entry, so the
                    // section still shows its four titles.
                    if(vo.familyHistory==null || vo.familyHistory.isEmpty()){
                        vo.familyHistory=new ArrayList<>();
                        vo.familyHistory.add(new FamilyHistoryVo());
                    }
                    FamilyHistoryVo familyHistoryVo=  vo.familyHistory.get(0);
                    if(vo.familyHistory.size()>1){
                        for (int i=1;i<vo.familyHistory.size();i++){
                            FamilyHistoryVo familyHistoryVo1=vo.familyHistory.get(i);
                            familyHistoryVo.father=familyHistoryVo.father+" "+familyHistoryVo1.father;
                            familyHistoryVo.children=familyHistoryVo.children+" "+familyHistoryVo1.children;
                            familyHistoryVo.mother=familyHistoryVo.mother+" "+familyHistoryVo1.mother;
                            familyHistoryVo.brothersSisters=familyHistoryVo.brothersSisters+" "+familyHistoryVo1.brothersSisters;
                        }
                    }
                    // Titles and values are paired by index, so their order must stay in step:
                    // father, mother, siblings, children.
                    List<Pair<String[],String[]>> list=new ArrayList<>();
                    list.add(Pair.create(new String[]{"父亲","母亲","兄妹","子女"},new String[]{familyHistoryVo.father,familyHistoryVo.mother,familyHistoryVo.brothersSisters,familyHistoryVo.children}));
                    createSubItem(mBinding.fhFamilyView,list);
                }
            }

            @Override
            public void onFaile(Throwable error) {

            }
        });
    }

    /**
     * 创建子项
     *
     * @param list
     */
    private void createSubItem(LinearLayout viewGroup, List<Pair<String[],String[]>> list) {
        // Clears the target first, so repeated refreshes replace the content instead of adding to
        // it. For each pair, it inflates one item layout and gives its j-th child titles[j] and
        // values[j]. Every child must be a ShowView, and both arrays must be at least as long as
        // the child count.
        viewGroup.removeAllViews();
        for (int i=0;i<list.size();i++) {
            String[] titles=list.get(i).first;
            String[] values=list.get(i).second;
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(baseContext).inflate(R.layout.pukou_fragment_healthydoc_userinfo_item, viewGroup, false);
            for (int j=0;j<linearLayout.getChildCount();j++){
                ShowView showView= (ShowView) linearLayout.getChildAt(j);
                showView.setTitle(titles[j]);
                showView.setText(values[j]);
            }
            viewGroup.addView(linearLayout);
        }

    }
}
