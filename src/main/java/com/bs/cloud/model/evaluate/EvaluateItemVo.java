/*
 * One evaluation item, either a definition or a past score, with public fields and a few getters.
 */
package com.bs.cloud.model.evaluate;

import com.bs.cloud.model.BaseVo;

/**
 * 评价项：定义项（itemId、content、defineId）或历史评分（level）；appendFlag 0 首次评价，1 追加评价
 */
public class EvaluateItemVo extends BaseVo {
    public static final int FIRST_EVALUATE = 0;
    public static final int SECOND_EVALUATE = 1;

    public int itemId;
    public String content;
    public int orderNum;
    public int defineId;
    public float level;
    public int appendFlag;

    public int getItemId() {
        return itemId;
    }

    public String getContent() {
        return content;
    }

    public float getLevel() {
        return level;
    }

    /**
     * appendFlag values other than 0 and 1 make both this method and ifSecondEval return false.
     */
    public boolean ifFirstEval() {
        return appendFlag == FIRST_EVALUATE;
    }

    public boolean ifSecondEval() {
        return appendFlag == SECOND_EVALUATE;
    }
}
