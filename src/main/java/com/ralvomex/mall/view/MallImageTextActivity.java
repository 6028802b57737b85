/*
 * Loads an image-and-text detail for the string extra "id" and renders the returned HTML note in a
 * WebView. onCreate sets the layout, then findView reads the id and resolves the WebView, then
 * initData shows a loading view and sends the request. The callback either swaps in an empty view
 * with a message or hides the loader and loads the HTML.
 */
package com.ralvomex.mall.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ImageTextModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;

import okhttp3.Call;

public class MallImageTextActivity extends MallBaseActivity {

    WebView wv_content;
    String imageTextId;
    private HttpMall mHttpMall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, or findViewById cannot find wv_content.
        setContentView(R.layout.mall_act_image_text);
        findView();
        initData();
    }

    public void findView() {
        addActionBar("图文详情");
        imageTextId = getIntent().getStringExtra("id");
        wv_content = (WebView) findViewById(R.id.wv_content);
    }

    private void initData() {
        showLoadView();
        HttpMall mHttpMall = new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int state, String error) {
                showEmptyView(error);

            }

            @Override
            public void onSucsess(Call call, int state, int message, String error, NetResult result) {
                // A null model shows "加载失败~"; a model with an empty note shows "没有内容哦~" instead of
                // a blank page.
                ImageTextModel model = (ImageTextModel) result.getResultData();
                if (model != null) {
                    if (TextUtils.isEmpty(model.note)) {
                        showEmptyView("没有内容哦~");
                    } else {
                        hideLoadView();
                        // Every "<img" tag gets a max-width style so images scale to the WebView
                        // width; for example "<img src=a>" becomes "<img
                        // style='max-width:100%;height:auto;' src=a>".
                        String strHtml = "<body width=\"100%\">" + model.note.replaceAll("<img", "<img style='max-width:100%;height:auto;'") + "</body>";
                        wv_content.loadDataWithBaseURL(null, strHtml, "text/html", "utf-8", null);
                    }
                } else {
                    showEmptyView("加载失败~");
                }
            }
        });
        mHttpMall.HttpGetImgText(imageTextId);
    }
}
