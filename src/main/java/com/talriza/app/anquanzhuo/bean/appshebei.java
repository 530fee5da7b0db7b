/*
 * Holds one record's values in typed fields, filled either all at once through the ten-argument
 * constructor or one at a time through the no-argument constructor and setters. Nothing is checked
 * or derived: each getter returns exactly what was last stored, and unset fields keep Java
 * defaults (0, 0.0 or null). Implementing Serializable with a fixed serialVersionUID lets
 * instances be written to and read back from Java object streams.
 */
package com.talriza.app.anquanzhuo.bean;

import java.io.Serializable;

/**
 *实体类 appshebei
 * <p>
 *<field>appshebeiid,leixingmc,imei,jiage,zhuangtai,
           dailishang,dailishangmc,pici,bianma</field>
 */
public class appshebei implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after the class is recompiled; changing it
     * makes earlier serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7080360082432664890L;

    private int appshebeiid;
    private String leixingmc, shebeileixing, imei, zhuangtai, dailishangmc, pici, bianma;
    private int dailishang;
    private double jiage;

    public appshebei() {
        super();
    }

    /**
     * Parameter order differs from the field declarations: the double jiage comes fifth, after
     * imei, and the int dailishang comes seventh, so positional callers must follow this signature
     * rather than the field list.
     */
    public appshebei(int appshebeiid, String leixingmc, String shebeileixing, String imei, double jiage, String zhuangtai,
            int dailishang, String dailishangmc, String pici, String bianma) {
        super();
        this.appshebeiid = appshebeiid;
        this.leixingmc = leixingmc;
        // Going through the setter has the same effect as a direct assignment, since
        // setShebeileixing only stores the value.
        this.setShebeileixing(shebeileixing);
        this.imei = imei;
        this.jiage = jiage;
        this.zhuangtai = zhuangtai;
        this.dailishang = dailishang;
        this.dailishangmc = dailishangmc;
        this.pici = pici;
        this.bianma = bianma;
    }

    public int getAppshebeiid() {
        return appshebeiid;
    }

    public void setAppshebeiid(int appshebeiid) {
        this.appshebeiid = appshebeiid;
    }

    public String getLeixingmc() {
        return leixingmc;
    }

    public void setLeixingmc(String leixingmc) {
        this.leixingmc = leixingmc;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public double getJiage() {
        return jiage;
    }

    public void setJiage(double jiage) {
        this.jiage = jiage;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public int getDailishang() {
        return dailishang;
    }

    public void setDailishang(int dailishang) {
        this.dailishang = dailishang;
    }

    public String getDailishangmc() {
        return dailishangmc;
    }

    public void setDailishangmc(String dailishangmc) {
        this.dailishangmc = dailishangmc;
    }

    public String getPici() {
        return pici;
    }

    public void setPici(String pici) {
        this.pici = pici;
    }

    public String getBianma() {
        return bianma;
    }

    public void setBianma(String bianma) {
        this.bianma = bianma;
    }

    public String getShebeileixing() {
        return shebeileixing;
    }

    public void setShebeileixing(String shebeileixing) {
        this.shebeileixing = shebeileixing;
    }
}
