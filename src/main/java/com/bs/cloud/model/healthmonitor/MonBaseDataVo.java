/*
 * Holds one stored monitoring record whose reading sits as a JSON string in jsondata, with
 * monitortype choosing how it is read. jsondata() parses that string into a MonDataVo on every
 * call. spanList turns the reading into two styled text lines for display, and isException
 * compares it with a MonTarget to classify it as UP, DOWN or NOR. Both methods take the monitor
 * type as a parameter rather than using the field, so callers must pass the matching type
 * themselves.
 */
package com.bs.cloud.model.healthmonitor;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.DensityUtil;

import java.util.ArrayList;

public class MonBaseDataVo extends BaseVo {

    /**
     * Monitor type codes; spanList and isException switch on these four values.
     */
    public static final int TYPE_BLOOD_PRESSURE = 1;
    public static final int TYPE_SUGAR = 2;
    public static final int TYPE_WEIGHT = 3;
    public static final int TYPE_STEP = 4;

    /**
     * id : 101627
     * uid : 42825
     * createdate : 1553958402687
     * monitortype : 2
     * adddate : 1553958399000
     * jsondata : {"monitortype":2,"sugartype":2,"sugar":123}
     */

    public int id;
    public int uid;
    public long createdate;
    public int monitortype;
    public long adddate;
    public String jsondata;

    /**
     * Parses jsondata freshly on each call and returns an empty MonDataVo when parsing yields
     * null, so callers read zero values instead of handling null.
     */
    public MonDataVo jsondata() {
        MonDataVo result = JSON.parseObject(jsondata, MonDataVo.class);
        return result == null ? new MonDataVo() : result;
    }

    /**
     * Returns two builders: the first holds a heading such as "120/80 mmHg" or a sugar-time label,
     * and the second holds a value with its unit, such as "72 bpm".
     */
    public ArrayList<SpannableStringBuilder> spanList(Context context, int monitortype) {
        MonDataVo monDataVo = jsondata();

        StringBuilder titleStr = new StringBuilder();
        StringBuilder valueStr = new StringBuilder();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();

        ArrayList<SpannableStringBuilder> list = new ArrayList<>();
        // Both builders are put in the list before they are filled; generateSpan then fills these
        // same objects in place.
        list.add(spannableStringBuilder);
        list.add(spannableStringBuilder2);

        ForegroundColorSpan titleColor = new ForegroundColorSpan(Color.GRAY);
        ForegroundColorSpan titleColor2 = new ForegroundColorSpan(Color.LTGRAY);
        AbsoluteSizeSpan titleSize = new AbsoluteSizeSpan(DensityUtil.dip2px(context, 16));
        AbsoluteSizeSpan titleSize2 = new AbsoluteSizeSpan(DensityUtil.dip2px(context, 14));

        // Weight and step have no heading, so their first builder gets two empty strings and stays
        // empty.
        switch (monitortype) {
            case MonBaseDataVo.TYPE_BLOOD_PRESSURE:
                generateSpan(spannableStringBuilder, titleColor, titleColor2, titleSize, titleSize2, titleStr.append(monDataVo.sbp).append("/").append(monDataVo.dbp).toString(), " mmHg");
                generateSpan(spannableStringBuilder2, titleColor, titleColor2, titleSize, titleSize2, valueStr.append(monDataVo.bpm).toString(), " bpm");
                break;
            case MonBaseDataVo.TYPE_SUGAR:
                // The heading is the sugarMap label for sugartype. A sugartype missing from the
                // map appends the text "null".
                generateSpan(spannableStringBuilder, titleColor, titleColor2, titleSize, titleSize2, titleStr.append(MonDataVo.sugarMap.get(monDataVo.sugartype)).toString(), "");
                generateSpan(spannableStringBuilder2, titleColor, titleColor2, titleSize, titleSize2, valueStr.append(monDataVo.sugar).toString(), " mmol/L");
                break;
            case MonBaseDataVo.TYPE_WEIGHT:
                generateSpan(spannableStringBuilder, titleColor, titleColor2, titleSize, titleSize2, "", "");
                generateSpan(spannableStringBuilder2, titleColor, titleColor2, titleSize, titleSize2, valueStr.append(monDataVo.weight).toString(), " kg");
                break;
            case MonBaseDataVo.TYPE_STEP:
                generateSpan(spannableStringBuilder, titleColor, titleColor2, titleSize, titleSize2, "", "");
                generateSpan(spannableStringBuilder2, titleColor, titleColor2, titleSize, titleSize2, valueStr.append(monDataVo.step).toString(), " 步");
                break;
            // An unknown monitor type returns null rather than a list, so callers must check for
            // it.
            default:
                return null;
        }

        return list;
    }

    /**
     * Appends str in the large gray style and str2 in the smaller light-gray style. Offsets count
     * from 0, so the builder must be empty on entry. Example: str "120/80" and str2 " mmHg" give
     * 0–6 gray at 16dp and 6–11 light gray at 14dp.
     */
    private void generateSpan(SpannableStringBuilder spannableStringBuilder, ForegroundColorSpan titleColor, ForegroundColorSpan titleColor2, AbsoluteSizeSpan titleSize, AbsoluteSizeSpan titleSize2, String str, String str2) {
        spannableStringBuilder.append(str);
        // With INCLUSIVE_EXCLUSIVE, text later inserted at the very start takes the first style.
        // When str is empty, these spans cover no characters.
        spannableStringBuilder.setSpan(titleColor, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(titleSize, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(str2);
        spannableStringBuilder.setSpan(titleColor2, str.length(), str
                .length() + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(titleSize2, str.length(), str
                .length() + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 根据target判断异常
     */
    public Exception isException(int monitortype, MonTarget monTarget) {
        // Starts at NOR; types not listed below, and readings inside their limits, return NOR. For
        // the four known types monTarget must not be null.
        Exception exception = Exception.NOR;
        MonDataVo monDataVo = jsondata();
        switch (monitortype) {
            case MonBaseDataVo.TYPE_BLOOD_PRESSURE:
                // Systolic is checked first: above sbp or below minsbp gives UP. Only when
                // systolic is in range can a diastolic value outside dbp/mindbp give DOWN.
                if (monDataVo.sbp > monTarget.sbp || monDataVo.sbp < monTarget.minsbp) {
                    exception = Exception.UP;
                } else if (monDataVo.dbp > monTarget.dbp || monDataVo.dbp < monTarget.mindbp) {
                    exception = Exception.DOWN;
                }
                break;
            case MonBaseDataVo.TYPE_SUGAR:
                // Types 0, 7 and the odd types 1, 3, 5 use midsugar as the upper limit; types 2,
                // 4, 6 use maxsugar. Example with midsugar 8.0 and maxsugar 12.0: type 3 with
                // sugar 9 gives UP, but type 4 with sugar 9 gives NOR.
                double target = monDataVo.sugartype == 0 || monDataVo.sugartype == 7 || monDataVo.sugartype % 2 == 1 ? monTarget.midsugar : monTarget.maxsugar;
                if (monDataVo.sugar > target) {
                    exception = Exception.UP;
                } else if (monDataVo.sugar < monTarget.minsugar) {
                    exception = Exception.DOWN;
                }
                break;
            case MonBaseDataVo.TYPE_WEIGHT:
                // Weight only flags readings above the target; there is no lower bound.
                if (monDataVo.weight > monTarget.weight) {
                    exception = Exception.UP;
                }
                break;
            case MonBaseDataVo.TYPE_STEP:
                // Steps only flag a shortfall below the target count.
                if (monDataVo.step < monTarget.step) {
                    exception = Exception.DOWN;
                }
                break;
        }
        return exception;
    }

    /**
     * Result of isException: above the limit, below the limit, or normal.
     */
    public enum Exception {UP, DOWN, NOR}
}
