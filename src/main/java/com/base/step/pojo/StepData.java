/*
 * Mutable record of one day's step total, with an integer id and both date and count held as
 * strings.
 */
package com.base.step.pojo;

/**
 * 计步器  用户每日计步记录
 */
public class StepData {


    private int id;//唯一id

    private String today;//日期

    /**
     * Stored as text, so callers must parse it before any arithmetic on the count.
     */
    private String step;//总的步数


    public int getId() {
        return id;
    }

    public String getStep() {
        return step;
    }

    public String getToday() {
        return today;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setToday(String today) {
        this.today = today;
    }

}
