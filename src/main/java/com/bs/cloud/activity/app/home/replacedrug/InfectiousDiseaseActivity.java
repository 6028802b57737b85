/*
 * Shows a set of disease images and opens each one as a health news article in WebActivity; the
 * back view closes the screen. Every image case builds the same kind of intent: a fixed title, a
 * URL made from Constants.HttpApiUrl and the healthnews page, a fixed article id, the user's
 * access token, a fixed tenant id, and sharing turned off. Only the article id differs between
 * cases, running from 2082 to 2089 in the order the views are registered.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.dallavan.baselib.util.StringUtil;

/**
 * 传染病介绍
 */

public class InfectiousDiseaseActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infectious_disease);
        findView();

    }

    @Override
    public void findView() {
       // Sets the translucent status bar flag on the window, so the layout can draw beneath the
       // status bar.
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Registers the back view and all eight disease images with the same onClick. A view left
        // out of this list never reaches its case in the switch.
        this. setClick(this, R.id.back, R.id.imageView_xiaotianshi,R.id.imageView_liugan,R.id.imageView_nuoru,
                R.id.imageView_saixieyan,R.id.imageView_h7n9,R.id.imageView_xinhongre,R.id.imageView_mazhen,R.id.imageView_liunao);


    }

    @Override
    public void onClick(View view) {
        // Declared without a value because the back case never builds an intent.
        Intent intent;
        // Each case builds and starts its own WebActivity with no shared set-up, so any change to
        // the URL format or the extras has to be made in all eight cases.
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.imageView_xiaotianshi://小天使
                intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("title", "资讯详情");
                // When no access token is stored, StringUtil.isEmpty selects "1" for the token
                // parameter, so the URL carries a token value either way. The token is fetched
                // twice, once for the test and once for the value.
                intent.putExtra("url",Constants.HttpApiUrl + "h5/healthnews.html?id=2082&token=" + (StringUtil.isEmpty(AppApplication.appApplication.getAccessToken()) ? "1" : AppApplication.appApplication.getAccessToken()) + "&tenantId=" + "hcn.chaoyang");
                // The same three extras are set in every case below, so WebActivity always
                // receives a title, a url and show_share for an article.
                intent.putExtra("show_share",false);
                startActivity(intent);
                break;
            case R.id.imageView_liugan://流感
                intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("title", "资讯详情");
                intent.putExtra("url", Constants.HttpApiUrl + "h5/healthnews.html?id=2083&token=" + (StringUtil.isEmpty(AppApplication.appApplication.getAccessToken()) ? "1" : AppApplication.appApplication.getAccessToken()) + "&tenantId=" + "hcn.chaoyang");
                intent.putExtra("show_share",false);
                startActivity(intent);
                break;
            case R.id.imageView_nuoru://诺如
                intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("title", "资讯详情");
                intent.putExtra("url", Constants.HttpApiUrl + "h5/healthnews.html?id=2084&token=" + (StringUtil.isEmpty(AppApplication.appApplication.getAccessToken()) ? "1" : AppApplication.appApplication.getAccessToken())+ "&tenantId=" + "hcn.chaoyang");
                intent.putExtra("show_share",false);
                startActivity(intent);
                break;
            case R.id.imageView_saixieyan://腮腺炎
                intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("title", "资讯详情");
                intent.putExtra("url", Constants.HttpApiUrl + "h5/healthnews.html?id=2085&token=" + (StringUtil.isEmpty(AppApplication.appApplication.getAccessToken()) ? "1" : AppApplication.appApplication.getAccessToken()) + "&tenantId=" + "hcn.chaoyang");
                intent.putExtra("show_share",false);
                startActivity(intent);
                break;
            case R.id.imageView_h7n9://高致病性h7n9禽流感
                intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("title", "资讯详情");
                intent.putExtra("url", Constants.HttpApiUrl + "h5/healthnews.html?id=2086&token=" + (StringUtil.isEmpty(AppApplication.appApplication.getAccessToken()) ? "1" : AppApplication.appApplication.getAccessToken()) + "&tenantId=" + "hcn.chaoyang");
                intent.putExtra("show_share",false);
                startActivity(intent);
                break;
            case R.id.imageView_xinhongre://猩红热
                intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("title", "资讯详情");
                intent.putExtra("url",Constants.HttpApiUrl + "h5/healthnews.html?id=2087&token=" + (StringUtil.isEmpty(AppApplication.appApplication.getAccessToken()) ? "1" : AppApplication.appApplication.getAccessToken()) + "&tenantId=" + "hcn.chaoyang");
                intent.putExtra("show_share",false);
                startActivity(intent);
                break;
            case R.id.imageView_mazhen://麻疹
                intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("title", "资讯详情");
                intent.putExtra("url",Constants.HttpApiUrl + "h5/healthnews.html?id=2088&token=" + (StringUtil.isEmpty(AppApplication.appApplication.getAccessToken()) ? "1" : AppApplication.appApplication.getAccessToken()) + "&tenantId=" + "hcn.chaoyang");
                intent.putExtra("show_share",false);
                startActivity(intent);
                break;
            case R.id.imageView_liunao://流脑
                intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("title", "资讯详情");
                // This is the last case; any other clicked id passes through the switch with no
                // action.
                intent.putExtra("url",Constants.HttpApiUrl + "h5/healthnews.html?id=2089&token=" + (StringUtil.isEmpty(AppApplication.appApplication.getAccessToken()) ? "1" : AppApplication.appApplication.getAccessToken()) + "&tenantId=" + "hcn.chaoyang");
                intent.putExtra("show_share",false);
                startActivity(intent);
                break;
        }

    }



}
