/*
 * Holds the user's invitation code and invitee count, the count being a nullable Long.
 */
package com.bs.cloud.model.my;

import com.bs.cloud.model.BaseVo;

public class InviteVo extends BaseVo {

    public String invitationCode;
    public Long inviteeNum;
}
