/*
 * Holds one comment as received, with its page of replies in replyList, and turns the creation
 * time into relative display text through giveDtmCrt.
 */
package com.selsalor.archer.healthinformation.model.result.comment;

import com.prirora.gilgamesh.master.model.FateVo;
import com.prirora.gilgamesh.master.utils.FateDateUtil;

import java.util.Date;

public class LSeaCommentDetailsVo extends FateVo {

    /**
     * 回复
     */
    public LSeaRevertVo replyList;
    public String idComm;
    public String commCon;
    public String idUsrCover;
    public String nmusr;
    public String idCommGroup;
    /**
     * Creation time in milliseconds since the epoch, as Date expects; null means no time.
     */
    public Long dtmCrt;
    public Long dtmEdt;
    public int likeQua;
    public int replyQua;
    public boolean isLike;
    public String idHinfo;
    public String fgDel;
    /** 是否屏蔽 */
    public String fgShie;
    //是否可以删除
    public boolean canDel;

    /**
     * 获取评论时间
     */
    public String giveDtmCrt() {
        // A null time yields an empty string instead of a relative-time label.
        return (dtmCrt == null) ? "" : FateDateUtil.getRelativeTime(new Date(dtmCrt));
    }

}
