/*
 * Parsed server reply, where only code 200 counts as success.
 */
package com.bs.cloud.network;

class ResultVo {
    int code;
    String data;
    String msg;
    String properties;

    boolean isSuccess() {
        return code == 200;
    }
}
