/*
 * Edits one profile field chosen by the "index" extra. onCreate reads the index, nationality and
 * card type. findView sets the title, hint, input type and starting text for that field. save
 * trims and validates the text for that field, then broadcasts it with the same index and closes.
 */
package com.bs.cloud.activity.app.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 填写一项个人信息：index 1 姓名，2 证件号码（nationality、cardtype 为国籍与证件类型，
 * 中国大陆居民身份证按身份证规则校验），5 手机号；value（证件号也可用 certificateno）为原值。
 * 保存后以广播 com.bs.cloud.pub.chaoyang.info.setting.action（index、value）回传并关闭。
 */
public class MyInfoSettingActivity extends BaseActivity {
    /**
     * These numbers travel in the broadcast's "index" extra; MyInfoSexActivity uses 3 on the same
     * action.
     */
    public static final int INDEX_NAME = 1;
    public static final int INDEX_CERTIFICATE = 2;
    public static final int INDEX_PHONE = 5;

    EditText etValue;
    ImageView ivClear;
    int index;
    String nationality;
    String cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo_setting);
        // A missing index defaults to the name field.
        index = getIntent().getIntExtra("index", INDEX_NAME);
        nationality = getIntent().getStringExtra("nationality");
        cardType = getIntent().getStringExtra("cardtype");
        findView();
    }

    /**
     * Any index other than 2 or 5 gets the name title, which matches the name hint set in
     * findView.
     */
    private String title() {
        switch (index) {
            case INDEX_CERTIFICATE:
                return "证件号码";
            case INDEX_PHONE:
                return "手机号";
            default:
                return "姓名";
        }
    }

    @Override
    public void findView() {
        findActionBarWithBack(title());
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return getString(R.string.save);
            }

            @Override
            public void performAction(View view) {
                save();
            }
        });
        etValue = (EditText) findViewById(R.id.et_value);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        String value = getIntent().getStringExtra("value");
        // The old value may arrive as "value" or as "certificateno"; "value" wins when both are
        // present.
        if (value == null) {
            value = getIntent().getStringExtra("certificateno");
        }
        switch (index) {
            case INDEX_PHONE:
                etValue.setInputType(InputType.TYPE_CLASS_PHONE);
                etValue.setHint("请输入手机号");
                break;
            case INDEX_CERTIFICATE:
                etValue.setHint("请输入证件号码");
                break;
            default:
                etValue.setHint("请输入真实姓名");
                // Only the name field filters emoji; certificate and phone input are kept as
                // typed.
                etValue.addTextChangedListener(new FilterEmoji(etValue, baseContext));
                break;
        }
        if (!StringUtil.isEmpty(value)) {
            etValue.setText(value);
            // Puts the cursor at the end of the prefilled text.
            etValue.setSelection(etValue.getText().length());
        }
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etValue.setText("");
            }
        });
    }

    private void save() {
        // Trimming first means " 张三 " is saved as "张三", and input that is only whitespace counts
        // as empty.
        String value = etValue.getText().toString().trim();
        switch (index) {
            case INDEX_NAME:
                if (TextUtils.isEmpty(value)) {
                    showToast("姓名不能为空，请输入");
                    return;
                }
                break;
            case INDEX_CERTIFICATE:
                if (TextUtils.isEmpty(value)) {
                    showToast("证件号码不能为空，请输入");
                    return;
                }
                // Upper-casing turns a trailing lowercase x in an ID number into X, both for the
                // check and for the value broadcast.
                value = value.toUpperCase();
                //中国大陆，居民身份证
                if ("01".equals(nationality) && "01".equals(cardType)) {
                    // A non-empty return is treated as the error text to show. Other nationality
                    // and card-type pairs only need to be non-empty.
                    String error = IDCard.IDCardValidate(value);
                    if (!TextUtils.isEmpty(error)) {
                        showToast(error);
                        return;
                    }
                }
                break;
            case INDEX_PHONE:
                // Phone has no separate empty check; this validator alone decides.
                if (!StringUtil.isMobilPhoneNumber(value)) {
                    showToast("手机号不符合，请重新输入");
                    return;
                }
                break;
        }
        // The keyboard is hidden before the screen closes.
        hideKeyboard();
        Intent intent = new Intent("com.bs.cloud.pub.chaoyang.info.setting.action");
        intent.setPackage(getPackageName());
        // Any index outside 1, 2 and 5 gets here without validation, and its text is sent as
        // typed.
        intent.putExtra("index", index);
        intent.putExtra("value", value);
        sendBroadcast(intent);
        finish();
    }
}
