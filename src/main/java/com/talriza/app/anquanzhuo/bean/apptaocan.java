/*
 * Carries one record as text fields plus an int state, built with the implicit no-argument
 * constructor and filled only through setters. Prices and the time value are kept as Strings, so
 * no number parsing or formatting happens here, and unlike appshebei, fuwu, hrmaibo and mapgps
 * this class does not implement Serializable.
 */
package com.talriza.app.anquanzhuo.bean;

/**
 *实体类 apptaocan
 * <p>
 *<field>apptaocanid,mingcheng,fuwushijian,fuwujiage,youhuijiage</field>
 */
public class apptaocan {
    private String apptaocanid;
    private String mingcheng;
    private String fuwushijian;// 服务时间
    private String fuwujiage;// 服务价格
    private String youhuijiage;// 优惠价格
    private String imageurl;// 图片地址
    private String info;
    /**
     * An int that reads 0 until setState is called; this class attaches no meaning to its values.
     */
    private int state;// 状态

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getApptaocanid() {
        return apptaocanid;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public String getFuwushijian() {
        return fuwushijian;
    }

    public void setFuwushijian(String fuwushijian) {
        this.fuwushijian = fuwushijian;
    }

    public String getFuwujiage() {
        return fuwujiage;
    }

    public void setFuwujiage(String fuwujiage) {
        this.fuwujiage = fuwujiage;
    }

    public String getYouhuijiage() {
        return youhuijiage;
    }

    public void setYouhuijiage(String youhuijiage) {
        this.youhuijiage = youhuijiage;
    }

    public void setApptaocanid(String apptaocanid) {
        this.apptaocanid = apptaocanid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
