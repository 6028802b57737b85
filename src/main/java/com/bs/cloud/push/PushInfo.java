/*
 * Holds a push custom message's fields as filled by fastjson. getKinds maps type prefixes "01" to
 * "07" onto 1 to 7 and any other prefix onto 0, so "03abc" gives 3 and "10" gives 0.
 */
package com.bs.cloud.push;

import com.bs.cloud.model.BaseVo;

public class PushInfo extends BaseVo {
    public String type; //01 02 03，04 等
    public int login = 0;
    public int kinds;
    public String title;
    public String description;

    public int getKinds() {
        if (type.startsWith("01"))
            return 1;
        else if (type.startsWith("02"))
            return 2;
        else if (type.startsWith("03"))
            return 3;
        else if (type.startsWith("04"))
            return 4;
        else if (type.startsWith("05"))
            return 5;
        else if (type.startsWith("06"))
            return 6;
        else if (type.startsWith("07"))
            return 7;
        else return 0;
    }
}
