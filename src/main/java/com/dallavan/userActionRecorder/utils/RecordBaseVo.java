/*
 * An empty Serializable class with a fixed serialVersionUID that declares no fields.
 */
package com.dallavan.userActionRecorder.utils;

import java.io.Serializable;

public class RecordBaseVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public RecordBaseVo() {
    }
}
