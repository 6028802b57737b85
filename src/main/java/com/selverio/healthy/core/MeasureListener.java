package com.selverio.healthy.core;

/**
 * Description: 对用户的测量过程的监听接口
 */
public interface MeasureListener<Result> {
    /**
     * 成功测量到结果时
     * @param measureCategory 测量的类别（心率，血压等）
     * @param result 测量结果
     */
    void onSuccess(int measureCategory, Result result);
    /**
     * 测量过程中错误
     * @param measureCategory 测量数据的类别
     * @param errorCode  错误码
     */
    void onFail(int measureCategory, int errorCode);

    /**
     * 测量过程中的状态改变
     * @param measureCategory   测量数据的类别
     * @param flag  当前的通知类别
     * @param data  对应状态的信息
     */
    void onStateChange(int measureCategory, int flag, String data);
}
