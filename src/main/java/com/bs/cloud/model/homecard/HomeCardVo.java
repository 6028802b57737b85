/*
 * Holds one home-screen card and maps its business type to a formatted date, an icon and a card
 * type code. Only the two type constants are recognised; any other type, including null, gets the
 * default result.
 */
package com.bs.cloud.model.homecard;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

public class HomeCardVo extends BaseVo {

    public static final String TYPE_REGISTER = "REGISTER";//挂号
    public static final String TYPE_FAMILY = "ORDER";//家庭医生

    public String bussniessType;
    public String bussniessObjId;
    public String title;
    public Long dateTime;
    public String dateStr;
    public String content;
    public String teamContent;

    /**
     * Returns an empty string when dateTime is null, so DateUtil is never passed a null timestamp.
     */
    public String giveDateTime() {
        if (dateTime == null) {
            return "";
        } else {
            return DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", dateTime);
        }

    }

    public boolean isRegister() {
        if (TYPE_REGISTER.equals(bussniessType))
            return true;
        return false;
    }

    public boolean isFamily() {
        if (TYPE_FAMILY.equals(bussniessType))
            return true;
        return false;
    }

    /**
     * Falls back to the doctor header image when the type is null or matches neither constant; the
     * null check matters because a switch on a null String throws.
     */
    public int getIcon() {
        if (bussniessType != null) {
            switch (bussniessType) {
                case TYPE_FAMILY:
                    return R.drawable.icon_index_orderdocior;
                case TYPE_REGISTER:
                    return R.drawable.title_order_number;
            }
        }
        return R.drawable.doc_header;
    }

    /**
     * A null or unmatched bussniessType returns null.
     */
    public String getCardType() {
        if (bussniessType == null)
            return null;
        switch (bussniessType) {
            case TYPE_FAMILY:
                return "202";
            case TYPE_REGISTER:
                return "201";
        }
        return null;
    }
}
