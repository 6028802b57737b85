/*
 * Bottom dialog with one non-looping LoopView wheel over a list of strings. The wheel's listener
 * records the selected index in mIndex, and the confirm button passes the string at that index to
 * the SureOrCancel callback before it dismisses. The constructor needs an Activity context and
 * builds all the views, so setDatas and setSureOrCancel may be called any time after construction.
 */
package com.bs.cloud.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class WheelDialog1 extends Dialog {


    private View outlineView;
    private Context context;
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * The constructor treats this as an item value, but setDatas treats it as a list position.
     */
    private int currentInex;
    private int mIndex;
    private List<String> stringList;

    private SureOrCancel sureOrCancel;

    private LoopView lv_loopview;

    private TextView
            tv_cancel,
            tv_sure;

    public WheelDialog1(Context context, List<String> stringList, int currentInex) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        // Casting throws ClassCastException for a context that is not an Activity; the activity is
        // kept for the isFinishing check in showDialog.
        this.activity = (Activity) context;
        layoutInflater = LayoutInflater.from(context);
        if (stringList!=null){
            this.stringList = stringList;
        }else {
            this.stringList = new ArrayList<>();
        }
        this.currentInex = currentInex;
        initData();
    }

    private void initData() {
        outlineView = layoutInflater.inflate(R.layout.dialog_wheelview1, null);

        setContentView(outlineView);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        lv_loopview = (LoopView) outlineView.findViewById(R.id.lv_loopview);

        tv_cancel = (TextView) outlineView.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) outlineView.findViewById(R.id.tv_sure);

        lv_loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mIndex = index;
            }
        });
        lv_loopview.setItems(stringList);
        lv_loopview.setNotLoop();
        // The initial item is found by value, not by position: with items "1","2","3" and
        // currentInex 2, the wheel starts at index 1. With no match, indexOf gives -1, which goes
        // to setInitPosition unchanged while mIndex falls back to 0.
        int initPosition = stringList.indexOf(String.valueOf(currentInex));
        lv_loopview.setInitPosition(initPosition);
        mIndex = Math.max(0, initPosition);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureOrCancel!=null && mIndex < stringList.size()){
                    // mIndex only changes through the listener or setDatas; it starts at the initial
                    // position (0 if absent), and nothing is passed for an empty list.
                    sureOrCancel.sure(stringList.get(mIndex));
                }
                dismiss();
            }
        });

    }


    public void setDatas(List<String> stringList,int currentInex){
        if (stringList == null) return;
        // Here currentInex is a position, and a negative one selects the middle, for example index
        // 2 of five items.
        if (currentInex<0) currentInex = stringList.size()/2;
        this.currentInex = currentInex;
        // mIndex is set directly because the confirm button reads it even if the wheel is never
        // moved.
        this.mIndex = currentInex;
        this.stringList = stringList;
        lv_loopview.setItems(stringList);
        lv_loopview.setCurrentPosition(this.currentInex);
    }

    public void setSureOrCancel(SureOrCancel sureOrCancel) {
        this.sureOrCancel = sureOrCancel;
    }

    public void showDialog() {
        // Skips showing the dialog while its activity is finishing.
        if (!activity.isFinishing()) {
            show();
        }
    }

}
