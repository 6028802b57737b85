/*
 * Shows a small popup that describes upload and download network quality. The caller builds it
 * with a context, fills it through setDate with integer quality codes that networkQuality turns
 * into labels, and calls showPopupWindow on an anchor view to show or hide it.
 */
package com.dallavan.hlwyy.video_tencent_demo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallavan.hlwyy.video_tencent_demo.R;

/**
 * 展示信号质量PopupWindow
 */

public class VideoSignalView extends PopupWindow {

    private Context context;
    private View contentView;

    private TextView tv_up; // 上传
    private TextView tv_down; // 下载

    public VideoSignalView(Context context){

        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own WRAP_CONTENT width and height set its size.
        contentView = inflater.inflate(R.layout.video_signal_popup_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a non-null background together let a tap outside the
        // popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
    }

    private void initView() {

        tv_up = contentView.findViewById(R.id.textView_up);
        tv_down = contentView.findViewById(R.id.textView_down);
    }

    /**
     * Needs initView to have run, which the constructor guarantees. For example, setDate(1, 5)
     * shows the best-quality label for upload and the very-poor label for download.
     */
    public void setDate(int up, int down){

        tv_up.setText("上传  "+networkQuality(up));
        tv_down.setText("下载  "+networkQuality(down));
    }

    public void showPopupWindow(View view){

        if (!isShowing()){

            // Each call toggles the popup, opening it 240 px left of and 50 px below the anchor's
            // bottom-left corner, or closing it if it is already open.
            showAsDropDown(view,-240,50);
        }else {
            dismiss();
        }
    }

    /**
     * 网络质量
     * @param quality 网络quality
     * @return  字符
     */
    public String networkQuality(int quality){

        // Codes 0 to 6 each have their own label, and any other value falls to the default
        // unknown-network text.
        switch (quality){
            case 0:
                return "未知网络的";
            case 1:
                return "网络最好";
            case 2:
                return "网络好";
            case 3:
                return "网络一般";
            case 4:
                return "网络差";
            case 5:
                return "网络很差";
            case 6:
                return "网络不可用";
            default:
                return "未知网络";
        }
    }
}
