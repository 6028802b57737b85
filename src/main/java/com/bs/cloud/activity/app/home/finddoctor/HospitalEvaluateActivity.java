/*
 * Lets the user rate a hospital on a list of items fetched from a remote evaluation service and
 * then submit the scores. The hospital comes from the intent extra "vo"; initData shows its name,
 * level and nature and then requests the item list. Each item gets a row with a RatingBar, and
 * every rating change is recorded in scoreMap by itemId. The submit button checks that each item
 * has an entry in scoreMap before sending one evaluation record plus the item scores. A successful
 * submit closes the screen.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.evaluate.EvaluateItemVo;
import com.bs.cloud.model.home.finddoctor.EvaluateItemRecordVo;
import com.bs.cloud.model.home.finddoctor.EvaluateRecordVo;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评价
 */
public class HospitalEvaluateActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout ll_evaluate;
    Button btn_submit;
    TextView tv_name;
    TextView tv_type;
    TextView tv_level;

    /**
     * Starts empty and is replaced by the fetched list; while it is empty, showContent adds no
     * rows.
     */
    private List<EvaluateItemVo> evaluateItemList = new ArrayList<>();
    private List<EvaluateItemRecordVo> itemRecordList = new ArrayList<>();
    /**
     * Keyed by itemId and holding the latest rating per item; a rating moved back to 0 still
     * leaves an entry, which counts as scored on submit.
     */
    public HashMap<Integer, EvaluateItemRecordVo> scoreMap = new HashMap<>();
    private HotHospitalVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind must come before findView, which sets a listener on btn_submit, and findView must
        // come before initData, which sets the title on actionBar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_evaluate);
        ButterKnife.bind(this);
        findView();
        initData();
    }

    @Override
    public void findView() {
        //头部
        findActionBar();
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

        //提交评价
        btn_submit.setOnClickListener(this);
    }

    public void initData() {
        vo = (HotHospitalVo) getIntent().getSerializableExtra("vo");

        actionBar.setTitle("满意度评价");
        tv_name.setText(vo.orgFullName);
        tv_level.setText(vo.orgLevelText);
        tv_type.setText(vo.orgNatureText);

        getDataTask();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                boolean flag = true;
                // Every fetched item must have a map entry. For example, with three items and only
                // two rated, the third lookup returns null and the toast is shown instead of
                // submitting. With no items the loop never runs and the submit goes ahead.
                for (int j = 0; j < evaluateItemList.size(); j++) {
                    if (scoreMap.get(evaluateItemList.get(j).itemId) != null) {
                        EvaluateItemRecordVo tempVo = scoreMap.get(evaluateItemList.get(j).itemId);
                        if (tempVo == null) {
                            flag = false;
                            break;
                        }
                    } else {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    evaluateTask();
                } else {
                    Toast.makeText(baseContext, "您有未评分的项目", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void showContent() {
        for (int i = 0; i < evaluateItemList.size(); i++) {
            // itemvo and tv_rate_info are final so the listener created for this row captures its
            // own item and label.
            final EvaluateItemVo itemvo = evaluateItemList.get(i);
            // Each row is inflated without a parent and appended to ll_evaluate in the order of
            // evaluateItemList.
            View view = LayoutInflater.from(baseContext).inflate(R.layout.view_evaluate_item, null);
            TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            tv_item.setText(evaluateItemList.get(i).content);
            final TextView tv_rate_info = (TextView) view.findViewById(R.id.tv_rate_info);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    setDesc(tv_rate_info, v);
                    // Each change replaces the item's previous entry, so only the last rating is
                    // sent.
                    scoreMap.put(itemvo.itemId, new EvaluateItemRecordVo(itemvo.itemId, v, itemvo.content));
                }
            });
            ll_evaluate.addView(view);
        }
    }

    /**
     * Whole-star values are matched exactly, so a fractional rating such as 2.5 falls through
     * every branch and leaves the label as it was; 0 changes the text but not the color.
     */
    private void setDesc(TextView desc, float rating) {
        Resources resources = getResources(); // 获得res资源对象
        if (rating == 1) {
            desc.setText(resources.getString(R.string.starNumber1));
            desc.setTextColor(resources.getColor(R.color.starNumber1));
        } else if (rating == 2) {
            desc.setText(resources.getString(R.string.starNumber2));
            desc.setTextColor(resources.getColor(R.color.starNumber2));
        } else if (rating == 3) {
            desc.setText(resources.getString(R.string.starNumber3));
            desc.setTextColor(resources.getColor(R.color.starNumber3));
        } else if (rating == 4) {
            desc.setText(resources.getString(R.string.starNumber4));
            desc.setTextColor(resources.getColor(R.color.starNumber4));
        } else if (rating == 5) {
            desc.setText(resources.getString(R.string.starNumber5));
            desc.setTextColor(resources.getColor(R.color.starNumber5));
        } else if (rating == 0) {
            desc.setText(resources.getString(R.string.starNumber0));
        }
    }

    private void evaluateTask() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.evaluationService");
        header.put("X-Service-Method", "addEvaluation");
        header.put("X-Access-Token", application.getAccessToken());
        List<Object> objects = new ArrayList<>();
        EvaluateRecordVo evaluateRecordVo = new EvaluateRecordVo();
        // Fixed codes are set as given. defineId comes from the first item, so it stays unset when
        // there are no items.
        evaluateRecordVo.appendFlag = "0";
        evaluateRecordVo.productCode = "hcn.chaoyang.patient_android";
        if (evaluateItemList != null && evaluateItemList.size() != 0) {
            evaluateRecordVo.defineId = evaluateItemList.get(0).defineId;
        }

        evaluateRecordVo.businessType = "003";//业务类型
        evaluateRecordVo.priorLevel = 1;//评价级别
        evaluateRecordVo.objectType = "021";
        evaluateRecordVo.objectId = vo.orgId;

        // Cleared first so that repeated taps on submit do not append the scores twice.
        itemRecordList.clear();
        if (evaluateItemList != null) {
            for (int i = 0; i < evaluateItemList.size(); i++) {
                // Scores are copied in the order of evaluateItemList and items missing from
                // scoreMap are skipped, though onClick only calls this method when none are
                // missing.
                if (scoreMap.get(evaluateItemList.get(i).itemId) != null) {
                    EvaluateItemRecordVo tempVo = scoreMap.get(evaluateItemList.get(i).itemId);
                    itemRecordList.add(tempVo);
                }
            }
        }

        // The service gets two positional parameters: first the record, then the list of item
        // scores.
        objects.add(evaluateRecordVo);
        objects.add(itemRecordList);

        NetClient.post(baseActivity, "*.jsonRequest", header, objects, NullModel.class, new NetClient.Listener<NullModel>() {

            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                // On success the screen closes through back(); a failure reported by the server is
                // shown as a toast, and a transport failure is ignored.
                if (resultModel.isSuccess()) {
                    showToast("评价成功");
                    back();
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {

            }
        });
    }

    private void getDataTask() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.evaluationService");
        header.put("X-Service-Method", "getItemList");
        header.put("X-Access-Token", application.getAccessToken());
        List<Object> objects = new ArrayList<>();
        // Two fixed codes select the item list; the first matches the businessType sent on submit.
        objects.add("003");
        objects.add("0");

        NetClient.post(baseActivity, "*.jsonRequest", header, objects, EvaluateItemVo.class, new NetClient.Listener<ArrayList<EvaluateItemVo>>() {

            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<EvaluateItemVo>> resultModel) {
                if (resultModel.isSuccess()) {
                    // A success with no items leaves the list empty and the submit button visible.
                    if (resultModel.data != null && resultModel.data.size() > 0) {
                        evaluateItemList = resultModel.data;
                        showContent();
                    }
                } else {
                    // Hiding the button on either kind of failure keeps it from being tapped when
                    // no items were loaded.
                    btn_submit.setVisibility(View.INVISIBLE);
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                btn_submit.setVisibility(View.INVISIBLE);
            }
        });
    }
}
