/*
 * Describes the extras of an article's detail page: recommended articles, whether the user liked
 * or collected it, the comment switch and the totals. isLike and isCollect turn the string flags
 * into booleans.
 */
package com.selsalor.archer.healthinformation.model.result.recommend;

import com.prirora.gilgamesh.master.model.FateVo;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationListVo;

import java.util.List;

public class LSeaArticlesVo extends FateVo {
    /**
     * "1" marks a set flag for both liked and collected; NOTLIKE is not read in this class.
     */
    public final static String LIKE = "1";
    public final static String NOTLIKE = "0";

    public List<LSeaInformationListVo> recommends;

    public String liked;

    public String collected;

    /** 评论是否开启 */
    public String comments;
    public Object keywords;
    public int displayColQua;
    /** 赞总数 */
    public int likePeo;
    /** 转发总数 */
    public int sharePeo;

    public boolean isLike() {
        // Only the exact string "1" counts; null, "0" or any other value gives false.
        if (LIKE.equals(liked)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCollect() {
        if (LIKE.equals(collected)) {
            return true;
        } else {
            return false;
        }
    }
}
