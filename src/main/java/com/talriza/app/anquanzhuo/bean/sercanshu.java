/*
 * Holds an int id and two text values, each with a plain getter and setter.
 */
package com.talriza.app.anquanzhuo.bean;

public class sercanshu {

    /**
     * Starting at 0 and empty strings means a fresh object returns no null until a setter is
     * passed one.
     */
    private int sercanshuid = 0;
    private String canshumingcheng = "";
    private String renqu = "";


    public int getSercanshuid() {
        return sercanshuid;
    }

    public void setSercanshuid(int sercanshuid) {
        this.sercanshuid = sercanshuid;
    }

    public String getCanshumingcheng() {
        return canshumingcheng;
    }

    public void setCanshumingcheng(String canshumingcheng) {
        this.canshumingcheng = canshumingcheng;
    }

    public String getRenqu() {
        return renqu;
    }

    public void setRenqu(String renqu) {
        this.renqu = renqu;
    }



}
