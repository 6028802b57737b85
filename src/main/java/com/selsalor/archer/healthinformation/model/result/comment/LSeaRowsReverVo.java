/*
 * Describes one reply row, with its text, author names, creation time, like and reply counts, and
 * flags for liked and deletable.
 */
package com.selsalor.archer.healthinformation.model.result.comment;

import com.prirora.gilgamesh.master.model.FateVo;

public class LSeaRowsReverVo extends FateVo {

    public String idComm;
    public String commCon;
    public String nmusr;
    public Long dtmCrt;
    public int likeQua;
    public int replyQua;
    public String nmusrcover;
    public boolean isLike;
    /** 是否能删除 */
    public boolean canDel;
}
