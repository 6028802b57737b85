/*
 * Plain data holder for one column entry; flags are String codes rather than booleans, e.g.
 * canModift "1".
 */
package com.selsalor.archer.healthinformation.model.request;

import com.prirora.gilgamesh.master.model.FateVo;

/**
 * 输出参数类型——栏目列表
 *
 */

public class LSeaItemRequestVo extends FateVo {
    public String canModift;//是否可以删除：1-可以
    public String colType;//标签大类：1-推荐栏目，2-默认栏目
    public String colName;//标签名
    public String colNo;//栏目编号
}
