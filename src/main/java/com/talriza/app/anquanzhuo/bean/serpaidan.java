/*
 * Holds a record of twenty-five fields as a plain Serializable object. The no-argument constructor
 * leaves every int at 0 and every String at null. The full constructor copies each argument into
 * the field of the same name. Every getter and setter reads or replaces only its own field, with
 * no validation, conversion or state shared between fields, so code that later serializes, copies
 * or displays the record sees exactly what was last stored.
 */
package com.talriza.app.anquanzhuo.bean;

import java.io.Serializable;

public class serpaidan implements Serializable {
    /**
     * Because the value is explicit, adding or removing members does not by itself change the
     * identifier that Java serialization compares when it reads a stream. Changing this number
     * makes previously written copies fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 242023110666623411L;

    /**
     * The identifiers here are primitive ints, so a record built with the no-argument constructor
     * reports 0 rather than an absent value until a setter or the full constructor fills it.
     */
    private  int serpaidanid;               //服务ID  主键ID
    private  int huiyuanid;                 //当前会员id
    private  String huiyuanmc;              //当前会员姓名
    private  String lianxiren;              //联系人
    private  String dianhua;                //电话
    private  String shenfenzheng;           //身份证
    private  String dizhi;                  //地址
    private  int fuwuleibie;                //服务类别
    private  String neirong;                //内容
    private  String fuwufangshi;            //服务方式
    private  String paidanfangshi;          //派单方式
    /**
     * Kept as text: nothing in this class parses it, so callers must convert it to a number and
     * handle non-numeric input themselves.
     */
    private  String jiage;                  //价格
    /**
     * Every date and time field in this class is a String with no enforced format. Comparing two
     * of them orders them character by character, not chronologically, unless both use the same
     * fixed-width layout.
     */
    private  String riqi;                   //日期
    private  String fuwushijian;            //服务时间


    private  String zhuangtai;             //服务状态
    /**
     * Stored as an int while the status just above it is a String, so callers must use the
     * matching type when setting or comparing either one.
     */
    private  int jiaofei;                   //缴费方式
    private  String yuyueshijian;          //预约时间
    private  String kaishishijian;         //开始时间
    private  String jiezhishijian;         //结束时间

    /**
     * A plain int with no unit conversion and no bound here; zero or negative values are stored
     * exactly as given.
     */
    private  int fuwushichang;              //服务时长
    private  String beizhu;                 //备注
    private  int fuwurenyuanid;             //服务人员ID
    private  String fuwurenyuanmc;          //服务人员名称
    private  String chuangjianriqi;         //创建日期
    private  String lururenyuan;
    /**
     * Leaves every field at its Java default and relies on the setters to fill the record; super()
     * only runs Object's constructor.
     */
    public serpaidan() {
        super();
    }

    /**
     * Arguments are assigned in the same order as the field declarations. Many adjacent parameters
     * are Strings, so swapping two of them still compiles and silently stores each value in the
     * other's field; check positions whenever a field is added or moved.
     */
    public serpaidan(int serpaidanid,  int huiyuanid,  String huiyuanmc,  String lianxiren,  String dianhua,  String shenfenzheng,  String dizhi,  int fuwuleibie,  String neirong,  String fuwufangshi,  String paidanfangshi,  String jiage,  String riqi, String fuwushijian, String  zhuangtai,  int jiaofei,  String  yuyueshijian,  String kaishishijian,  String  jiezhishijian,  int  fuwushichang,  String  beizhu,  int  fuwurenyuanid,  String  fuwurenyuanmc,  String chuangjianriqi ,  String  lururenyuan) {
        this.serpaidanid = serpaidanid;
        this.huiyuanid = huiyuanid;
        this.huiyuanmc = huiyuanmc;
        this.lianxiren = lianxiren;
        this.dianhua = dianhua;
        this.shenfenzheng = shenfenzheng;
        this.dizhi = dizhi;
        this.fuwuleibie = fuwuleibie;
        this.neirong = neirong;
        this.fuwufangshi = fuwufangshi;
        this.paidanfangshi = paidanfangshi;
        this.jiage = jiage;
        this.riqi = riqi;
        this.fuwushijian = fuwushijian;
        this.zhuangtai = zhuangtai;
        this.jiaofei = jiaofei;
        this.yuyueshijian = yuyueshijian;
        this.kaishishijian = kaishishijian;
        this.jiezhishijian = jiezhishijian;
        this.fuwushichang = fuwushichang;
        this.beizhu = beizhu;
        this.fuwurenyuanid = fuwurenyuanid;
        this.fuwurenyuanmc = fuwurenyuanmc;
        this.chuangjianriqi = chuangjianriqi;
        this.lururenyuan = lururenyuan;
    }


    /**
     * The accessors below touch only their own field. For example, setHuiyuanid does not update
     * huiyuanmc, so the caller must keep related id and name fields consistent.
     */
    public int getSerpaidanid() {
        return serpaidanid;
    }

    public void setSerpaidanid(int serpaidanid) {
        this.serpaidanid = serpaidanid;
    }

    public int getHuiyuanid() {
        return huiyuanid;
    }

    public void setHuiyuanid(int huiyuanid) {
        this.huiyuanid = huiyuanid;
    }

    public String getHuiyuanmc() {
        return huiyuanmc;
    }

    public void setHuiyuanmc(String huiyuanmc) {
        this.huiyuanmc = huiyuanmc;
    }

    public String getLianxiren() {
        return lianxiren;
    }

    public void setLianxiren(String lianxiren) {
        this.lianxiren = lianxiren;
    }

    public String getDianhua() {
        return dianhua;
    }

    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }

    public String getShenfenzheng() {
        return shenfenzheng;
    }

    public void setShenfenzheng(String shenfenzheng) {
        this.shenfenzheng = shenfenzheng;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public int getFuwuleibie() {
        return fuwuleibie;
    }

    public void setFuwuleibie(int fuwuleibie) {
        this.fuwuleibie = fuwuleibie;
    }

    public String getNeirong() {
        return neirong;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }

    public String getFuwufangshi() {
        return fuwufangshi;
    }

    public void setFuwufangshi(String fuwufangshi) {
        this.fuwufangshi = fuwufangshi;
    }

    public String getPaidanfangshi() {
        return paidanfangshi;
    }

    public void setPaidanfangshi(String paidanfangshi) {
        this.paidanfangshi = paidanfangshi;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public String getFuwushijian() {
        return fuwushijian;
    }

    public void setFuwushijian(String fuwushijian) {
        this.fuwushijian = fuwushijian;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public int getJiaofei() {
        return jiaofei;
    }

    public void setJiaofei(int jiaofei) {
        this.jiaofei = jiaofei;
    }

    public String getYuyueshijian() {
        return yuyueshijian;
    }

    public void setYuyueshijian(String yuyueshijian) {
        this.yuyueshijian = yuyueshijian;
    }

    public String getKaishishijian() {
        return kaishishijian;
    }

    public void setKaishishijian(String kaishishijian) {
        this.kaishishijian = kaishishijian;
    }

    public String getJiezhishijian() {
        return jiezhishijian;
    }

    public void setJiezhishijian(String jiezhishijian) {
        this.jiezhishijian = jiezhishijian;
    }

    public int getFuwushichang() {
        return fuwushichang;
    }

    public void setFuwushichang(int fuwushichang) {
        this.fuwushichang = fuwushichang;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    /**
     * Set independently of fuwurenyuanmc below; changing the id never clears or refreshes the
     * name.
     */
    public int getFuwurenyuanid() {
        return fuwurenyuanid;
    }

    public void setFuwurenyuanid(int fuwurenyuanid) {
        this.fuwurenyuanid = fuwurenyuanid;
    }

    public String getFuwurenyuanmc() {
        return fuwurenyuanmc;
    }

    public void setFuwurenyuanmc(String fuwurenyuanmc) {
        this.fuwurenyuanmc = fuwurenyuanmc;
    }

    public String getChuangjianriqi() {
        return chuangjianriqi;
    }

    public void setChuangjianriqi(String chuangjianriqi) {
        this.chuangjianriqi = chuangjianriqi;
    }

    public String getLururenyuan() {
        return lururenyuan;
    }

    public void setLururenyuan(String lururenyuan) {
        this.lururenyuan = lururenyuan;
    }


}
