/*
 * Shows one expert's profile taken from the "item" intent extra. onCreate sets the layout, lets
 * ButterKnife fill the TextView fields, reads the extra and then calls findView, which sets up the
 * action bar with a back button and fills every field. Name and department go through
 * StringUtil.notNull, and the other five fields show "无" when they are empty.
 */
package com.bs.cloud.activity.app.home.docmsg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.docmsg.DocVo;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class DocInfoActivity extends BaseActivity {
    DocVo docVo;
    TextView tvName;
    TextView tvDept;
    TextView tvPhone;
    TextView tvSite;
    TextView tvTime;
    TextView tvIntro;
    TextView tvDocLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docmsg_doc_info);
        // Must come after setContentView and before findView, since findView writes to the bound
        // TextView fields.
        ButterKnife.bind(this);
        // Read before findView, which dereferences docVo for every field.
        docVo = (DocVo) getIntent().getSerializableExtra("item");
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("专家介绍");
        // The back action shows the btn_back drawable with no text and calls back() when tapped.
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
        tvName.setText(StringUtil.notNull(docVo.doctorName));
        tvDept.setText(StringUtil.notNull(docVo.deptName));
        // Empty or null values show "无", so the field is never left blank.
        tvPhone.setText(TextUtils.isEmpty(docVo.prepareTelephone) ? "无" : docVo.prepareTelephone);
        tvSite.setText(TextUtils.isEmpty(docVo.sitSeeAddress) ? "无" : docVo.sitSeeAddress);
        tvTime.setText(TextUtils.isEmpty(docVo.sitSeeTimeDesc) ? "无" : docVo.sitSeeTimeDesc);
        tvIntro.setText(TextUtils.isEmpty(docVo.introduce) ? "无" : docVo.introduce);
        tvDocLevel.setText(!TextUtils.isEmpty(docVo.doctorLevel) ? docVo.doctorLevel : "无");
    }
}
