/*
 * Carries one blood-pressure style reading as plain mutable data: date and time as strings, heigh,
 * low and heartrate as ints, plus source, num and runner strings. Values enter through the
 * eight-argument constructor or the setters and leave through the getters. Nothing is parsed,
 * validated or derived, so formats and ranges are whatever the caller supplies.
 */
package com.selverio.healthy.bean;

public class BloodPressureDetailsBean {
    /**
     * Fields have package-private access, so code in this package can read or change them directly
     * without going through the setters.
     */
    String date;
    String time;
    int heigh;
    int low;
    int heartrate;
    String source;
    String num;
    String runner;

    public BloodPressureDetailsBean() {}

    /**
     * With the no-argument constructor instead, the ints start at 0 and the strings at null.
     */
    public BloodPressureDetailsBean(String date, String time, int heigh, int low, int heartrate, String source, String num, String runner) {
        this.date = date;
        this.time = time;
        this.heigh = heigh;
        this.low = low;
        this.heartrate = heartrate;
        this.source = source;
        this.num = num;
        this.runner = runner;
    }

    public String getDate() {
        return date;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public int getHeigh() {
        return heigh;
    }

    public int getLow() {
        return low;
    }

    public String getNum() {
        return num;
    }

    public String getRunner() {
        return runner;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }

    public void setHeigh(int heigh) {
        this.heigh = heigh;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRunner(String runner) {
        this.runner = runner;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
