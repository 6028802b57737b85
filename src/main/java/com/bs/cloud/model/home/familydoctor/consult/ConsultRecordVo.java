/*
 * Holds one consultation record from the list and maps its state code to a background drawable and
 * a label for display.
 */
package com.bs.cloud.model.home.familydoctor.consult;

import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;

/**
 * 咨询服务记录
 */
public class ConsultRecordVo extends BaseVo {
    /**
     * 01(待回复)、02(已回复)、08(已结束)
     */
    public String consultState;
    public String content;
    public String consultServiceRecordId;
    public String mpiId;
    public String doctorId;
    public String doctorName;
    public String personName;
    public String personHeader;
    public int doctorImageHeader;
    public Long startTime;

    /**
     * Maps 01, 02 and 08 to orange, green and gray corner drawables with matching labels, and any
     * other code to null. consultState must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public Pair<Integer, String> giveState() {
        switch (consultState) {
            case "01":
                return new Pair<>(R.drawable.orange_corners_n, "待回复");
            case "02":
                return new Pair<>(R.drawable.green_corners_n, "已回复");
            case "08":
                return new Pair<>(R.drawable.gray_corners_n, "已结束");
        }
        return null;
    }
}
