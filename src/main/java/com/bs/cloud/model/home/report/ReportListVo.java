/*
 * Describes one entry in a report list and decides how it is shown and opened. Report type and
 * view-type codes drive the predicates, and getTypeIcon and getIntent use them to pick an icon and
 * a detail screen. getIntent passes this record under the key listVo. The source code selects a
 * color and background pair, readFlag decides unread state and confirmFlag decides whether the
 * entry can be opened at all.
 */
package com.bs.cloud.model.home.report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.report.HeartReptorActivity;
import com.bs.cloud.activity.app.home.report.LisMicroReportActivity;
import com.bs.cloud.activity.app.home.report.LisReptorActivity;
import com.bs.cloud.activity.app.home.report.RisReptorActivity;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

public class ReportListVo extends BaseVo {
    /**
     * Source filter codes. SOURCE_ALL is empty, so getSourceStyle gives it the default style.
     */
    public static final String SOURCE_ALL = "";
    public static final String SOURCE_MZ = "01";
    public static final String SOURCE_ZY = "04";
    public String localOrgId;
    public String odsId;
    public String reportType;  //报告类型 1-检查报告单 2-检验报告单（含一般检验，标本培养） 10-心电报告单
    public String reportSource;
    public String reportViewType;
    public String sourceId;
    public String itemName;
    public String readFlag;
    public String orgName;
    public String confirmFlag;
    public Long reportDt;

    public boolean isConfirm() {
        return TextUtils.equals("1", confirmFlag);
    }

    /**
     * Returns a color resource paired with a bordered background resource. An empty or unmatched
     * source keeps the green default, so only 01 changes the style, to orange.
     */
    public Pair<Integer, Integer> getSourceStyle() {
        Pair<Integer, Integer> result = new Pair<>(R.color.green20, R.drawable.white_small_round_rect_linegreen);
        if (TextUtils.isEmpty(reportSource))
            return result;
        switch (reportSource) {
            case SOURCE_MZ:
                result = new Pair<>(R.color.orange, R.drawable.white_small_round_rect_lineorange);
                break;
            case SOURCE_ZY:
                result = new Pair<>(R.color.green20, R.drawable.white_small_round_rect_linegreen);
                break;
        }
        return result;
    }

    public String getDate() {
        if (reportDt == null)
            return "";
        return DateUtil.getDateTime("yyyy-MM-dd", reportDt);
    }

    /**
     * Only "0" means unread; null or any other value counts as read.
     */
    public boolean isRead() {
        if (TextUtils.equals("0", readFlag))
            return false;
        return true;
    }

    /**
     * Codes 1 and 10 share the same icon and 2 has its own; any other code returns 0.
     */
    public int getTypeIcon() {
        if ("1".equals(reportType))
            return R.drawable.examine_report;
        else if ("2".equals(reportType))
            return R.drawable.inspect_report;
        if (isHeart())
            return R.drawable.examine_report;
        return 0;
    }

    public boolean isCheck() {
        return "1".equals(reportType);
    }

    public boolean isExam() {
        return "2".equals(reportType);
    }

    public boolean isHeart() {
        return "10".equals(reportType);
    }

    public boolean isNoraml() {
        return "01".equals(reportViewType);
    }

    public boolean isMicroorganism() {
        return "02".equals(reportViewType);
    }

    /**
     * Returns null for an unconfirmed report, for an unknown type, and for an exam report whose
     * view type is neither 01 nor 02, so callers must check for null. Example: type 2 with view
     * type 02 opens LisMicroReportActivity.
     */
    public Intent getIntent(Context context) {
        if (!isConfirm())
            return null;
        Intent intent = null;
        if (isCheck()) {
            intent = new Intent(context, RisReptorActivity.class);
            intent.putExtra("listVo", this);
        } else if (isExam()) {
            if (isNoraml()) {
                intent = new Intent(context, LisReptorActivity.class);
                intent.putExtra("listVo", this);
            } else if (isMicroorganism()) {
                intent = new Intent(context, LisMicroReportActivity.class);
                intent.putExtra("listVo", this);
            }
        } else if (isHeart()) {
            intent = new Intent(context, HeartReptorActivity.class);
            intent.putExtra("listVo", this);
        }
        return intent;
    }
}
