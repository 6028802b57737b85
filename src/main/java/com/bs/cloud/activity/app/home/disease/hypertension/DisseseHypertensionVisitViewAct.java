/*
 * Shows one hypertension follow-up visit record as a card of labelled rows. onCreate reads the
 * disease record and the chosen visit from the intent, findView builds a list whose rows each hold
 * a nested list of title, content and target entries, and getData posts a request for the record.
 * The response goes through convert, which turns the visit's fields into rows by chaining the
 * create overloads, many of them through dictionary lookups first. A failed request is shown the
 * same way as an empty record.
 */
package com.bs.cloud.activity.app.home.disease.hypertension;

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

/**
 * 高血压随访单
 *
 */

public class DisseseHypertensionVisitViewAct extends BaseActivity {


    /**
     * Taken from the "Key1" extra; getData sends its empiId and phrId, so it must be present
     * before the request is built.
     */
    RDisease mDisease;
    /**
     * Taken from the "Key2" extra; only its visitId is read, to pick which visit to load.
     */
    RVisitParent mVisitParent;
    /**
     * Outer adapter that is created in findView and filled by the response callback; after each
     * response it holds exactly one RVisitParent.
     */
    BaseAdapter<RVisitParent> mBaseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_act_diabetes_visit_view);
        mDisease = (RDisease) getIntent().getSerializableExtra("Key1");
        mVisitParent = (RVisitParent) getIntent().getSerializableExtra("Key2");

        // findView has to run before getData, because the response callback writes into
        // mBaseAdapter, which findView creates.
        findView();
        getData();
    }

    @Override
    public void findView() {
        findActionBarWithBack("随访详情");
        RecyclerView mRv = (RecyclerView) findViewById(R.id.list);
        RecyclerViewUtil.initLinearV(baseContext, mRv, R.color.transparent, R.dimen.dp10);
        mRv.setAdapter(mBaseAdapter = new BaseAdapter<RVisitParent>(baseContext) {
            @Override
            public int getLayoutId() {
                return R.layout.disease_act_diabetes_visit_view_item;
            }

            @Override
            public void bindView(View itemView, int position, final RVisitParent obj) {
                CommonUtil.setBackgroudShape(itemView, R.color.white, 10);
                RecyclerView mRv = (RecyclerView) ViewHolder.get(itemView, R.id.disease_childs);
                // With nested scrolling off, the outer list does the scrolling and the inner list
                // just lays out all of its rows.
                mRv.setNestedScrollingEnabled(false);
                // A new child adapter is made on every bind, so a recycled row never shows the
                // entries of the item it held before.
                BaseAdapter<RVisitChild> mAdapter = new BaseAdapter<RVisitChild>(baseContext) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_visit_item_child;
                    }

                    @Override
                    public void bindView(View itemView, int position, RVisitChild obj) {
                        setText(itemView, R.id.visit_item_head, obj.title);
                        setText(itemView, R.id.visit_item_content, obj.content);
                        // The target line is prefixed with "目标：" and hidden when target is empty.
                        // The three-argument create stores "", so only rows built with the
                        // four-argument overload (weight, smoking, drinking, exercise, salt) can
                        // show it.
                        View target = setText(itemView, R.id.visit_item_target, "目标：" + obj.target);
                        target.setVisibility(TextUtils.isEmpty(obj.target) ? View.GONE : View.VISIBLE);
                        CommonUtil.setBackgroudShape(target, R.color.disease_visit_tag_bg, 20);
                    }
                };
                mRv.setAdapter(mAdapter);
                // Cleared before filling so that the row shows only this item's children.
                mAdapter.clear();
                // When StringUtils.isEmpty reports childs as empty, the inner list is hidden
                // instead of being left as a blank area.
                if (StringUtils.isEmpty(obj.childs)) {
                    mRv.setVisibility(View.GONE);
                } else {
                    mAdapter.addItems(obj.childs);
                    mRv.setVisibility(View.VISIBLE);
                }
                setOnClick(itemView, obj, position);
            }
        });
        mBaseAdapter.setItemClick(new OnListItemPartClickListener() {
            @Override
            public void onListItemPartClick(View view, Object obj, int position) {

            }
        });
    }

    /**
     * Builds headers naming the remote service and method and carrying the application's access
     * token. The body is a list holding a parameter map and then a second string value, posted
     * through NetClient with RVisit as the result type.
     */
    public void getData() {
        AppApplication loader = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.cyVisitService");
        headers.put("X-Service-Method", "getGxyVisitRecord");
        headers.put("X-Access-Token", loader.getAccessToken());

        ArrayList<Object> datas = new ArrayList<>();
        HashMap<String, String> value = new HashMap<>();
        value.put("serviceId", "HypertensionService");
        value.put("actionId", "getHypertensionVisit");
        value.put("empiId", mDisease.empiId);
        value.put("phrId", mDisease.phrId);
        value.put("visitId", mVisitParent.visitId);
        datas.add(value);
        // The body is positional, so the parameter map must stay first and this string second.
        datas.add("hcn.chaoyang");

        NetClient.post(baseActivity, "*.jsonRequest", headers, datas, RVisit.class, new NetClient.Listener<RVisit>() {
            @Override
            public void onPrepare() {
                // Shown before the request; onSuccess dismisses it, and so does the failure path,
                // because it calls onSuccess.
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RVisit> result) {
                RVisit result_ = result.data;
                baseActivity.dismissLoadingDialog();
                // A missing record is swapped for an empty RVisit, so convert still builds every
                // row, with empty values.
                if (null == result_) {
                    result_ = new RVisit();
                }
                // All fields become children of a single parent, so the screen shows one card.
                // Clearing the adapter first keeps a repeated load from adding a second card.
                RVisitParent rVisitParent = new RVisitParent();
                rVisitParent.childs = convert(result_);
                ArrayList<RVisitParent> list = new ArrayList<>();
                list.add(rVisitParent);
                mBaseAdapter.clear();
                mBaseAdapter.addItems(list);
            }

            @Override
            public void onFaile(Throwable error) {
                // A failure is sent through onSuccess with a new ResultModel, which dismisses the
                // dialog and, when its data is null, shows the form with empty values.
                onSuccess(new ResultModel<RVisit>());
            }
        });
    }

    /**
     * Each chained call appends one row, so the order of the chain is the order on screen. Coded
     * fields are turned into text by VistDictionary, and multi-choice fields go through
     * DiseaseDictionary.getMulti with the matching option list. For example, the weight row gets
     * title "体重", content visit.weight and target visit.targetWeight, and shows "目标：" followed by
     * the target weight.
     */
    private ArrayList<RVisitChild> convert(RVisit visit) {
        ArrayList<RVisitChild> datas = new ArrayList<>();
        create(datas, "个档编号", visit.phrId)//个档编号
                .create(datas, "分级", VistDictionary.getCy_Level(visit.cy_Level))//分级
                .create(datas, "分层", VistDictionary.getCy_Floor(visit.cy_Floor))//分层
                .create(datas, "随访时间", visit.followDate)//随访时间
                .create(datas, "随访类型", VistDictionary.getFollowType(visit.followType))//随访类型
                .create(datas, "转归", VistDictionary.getVisitEffect(visit.visitEffect))//转归
                .create(datas, "失访原因", visit.noVisitReason)//失访原因

                .create(datas, "危急情况评估", DiseaseDictionary.getMulti(VistDictionary.getDangercalHypertension(), visit.dangercal))//危急情况评估
                .create(datas, "其他", visit.otherdanger)//其他

                .create(datas, "症状", DiseaseDictionary.getMulti(VistDictionary.getSymptomsHypertension(), visit.currentSymptoms))//症状
                .create(datas, "其他症状", visit.otherSymptoms)//其他症状
                .create(datas, "收缩压", visit.constriction)//收缩压
                .create(datas, "舒张压", visit.diastolic)//舒张压
                .create(datas, "身高", visit.height)//身高
                .create(datas, "体重", visit.weight, visit.targetWeight)//体重
                .create(datas, "BMI", visit.bmi)//BMI
                .create(datas, "腰围", visit.waistLine)//腰围
                .create(datas, "心率(次/分)", visit.hrrest)//心率(次/分)
                .create(datas, "其他体征", visit.otherSigns)//其他体征


                .create(datas, "日吸烟量(支)", visit.smokeCount, visit.targetSmokeCount)//日吸烟量(支)
                .create(datas, "日饮酒量(两)", visit.drinkCount, visit.targetDrinkCount)//日饮酒量(两)
                .create(datas, "周运动次数", visit.trainTimesWeek, visit.targetTrainTimesWeek)//周运动次数
                .create(datas, "每次时长", visit.trainMinute, visit.targetTrainMinute)//每次时长
                .create(datas, "是否减轻体重", VistDictionary.getLoseWeight(visit.loseWeight))//是否减轻体重
                .create(datas, "摄盐情况(咸淡)", VistDictionary.getSaltAction(visit.saltAction),
                        VistDictionary.getSaltAction(visit.targetSaltAction))//摄盐情况(咸淡)
                .create(datas, "心理调整", VistDictionary.getPsychologyChange(visit.psychologyChange))//心理调整
                .create(datas, "遵医行为", VistDictionary.getObeyDoctor(visit.obeyDoctor))//遵医行为

                .create(datas, "血糖", visit.cy_bloodsugar)//血糖
                .create(datas, "TC(mmol/L)", visit.cy_bloodfat)//TC(mmol/L)
                .create(datas, "TG(mmol/L)", visit.cy_TG)//TG(mmol/L)
                .create(datas, "LDL-C(mmol/L)", visit.cy_LDL)//LDL-C(mmol/L)
                .create(datas, "HDL-C(mmol/L)", visit.cy_HDL)//HDL-C(mmol/L)
                .create(datas, "BUN(mmol/L)", visit.cy_BUN)//BUN(mmol/L)
                .create(datas, "Cr(umol/L)", visit.cy_Cr)//Cr(umol/L)
                .create(datas, "尿检", visit.cy_urinary)//尿检
                .create(datas, "尿微量白蛋白(mg/24h)", visit.cy_ualbumin)//尿微量白蛋白(mg/24h)
                .create(datas, "心电图", visit.CY_EEG)//心电图
                .create(datas, "眼底", visit.cy_fundus)//眼底
                .create(datas, "其他", visit.cy_other)//其他

                .create(datas, "危险因素", DiseaseDictionary.getMulti(VistDictionary.getRiskiness(), visit.riskiness))//危险因素
                .create(datas, "靶器官损害", DiseaseDictionary.getMulti(VistDictionary.getTargetHurt(), visit.targetHurt))//靶器官损害
                .create(datas, "并存临床疾患", visit.complication)//并存临床疾患
                .create(datas, "服药依从性", VistDictionary.getMedicine(visit.medicine))//服药依从性
                .create(datas, "药物不良反应", VistDictionary.getAdverseReactions(visit.medicineBadEffect))//药物不良反应
                .create(datas, "药物不良反应描述", visit.cy_adverse)  //药物不良反应描述
                .create(datas, "并发症", VistDictionary.getCy_complications_change(visit.cy_comp))  //并发症
                .create(datas, "新并发症", visit.cy_newComp)//新并发症

                .create(datas, "随访分类", VistDictionary.getVisitType(visit.visitType))//随访分类
                .create(datas, "转诊原因", visit.referralReason)//转诊原因

                .create(datas, "机构及科别", visit.agencyAndDept)//机构及科别
                .create(datas, "随访医生", visit.visitDoctor)//随访医生
                .create(datas, "录入机构", visit.inputUnit)//录入机构
                .create(datas, "录入员", visit.inputUser)//录入员
                .create(datas, "录入日期", visit.inputDate)//录入日期
        ;
        return datas;
    }

    /**
     * Stores "" as the target, so these rows never show the target line.
     */
    private DisseseHypertensionVisitViewAct create(ArrayList<RVisitChild> list, String title, String content) {
        return create(list, title, content, "");
    }

    /**
     * Returns this so that calls can be chained; every call adds a new RVisitChild, so repeating a
     * title gives two rows.
     */
    private DisseseHypertensionVisitViewAct create(ArrayList<RVisitChild> list, String title, String content, String target) {
        RVisitChild child = new RVisitChild();
        child.title = title;
        child.target = target;
        child.content = content;
        list.add(child);
        return this;
    }

}
