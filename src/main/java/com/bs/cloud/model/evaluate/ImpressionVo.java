/*
 * Holds impression strings, a separate int count and an isEvaluated flag, all public.
 */
package com.bs.cloud.model.evaluate;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

/***
 * 评论印象
 *
 */

public class ImpressionVo extends BaseVo {
    public ArrayList<String> impressList;
    public int count;
    public boolean isEvaluated;
}
