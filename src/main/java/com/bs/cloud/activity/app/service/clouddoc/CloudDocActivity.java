/*
 * Shows the "云保医" web page in the inherited WebActivity view and replaces its WebViewClient to
 * intercept links. A URL with the separate word "back" closes the page. A "tel:" link opens a
 * bottom list dialog with the number. Tapping that row requests CALL_PHONE through rxPermissions
 * and, once granted, starts an ACTION_CALL intent. Every other URL loads in the same WebView.
 */
package com.bs.cloud.activity.app.service.clouddoc;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.common.WebActivity;
import com.dallavan.baselib.util.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/><b>类 名：</b> CloudDocActivity<br/>
 * <b>包 名：</b> com.bs.cloud.activity.app.service.clouddoc<br/>
 * <p/><b>类描述：</b> 云保医<br/>
 */
public class CloudDocActivity extends WebActivity {

    String mFirstUrl = "/api/visit?";
    int firstPageCount = 1;

    @Override
    public void findView() {
        // super.findView runs first so that web and actionBar exist; the client set below replaces
        // any client the base class installed.
        super.findView();
        actionBar.setTitle("云保医");

        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("url=====" + url);
                // A URL holding "back" as a word of its own (e.g. .../back) closes the page rather
                // than loading; words that only contain it, as feedback or callback, load.
                if (url.matches(".*\\bback\\b.*")) {
                    back();
                    return true;
                }

                // Only "tel:" links are dialled. The number is whatever follows the first ':'.
                if (url.startsWith("tel:")) {
                    // For "tel:12345", split gives ["tel", "12345"], so index 1 is the number; any
                    // text after a second ':' is not part of it.
                    String number = url.split(":")[1];

                    final List<String> phoneNo = new ArrayList<>();
                    phoneNo.add(number);
                    call(phoneNo);
                    return true;
                }

                // Loading the URL in the same view and returning true keeps navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * A null or empty list only toasts "暂无服务热线". Otherwise every row of the dialog dials
     * phoneNo.get(0), the first number, whichever row was tapped.
     */
    public void call(List<String> phoneNo) {
        if (phoneNo == null || phoneNo.size() == 0) {
            Toast.makeText(baseContext, "暂无服务热线", Toast.LENGTH_LONG).show();
            return;
        } else {
            showListDialog("服务热线", phoneNo, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    permission(phoneNo.get(0));
                }
            });
        }
    }

    /**
     * <p/><b>所属方法：</b> 通用选择列表对话框<br/>
     * <p/><b>说明：</b> 通用选择列表对话框:列表数据
     *
     * @param title    标题
     * @param list     弹出选择列表数据
     * @param listener 监听事件
     */
    public void showListDialog(String title, List<String> list, View.OnClickListener listener) {
        // The dialog is shown before its content is set. It is sized to the full screen width and,
        // with the gravity set below, sits at the bottom.
        final Dialog dialog = new Dialog(baseContext, R.style.dialog_fullscreen);
        dialog.show();

        View view = LayoutInflater.from(baseContext).inflate(R.layout.layout_alert_list_dialog, null);
        dialog.setContentView(view, new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT));
        // The title is set only when non-empty; otherwise the layout's own tv_title text stays.
        if (!StringUtil.isEmpty(title)) {
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }

        LinearLayout layout = view.findViewById(R.id.dialogLayout);
        // Clears whatever rows the inflated layout holds, so the list contains only the entries
        // added below.
        layout.removeAllViews();
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 1;
            TextView tv = new TextView(baseContext);
            tv.setLayoutParams(lp);
            tv.setTextSize(18f);
            tv.setText(list.get(i));
            // The row index is stored as the tag, but the listener from call does not read it.
            tv.setTag(i);
            int padding = baseContext.getResources().getDimensionPixelSize(R.dimen.padding10);
            tv.setPadding(padding, padding, padding, padding);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(baseContext.getResources().getColor(R.color.blue));
            // The last row gets its own background, and 1-pixel dividers go only between rows. For
            // example, 3 numbers give 3 rows and 2 dividers.
            if (i != size - 1) {
                tv.setBackgroundResource(R.drawable.dialog_select);
            } else {
                tv.setBackgroundResource(R.drawable.dialog_item_selector);
            }
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the caller's listener runs; a null listener
                    // just closes it.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });

            layout.addView(tv);
            // 添加分割线
            if (i != size - 1) {
                TextView tvDivider = new TextView(baseContext);
                tvDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                tvDivider.setBackgroundResource(R.color.divider2bg);
                layout.addView(tvDivider);
            }
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // 取消按钮
        View btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void permission(final String telNo) {
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A granted permission dials the number; a denial only shows a toast.
                        if (aBoolean) {
                            // 用户已经同意该权限
                            callPhone(telNo);
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    private void callPhone(String telNo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);//action:动作
        // ACTION_CALL places the call directly, which is why CALL_PHONE is requested first.
        intent.setData(Uri.parse("tel:" + telNo));
        startActivity(intent);
    }
}
