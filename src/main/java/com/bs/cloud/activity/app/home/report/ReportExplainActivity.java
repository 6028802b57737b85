/*
 * Shows one report instruction: a title, a text and a network picture, all taken from the
 * ReportExplainVo passed in the "vo" intent extra. onCreate binds the views and reads the extra
 * before findView fills them. Tapping the picture opens it full-screen in ImgForFrescoActivity.
 */
package com.bs.cloud.activity.app.home.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.home.report.ReportExplainVo;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 描述界面
 */
public class ReportExplainActivity extends BaseActivity {

    public ReportExplainVo vo;
    SimpleDraweeView iv_explain;
    TextView tv_explain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_explain);
        // Fills iv_explain and tv_explain through ReportExplainActivity_ViewBinding, so it has to
        // follow setContentView.
        ButterKnife.bind(this);
        // Must come before findView, which dereferences vo for the title, text and image, so the
        // starting intent has to carry a ReportExplainVo under "vo".
        vo = (ReportExplainVo) getIntent().getSerializableExtra("vo");
        findView();
        setListener();
    }

    @Override
    public void findView() {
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
        actionBar.setTitle(vo.instructionTitle);
        tv_explain.setText(vo.remark);
        // The image address is Constants.HttpImgUrl followed by vo.instructionPicture; the click
        // handler builds the same string again for the viewer.
        ImageUtil.showNetWorkImage(iv_explain, Constants.HttpImgUrl + vo.instructionPicture, 0);
    }

    private void setListener() {
        iv_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-element list and starts at index 0.
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(Constants.HttpImgUrl + vo.instructionPicture);
                Intent intent = new Intent(baseContext, ImgForFrescoActivity.class);
                intent.putExtra("imgList", imgList);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }
}
