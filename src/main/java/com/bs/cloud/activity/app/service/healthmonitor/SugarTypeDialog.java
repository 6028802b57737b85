/*
 * Shows a pick-one dialog listing text options, such as sugar measurement types, about 85% of the
 * screen wide. show builds a new Dialog and RecyclerView on each call and routes row clicks to the
 * caller's listener. dismiss closes whichever dialog show created last. Nothing in this class
 * closes the dialog on a click, so the caller closes it through dismiss.
 */
package com.bs.cloud.activity.app.service.healthmonitor;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 血糖类型选择弹窗
 */
public class SugarTypeDialog {

    /**
     * Holds the dialog from the latest show call; it is null until show runs, which is why dismiss
     * checks it.
     */
    Dialog builder;
    public void show(Context ctx, ArrayList<String> types, final MultiItemTypeAdapter.OnItemClickListener listener){
        builder= new Dialog(ctx,R.style.alertDialogTheme);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_recyclerview,null);
        // Multiplying before dividing keeps integer precision. For example, a 1080-pixel width
        // gives 1080*85/100 = 918.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppApplication.getWidthPixels() *85/100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setContentView(view,params);

        MyAdapter adapter = new MyAdapter(R.layout.item_sugar);
        adapter.setDatas(types);
        // The caller's listener receives each row click; which option was picked has to be
        // resolved by the caller from the position.
        adapter.setOnItemClickListener(listener);
        final RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(ctx)
                .color(ContextCompat.getColor(ctx, R.color.divider2bg))
                .sizeResId(R.dimen.dp0_6).marginResId(R.dimen.dp0, R.dimen.dp0)
                .build());
        recyclerview.setAdapter(adapter);

        // Cancelable, so back or an outside tap can close the dialog without any selection.
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Safe to call before any show; it then does nothing.
     */
    public void dismiss(){
        if(null!=builder)
            builder.dismiss();
    }

    static class MyAdapter extends CommonAdapter<String> {

        public MyAdapter(int layoutId) {
            // Starts with no data; show fills it through setDatas.
            super(layoutId, null);
        }

        @Override
        protected void convert(ViewHolder holder, String s, int position) {
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setText(s);
        }
    }
}
