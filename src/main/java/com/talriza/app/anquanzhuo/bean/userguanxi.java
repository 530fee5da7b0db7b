/*
 * Holds a relation entry made of an id, a leibie code, two Strings and a flag, with plain
 * accessors and no validation. Unlike the other records it does not implement Serializable.
 */
package com.talriza.app.anquanzhuo.bean;

public class userguanxi {
    /**
     * HYTP and RNTP name the two leibie values 1 and 2 listed in the comment below. setLeibie does
     * not restrict leibie to these values.
     */
    public final  static int HYTP=1;
    public final  static int RNTP=2;
    private  int userguanxiid;
    /*
    1 代表关联会员
    2代表 关联人员
     */
    private  int leibie;
    private  String mingcheng;
    private  String  bianma;
    /**
     * Defaults to 0 with the no-argument constructor, and no constants for it are defined here.
     */
    private int   flag;
    public userguanxi() {
        super();
    }

    public userguanxi(int userguanxiid, int leibie, String mingcheng, String bianma, int flag) {
        this.userguanxiid = userguanxiid;
        this.leibie = leibie;
        this.mingcheng = mingcheng;
        this.bianma = bianma;
        this.flag = flag;
    }

    public int getUserguanxiid() {
        return userguanxiid;
    }

    public void setUserguanxiid(int userguanxiid) {
        this.userguanxiid = userguanxiid;
    }

    public int getLeibie() {
        return leibie;
    }

    public void setLeibie(int leibie) {
        this.leibie = leibie;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public String getBianma() {
        return bianma;
    }

    public void setBianma(String bianma) {
        this.bianma = bianma;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
