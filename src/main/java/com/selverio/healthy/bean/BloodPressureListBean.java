/*
 * Holds one list row as an int laiyuan plus xueya, xinlv and time strings. They are set through
 * the four-argument constructor or the setters and read back unchanged.
 */
package com.selverio.healthy.bean;

public class BloodPressureListBean {
    private int laiyuan;
    private String xueya;
    private String xinlv;
    private String time;

    public BloodPressureListBean(){}
    /**
     * xueya and xinlv are stored exactly as given, with no parsing or checks, unlike the int
     * readings kept by BloodPressureDetailsBean.
     */
    public BloodPressureListBean(int laiyuan, String xueya, String xinlv, String time){
        this.laiyuan=laiyuan;
        this.xueya=xueya;
        this.xinlv=xinlv;
        this.time=time;
    }

    public int getLaiyuan() {
        return laiyuan;
    }

    public String getTime() {
        return time;
    }

    public String getXinlv() {
        return xinlv;
    }

    public String getXueya() {
        return xueya;
    }

    public void setLaiyuan(int laiyuan) {
        this.laiyuan = laiyuan;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setXinlv(String xinlv) {
        this.xinlv = xinlv;
    }

    public void setXueya(String xueya) {
        this.xueya = xueya;
    }
}
