/*
 * One evaluation record: first content, tagged items, optional append content and a time.
 * Instances order by recordId ascending through compareTo, so sorting a list puts lower ids first,
 * and getTimeStr turns addTime into display text.
 */
package com.bs.cloud.model.evaluate;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

import java.util.List;

/***
 * 单条评论历史
 *
 */

public class EvaluateHistoryVo extends BaseVo implements Comparable<EvaluateHistoryVo> {

    /**
     * content : 医生专业、医术好
     * list : [{"defineId":"8532142179679529890","orderNum":1,"content":"专业"},{"defineId":"8532142179679529891","orderNum":2,"content":"尽心"},{"defineId":"8532142179679529892","orderNum":3,"content":"讲解详细清楚"}]
     * addTime : 1522634534000
     * recordId : 8532142181155856387
     * appendContent : sdgsdgsdgdsg了
     */

    public String content;
    public List<EvaluateItemVo> list;
    public Long addTime;
    public long recordId;
    public String appendContent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public List<EvaluateItemVo> getList() {
        return list;
    }

    public void setList(List<EvaluateItemVo> list) {
        this.list = list;
    }

    /**
     * A null addTime yields a fixed text instead of a date; otherwise the value goes to DateUtil
     * with the pattern yyyy-MM-dd HH:mm.
     */
    public String getTimeStr(){
        if(addTime==null)
            return "暂无xxx";
        else
            return DateUtil.getDateTime("yyyy-MM-dd HH:mm", addTime);
    }

    @Override
    public int compareTo(EvaluateHistoryVo o) {
     // Long.compare returns negative, zero or positive and cannot overflow the way subtracting two
     // long ids and casting to int could; e.g. ids 5 and 9 give a negative result.
     return Long.compare(this.recordId, o.recordId);
    }
}
