/*
 * Holds a booking check reply: a message, and a status that passes only when it equals "1".
 */
package com.bs.cloud.model.home.familydoctor.order;

import com.bs.cloud.model.BaseVo;

public class OrderVerifyVo extends BaseVo {
    private final String PASS = "1";

    public String msg;

    public String status;

    public boolean isPass() {
        // Calling equals on the constant means a null status counts as not passed instead of
        // throwing.
        if (PASS.equals(status)) {
            return true;
        }
        return false;
    }
}
