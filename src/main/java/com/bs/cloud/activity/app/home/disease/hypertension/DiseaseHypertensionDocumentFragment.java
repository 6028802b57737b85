/*
 * Fetches the signed-in user's hypertension record from a JSON service and shows it as a list of
 * titled sections, each with label/content rows. onActivityCreated first builds the outer adapter
 * in initUI, then getHypertension posts the request. Both the success and failure callbacks end in
 * init, which clears the outer list, rebuilds every section through chained append calls, and then
 * notifies the adapter once. Coded fields are turned into display text through DiseaseDictionary
 * lookups, and multi-valued codes go through getMulti with the matching dictionary. The loaded
 * record is also kept in mDiseaseAct for other screens to read.
 */
package com.bs.cloud.activity.app.home.disease.hypertension;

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

public class DiseaseHypertensionDocumentFragment extends BaseFragment {
    /**
     * Outer adapter with one row per section; init and append write into its list, so initUI must
     * have run before any response arrives.
     */
    BaseAdapter<RDiseaseParent> mBaseAdapter;
    /**
     * Null until the first callback runs, and then set to a non-null record even when the request
     * fails; DiseaseHypertensionVisitFragment reads it through DiseaseAct to decide whether a
     * record exists.
     */
    public RDisease mDiseaseAct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.disease_act_diabetes_fragment, container, false);
        // mainView is kept so initUI can look up the list once the activity is created.
        return mainView;
    }

    //onActivityCreated执行时布局已就绪，这时可以用mainView来调用findViewById()获取控件
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        // initUI must come first because the response handler calls init, which uses mBaseAdapter.
        getHypertension();
    }

    public void initUI() {
        RecyclerView mRecyclerView;
        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.diabetes_list);
        RecyclerViewUtil.initLinearV(baseContext, mRecyclerView, R.color.transparent, R.dimen.dp10);
        mBaseAdapter = new BaseAdapter<RDiseaseParent>(baseContext) {
            @Override
            public void bindView(View view, int position, RDiseaseParent data) {
                setText(view, R.id.disease_title, data.title);
                // Each section row holds its own nested list for that section's label/content
                // items.
                RecyclerView list = (RecyclerView) ViewHolder.get(view, R.id.disease_childs);  //每张表展示的内容
                // Turning off nested scrolling lets the inner list lay out fully and move with the
                // outer list instead of scrolling on its own.
                list.setNestedScrollingEnabled(false);
                // A fresh inner adapter is made on every bind, so a recycled row shows only the
                // current section's children and not those of the section it held before.
                BaseAdapter<RFormItem> baseAdapter = new BaseAdapter<RFormItem>(baseContext) {
                    @Override
                    public void bindView(View view, int position, RFormItem data) {
                        // The child layout's root view must be a ShowView or this cast throws.
                        ShowView item = (ShowView) view;
                        item.setTitle(data.title);
                        item.setText(data.content);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_item_child;
                    }
                };
                list.setAdapter(baseAdapter);
                baseAdapter.addItems(data.childs);
            }

            @Override
            public int getLayoutId() {
                return R.layout.disease_item_parent;  //每张表主标题
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    public void getHypertension() {
        AppApplication app = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> header = new ArrayMap<>();
        // The service and method are named in headers along with the access token, while the body
        // is a positional list of tenant id, mpiId and person name.
        header.put("X-Service-Id", "cas.cyRecordService");
        header.put("X-Service-Method", "getHypertensionRecord");
        header.put("X-Access-Token", app.getAccessToken());
        ArrayList<Object> bodys = new ArrayList<>();
        bodys.add("hcn.chaoyang");
        bodys.add(app.getUserInfo().mpiId);
        bodys.add(app.getUserInfo().personName);
        NetClient.post(baseActivity, "*.jsonRequest", header, bodys, RDisease.class, new NetClient.Listener<RDisease>() {

            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();

            }

            @Override
            public void onSuccess(ResultModel<RDisease> result) {
                RDisease disease = result.data;
                // Closes the dialog opened in onPrepare.
                baseActivity.dismissLoadingDialog();

                // A missing payload becomes an empty record, so init always receives an object.
                if (disease == null) {
                    disease = new RDisease();
                }
                mDiseaseAct = disease;
                init(mDiseaseAct);
            }

            @Override
            public void onFaile(Throwable error) {
                // Failure reuses the success path with a fresh result model, so the screen is
                // still rebuilt from an empty record.
                onSuccess(new ResultModel<RDisease>());
            }
        });
    }



    public void init(RDisease data) {
        // Clearing first keeps repeated loads from stacking duplicate sections.
        mBaseAdapter.clear();

        //解析RDisease里面的数据
        RDisease.ArchivesInformation information = data.getArchivesInformation();
        RDisease.Symptoms symptoms = data.getSymptoms();
        RDisease.PersonalHistory personalHistory = data.getCy_personal_history();
        // Family history is read from the field directly rather than through a getter, so it is
        // null-checked here before its fields are used below.
        RDisease.PersonalHistory family = data.cy_familyHistroy;
        if (family == null) {
            family = new RDisease.PersonalHistory();
        }
        RDisease.Signs signs = data.getSigns();//体征
        RDisease.Smokes smokes = data.getSmokes();//吸烟
        RDisease.Drinks drinks = data.getDrinks();//饮酒
        RDisease.Moves moves = data.getMoves();//运动
        RDisease.Foods foods = data.getFoods();//饮食
        data.getCy_complications();
        data.getBloodSugar();

        //将上面解析的信息放入append函数里面，在列表中显示
        append("档案信息",
                Pair.create("建档人", information.ofArchivesUser),
                Pair.create("建档时间", information.ofArchivesDate),
                Pair.create("建档机构", information.ofArchivesOrg),
                Pair.create("管辖机构", information.manaUnitId),
                Pair.create("高血压确诊时间", information.cy_confirmedTime),
                Pair.create("检出途径", DiseaseDictionary.getRecordSource(information.recordSource)),
                Pair.create("经常就诊地点", DiseaseDictionary.getClinicAddress(information.clinicAddress)))
                .append("病状",
                        Pair.create("症状", DiseaseDictionary.getMulti(DiseaseDictionary.SyndromeHypertension(), symptoms.syndrome)),
                        Pair.create("其他", symptoms.cy_otherId),
                        Pair.create("责任医师", symptoms.pcrm))
                .append("个人史",
                        Pair.create("个人史", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), personalHistory.cy_personal_history)))
                .append("家族史",
                        Pair.create("父亲", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), family.cy_familyHistroyf)),
                        Pair.create("母亲", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), family.cy_familyHistroym)),
                        Pair.create("兄弟姐妹", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), family.cy_familyHistroybrother)),
                        Pair.create("子女", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), family.cy_familyHistroychild)),
                        Pair.create("早发心血管病家族史", DiseaseDictionary.getCy_isprecardis(family.cy_isprecardis)))
                .append("体征",
                        Pair.create("收缩压", signs.sbp),
                        Pair.create("舒张压", signs.dbp),
                        Pair.create("历史最高收缩压", signs.cy_hisconstriction),
                        Pair.create("历史最高舒张压", signs.cy_hisdiastolic),
                        Pair.create("体重", signs.weight),
                        Pair.create("身高", signs.height),
                        Pair.create("体质指数", signs.bmi),
                        Pair.create("腰围", signs.cy_waist),
                        Pair.create("心率(次/分)", signs.heartRate))
                .append("吸烟",
                        Pair.create("吸烟状况", DiseaseDictionary.getSmoke(smokes.smoke)))
                .append("饮酒",
                        Pair.create("饮酒情况", DiseaseDictionary.getCy_drink_info(drinks.drink)))
                .append("运动",
                        Pair.create("是否锻炼", DiseaseDictionary.getCy_train_info(moves.train)))
                .append("饮食",
                        Pair.create("饮食习惯", DiseaseDictionary.getMulti(DiseaseDictionary.eatingHabits(), foods.eatingHabits)));

        // append adds straight into the adapter's backing list without any notification, so this
        // single refresh is what makes the new sections appear.
        mBaseAdapter.notifyDataSetChanged();
    }

    //每个Pair封装一项的标签名和内容
    @SafeVarargs
    private final DiseaseHypertensionDocumentFragment append(String title, Pair<String, String>... data) {
        // Builds one section whose rows follow the argument order; for example, the smoking call
        // passes one pair, giving a section with a single row titled with the label and holding
        // the dictionary text.
        RDiseaseParent rDiseaseParent = new RDiseaseParent();//封装标签名
        rDiseaseParent.title = title;
        rDiseaseParent.childs = new ArrayList<>();//可以容纳多个标签名
        for (Pair<String, String> pair : data) {
            RFormItem formItem = new RFormItem();
            formItem.title = pair.first;
            formItem.content = pair.second;
            rDiseaseParent.childs.add(formItem);
        }
        // This adds to the list without notifying the adapter, so the caller must refresh it
        // afterwards, as init does.
        mBaseAdapter.getList().add(rDiseaseParent);//将所有标签放入一个大的集合中，用于使用BaseAdapter 来适配
        return this;
    }


    /**
     * Refresh and hint hooks from BaseFragment do nothing here; the data loads only once, from
     * onActivityCreated.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    /**
     * Always reports content, whether or not a record has loaded.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

}
