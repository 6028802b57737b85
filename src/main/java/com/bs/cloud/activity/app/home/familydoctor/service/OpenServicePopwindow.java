/*
 * Builds and shows a full-width dropdown under an anchor view, listing service packages, and
 * reports a tap back through a Handler.Callback. Each row shows the package's left and right name
 * parts. A tap puts the package in Message.obj, calls the callback, then dismisses the window. The
 * window is returned so the caller can attach a dismiss listener.
 */
package com.bs.cloud.activity.app.home.familydoctor.service;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.familydoctor.service.ServiceServicePackageVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.DensityUtil;

import java.util.List;

public class OpenServicePopwindow {

    public static PopupWindow showPopWindow(final BaseActivity activity,
                                            View view,
                                            final List<ServiceServicePackageVo> list,
                                            final Handler.Callback callback) {

        final PopupWindow popupWindow = new PopupWindow(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.addItemDecoration(new RecyclerDivider());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // 65 dp converted to pixels and later divided by ten, using integer division, for the
        // elevation: 130 px gives 13, and 125 px gives 12.
        int elevation = DensityUtil.dip2px(65);

        CommonAdapter<ServiceServicePackageVo> adapter = new CommonAdapter<ServiceServicePackageVo>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(ViewHolder holder,final ServiceServicePackageVo vo, int position) {
                holder.getConvertView().setBackgroundResource(R.drawable.list_selector);
                holder.setText(android.R.id.text1, vo.getSpPackNameLeft());
                holder.setText(android.R.id.text2, vo.getSpPackNameRight());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message message = Message.obtain();
                        message.obj = vo;
                        // The callback runs before dismiss, so the caller's selection handling
                        // comes before its dismiss listener.
                        callback.handleMessage(message);
                        popupWindow.dismiss();
                    }
                });
            }
        };
        adapter.addDatas(list);

        recyclerView.setAdapter(adapter);

        // Being focusable with a background drawable set, the window takes key input and closes on
        // back or an outside tap.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewUtil.getScreenWidth(activity));
        popupWindow.setContentView(recyclerView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        if (ApiUtils.isLolinpop()) {
            popupWindow.setElevation(elevation / 10);
        }
        // Drops below the anchor with a 1 px vertical offset.
        PopupWindowCompat.showAsDropDown(popupWindow, view, 0, 1, Gravity.TOP);
        return popupWindow;
    }

}
