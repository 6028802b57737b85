/*
 * Wraps one page of comments for an article: the comment rows, the total count and the paging
 * values of the request.
 */
package com.selsalor.archer.healthinformation.model.result.comment;

import com.prirora.gilgamesh.master.model.FateVo;

import java.util.List;

public class LSeaCommentListVo extends FateVo {
    public String sortOrder;
    /** 文章ID */
    public String idHinfo;
    /** 用户ID */
    public String idUsr;
    /** 评论列表数据 */
    public List<LSeaCommentDetailsVo> rows;
    public int total;

    public int idUsrCover;
    /** 页码 */
    public String pageNumber;
    /** 一页个数 */
    public int pageSize;
}
