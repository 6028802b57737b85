/*
 * Loads the signed-in user's diabetes record with one POST and shows it as a list of titled
 * groups, each holding label and value rows. onActivityCreated builds the outer adapter in initUI
 * before getDiabetes runs, because init and append write into that adapter. A failed request goes
 * through the same onSuccess path, so the screen still redraws and mDiseaseAct is still set. The
 * visit fragment in this package reads mDiseaseAct. A refresh repeats the request, and init clears
 * the list before refilling it.
 */
package com.bs.cloud.activity.app.home.disease.diabetes;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.disease.DiseaseDictionary;
import com.bs.cloud.activity.home.fragment.BaseFragment;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.model.RDisease;
import com.bs.cloud.model.RDiseaseParent;
import com.bs.cloud.model.RFormItem;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;

public class DiseaseDiabetesDocumentFragment extends BaseFragment {
    /**
     * Stays null until the first request ends, whether it succeeds or fails. After that it is
     * never null, because a null result is replaced by an empty RDisease.
     * DiseaseDiabetesVisitFragment checks it for null before opening a visit.
     */
    public RDisease mDiseaseAct;
    /**
     * Assigned in initUI. init and append dereference it, so initUI must run before any response
     * arrives.
     */
    BaseAdapter<RDiseaseParent> mBaseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.disease_act_diabetes_fragment, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must come first so that mBaseAdapter exists before getDiabetes can deliver data
        // to init.
        initUI();
        getDiabetes();
    }

    public void initUI() {
        RecyclerView diabetesList = mainView.findViewById(R.id.diabetes_list);
        RecyclerViewUtil.initLinearV(baseContext, diabetesList, R.color.transparent, R.dimen.dp10);
        // Each outer row is one RDiseaseParent group. Its bindView builds that group's inner list
        // of RFormItem rows.
        diabetesList.setAdapter(mBaseAdapter = new BaseAdapter<RDiseaseParent>(baseContext) {
            @Override
            public int getLayoutId() {
                return R.layout.disease_item_parent;
            }

            @Override
            public void bindView(View itemView, int position, RDiseaseParent mInfo) {
                setText(itemView, R.id.disease_title, mInfo.title);

                RecyclerView rvChild = ViewHolder.get(itemView, R.id.disease_childs);
                // Turns off nested scrolling for the inner RecyclerView, so scroll gestures go to
                // the outer list.
                rvChild.setNestedScrollingEnabled(false);

                // A new child adapter is made on every bind, so a recycled row never keeps the
                // rows of the group it showed before.
                BaseAdapter<RFormItem> adapter = new BaseAdapter<RFormItem>(DiseaseDiabetesDocumentFragment.this.baseContext) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_item_child;
                    }

                    @Override
                    public void bindView(View itemView, int position, RFormItem mInfo) {
                        // The cast requires the root view of disease_item_child to be a ShowView;
                        // any other root would throw ClassCastException.
                        ShowView v = (ShowView) itemView;
                        v.setTitle(mInfo.title);
                        v.setText(mInfo.content);
                    }
                };
                rvChild.setAdapter(adapter);
                adapter.addItems(mInfo.childs);
            }
        });
    }

    public void getDiabetes() {
        AppApplication mApp = (AppApplication) baseActivity.getApplication();

        // The headers pick the remote service and method and carry the access token; the URL path
        // itself is only a pattern.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.cyRecordService");
        header.put("X-Service-Method", "getDiabetesRecord");
        header.put("X-Access-Token", mApp.getAccessToken());

        // The body is a positional list of tenant, mpiId and personName, so the order of these
        // adds must match what getDiabetesRecord expects.
        ArrayList<Object> objects = new ArrayList<>();
        objects.add("hcn.chaoyang");
        objects.add(mApp.getUserInfo().mpiId);
        objects.add(mApp.getUserInfo().personName);

        NetClient.post(baseActivity, "*.jsonRequest", header, objects, RDisease.class, new NetClient.Listener<RDisease>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RDisease> Result) {
                RDisease mDisease = Result.data;
                baseActivity.dismissLoadingDialog();
                // A null data field becomes an empty RDisease, so init always receives an object
                // and mDiseaseAct is never left null after a response.
                if (mDisease == null)
                    mDisease = new RDisease();
                mDiseaseAct = mDisease;
                init(mDisease);
            }

            @Override
            public void onFaile(Throwable e) {
                // A failure reuses the success path with a fresh ResultModel, so the loading
                // dialog is closed and the list is rebuilt. The Throwable is dropped, and if that
                // model's data is null an empty record is shown.
                onSuccess(new ResultModel<RDisease>());
            }
        });
    }

    /**
     * Clears the list, appends the groups in a fixed order, then notifies once. cy_family_history
     * is read as a field and not through a getter, so it gets its own null guard here. Code fields
     * such as smoke or syndrome go through DiseaseDictionary to become display text before they
     * are stored.
     */
    public void init(RDisease data) {
        mBaseAdapter.clear();

        RDisease.ArchivesInformation archivesInfo = data.getArchivesInformation();
        RDisease.Symptoms mSymptoms = data.getSymptoms();
        RDisease.PersonalHistory mPersonalHistory = data.getCy_personal_history();
        RDisease.PersonalHistory mJiaZu = data.cy_family_history;
        if (mJiaZu == null)
            mJiaZu = new RDisease.PersonalHistory();

        RDisease.Signs mSigns = data.getSigns();
        RDisease.Smokes smoke = data.getSmokes();
        RDisease.Drinks drinks = data.getDrinks();
        RDisease.Moves mMoves = data.getMoves();
        RDisease.Foods mFoods = data.getFoods();
        RDisease.Complications mComp = data.getCy_complications();
        RDisease.BloodSugar mBs = data.getBloodSugar();

        /**
         * 档案信息
         */
        append("档案信息",
                Pair.create("建档医疗机构", archivesInfo.ofArchivesOrg),
                Pair.create("建档人", archivesInfo.ofArchivesUser),
                Pair.create("建档时间", archivesInfo.ofArchivesDate),
                Pair.create("管辖机构", archivesInfo.manaUnitId),
                Pair.create("确诊年月", archivesInfo.diagnosisDate),
                Pair.create("确诊单位", archivesInfo.diagnosisUnit)
        );

        /**
         * 病状
         */
        append("病状",
                Pair.create("症状", DiseaseDictionary.getMulti(DiseaseDictionary.syndrome(), mSymptoms.syndrome)),
                Pair.create("责任医师", mSymptoms.pcrm),
                Pair.create("其他症状", mSymptoms.cy_other_symptoms)
        );

        /**
         * 个人史
         */
        append("个人史",
                Pair.create("个人史", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), mPersonalHistory.cy_personal_history))
        );

        /**
         * 家族史
         */
        append("家族史",
                Pair.create("父亲", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), mJiaZu.cy_father_history)),
                Pair.create("母亲", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), mJiaZu.cy_mother_history))
        );

        /**
         * 体征
         */
        append("体征",
                Pair.create("收缩压", mSigns.sbp),
                Pair.create("舒张压", mSigns.dbp),
                Pair.create("体重", mSigns.weight),
                Pair.create("体重分类", DiseaseDictionary.getCy_weight_category(mSigns.cy_weight_category)),
                Pair.create("身高", mSigns.height),
                Pair.create("体质指数", mSigns.bmi),
                Pair.create("足背动脉搏动标志", DiseaseDictionary.getDpap(mSigns.dpap)),
                Pair.create("其他阳性体征", mSigns.otherPositiveSigns)
        );

        /**
         * 吸烟
         */
        append("吸烟",
                Pair.create("吸烟状况", DiseaseDictionary.getSmoke(smoke.smoke))
        );
        /**
         * 饮酒
         */
        append("饮酒",
                Pair.create("饮酒情况", DiseaseDictionary.getCy_drink_info(drinks.cy_drink_info))
        );
        /**
         * 运动
         */
        append("运动",
                Pair.create("体育锻炼情况", DiseaseDictionary.getCy_train_info(mMoves.cy_train_info))
        );
        /**
         * 饮食
         */
        append("饮食",
                Pair.create("饮食习惯", DiseaseDictionary.getMulti(DiseaseDictionary.eatingHabits(), mFoods.eatingHabits))
        );
        /**
         * 并发症
         */
        append("并发症",
                Pair.create("并发症",
                        DiseaseDictionary.getMulti(DiseaseDictionary.cy_complications(), mComp.cy_complications)),
                Pair.create("肾脏病变年数", mComp.cy_kidney_year),
                Pair.create("神经病变年数", mComp.cy_nerve_year),
                Pair.create("视网膜病变年数", mComp.cy_retinal_year),
                Pair.create("血管病变年数", mComp.cy_vascular_year),
                Pair.create("足病病变年数", mComp.cy_foot_year),
                Pair.create("皮肤感染年数", mComp.cy_skin_year)
        );

        /**
         * 血糖
         */
        append("血糖",
                Pair.create("空腹血糖值", mBs.fastingPlasmaGlucose),
                Pair.create("餐后两小时血糖值", mBs.foodTwoBloodSugar)
        );


        // append only changes the backing list and sends no notification, so this single call
        // redraws every group added above.
        mBaseAdapter.notifyDataSetChanged();
    }


    @SafeVarargs
    private final DiseaseDiabetesDocumentFragment append(String parentTitle, Pair<String, String>... childs) {
        RDiseaseParent parentItem = new RDiseaseParent();

        parentItem.title = parentTitle;
        parentItem.childs = new ArrayList<>();

        for (Pair<String, String> child : childs) {
            RFormItem formItem = new RFormItem();
            formItem.title = child.first;
            formItem.content = child.second;
            parentItem.childs.add(formItem);
        }
        // Writes straight into the adapter's list, bypassing any notify; init calls
        // notifyDataSetChanged after the last append.
        mBaseAdapter.getList().add(parentItem);

        return this;
    }



    @Override
    public void onRefresh() {
        // Re-requests the record; init clears the list first, so the groups are not added twice.
        getDiabetes();
    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    @Override
    public boolean isEmpty() {
        // Always reports content, whatever data has loaded.
        return false;
    }
}
