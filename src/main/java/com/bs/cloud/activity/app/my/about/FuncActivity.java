/*
 * Shows a product feature description fetched from the server as a single string. onCreate binds
 * tvContent, sets up the back action and starts the request. The response text, with its
 * surrounding brackets removed, goes into tvContent, while an empty result or a server rejection
 * only shows a toast.
 */
package com.bs.cloud.activity.app.my.about;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/** 功能介绍*/
public class FuncActivity extends BaseActivity {

    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_func);
        ButterKnife.bind(this);
        findView();
        taskGetData();
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("功能介绍");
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
    }

    /** 获取网络数据*/
    private void taskGetData() {
        // Service and method names go in headers with the access token, and the product code is
        // the only body element; the answer is typed as String.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.productService");
        headers.put("X-Service-Method", "getProductDesByProduct");
        headers.put("X-Access-Token",  application.getAccessToken());
        ArrayList<Object> bodys = new ArrayList<>();
        bodys.add("hcn.chaoyang.patient_android");
        NetClient.post(baseActivity, "*.jsonRequest",
                headers,
                bodys, String.class, new NetClient.Listener<String>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<String> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()){
                            // An empty result is not an error: it shows a notice and leaves the
                            // text unchanged.
                            if (!result.isEmpty()) {
                                String str = result.data;
                                // replace drops every "[" in the text, not only the first, while
                                // the end check trims just one trailing "]". For example,
                                // "[intro]" becomes "intro", and "[a[b]]" becomes "ab]]" and then
                                // "ab]".
                                if (str.startsWith("[")) {
                                    str = str.replace("[", "");
                                }
                                if (str.endsWith("]")) {
                                    str = str.substring(0, str.length() - 1);
                                }
                                tvContent.setText(str);
                            }else {
                                showToast("暂无功能介绍说明");
                            }
                        }else {
                            // A rejection shows the server's message and then runs onFaile, which
                            // only dismisses the dialog.
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        // A network failure leaves tvContent at its layout text and shows no
                        // message.
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
