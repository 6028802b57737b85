/*
 * Carries a single token string in a BaseVo.
 */
package com.bs.cloud.model;

public class RIMToken extends BaseVo {

    public String token;
}
