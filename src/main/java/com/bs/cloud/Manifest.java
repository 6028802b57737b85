/*
 * Exposes one permission name as a public string constant under the nested permission class.
 */
package com.bs.cloud;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bs.cloud.pub.chaoyang.permission.JPUSH_MESSAGE";
    }
}
