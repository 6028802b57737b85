/*
 * Holds a response code and error message; success means code equals 200.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

public class RGroupCreate extends BaseModel {
    public int code;
    public String errorMessage;

    public boolean isSuccess(){
        return code == 200;
    }
}
