/*
 * Lets the user pick one or more reasons for ending a signed contract and submits the request. The
 * reasons come from the cached termination reason list, with one checkbox per item tagged with its
 * index. The last checkbox, when tagged "99", toggles whether the feedback box can be edited. On
 * submit, each checked box is joined with "#" into operInfo (its label, or the typed text for
 * "99") and into operInfoExtra (its tag), then sent with signId and teamId. On success the
 * activity returns RESULT_OK with signId and closes.
 */
package com.bs.cloud.activity.app.home.familydoctor.termination;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * 解约
 */

public class InitiateTerminationActivity extends BaseFrameActivity {
    public static final int TERMINATION_CODE = 1;
    private String signId;
    /**
     * Team id forwarded in the request; it is -1 when the extra is absent.
     */
    private int teamId;

    private TextView tvDel;
    private NestedScrollView nestedScrollView;
    private LinearLineWrapLayout layCheck;
    /**
     * Tag of the reason whose text is taken from et_feedback instead of the checkbox label.
     */
    private static final String OTHER = "99";  //其他
    private EditText et_feedback;

    /**
     * Both strings are rebuilt from scratch on every submit tap, so earlier attempts do not leak
     * into the request.
     */
    private String operInfo = "";
    private String operInfoExtra = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_termination);
        getIntentData();
        findView();
        initListener();
    }


    private void getIntentData() {
        signId = getIntent().getStringExtra("signId");
        teamId = getIntent().getIntExtra("teamId", -1);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("发起解约");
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

        tvDel = (TextView) findViewById(R.id.tvDel);
        layCheck = (LinearLineWrapLayout) findViewById(R.id.layCheck);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        et_feedback.addTextChangedListener(new FilterEmoji(et_feedback, baseContext));
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        // The feedback box starts locked and only becomes editable once the "99" checkbox is
        // checked.
        et_feedback.setFocusable(false);
        // Each ChoiceItem becomes one row, with the name shown as the label and the index kept as
        // the tag that identifies it on submit.
        for (ChoiceItem choiceItem : ModelCache.getInstance().getTerminationReasonList()) {
            layCheck.addView(createAppView(choiceItem.itemName, choiceItem.index));
        }
    }

    private View createAppView(String resname, String resID) {
        LinearLayout wrapLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.inflater_check_initiate_termination, null);
        // The row is inflated without a parent, so layout params are set here to make it span the
        // full width of the wrap layout.
        wrapLayout.setLayoutParams(new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT));
        CheckBox checkBox = (CheckBox) wrapLayout.findViewById(R.id.cb_1);
        checkBox.setText(resname);
        checkBox.setTag(resID);
        return wrapLayout;
    }

    private void initListener() {
        // Any scroll closes the soft keyboard.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                hideKeyboard();
            }
        });
        // Only the last row gets a click listener, so the "99" reason has to be last in the cached
        // list. The lookup also needs at least one row, because getChildAt returns null when the
        // index is out of range.
        int childCount = layCheck.getChildCount();
        LinearLayout view = (LinearLayout) layCheck.getChildAt(childCount - 1);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_1);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (OTHER.equals(checkBox.getTag())) {
                    // Checking unlocks the feedback box and unchecking locks it again; typed text
                    // stays but is ignored on submit while the box is unchecked.
                    editTextable(checkBox.isChecked());
                }
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operInfo = "";
                operInfoExtra = "";
                // Example: rows "A" (tag 1) and "99" checked with feedback "moved" give operInfo
                // "A#moved#" and operInfoExtra "1#99#"; unchecked rows add nothing, and the
                // trailing "#" is kept.
                for (int i = 0; i < layCheck.getChildCount(); i++) {
                    LinearLayout itemView = (LinearLayout) layCheck.getChildAt(i);
                    CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_1);
                    String cbText = checkBox.getText().toString().trim();
                    if (OTHER.equals(checkBox.getTag())) {
                        String feeStr = et_feedback.getText().toString().trim();
                        // A checked "99" with blank feedback stops the whole submit before
                        // anything is sent.
                        if ("".equals(feeStr) && checkBox.isChecked()) {
                            showToast("请填写解约原因");
                            return;
                        }
                        operInfo = (checkBox.isChecked() ? operInfo + feeStr + "#" : operInfo + "");
                    } else {
                        operInfo = (checkBox.isChecked() ? operInfo + cbText + "#" : operInfo + "");
                    }
                    operInfoExtra = (checkBox.isChecked() ? operInfoExtra + checkBox.getTag() + "#" : operInfoExtra + "");
                }
                // With no rows checked, operInfo stays empty, which stops the submit with a
                // prompt.
                if (StringUtil.isEmpty(operInfo)) {
                    showToast("请选择解约原因");
                    return;
                }
                taskSubmit();
            }
        });
    }

    /**
     * All three flags are switched together, so the box neither gains focus nor reacts to taps
     * while locked.
     */
    private void editTextable(boolean flag) {
        if (!flag) {
            et_feedback.setFocusable(false);
            et_feedback.setFocusableInTouchMode(false);
            et_feedback.setClickable(false);
        } else {
            et_feedback.setFocusable(true);
            et_feedback.setFocusableInTouchMode(true);
            et_feedback.setClickable(true);
        }
    }

    private void taskSubmit() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.terminateSignService");
        headers.put("X-Service-Method", "terminateSignApply");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        Map<String, Object> request = new ArrayMap<>();
        request.put("operInfo", operInfo);
        request.put("operInfoExtra", operInfoExtra);
        request.put("signId", signId);
        request.put("teamId", teamId);
        // The service takes a single map argument that holds all the fields.
        params.add(request);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, Integer.class, new NetClient.Listener<Integer>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<Integer> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // The launching intent is returned with signId so the caller can tell which
                    // contract was terminated.
                    Intent intent = getIntent();
                    intent.putExtra("signId", signId);
                    setResult(RESULT_OK, intent);
                    back();
                } else {
                    showToast(result.getToast());
                    // A server-side error shows its message and reuses onFaile to close the
                    // loading dialog, leaving the form open for another try.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, because no child view consumed them, close the keyboard
        // first.
        hideKeyboard();
        return super.onTouchEvent(event);
    }
}
