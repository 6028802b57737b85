/*
 * Bottom dialog for picking a time as hours and minutes from two non-looping LoopView wheels,
 * hours 00 to 23 and minutes 00 to 59. The chosen time lives only in the hourMinute string. Each
 * wheel's listener replaces its own half after splitting on the colon, setDatas rebuilds the whole
 * string from a given time, and the confirm button passes it to the SureOrCancel2 callback and
 * dismisses. The constructor needs an Activity context and builds the lists and the layout in
 * initData.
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

public class WheelDialog2 extends Dialog {
    private View outlineView;
    private Context context;
    private Activity activity;
    private LayoutInflater layoutInflater;

    private ArrayList<String> stringList;
    private List<String> stringHour;
    private List<String> stringMinute;
    /**
     * Always held as hours, a colon and minutes, so both listeners can split it on the colon.
     */
    private String hourMinute;
    /**
     * Both are still empty when initData runs, so the lookups there find nothing and both wheels
     * start in the middle.
     */
    private String hour="",minute="";

    private SureOrCancel2<String> sureOrCancel;

    private LoopView lvLoopviewMinute, lvLoopviewHour;
    private TextView
            tv_cancel,
            tv_sure;

    public WheelDialog2(Context context) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        this.activity = (Activity) context;
        layoutInflater = LayoutInflater.from(activity);
        stringList = new ArrayList<>();
        initData();
    }

    private void initData() {
        stringHour = new ArrayList<>();
        stringMinute = new ArrayList<>();

        for (int i=0;i<60;i++){
            // Pads values below ten with a zero, so 5 becomes "05"; the hour list reuses the first
            // 24 entries of the same loop.
            String str = i<10?"0"+i:i+"";
            if (i<24){
                stringHour.add(str);
            }
            stringMinute.add(str);
        }


        outlineView = layoutInflater.inflate(R.layout.dialog_wheelview2, null);

        setContentView(outlineView);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        tv_cancel = (TextView) outlineView.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) outlineView.findViewById(R.id.tv_sure);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        lvLoopviewMinute = (LoopView) outlineView.findViewById(R.id.lvLoopviewMinute);
        lvLoopviewHour = (LoopView) outlineView.findViewById(R.id.lvLoopviewHour);

        lvLoopviewHour.setScale(2);
        lvLoopviewMinute.setScale(2);

        // A missing value selects the middle: 60/2 gives minute 30 and 24/2 gives hour 12, so the
        // first preset is 12:30.
        int minIndex = stringMinute.indexOf(minute) == -1?stringMinute.size() / 2:stringMinute.indexOf(minute);
        int hourIndex = stringHour.indexOf(hour) == -1?stringHour.size() / 2:stringHour.indexOf(hour);
        lvLoopviewHour.setNotLoop();
        lvLoopviewMinute.setNotLoop();
        lvLoopviewMinute.setItems(stringMinute);
        lvLoopviewMinute.setCurrentPosition(minIndex);

        lvLoopviewHour.setItems(stringHour);
        lvLoopviewHour.setCurrentPosition(hourIndex);
        // Set here so that confirming without touching the wheels still returns the time on
        // display.
        hourMinute = stringHour.get(hourIndex)+":"+ stringMinute.get(minIndex);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureOrCancel!=null){
                    sureOrCancel.sure(hourMinute);
                }
                dismiss();
            }
        });

        lvLoopviewMinute.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps the hour half already in hourMinute and puts in the minute at the selected
                // index.
                hourMinute = hourMinute.split(":")[0]+":"+ stringMinute.get(index);
            }
        });

        lvLoopviewHour.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps the minute half already in hourMinute and puts in the hour at the selected
                // index.
                hourMinute = stringHour.get(index)+":"+ hourMinute.split(":")[1];
            }
        });

    }

    public void setDatas(String  hourMinute){
        // Input without exactly one colon is ignored, and each half must match a padded entry:
        // "9:15" becomes 12:15 because "9" is not in the hour list, and "08:75" becomes 08:30.
        String[] hm = hourMinute.split(":");
        if (hm ==null||hm.length!=2){
            return;
        }
        int minIndex = stringMinute.indexOf(hm[1]) == -1?stringMinute.size() / 2:stringMinute.indexOf(hm[1]);
        int hourIndex = stringHour.indexOf(hm[0]) == -1?stringHour.size() / 2:stringHour.indexOf(hm[0]);
        // The string is rebuilt from the list entries, so it always holds two-digit values even
        // when a half fell back to the middle.
        this.hourMinute = stringHour.get(hourIndex)+":"+ stringMinute.get(minIndex);
        lvLoopviewMinute.setCurrentPosition(minIndex);
        lvLoopviewHour.setCurrentPosition(hourIndex);
    }

    public void setSureOrCancel(SureOrCancel2<String> sureOrCancel) {
        this.sureOrCancel = sureOrCancel;
    }

    public void showDialog() {
        if (!activity.isFinishing()) {
            show();
        }
    }

}
