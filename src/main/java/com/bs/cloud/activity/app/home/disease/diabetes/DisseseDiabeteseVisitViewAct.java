/*
 * Shows one diabetes follow-up visit as a scrolling card of labelled rows. onCreate reads the
 * disease record and the selected visit from the launching intent, findView builds an outer list
 * whose single card holds a nested list of title/content/target rows, and getData requests the
 * visit from the server. Whether the request succeeds or fails, the handler flattens the response
 * through convert into child rows, wraps them in one parent item and replaces the outer adapter's
 * contents. findView has to run before getData, because the network callback writes into
 * mBaseAdapter.
 */
package com.bs.cloud.activity.app.home.disease.diabetes;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.disease.DiseaseDictionary;
import com.bs.cloud.activity.app.home.disease.VistDictionary;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RDisease;
import com.bs.cloud.model.RVisit;
import com.bs.cloud.model.RVisitChild;
import com.bs.cloud.model.RVisitParent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DisseseDiabeteseVisitViewAct extends BaseActivity {
    /**
     * Gives the empiId and phrId sent with the request; it is never displayed directly.
     */
    RDisease mDisease;
    /**
     * Only its visitId is used, to pick which visit to load; the card shown is a new parent built
     * from the response.
     */
    RVisitParent mVisitParent;
    /**
     * Outer adapter; after a response it holds exactly one parent item.
     */
    BaseAdapter<RVisitParent> mBaseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_act_diabetes_visit_view);
        // Both extras must be present: getSerializableExtra returns null for a missing key, and
        // getData would then throw a NullPointerException when it reads the ids.
        mDisease = (RDisease) getIntent().getSerializableExtra("Key1");
        mVisitParent = (RVisitParent) getIntent().getSerializableExtra("Key2");
        // The adapter is created here before getData starts, so the callback always has a list to
        // fill.
        findView();
        getData();
    }

    @Override
    public void findView() {
        findActionBarWithBack("随访详情");
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        RecyclerViewUtil.initLinearV(baseContext, list, R.color.transparent, R.dimen.dp10);
        list.setAdapter(mBaseAdapter = new BaseAdapter<RVisitParent>(baseContext) {

            @Override
            public int getLayoutId() {
                return R.layout.disease_act_diabetes_visit_view_item;
            }

            @Override
            public void bindView(View itemView, int position, RVisitParent item) {
                CommonUtil.setBackgroudShape(itemView, R.color.white, 10);
                // Each parent card contains its own vertical list of rows; turning off nested
                // scrolling leaves scrolling to the outer list.
                RecyclerView list = (RecyclerView) ViewHolder.get(itemView, R.id.disease_childs);
                list.setNestedScrollingEnabled(false);
                // A new child adapter is built on every bind, so a rebound card never keeps rows
                // from an earlier item.
                BaseAdapter<RVisitChild> adapter = new BaseAdapter<RVisitChild>(DisseseDiabeteseVisitViewAct.this.baseContext) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_visit_item_child;
                    }

                    @Override
                    public void bindView(View itemView, int position, RVisitChild item) {
                        setText(itemView, R.id.visit_item_head, item.title);
                        setText(itemView, R.id.visit_item_content, item.content);
                        // The prefix makes the displayed text non-empty even when there is no
                        // target, so visibility below is decided from the raw item.target instead.
                        View target = setText(itemView, R.id.visit_item_target, "目标：" + item.target);
                        // Rows from the three-argument create carry target "" and rows with a null
                        // target also pass TextUtils.isEmpty, so for example a "BMI" row hides its
                        // tag while "体重" with targetWeight "60" shows "目标：60".
                        target.setVisibility(TextUtils.isEmpty(item.target) ? View.GONE : View.VISIBLE);
                        CommonUtil.setBackgroudShape(target, R.color.disease_visit_tag_bg, 20);
                    }
                };
                list.setAdapter(adapter);
                adapter.clear();
                // A parent with no child rows hides the nested list completely instead of leaving
                // an empty card body.
                if (StringUtils.isEmpty(item.childs)) {
                    list.setVisibility(View.GONE);
                } else {
                    adapter.addItems(item.childs);
                    list.setVisibility(View.VISIBLE);
                }

                setOnClick(itemView, item, position);
            }
        });
        mBaseAdapter.setItemClick(new OnListItemPartClickListener() {
            @Override
            public void onListItemPartClick(View view, Object o, int i) {
            }
        });
    }

    public void getData() {
        // The application object supplies the access token sent with each request.
        AppApplication app = (AppApplication) baseActivity.getApplication();

        // These headers name the remote service and method to call and carry the current token.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.cyVisitService");
        header.put("X-Service-Method", "getTnbVisitRecord");
        header.put("X-Access-Token", app.getAccessToken());

        // Arguments are positional: the query map comes first, followed by a second string value.
        ArrayList<Object> argList = new ArrayList<>();
        HashMap<String, String> arg1 = new HashMap<>();
        arg1.put("serviceId", "DiabetesService");
        arg1.put("actionId", "getDiabetesVisit");
        arg1.put("empiId", mDisease.empiId);
        arg1.put("phrId", mDisease.phrId);
        // Selects the single visit whose details fill the screen.
        arg1.put("visitId", mVisitParent.visitId);
        argList.add(arg1);
        argList.add("hcn.chaoyang");

        // Callbacks: onPrepare shows the loading dialog, then onSuccess or onFaile rebuilds the
        // list.
        NetClient.post(baseActivity, "*.jsonRequest", header, argList, RVisit.class, new NetClient.Listener<RVisit>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RVisit> result) {
                // A missing payload is replaced by an empty RVisit, so convert still emits every
                // labelled row, just with null contents.
                RVisit data = result.data;
                // The dialog is closed before the list is rebuilt, so it never stays on screen
                // while the rows load.
                baseActivity.dismissLoadingDialog();
                if (data == null) {
                    data = new RVisit();
                }

                // All fields go into one parent card, so the outer list never shows more than one
                // item.
                RVisitParent v = new RVisitParent();
                v.childs = convert(data);
                ArrayList<RVisitParent> visits = new ArrayList<>();
                visits.add(v);
                // Clearing first means calling getData again replaces the card instead of
                // appending a second one.
                mBaseAdapter.clear();
                mBaseAdapter.addItems(visits);
            }

            // Routing through onSuccess also closes the loading dialog and resets the list, so a
            // failed request leaves the label rows with no values.
            @Override
            public void onFaile(Throwable ex) {
                // On failure, show an empty record
                onSuccess(new ResultModel<>());
            }
        });
    }

    /**
     * Builds the rows in fixed display order, and no row is skipped for an empty value. Coded
     * fields are turned into text by VistDictionary lookups, multi-choice fields go through
     * DiseaseDictionary.getMulti with their option table, and plain strings pass through
     * unchanged. Four-argument calls add a target tag for weight, waist, smoking, drinking,
     * exercise and staple food.
     */
    private ArrayList<RVisitChild> convert(RVisit visit) {
        ArrayList<RVisitChild> list = new ArrayList<>();
        // Each create appends one row to the same list and returns this activity, so the chain
        // adds the rows in exactly the written order.
        create(list, "个档编号", visit.phrId)
                .create(list, "随访时间", visit.followDate)
                .create(list, "随访类型", VistDictionary.getFollowType(visit.followType))

                .create(list, "目前评估", VistDictionary.getCy_present_assess(visit.cy_present_assess))
                .create(list, "随访医生", visit.visitDoctor)
                .create(list, "危急情况评估", DiseaseDictionary.getMulti(VistDictionary.getDangercal(), visit.dangercal))
                .create(list, "其他", visit.otherdanger)
                .create(list, "症状", DiseaseDictionary.getMulti(VistDictionary.getSymptoms(), visit.symptoms))
                .create(list, "其他症状", visit.otherSymptoms)
                .create(list, "劳动强度", VistDictionary.getCy_labor(visit.cy_labor))
                .create(list, "并存临床疾患", visit.cy_complications)

                .create(list, "转归", VistDictionary.getVisitEffect(visit.visitEffect))
                .create(list, "失访原因", visit.noVisitReason)
                .create(list, "收缩压", visit.constriction)
                .create(list, "舒张压", visit.diastolic)
                .create(list, "空腹血糖(mmol/L)", visit.fastingPlasmaGlucose)
                .create(list, "身高", visit.height)

                .create(list, "体重", visit.weight, visit.targetWeight)
                .create(list, "BMI", visit.bmi)
                .create(list, "体重分类", VistDictionary.getCy_weight_category(visit.cy_weight_category))
                .create(list, "腰围", visit.cy_waist, visit.cy_target_waist)
                .create(list, "足背动脉搏动", VistDictionary.getTdpap(visit.tdpap))
                .create(list, "其他体征", visit.otherSigns)

                .create(list, "日吸烟量(支)", visit.smokeCount, visit.targetSmokeCount)
                .create(list, "日饮酒量(两)", visit.drinkCount, visit.targetDrinkCount)
                .create(list, "运动量(次/每周)", visit.trainTimesWeek, visit.targetTrainTimesWeek)
                .create(list, "运动量时长(分钟/次)", visit.trainMinute, visit.targetTrainMinute)
                .create(list, "主食(克/天)", visit.food, visit.targetFood)
                .create(list, "心理调整", VistDictionary.getPsychologyChange(visit.psychologyChange))

                .create(list, "遵医行为", VistDictionary.getObeyDoctor(visit.obeyDoctor))
                .create(list, "随机血糖(mmol/L)", visit.rbs)
                .create(list, "餐后血糖(mmol/L)", visit.pbs)
                .create(list, "糖化血红蛋白%", visit.hbA1c)
                .create(list, "糖化血红蛋白检查日期", visit.testDate)
                .create(list, "TC(mmol/L)", visit.tc)

                .create(list, "TG(mmol/L)", visit.cy_TG)
                .create(list, "LDL-C(mmol/L)", visit.ldl)
                .create(list, "HDL-C(mmol/L)", visit.hdl)
                .create(list, "BUN(mmol/L)", visit.cy_BUN)
                .create(list, "Cr(umol/L)", visit.cy_Cr)
                .create(list, "肌酐清除率", visit.cy_creatinine)

                .create(list, "尿常规", visit.cy_urine)
                .create(list, "尿微量白蛋白(mg/24h)", visit.cy_Microalbuminuria)
                .create(list, "心电图", visit.cy_ECG)
                .create(list, "眼底", visit.cy_fundus)
                .create(list, "其他辅助检查", visit.cy_other_examin)

                .create(list, "服药依从性", VistDictionary.getMedicine(visit.medicine))
                .create(list, "药物不良反应", VistDictionary.getAdverseReactions(visit.adverseReactions))
                .create(list, "药物不良反应描述", visit.cy_ADVERSEREACTIONS)
                .create(list, "低血糖反应", VistDictionary.getGlycopenia(visit.glycopenia))
                .create(list, "低血糖反应次数", visit.cy_GLYCOPENIA)
                .create(list, "低血糖反应发生日期", visit.cy_GLYCOPENIA_time)
                .create(list, "并发症变化", DiseaseDictionary.getMulti(VistDictionary.getCy_complications_change(), visit.cy_complications_change))
                .create(list, "新发并发症", DiseaseDictionary.getMulti(VistDictionary.getCy_complications_change1(), visit.cy_complications_change1))

                .create(list, "随访分类", VistDictionary.getVisitType(visit.visitType))
                .create(list, "转诊机构及科别", visit.cy_referral_agencies)
                .create(list, "转诊原因", visit.cy_referral_reason)
                .create(list, "录入者", visit.inputUser)
                .create(list, "录入机构", visit.inputUnit)
                .create(list, "录入日期", visit.inputDate)
        ;


        // The returned list becomes the childs of the single parent card built in onSuccess.
        return list;
    }

    /**
     * Delegates with an empty target, so the bound row hides its target tag.
     */
    private DisseseDiabeteseVisitViewAct create(ArrayList<RVisitChild> list, String title, String content) {
        return create(list, title, content, "");
    }

    /**
     * Appends to the caller's list instead of copying it, and returns this so calls can be
     * chained. The row's position in the list is its display position.
     */
    private DisseseDiabeteseVisitViewAct create(ArrayList<RVisitChild> list, String title, String content, String target) {
        RVisitChild child = new RVisitChild();
        child.title = title;
        child.target = target;
        child.content = content;
        list.add(child);

        return this;
    }
}
