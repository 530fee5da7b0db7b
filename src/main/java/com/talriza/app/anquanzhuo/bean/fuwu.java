/*
 * Holds three values in a Serializable bean: a text end time, a boolean flag and a text value,
 * each read and written through its own accessor with no checks. The flag starts false, and its
 * getter is named isIsoverdue because bean convention puts "is" in front of the field name for a
 * boolean property.
 */
package com.talriza.app.anquanzhuo.bean;

import java.io.Serializable;

/**
 * 实体类 fuwu
 * <p>
 * <field>endtime,isoverdue,fuwunianxian</field>
 */
public class fuwu implements Serializable {

    private static final long serialVersionUID = 5729596667087231546L;

    /*
     * 结束时间
     */
    private String endtime;
    private boolean isoverdue;
    private String fuwunianxian;

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public boolean isIsoverdue() {
        return isoverdue;
    }

    public void setIsoverdue(boolean isoverdue) {
        this.isoverdue = isoverdue;
    }

    public String getFuwunianxian() {
        return fuwunianxian;
    }

    public void setFuwunianxian(String fuwunianxian) {
        this.fuwunianxian = fuwunianxian;
    }

    /**
     * Derived from the constant, so it returns "5729596667087231546" and stays in step with it.
     */
    public static String getserialVersionUID() {
        return serialVersionUID + "";
    }

}
