/*
 * Holds a color string and an exp string, and toString prints both in quotes.
 */
package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

public class ChangeBlackWhite extends BaseVo {

    @Override
    public String toString() {
        return "ChangeBlackWhite{" +
                "color='" + color + '\'' +
                ", exp='" + exp + '\'' +
                '}';
    }

    public String color;
    public String exp;
}
