/*
 * Shows the satisfaction form for one doctor visit and that visit's past evaluations, and submits
 * a new rating. onCreate reads the visit from the Intent and fills the header views. It then
 * starts two independent requests to the evaluation service: one fetches the items to rate and
 * builds a rating row for each, the other fetches past evaluations, splits them into first and
 * follow-up entries and shows them read-only. Rating bars in the form record choices into
 * scoreMap. The submit button checks that every fetched item has a score, posts the record with
 * those scores, then broadcasts the returned flag on the event bus.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.evaluate.EvaluateDoctorVo;
import com.bs.cloud.model.evaluate.EvaluateHistoryVo;
import com.bs.cloud.model.evaluate.EvaluateItemVo;
import com.bs.cloud.model.event.EvaluateStateEvent;
import com.bs.cloud.model.home.finddoctor.EvaluateItemRecordVo;
import com.bs.cloud.model.home.finddoctor.EvaluateRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 满意度评价
 */

public class DoctorEvaluateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each bound field is filled by ButterKnife.bind in onCreate, and each id must exist in
     * activity_doctor_evaluate or binding throws.
     */
    @BindView(R.id.iv_avatar)
    SimpleDraweeView iv_avatar;
    @BindView(R.id.ll_evaluate)
    LinearLayout ll_evaluate;
    @BindView(R.id.ll_evaluate_main)
    LinearLayout ll_evaluate_main;
    @BindView(R.id.ll_his)
    LinearLayout ll_his;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.tv_doctorName)
    TextView tv_doctorName;
    @BindView(R.id.tv_workType)
    TextView tv_workType;
    @BindView(R.id.tv_doctorType)
    TextView tv_doctorType;
    @BindView(R.id.tv_orgName)
    TextView tv_orgName;
    @BindView(R.id.tv_checkTime)
    TextView tv_checkTime;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_number)
    TextView tv_number;

    /**
     * Replaced wholesale by the server response in getDataTask; submission sends only the items in
     * this list, and an empty list blocks the submit in onClick.
     */
    private List<EvaluateItemVo> evaluateItemList = new ArrayList<>();
    /**
     * Past evaluations: first the sorted server list, then replaced in showHistory by the split
     * entries from handleData. Whether it is empty at submit time decides between a first
     * evaluation and a follow-up.
     */
    private List<EvaluateHistoryVo> evaluateHistoryVos = new ArrayList<>();
    /**
     * Rebuilt from scoreMap on each submit, so a retried submit never carries records left over
     * from the previous attempt.
     */
    private List<EvaluateItemRecordVo> itemRecordList = new ArrayList<>();
    /**
     * Keyed by itemId, so re-rating the same item overwrites its earlier record instead of adding
     * a second one. The history rating bars write into this map only on user changes, and
     * setIsIndicator keeps users from changing them.
     */
    public HashMap<Integer, EvaluateItemRecordVo> scoreMap = new HashMap<>();
    /**
     * Maximum comment length, enforced by the input filter and shown as the denominator of the
     * counter.
     */
    private static final int MAX_NUM = 200;
    /**
     * The visit being evaluated, read from the "item" Intent extra; initData and all three
     * requests dereference it without a null check, so the extra is required.
     */
    private EvaluateDoctorVo item;

    //是否可以评价
    boolean canEvaluate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_evaluate);
        // Binding must come before findView, which attaches the click listener to btn_submit.
        ButterKnife.bind(this);
        item = (EvaluateDoctorVo) getIntent().getSerializableExtra("item");
        canEvaluate = getIntent().getBooleanExtra("canEvaluate", false);
        // findView sets up actionBar, which initData then titles, so this order matters.
        findView();
        initData();
        // The two requests run independently and their callbacks may arrive in either order; each
        // callback only fills its own container.
        getDataTask();
        getHistoryTask();
    }

    @Override
    public void findView() {
        findActionBar();
        // The back arrow calls back(), the same exit used after a successful submit.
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
        btn_submit.setOnClickListener(this);
    }

    public void initData() {
        ImageUtil.showNetWorkImage(iv_avatar, null, R.drawable.male_doctor);
        // First evaluations and follow-ups show the same form and button; which kind is sent is
        // decided later in evaluateTask from the loaded history. When neither is allowed both are
        // hidden, though getDataTask may still build rows inside the hidden form.
        if (item.canFirstEvaluation()) {
            //可以初评，则显示第一次评价选项，可以进入第一次评价
            btn_submit.setVisibility(View.VISIBLE);
            ll_evaluate_main.setVisibility(View.VISIBLE);
        } else if (item.canAddEvaluation()) {
            //可以追评，显示追评选项，可以进入追评
            btn_submit.setVisibility(View.VISIBLE);
            ll_evaluate_main.setVisibility(View.VISIBLE);
        } else {
            btn_submit.setVisibility(View.GONE);
            ll_evaluate_main.setVisibility(View.GONE);
        }
        actionBar.setTitle("满意度评价");
        tv_doctorName.setText(StringUtil.notNull(item.doctorName));
        tv_doctorType.setText(StringUtil.notNull(item.doctorLevelText));
        tv_workType.setText(StringUtil.notNull(item.regDeptName));
        tv_orgName.setText(StringUtil.notNull(item.orgFullName));
        // clinicDt is treated as epoch milliseconds and shown as a date only; a missing value
        // shows blank.
        tv_checkTime.setText(item.clinicDt == null ? "" : DateUtil.dateFormate(new Date(item.clinicDt), "yyyy-MM-dd"));
        et_content.addTextChangedListener(new FilterEmoji(et_content, DoctorEvaluateActivity.this));
        // Typing past 200 characters is rejected by the filter, so the counter never goes above
        // 200/200.
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NUM)});
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refreshed after every edit, e.g. 37 characters shows "37/200".
                tv_number.setText(editable.length() + "/" + MAX_NUM);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // An empty list (items not loaded yet, or none returned) blocks submission;
                // otherwise every fetched item needs an entry in scoreMap. A bar the user moved
                // back to 0 still leaves an entry, so that item counts as scored.
                boolean isSubmit = !evaluateItemList.isEmpty();
                for (int i = 0; i < evaluateItemList.size(); i++) {
                    if (scoreMap.get(evaluateItemList.get(i).itemId) == null || scoreMap.get(evaluateItemList.get(i).itemId) == null) {
                        isSubmit = false;
                        break;
                    }
                }
                if (isSubmit) {
                    evaluateTask();
                } else {
                    Toast.makeText(baseContext, "您有未评分的项目", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //***************************************************显示评价项目****************************************************************//
    public void showContent() {
        // Rows start unrated, so no item has a scoreMap entry until the user touches its bar.
        for (int i = 0; i < evaluateItemList.size(); i++) {
            final EvaluateItemVo itemVo = evaluateItemList.get(i);
            View view = LayoutInflater.from(baseContext).inflate(R.layout.view_evaluate_item, null);
            TextView tvItem = (TextView) view.findViewById(R.id.tv_item);
            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            tvItem.setText(evaluateItemList.get(i).content);
            final TextView tv_rate_info = (TextView) view.findViewById(R.id.tv_rate_info);
            // index and itemVo are captured per row, so each listener writes the score for its own
            // item.
            final int index = i;
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating,
                                            boolean fromUser) {
                    setDesc(tv_rate_info, rating);
                    // A later change to the same item replaces the earlier record, because the key
                    // is the itemId.
                    scoreMap.put(evaluateItemList.get(index).itemId, new EvaluateItemRecordVo(itemVo.itemId, rating, itemVo.content));
                }
            });
            ll_evaluate.addView(view);
        }
    }
    /**
     * Maps whole-star ratings 0 to 5 to a label and colour from resources. The comparison is
     * exact, so a fractional value such as 2.5 matches no branch and the label keeps its previous
     * text; 0 sets only the text and keeps the current colour.
     */
    private void setDesc(TextView textView, float rating) {
        Resources res = getResources();
        if (rating == 1.0) {
            textView.setText(res.getString(R.string.starNumber1));
            textView.setTextColor(res.getColor(R.color.starNumber1));
        } else if (rating == 2.0) {
            textView.setText(res.getString(R.string.starNumber2));
            textView.setTextColor(res.getColor(R.color.starNumber2));
        } else if (rating == 3.0) {
            textView.setText(res.getString(R.string.starNumber3));
            textView.setTextColor(res.getColor(R.color.starNumber3));
        } else if (rating == 4.0) {
            textView.setText(res.getString(R.string.starNumber4));
            textView.setTextColor(res.getColor(R.color.starNumber4));
        } else if (rating == 5.0) {
            textView.setText(res.getString(R.string.starNumber5));
            textView.setTextColor(res.getColor(R.color.starNumber5));
        } else if (rating == 0.0) {
            textView.setText(res.getString(R.string.starNumber0));
        }
    }

    //***************************************************医生评价****************************************************************//
    private void evaluateTask() {
        final ArrayMap<String, String> header = new ArrayMap<>();
        // The service and method are selected by these headers, not by the URL; the access token
        // identifies the user.
        header.put("X-Service-Id", "cas.evaluationService");
        header.put("X-Service-Method", "addEvaluation");
        header.put("X-Access-Token", application.getAccessToken());
        final List<Object> params = new ArrayList<>();

        EvaluateRecordVo evaluateRecordVo = new EvaluateRecordVo();
        evaluateRecordVo.appendFlag = item.evaluationFlag;
        evaluateRecordVo.productCode = "hcn.chaoyang.patient_android";
        // Assumes a non-empty item list, which onClick checks before calling this.
        evaluateRecordVo.defineId = evaluateItemList.get(0).defineId;
        evaluateRecordVo.businessType = "001";
        //已有评价记录时为追评
        if (evaluateHistoryVos == null || evaluateHistoryVos.size() == 0) {
            // Example: no history loaded yet, or handleData produced no entries, gives priorLevel
            // 1; any displayed history entry gives 2. The history request may still be pending
            // when the user submits.
            evaluateRecordVo.priorLevel = 1;
        } else {
            evaluateRecordVo.priorLevel = 2;
        }
        evaluateRecordVo.objectType = "031";
        evaluateRecordVo.objectId = item.doctorId;
        evaluateRecordVo.businessId = item.businessId;
        evaluateRecordVo.content = et_content.getText().toString();
        // Records follow the order of evaluateItemList, and any item without a score is skipped.
        itemRecordList.clear();
        for (int i = 0; i < evaluateItemList.size(); i++) {
            if (scoreMap.get(evaluateItemList.get(i).itemId) != null) {
                EvaluateItemRecordVo recordVo = scoreMap.get(evaluateItemList.get(i).itemId);
                itemRecordList.add(recordVo);
            }
        }
        // The request body is positional: the record first, then its list of item scores.
        params.add(evaluateRecordVo);
        params.add(itemRecordList);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, EvaluateRecordVo.class, new NetClient.Listener<EvaluateRecordVo>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<EvaluateRecordVo> resultModel) {
                if (resultModel.isSuccess()) {
                    // The event is posted only when the response carries data; a success without
                    // data still shows the toast and leaves the screen.
                    if (!resultModel.isEmpty()) {
                        EvaluateStateEvent state = new EvaluateStateEvent(resultModel.data.addEvaluationFlag);
                        EventBus.getDefault().post(state);
                    }
                    showToast("评价成功");
                    back();
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {

            }
        });
    }

    //***************************************************查询评价项目****************************************************************//
    private void getDataTask() {
        final ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.evaluationService");
        header.put("X-Service-Method", "getItemList");
        header.put("X-Access-Token", application.getAccessToken());
        final List<Object> params = new ArrayList<>();
        // The same business type that evaluateTask sends, so the fetched items belong to the kind
        // of record being submitted.
        params.add("001");
        params.add(item.evaluationFlag);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, EvaluateItemVo.class, new NetClient.Listener<List<EvaluateItemVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<List<EvaluateItemVo>> resultModel) {
                if (resultModel.isSuccess()) {
                    if (resultModel.data != null && resultModel.data.size() > 0) {
                        // The list is replaced, not merged, and rows are built only from this
                        // response.
                        evaluateItemList = resultModel.data;
                        showContent();
                    } else {
                        // With no items nothing can be rated, so the form and submit button are
                        // hidden even if initData showed them.
                        ll_evaluate_main.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {

            }
        });
    }

    //***************************************************历史记录****************************************************************//
    private void getHistoryTask() {
        final ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.evaluationService");
        header.put("X-Service-Method", "treatmentEvaluationResult");
        header.put("X-Access-Token", application.getAccessToken());
        final List<Object> params = new ArrayList<>();
        // The product code that evaluateTask sends, plus the visit and doctor ids, select this
        // visit's evaluations.
        params.add("hcn.chaoyang.patient_android");
        params.add(item.businessId);
        params.add(item.doctorId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, EvaluateHistoryVo.class, new NetClient.Listener<ArrayList<EvaluateHistoryVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<EvaluateHistoryVo>> resultModel) {
                if (resultModel.isSuccess()) {
                    if (resultModel.data != null && !resultModel.data.isEmpty()) {
                        // Sorted by the natural order of EvaluateHistoryVo before splitting, so
                        // the cards appear in that order.
                        Collections.sort(resultModel.data);
                        evaluateHistoryVos = resultModel.data;
                        // Any existing history means the next comment is a follow-up, and the hint
                        // says so.
                        et_content.setHint("请输入追加评论");
                        showHistory();
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {

            }
        });
    }

    public void showHistory() {
        // Expects evaluateHistoryVos to be non-empty, as getHistoryTask ensures; handleData
        // returns null only for empty input. Each split entry becomes a white card holding its
        // comment and one read-only row per rating.
        ll_his.setVisibility(View.VISIBLE);
        List<EvaluateHistoryVo> mlist = handleData(evaluateHistoryVos);
        evaluateHistoryVos = mlist;
        for (int i = 0; i < evaluateHistoryVos.size(); i++) {
            View view = LayoutInflater.from(baseContext).inflate(R.layout.view_evaluate_history_doctor, null);
            LinearLayout llItem = (LinearLayout) view.findViewById(R.id.ll_history);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            EvaluateHistoryVo bean = evaluateHistoryVos.get(i);

            // An entry that has content but no ratings still shows its content or "无评论".
            tvContent.setText(StringUtil.notNull(bean.getContent(), "无评论"));
            for (int j = 0; j < evaluateHistoryVos.get(i).getList().size(); j++) {
                final EvaluateItemVo listBean = bean.getList().get(j);
                View viewItem = LayoutInflater.from(baseContext).inflate(R.layout.view_evaluate_item, null);
                TextView tvItem = (TextView) viewItem.findViewById(R.id.tv_item);
                final TextView tv_rate_info = (TextView) viewItem.findViewById(R.id.tv_rate_info);
                RatingBar ratingBar = (RatingBar) viewItem.findViewById(R.id.ratingBar);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating,
                                                boolean fromUser) {
                        setDesc(tv_rate_info, rating);
                        if (fromUser) {
                            scoreMap.put(listBean.getItemId(), new EvaluateItemRecordVo(listBean.getItemId(), rating, listBean.getContent()));
                        }
                    }
                });
                // setRating fires the listener with fromUser false, so the label is set but
                // scoreMap is untouched; the bar is locked only afterwards.
                ratingBar.setRating(listBean.getLevel());
                ratingBar.setIsIndicator(true);
                tvItem.setText(listBean.getContent());
                llItem.addView(viewItem);
                String content = bean.getContent();
                tvContent.setText(StringUtil.notNull(content, "无评论"));
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A bottom margin of 20 separates consecutive cards.
            lp.setMargins(0, 0, 0, 20);
            view.setLayoutParams(lp);
            view.setBackgroundColor(getResources().getColor(R.color.white));
            ll_his.addView(view);
        }
    }

    //****************************************************处理历史数据************************************************************//
    private List<EvaluateHistoryVo> handleData(List<EvaluateHistoryVo> listDatas) {
        // Splits each server record into at most two display entries: the first evaluation
        // (content plus items where ifFirstEval holds) and the follow-up (appendContent plus items
        // where ifSecondEval holds). Items matching neither are dropped, and a half with no text
        // and no items produces no entry. Example: a record with content, three first-round items
        // and no follow-up yields one entry; with appendContent also set it yields two.
        if (listDatas == null || listDatas.isEmpty()) {
            // Null only for empty input; showHistory is reached only with a non-empty list.
            return null;
        } else {
            List<EvaluateHistoryVo> allResultList = new ArrayList<>();
            for (EvaluateHistoryVo mEvaluateHistoryVo : listDatas) {
                //mEvaluateHistoryVo.content 评价内容，list 评分
                List<EvaluateItemVo> evalItemVoList = mEvaluateHistoryVo.getList();
                List<EvaluateItemVo> firstEvalList = new ArrayList<>(); //第一次评分
                List<EvaluateItemVo> addEvalList = new ArrayList<>();//追加评分
                if (evalItemVoList != null && !evalItemVoList.isEmpty()) {
                    for (EvaluateItemVo evalItemVo : evalItemVoList) {
                        if (evalItemVo.ifFirstEval()) {//第一次评价
                            firstEvalList.add(evalItemVo);
                        } else if (evalItemVo.ifSecondEval()) {
                            addEvalList.add(evalItemVo);
                        }
                    }
                }
                if (!TextUtils.isEmpty(mEvaluateHistoryVo.content) || !firstEvalList.isEmpty()) {
                    EvaluateHistoryVo vo = new EvaluateHistoryVo();
                    vo.content = mEvaluateHistoryVo.content;
                    vo.list = firstEvalList;
                    allResultList.add(vo);
                }
                if (!TextUtils.isEmpty(mEvaluateHistoryVo.appendContent) || !addEvalList.isEmpty()) {
                    EvaluateHistoryVo vo = new EvaluateHistoryVo();
                    vo.content = mEvaluateHistoryVo.appendContent;
                    vo.list = addEvalList;
                    allResultList.add(vo);
                }
            }
            return allResultList;
        }
    }
}
