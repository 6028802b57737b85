/*
 * Carries one page of replies under a comment group, with the total, sort order, page size and
 * page number beside the rows.
 */
package com.selsalor.archer.healthinformation.model.result.comment;

import com.prirora.gilgamesh.master.model.FateVo;

import java.util.List;

public class LSeaRevertVo extends FateVo {

    public int total;
    public String sortOrder;
    public int pageSize;
    public String idCommGroup;
    public int pageNumber;
    public List<LSeaRowsReverVo> rows;
}
