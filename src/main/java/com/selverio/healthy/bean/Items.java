/*
 * A serializable record of one measured item, with public fields filled by the code that reads an
 * upload; toString is its only logic.
 */
package com.selverio.healthy.bean;

import java.io.Serializable;

/**
 * One measured item of a device's upload (e.g. 收缩压 120 mmHg): the item type's sn and title,
 * the value, its unit, the normal range and the judgement ("normal", "high", "low").
 */
public class Items implements Serializable {

    public String itemSn;
    public String itemTitle;
    public String measureValue;
    public String measureUnits;
    public String measureResult;
    public String measureTip;
    /**
     * The normal range's bounds are floats, but measureValue stays a String, so comparing the
     * value with them needs a parse first.
     */
    public float upper;
    public float lower;

    @Override
    public String toString() {
        // Gives, for example, Items{sn, title=120 mmHg, 90.0-140.0, tip}, since floats print with
        // a fraction; measureResult is not printed.
        return "Items{" + itemSn + ", " + itemTitle + "=" + measureValue + " " + measureUnits
                + ", " + lower + "-" + upper + ", " + measureTip + "}";
    }
}
