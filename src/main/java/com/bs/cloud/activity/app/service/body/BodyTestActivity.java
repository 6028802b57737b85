/*
 * Runs a constitution questionnaire: it loads questions from a remote service, shows them one at a
 * time with selectable options, and posts the chosen options to get scored results. After
 * `taskGetData` succeeds, `filter` splits the questions by the sex passed in the launching intent,
 * and then `showResult` renders the question at `index`. Tapping an option stores an `AnswerVo` in
 * `answerMap` under its question id and moves on. On submit, `caculateResult` turns the answers
 * into a question-to-option JSON object, and `dealResut` forwards the scored reply to
 * `BodyTestResultActivity`. `index`, `answerMap` and `lastView` are shared by the button handlers
 * and the per-option listeners.
 */
package com.bs.cloud.activity.app.service.body;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.bodytest.AnswerVo;
import com.bs.cloud.model.bodytest.BodyTestResultVo;
import com.bs.cloud.model.bodytest.OptionVo;
import com.bs.cloud.model.bodytest.QuestionVo;
import com.bs.cloud.model.bodytest.ScoreVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BodyTestActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_current, tv_all, tv_question_name, tv_leftnum;
    private LinearLayout ll_question, ll_content;
    private Button btn_pre, btn_next, btn_submit;
    private ImageView iv_bg, iv_move, iv_progress;
    /**
     * Questions shown to the user. These are the ones whose sex equals the requested sex or is 0.
     * `index` is always a position in this list.
     */
    private List<QuestionVo> questionList = new ArrayList<QuestionVo>();
    /**
     * Questions for the other sex. They are never shown, but each one is still sent on submit with
     * its first option.
     */
    private List<QuestionVo> otherSexList = new ArrayList<QuestionVo>();
    public int index = 0;
    /**
     * Keyed by question id. Cancelling a choice puts `null` under the key rather than removing it,
     * so a key can be present with no answer.
     */
    public HashMap<Integer, AnswerVo> answerMap = new HashMap<Integer, AnswerVo>();
    /**
     * Counts ACTION_MOVE events per option checkbox so that a drag can cancel a pending selection.
     */
    public HashMap<View, Integer> moveMap = new HashMap<View, Integer>();
    /**
     * Checkbox of the option last released. On the next ACTION_DOWN it is reset to unchecked.
     */
    private View lastView;
    private int sex = 0;
    private int[] locationBg = new int[2];
    /**
     * Pixel sizes for the progress bar: the track width, the moving marker's width, and the
     * marker's base left offset.
     */
    private int progressBgW, progressMW, leftMarginM;
    /**
     * Number of shown questions plus one, used as the number of progress steps.
     */
    private int totalNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_test);
        // Views must be bound before `initData` hides the content and before the network reply
        // calls `showResult`.
        findView();
        initData();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setBackGround(Color.parseColor("#ff35b46f"));
        actionBar.setTitle("中医体质辨识");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                exit();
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
        tv_current = (TextView) findViewById(R.id.tv_current_num);
        tv_all = (TextView) findViewById(R.id.tv_all_num);
        tv_question_name = (TextView) findViewById(R.id.tv_question_name);
        tv_leftnum = (TextView) findViewById(R.id.tv_leftnum);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        btn_pre = (Button) findViewById(R.id.btn_pre);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_move = (ImageView) findViewById(R.id.iv_move);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
        btn_pre.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Runs before layout, so the stored window location may not reflect the final position
        // yet.
        iv_progress.getLocationInWindow(locationBg);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        iv_bg.measure(w, h);
        progressBgW = iv_bg.getMeasuredWidth();
        iv_move.measure(w, h);
        progressMW = iv_move.getMeasuredWidth();
        // The track width is the screen width minus 50dp on each side. For example, a 1080px
        // screen at density 3 gives 1080 - 150*2 = 780px.
        progressBgW = (getResources().getDisplayMetrics().widthPixels - Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics())) * 2);
        // The marker's base offset is 40dp, which is 120px at density 3.
        leftMarginM = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
        // Before layout the measured width of `iv_move` can differ from its laid-out width. This
        // listener re-reads it once the first layout pass is done, then unregisters itself so it
        // runs only once.
        iv_move.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                iv_move.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                progressMW = iv_move.getMeasuredWidth();
            }
        });
    }

    /**
     * Step `i` of `totalNum` sets the filled bar's width to `progressBgW*i/totalNum` and centers
     * the marker on the bar's end. Example: with a 780px track and 10 questions (totalNum 11), i=2
     * gives a width of 141px. A 60px marker then gets a left margin of 120+141-30 = 231px.
     */
    private void refreshProgress(int i) {
        RelativeLayout.LayoutParams llp1 = (RelativeLayout.LayoutParams) iv_progress.getLayoutParams();
        float w = (float) progressBgW / (float) totalNum * (float) i;
        llp1.width = (int) w;
        iv_progress.setLayoutParams(llp1);
        RelativeLayout.LayoutParams llp2 = (RelativeLayout.LayoutParams) iv_move.getLayoutParams();
        llp2.leftMargin = leftMarginM + llp1.width - progressMW / 2;
        iv_move.setLayoutParams(llp2);
    }

    private void initData() {
        ll_content.setVisibility(View.GONE);
        // Sex defaults to 0 when the extra is missing. Only questions with sex 0 then remain
        // visible, and every other question goes to `otherSexList`.
        sex = getIntent().getIntExtra("sex", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pre:
                // No bounds check is made. This relies on `showResult` hiding the previous button
                // on the first question.
                index--;
                showResult(index);
                break;
            case R.id.btn_next:
                // Moving forward requires the current question to have a non-null answer. A
                // cleared choice counts as unanswered.
                if (answerMap.get(questionList.get(index).questionId) != null) {
                    index++;
                    showResult(index);
                } else {
                    Toast.makeText(baseContext, "请先选择答案", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit:
                // Only the current (last) question is checked here. `caculateResult` expects every
                // shown question to have an answer.
                if (answerMap.get(questionList.get(index).questionId) != null) {
                    taskSubmit();
                } else {
                    Toast.makeText(baseContext, "请先选择答案", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a JSON object mapping each question id string to the chosen option id, then adds the
     * other-sex questions with their first option. Any exception is printed and the object is
     * returned as filled so far. For example, a null answer stops the loop at that question.
     */
    private Object caculateResult() {
        JSONObject data = new JSONObject();
        JSONObject jsonObj = new JSONObject();
        JSONObject num = new JSONObject();
        int score;
        Map<String, Integer> tempMap = new HashMap<String, Integer>();
        try {
            for (int i = 0; i < questionList.size(); i++) {
                int pid = questionList.get(i).questionId;
                int sid = answerMap.get(pid).optionId;
                for (int j = 2; j < 11; j++) {
                    if (answerMap.get(pid).fileId == j) {
                        if (tempMap.get(String.valueOf(j)) != null) {
                            score = tempMap.get(String.valueOf(j)) + answerMap.get(pid).score;
                            tempMap.put(String.valueOf(j), score);
                        } else {
                            tempMap.put(String.valueOf(j), answerMap.get(pid).score);
                        }
                    }
                }
                jsonObj.put(String.valueOf(pid), sid);
            }
            for (int i = 0; i < otherSexList.size(); i++) {
                int pid = otherSexList.get(i).questionId;
                // Other-sex questions must have at least one option, or this throws and ends the
                // loop.
                int sid = otherSexList.get(i).options.get(0).optionId;
                jsonObj.put(String.valueOf(pid), sid);
            }
            data.put("num", jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        // Service id and method headers select the remote call. The argument 2 matches the
        // `questionType` that `taskSubmit` sends.
        headers.put("X-Service-Id", "cas.chineseMedicineService");
        headers.put("X-Service-Method", "getLocalTcmQuestions");
        ArrayList<Object> argList = new ArrayList<>();
        argList.add(2);
        NetClient.post(baseActivity, "*.jsonRequest", headers, argList, QuestionVo.class, new NetClient.Listener<ArrayList<QuestionVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<QuestionVo>> result) {
                dismissLoadingDialog();
                // An unsuccessful result, an empty result and null data all show the same "no test
                // content" toast. Only non-null data reaches `filter`.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        if (result.data != null) {
                            filter(result.data);
                        } else {
                            showToast("暂无测试内容");
                        }
                    } else {
                        showToast("暂无测试内容");
                    }
                } else {
                    showToast("暂无测试内容");
                    // Only dismisses the loading dialog, which has already been dismissed above.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sorts each question into the shown list or the other-sex list. If no question is shown, it
     * returns with the content still hidden and nothing rendered.
     */
    public void filter(List<QuestionVo> list) {
        QuestionVo vo;
        questionList.clear();
        for (int i = 0; i < list.size(); i++) {
            vo = list.get(i);
            if (vo.sex == sex) {
                questionList.add(vo);
            } else if (vo.sex == 0) {
                questionList.add(vo);
            } else {
                otherSexList.add(vo);
            }
        }
        if (questionList != null && questionList.size() > 0) {
            ll_content.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        // The extra step makes the last question fill the bar. `showResult` adds two to a
        // zero-based index, so the last index `size-1` maps to step `size+1`.
        totalNum = questionList.size() + 1;
        showResult(index);
    }

    /**
     * Clears and rebuilds the question area for `currentIndex`. It updates the counters, progress,
     * buttons and one inflated row per option, and marks the row whose option id matches the
     * stored answer.
     */
    public void showResult(final int currentIndex) {
        ll_question.removeAllViews();
        tv_current.setText("第" + String.valueOf(currentIndex + 1) + "题/");
        tv_all.setText("共" + questionList.size() + "题");

        int i = currentIndex + 1;
        // The step is `currentIndex + 2`. Example: with 10 questions, index 0 draws step 2 of 11,
        // and index 9 draws step 11, which also selects the "finished, submit" message below.
        refreshProgress(++i);
        if (i == totalNum) {
            tv_leftnum.setText("答题完成，提交查看答案吧！");
        } else {
            // Remaining count excludes the current question. For example, index 3 of 10 shows 6
            // left.
            tv_leftnum.setText("剩余" + String.valueOf(questionList.size() - currentIndex - 1) + "题，加油！");
        }
        // The previous button is hidden only on the first question, and the last question swaps
        // next for submit. With a single question, the last branch applies and submit is shown.
        if (currentIndex == 0 && currentIndex < questionList.size() - 1) {
            btn_pre.setVisibility(View.GONE);
            btn_next.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
        } else if (currentIndex > 0 && currentIndex < questionList.size() - 1) {
            btn_pre.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
        } else if (currentIndex == questionList.size() - 1) {
            btn_pre.setVisibility(currentIndex == 0 ? View.GONE : View.VISIBLE);
            btn_next.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
        }

        // Reads the field `index`. Every caller in this class passes `index`, so it matches
        // `currentIndex`.
        final QuestionVo questionVo = questionList.get(index);
        tv_question_name.setText("\t(" + String.valueOf(currentIndex + 1) + ")\t" + questionVo.questionContent);
        List<OptionVo> optionList = questionVo.options;
        for (int k = 0; k < optionList.size(); k++) {
            final OptionVo optionVo = optionList.get(k);
            View convertView = LayoutInflater.from(baseContext).inflate(R.layout.item_body_test_question, null);
            final ImageView cbQuestion = (ImageView) convertView.findViewById(R.id.cb_question);
            final TextView tv_question_content = (TextView) convertView.findViewById(R.id.tv_question_content);
            if (answerMap.get(questionVo.questionId) != null && answerMap.get(questionVo.questionId).optionId == optionVo.optionId) {
                cbQuestion.setBackgroundResource(R.drawable.btn_checked_n);
                tv_question_content.setTextColor(getResources().getColor(R.color.black));
            } else {
                cbQuestion.setBackgroundResource(R.drawable.btn_checked_p);
                tv_question_content.setTextColor(getResources().getColor(R.color.gray));
            }
            tv_question_content.setText(optionVo.optionContent);
            // Each render adds fresh checkbox keys starting at zero moves.
            moveMap.put(cbQuestion, 0);
            // Returning false leaves the event unconsumed, so the row's click listener still fires
            // after ACTION_UP. ACTION_DOWN always sets the checkbox tag, which the click handler
            // then reads.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A checkbox remembered from an earlier touch is reset to unchecked
                            // with a false tag, so only one option looks selected.
                            if (lastView != null && !lastView.equals(v)) {
                                lastView.setBackgroundResource(R.drawable.btn_checked_p);
                                lastView.setTag(false);
                                cbQuestion.setBackgroundResource(R.drawable.btn_checked_n);
                                tv_question_content.setTextColor(getResources().getColor(R.color.black));
                                cbQuestion.setTag(true);
                            } else {
                                cbQuestion.setBackgroundResource(R.drawable.btn_checked_n);
                                tv_question_content.setTextColor(getResources().getColor(R.color.black_text));
                                cbQuestion.setTag(true);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Enough move events cancel the pending selection
                            moveMap.put(cbQuestion, moveMap.get(cbQuestion) + 1);
                            // On the 8th move event the counter resets and the checkbox is
                            // unchecked. The question's stored answer is also set to `null`, so a
                            // later click records nothing.
                            if (moveMap.get(cbQuestion) > 7) {
                                moveMap.put(cbQuestion, 0);
                                cbQuestion.setBackgroundResource(R.drawable.btn_checked_p);
                                tv_question_content.setTextColor(getResources().getColor(R.color.gray_text));
                                cbQuestion.setTag(false);
                                answerMap.put(questionVo.questionId, null);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Remembering this checkbox lets the next ACTION_DOWN uncheck it. The
                            // move counter restarts for the next gesture.
                            lastView = cbQuestion;
                            moveMap.put(cbQuestion, 0);
                            break;
                    }
                    return false;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView checkBox = (ImageView) v.findViewById(R.id.cb_question);
                    // The tag is true unless a drag cancelled the press. In that case the
                    // question's answer is set to `null` instead.
                    if ((boolean) checkBox.getTag()) {
                        AnswerVo answerVo = new AnswerVo();
                        answerVo.fileId = questionVo.fileId;
                        answerVo.qustionId = questionVo.questionId;
                        answerVo.optionId = optionVo.optionId;
                        answerVo.score = optionVo.score;
                        answerMap.put(answerVo.qustionId, answerVo);
                        // Before the last question, recording an answer advances and renders the
                        // next one. `lastView` is cleared because the old rows have been removed.
                        // On the last question the page is only re-rendered to show the new check.
                        if (currentIndex < questionList.size() - 1) {
                            index++;
                            showResult(index);
                            lastView = null;
                        } else {
                            showResult(index);
                        }
                    } else {
                        answerMap.put(questionVo.questionId, null);
                    }
                }
            });
            ll_question.addView(convertView);
        }
    }

    /**
     * Sends the answers with `questionType` 2 and `doctorRecordFlag` "0". The user's `mpiId` is
     * added only when logged in. `parmas` is final so that `onSuccess` can pass it on to
     * `dealResut`.
     */
    private void taskSubmit() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.chineseMedicineService");
        headers.put("X-Service-Method", "getTcmResultsDoctor");
        ArrayList<Object> argList = new ArrayList<>();
        final ArrayMap parmas = new ArrayMap<>();
        parmas.put("num", caculateResult());
        if (AppApplication.getLoginState()) {
            parmas.put("mpiId", application.getUserInfo().mpiId);
        }
        parmas.put("questionType", 2);
        parmas.put("doctorRecordFlag", "0");
        argList.add(parmas);
        NetClient.post(baseActivity, "*.jsonRequest", headers, argList, ScoreVo.class, new NetClient.Listener<ArrayList<ScoreVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ScoreVo>> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // `result.data` is passed without a null check. Only the success and
                        // non-empty checks guard it.
                        dealResut(result.data, parmas);
                    } else {
                        showToast("数据为空");
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 测试结果数据封装
     */
    public void dealResut(List<ScoreVo> list, ArrayMap params) {
        BodyTestResultVo bodyTestResultVo;
        List<BodyTestResultVo> userList = new ArrayList<BodyTestResultVo>();
        for (int i = 0; i < list.size(); i++) {
            bodyTestResultVo = new BodyTestResultVo();
            bodyTestResultVo.physiqueType = String.valueOf(list.get(i).fileId);
            bodyTestResultVo.exchangeCore = list.get(i).score;
            bodyTestResultVo.identifyResult = list.get(i).state;
            userList.add(bodyTestResultVo);
        }
        Intent intent = new Intent(baseContext, BodyTestResultActivity.class);
        intent.putExtra("type", 2);
        // `num` holds the `JSONObject` from `caculateResult`, so `toString` sends its JSON text.
        intent.putExtra("num", params.get("num").toString());
        intent.putExtra("list", (Serializable) userList);
        startActivity(intent);
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes through `exit` so that unsent answers are confirmed before
            // leaving.
            case KeyEvent.KEYCODE_BACK:
                exit();
                break;
        }
        return false;
    }

    /**
     * Asks for confirmation only when `answerMap` has any key. Because cancelled answers keep
     * their key with a null value, a question that was answered and then cleared still triggers
     * the dialog. The first button's listener does nothing, and the second calls `back()`.
     */
    private void exit() {
        if (answerMap != null && answerMap.size() > 0) {
            showDialog("提示", "数据未提交是否退出", "继续", "退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        } else {
            back();
        }
    }
}
