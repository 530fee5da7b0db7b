/*
 * Holds one record of eight int fields and eight String fields, filled by the sixteen-argument
 * constructor or by setters, with no checks. Amounts and times are Strings returned verbatim, and
 * state, fukuantype and delstate are ints whose values this class does not interpret. Unlike
 * appshebei and hrmaibo it does not implement Serializable.
 */
package com.talriza.app.anquanzhuo.bean;

/**
 *实体类 serdingdan
 * <p>
 *<field>serdingdanid,dingdanid,shebeiid,taocanid,yonghuid,
           state,fukuantype,fukuantime,fuwushijian,fuwujiage,
           youhuijia,dingdantime,huiyuanid,delstate,bz</field>
 */
public class serdingdan {

    private int serdingdanid, shebeiid, taocanid, yonghuid, state, fukuantype, huiyuanid, delstate;
    /**
     * imageurl is the one value beyond the class comment's list; the full constructor takes it as
     * its last argument.
     */
    private String dingdanid, fukuantime, fuwushijian, fuwujiage, youhuijia, dingdantime, bz, imageurl;

    /**
     * Leaves every int at 0 and every String null.
     */
    public serdingdan() {
        super();
    }

    /**
     * Parameter order follows the class comment's list, not the field declarations: the String
     * dingdanid comes second, between int ids, and five Strings sit between fukuantype and
     * huiyuanid, so swapping two neighbouring arguments of the same type still compiles.
     */
    public serdingdan(int serdingdanid, String dingdanid, int shebeiid, int taocanid, int yonghuid, int state,
            int fukuantype, String fukuantime, String fuwushijian, String fuwujiage, String youhuijia,
            String dingdantime, int huiyuanid, int delstate, String bz, String imageurl) {
        super();
        this.serdingdanid = serdingdanid;
        this.dingdanid = dingdanid;
        this.shebeiid = shebeiid;
        this.taocanid = taocanid;
        this.yonghuid = yonghuid;
        this.state = state;
        this.fukuantype = fukuantype;
        // Using setters here for fuwushijian, youhuijia and imageurl has the same effect as the
        // direct assignments around them, since each setter only stores its value.
        this.setFuwushijian(fuwushijian);
        this.fukuantime = fukuantime;
        this.fuwujiage = fuwujiage;
        this.setYouhuijia(youhuijia);
        this.dingdantime = dingdantime;
        this.huiyuanid = huiyuanid;
        this.delstate = delstate;
        this.bz = bz;
        this.setImageurl(imageurl);
    }

    public int getSerdingdanid() {
        return serdingdanid;
    }

    public void setSerdingdanid(int serdingdanid) {
        this.serdingdanid = serdingdanid;
    }

    public String getDingdanid() {
        return dingdanid;
    }

    public void setDingdanid(String dingdanid) {
        this.dingdanid = dingdanid;
    }

    public int getShebeiid() {
        return shebeiid;
    }

    public void setShebeiid(int shebeiid) {
        this.shebeiid = shebeiid;
    }

    public int getTaocanid() {
        return taocanid;
    }

    public void setTaocanid(int taocanid) {
        this.taocanid = taocanid;
    }

    public int getYonghuid() {
        return yonghuid;
    }

    public void setYonghuid(int yonghuid) {
        this.yonghuid = yonghuid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFukuantype() {
        return fukuantype;
    }

    public void setFukuantype(int fukuantype) {
        this.fukuantype = fukuantype;
    }

    public String getFukuantime() {
        return fukuantime;
    }

    public void setFukuantime(String fukuantime) {
        this.fukuantime = fukuantime;
    }

    public String getFuwujiage() {
        return fuwujiage;
    }

    public void setFuwujiage(String fuwujiage) {
        this.fuwujiage = fuwujiage;
    }

    public String getDingdantime() {
        return dingdantime;
    }

    public void setDingdantime(String dingdantime) {
        this.dingdantime = dingdantime;
    }

    public int getHuiyuanid() {
        return huiyuanid;
    }

    public void setHuiyuanid(int huiyuanid) {
        this.huiyuanid = huiyuanid;
    }

    public int getDelstate() {
        return delstate;
    }

    public void setDelstate(int delstate) {
        this.delstate = delstate;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getFuwushijian() {
        return fuwushijian;
    }

    public void setFuwushijian(String fuwushijian) {
        this.fuwushijian = fuwushijian;
    }

    public String getYouhuijia() {
        return youhuijia;
    }

    public void setYouhuijia(String youhuijia) {
        this.youhuijia = youhuijia;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
