/*
 * Collects a star rating and a written review and submits them with HttpMall.HttpMallOrderComment,
 * passing the starting intent's "Key2" and "Key1" long extras as its first two arguments. A toast
 * blocks submission until a rating is set and the text is not empty. An errorNo of 0 returns
 * RESULT_OK with the original intent and closes the screen; any other errorNo or a failed request
 * shows the message and leaves the screen open.
 */
package com.ralvomex.mall.view.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.compat.TextWatcherCompat;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;

import okhttp3.Call;

public class MallOrderAppraise extends MallBaseActivity {
    public static final int REQUEST_APPRAISE = 848;
    EditText editText;
    TextView tip;
    RatingBar ratingBar;
    public static final int MAX_LENGTH = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_mall_order_appraise);
        initUI();
    }

    private void initUI() {
        addActionBar("\u5546\u54c1\u8bc4\u4ef7");
        $(R.id.appraise_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClick comes from the base activity; when it returns false the tap is ignored.
                if (!isClick(v)) return;
                // A rating of 0 means no stars were picked.
                if (ratingBar.getRating() == 0) {
                    showToast("\u4eb2\uff0c\u60a8\u8fd8\u6ca1\u6709\u8bc4\u5206\u54e6");
                    return;
                }
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showToast("\u4eb2\uff0c\u8bf7\u8f93\u5165\u8bc4\u4ef7\u5185\u5bb9");
                    return;
                }
                hiddenKeybord();
                // Both the failure and the success callback dismiss this dialog.
                showProgressDialog("");
                new HttpMall(mContext, new OnRequestCallback() {
                    @Override
                    public void onFailure(Call call, int statusCode, String errorMsg) {
                        dismissProgressDialog();
                        showToast(errorMsg);
                    }

                    @Override
                    public void onSucsess(Call call, int statusCode, int errorNo,
                                          String strMsg, NetResult result) {
                        dismissProgressDialog();
                        switch (errorNo) {
                            case 0:
                                showToast("\u8bc4\u4ef7\u6210\u529f~");
                                setResult(Activity.RESULT_OK, getIntent());
                                finish();
                                break;
                            default:
                                showToast(strMsg);
                                break;
                        }
                    }
                }).HttpMallOrderComment(getIntent().getLongExtra("Key2", 0),
                        getIntent().getLongExtra("Key1", 0),
                        editText.getText().toString(), (int) ratingBar.getRating());
            }
        });
        // Assigned after the click listener is attached but before any tap can run it, since the
        // listener reads these fields only when clicked.
        editText = $(R.id.edit);
        tip = $(R.id.tip);
        tip.setText("0/" + MAX_LENGTH);
        ratingBar = $(R.id.ratingBar1);
        editText.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against MAX_LENGTH; for example 57 characters shows
                // 57/200.
                tip.setText(editText.getText().toString().length() + "/" + MAX_LENGTH);
            }
        });
    }

}
