/*
 * Shows a hospital passed in by the caller, together with that user's past satisfaction
 * evaluations of it. `onCreate` sets the layout, binds the view fields, wires the back action and
 * then runs `initData`. `initData` fills in the hospital name, level and type, hides the submit
 * button and posts a query keyed by the hospital's `orgId`. When a non-empty reply arrives,
 * `showHistory` inflates one block per past evaluation, holding one read-only rating row per
 * evaluated item. `setDesc` turns each row's star count into a coloured description.
 */
package com.bs.cloud.activity.app.my.evaluate;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.evaluate.EvaluateHistoryVo;
import com.bs.cloud.model.evaluate.EvaluateItemVo;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院评价
 */
public class HospitalEvaluateActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout ll_evaluate;
    Button btn_submit;

    TextView tv_name;
    TextView tv_type;
    TextView tv_level;
    /**
     * Replaced as a whole by a non-empty server reply; it starts empty, so `showHistory` would
     * draw nothing before the reply arrives.
     */
    private List<EvaluateHistoryVo> evaluateHistoryVos = new ArrayList<>();
    /**
     * The hospital comes in under the "vo" intent extra; `getHistoryTask` reads its `orgId`, so it
     * must be set before the request.
     */
    private HotHospitalVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_evaluate);
        // Binding must come before `findView`, which sets a click listener on the bound
        // `btn_submit`.
        ButterKnife.bind(this);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        btn_submit.setOnClickListener(this);
    }

    /**
     * Expects the "vo" extra to be present: without it `vo` is null and the first field access
     * throws. The submit button is left invisible, so the screen only displays past evaluations.
     */
    public void initData() {
        vo = (HotHospitalVo) getIntent().getSerializableExtra("vo");
        actionBar.setTitle("满意度评价");

        tv_name.setText(StringUtil.notNull(vo.orgFullName));
        tv_level.setText(StringUtil.notNull(vo.orgLevelText));
        tv_type.setText(StringUtil.notNull(vo.orgNatureText));

        btn_submit.setVisibility(View.INVISIBLE);
        getHistoryTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * 评价列表查询
     */
    private void getHistoryTask() {
        // Service routing and the access token travel in headers; the body is a positional
        // argument list holding the app identifier string and then the hospital's `orgId`.
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.evaluationService");
        headMap.put("X-Service-Method", "orgEvaluationResult");
        headMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        body.add("hcn.chaoyang.patient_android");
        body.add(vo.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", headMap, body, EvaluateHistoryVo.class, new NetClient.Listener<ArrayList<EvaluateHistoryVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<EvaluateHistoryVo>> resultModel) {
                // Only a successful reply with at least one record replaces the list and draws it.
                // An empty success leaves the screen unchanged, and a server-side failure only
                // shows its toast.
                if (resultModel.isSuccess()) {
                    if (resultModel.data != null && resultModel.data.size() > 0) {
                        evaluateHistoryVos = resultModel.data;
                        showHistory();
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {

            }
        });
    }

    /**
     * Appends to `ll_evaluate` without removing earlier children. For example, 2 records with 3
     * items each add 2 blocks, each holding 3 rating rows, with the record's time below the rows.
     */
    public void showHistory() {
        for (int i = 0; i < evaluateHistoryVos.size(); i++) {
            View evaluateHistoryHospital = LayoutInflater.from(baseContext).inflate(R.layout.view_evaluate_history_hospital, null);
            LinearLayout ll_history = (LinearLayout) evaluateHistoryHospital.findViewById(R.id.ll_history);
            TextView tv_time = (TextView) evaluateHistoryHospital.findViewById(R.id.tv_time);

            EvaluateHistoryVo evaluateHistoryVo = evaluateHistoryVos.get(i);
            for (int j = 0; j < evaluateHistoryVo.getList().size(); j++) {
                final EvaluateItemVo evaluateItemVo = evaluateHistoryVo.getList().get(j);

                View evaluateItem = LayoutInflater.from(baseContext).inflate(R.layout.view_evaluate_item, null);
                final TextView tv_item = (TextView) evaluateItem.findViewById(R.id.tv_item);
                final TextView tv_rate_info = (TextView) evaluateItem.findViewById(R.id.tv_rate_info);
                RatingBar ratingBar = (RatingBar) evaluateItem.findViewById(R.id.ratingBar);
                // The listener is attached before `setRating`, so the stored level reaches
                // `setDesc` through the change callback and fills the row's description.
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        setDesc(tv_rate_info, rating);
                    }
                });
                ratingBar.setRating(evaluateItemVo.getLevel());
                // Indicator mode makes the bar read-only, so the user cannot change the level that
                // came from the server.
                ratingBar.setIsIndicator(true);
                tv_item.setText(evaluateItemVo.getContent());
                ll_history.addView(evaluateItem);
            }
            // The time label is set after the item rows are added; it does not depend on them.
            tv_time.setText("评价时间:" + evaluateHistoryVo.getTimeStr());
            ll_evaluate.addView(evaluateHistoryHospital);
        }
    }

    /**
     * Matches whole star counts only, by exact float comparison. A rating of 4 picks starNumber4's
     * text and colour, while 3.5 matches no branch and leaves the label as it was. Zero sets the
     * text but keeps the current colour.
     */
    private void setDesc(TextView starDesc, float progress) {
        Resources resources = getResources();
        if (progress == 1.0) {
            starDesc.setText(resources.getString(R.string.starNumber1));
            starDesc.setTextColor(resources.getColor(R.color.starNumber1));
        } else if (progress == 2.0) {
            starDesc.setText(resources.getString(R.string.starNumber2));
            starDesc.setTextColor(resources.getColor(R.color.starNumber2));
        } else if (progress == 3.0) {
            starDesc.setText(resources.getString(R.string.starNumber3));
            starDesc.setTextColor(resources.getColor(R.color.starNumber3));
        } else if (progress == 4.0) {
            starDesc.setText(resources.getString(R.string.starNumber4));
            starDesc.setTextColor(resources.getColor(R.color.starNumber4));
        } else if (progress == 5.0) {
            starDesc.setText(resources.getString(R.string.starNumber5));
            starDesc.setTextColor(resources.getColor(R.color.starNumber5));
        } else if (progress == 0.0) {
            starDesc.setText(resources.getString(R.string.starNumber0));
        }
    }

}
