/*
 * Holds one person record as plain mutable fields: ids, name, sex, age, phone, address, up to
 * three contacts with their phones, IMEI, city, optional location and profile strings, and an
 * admin int. It is Serializable and a CacheObject whose key is the simple class name joined to
 * userhuiyuanid, so two instances with the same id share a key. No setter validates anything; each
 * stores its argument as given, null included.
 */
package com.talriza.app.anquanzhuo.bean;

import com.talriza.app.anquanzhuo.cache.CacheObject;

import java.io.Serializable;

/**
 * 人员实体类
 * 
 */
@SuppressWarnings("serial")
public class userhuiyuan implements Serializable,CacheObject {
    /**
     * Declared explicitly, so Java serialization compares this value rather than one computed from
     * the class shape.
     */
    private static final long serialVersionUID = 464080289031787160L;

    /**
     * Derived from the constant, so it returns "464080289031787160" and stays in step with it.
     */
    public static String getserialVersionUID() {
        return serialVersionUID + "";
    }

    /**
     * The long constructor does not set this field. Like addrpx, addrpy, citycode, leixing,
     * touxiang, guanxi and lasttime, it stays null until its setter runs.
     */
    private String sfzcode ;          //身份证号

    /**
     * addrpx and addrpy are kept as Strings, so any numeric use needs parsing by the caller.
     */
    private String addrpx ;

    private String addrpy ;

    private String citycode ;         //left_city_code

    /**
     * Stays 0 when the no-arg constructor is used; the long constructor takes it as its
     * seventeenth argument.
     */
    private int guanliyuan;

    private String leixing ;

    private String shengao ;

    private String tizhong ;

    private String touxiang ;

    /**
     * Starts at 0 and neither constructor sets it, so only setSort changes it.
     */
    private long sort = 0;

    public String getShengao() {
        return shengao;
    }

    public void setShengao(String shengao) {
        this.shengao = shengao;
    }

    public String getTizhong() {
        return tizhong;
    }

    public void setTizhong(String tizhong) {
        this.tizhong = tizhong;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    /**
     * getCacheKey appends this id to the class name, so changing it after the object is cached
     * makes the object answer to a different key.
     */
    private int userhuiyuanid;

    private int canshuid; // 参数ID

    private String canshumc; // 参数名称

    private String xingming; // 姓名

    private String sex; // 性别

    private String age; // 年龄

    private String dianhua; // 用户手机号码

    private String address; // 地址

    private String lianxiren1; // 联系人1

    private String lianxiren2; // 联系人2

    private String lianxiren3; // 联系人3

    private String dianhua1; // 联系人1电话

    private String dianhua2; // 联系人2电话

    private String dianhua3; // 联系人3电话

    private String imei; // IMEI编号

    private String city; // 所在城市

    private String guanxi;//关系

    private String lasttime;//最后时间

    /**
     * Leaves every reference field null and guanliyuan, sort, userhuiyuanid and canshuid at 0;
     * callers fill the object through the setters.
     */
    public userhuiyuan() {

    }

    /**
     * 构造函数
     *
     * @param userhuiyuanid
     * @param canshuid
     * @param canshumc
     * @param xingming
     * @param sex
     * @param age
     * @param dianhua
     * @param address
     * @param lianxiren1
     * @param lianxiren2
     * @param lianxiren3
     * @param dianhua1
     * @param dianhua2
     * @param dianhua3
     * @param imei
     * @param city
     * @param guanliyuan
     * @param shengao
     * @param tizhong
     */
    public userhuiyuan(int userhuiyuanid, int canshuid, String canshumc,
                       String xingming, String sex, String age, String dianhua,
                       String address, String lianxiren1, String lianxiren2,
                       String lianxiren3, String dianhua1, String dianhua2,
                       String dianhua3, String imei, String city,int guanliyuan,String shengao,String tizhong) {
        // Copies the 19 arguments in parameter order without checking or trimming them; age,
        // shengao and tizhong arrive as Strings, not numbers.
        this.userhuiyuanid = userhuiyuanid;
        this.canshuid = canshuid;
        this.canshumc = canshumc;
        this.xingming = xingming;
        this.sex = sex;
        this.age = age;
        this.dianhua = dianhua;
        this.address = address;
        this.lianxiren1 = lianxiren1;
        this.lianxiren2 = lianxiren2;
        this.lianxiren3 = lianxiren3;
        this.dianhua1 = dianhua1;
        this.dianhua2 = dianhua2;
        this.dianhua3 = dianhua3;
        this.imei = imei;
        this.city = city;
        this.guanliyuan = guanliyuan;
        this.shengao = shengao;
        this.tizhong = tizhong;
    }

    /**
     * getter and setter
     */

    public int getUserhuiyuanid() {
        return userhuiyuanid;
    }

    public void setUserhuiyuanid(int userhuiyuanid) {
        this.userhuiyuanid = userhuiyuanid;
    }

    public int getCanshuid() {
        return canshuid;
    }

    public void setCanshuid(int canshuid) {
        this.canshuid = canshuid;
    }

    public String getCanshumc() {
        return canshumc;
    }

    public void setCanshumc(String canshumc) {
        this.canshumc = canshumc;
    }

    public String getXingming() {
        return xingming;
    }

    public void setXingming(String xingming) {
        this.xingming = xingming;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDianhua() {
        return dianhua;
    }

    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLianxiren1() {
        return lianxiren1;
    }

    public void setLianxiren1(String lianxiren1) {
        this.lianxiren1 = lianxiren1;
    }

    public String getLianxiren2() {
        return lianxiren2;
    }

    public void setLianxiren2(String lianxiren2) {
        this.lianxiren2 = lianxiren2;
    }

    public String getLianxiren3() {
        return lianxiren3;
    }

    public void setLianxiren3(String lianxiren3) {
        this.lianxiren3 = lianxiren3;
    }

    public String getDianhua1() {
        return dianhua1;
    }

    public void setDianhua1(String dianhua1) {
        this.dianhua1 = dianhua1;
    }

    public String getDianhua2() {
        return dianhua2;
    }

    public void setDianhua2(String dianhua2) {
        this.dianhua2 = dianhua2;
    }

    public String getDianhua3() {
        return dianhua3;
    }

    public void setDianhua3(String dianhua3) {
        this.dianhua3 = dianhua3;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGuanxi() {
        return guanxi;
    }

    public void setGuanxi(String guanxi) {
        this.guanxi = guanxi;
    }

    public String getAddrpy() {
        return addrpy;
    }

    public void setAddrpy(String addrpy) {
        this.addrpy = addrpy;
    }

    public String getAddrpx() {
        return addrpx;
    }

    public void setAddrpx(String addrpx) {
        this.addrpx = addrpx;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getSfzcode() {
        return sfzcode;
    }

    public void setSfzcode(String sfzcode) {
        this.sfzcode = sfzcode;
    }

    public int getGuanliyuan() {
        return guanliyuan;
    }

    public void setGuanliyuan(int guanliyuan) {
        this.guanliyuan = guanliyuan;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    @Override
    public String getCacheKey() {
        // Name and id are joined without a separator: id 42 gives "userhuiyuan42" and id -3 gives
        // "userhuiyuan-3". Because getClass() is used, a subclass would use its own simple name
        // instead.
        return getClass().getSimpleName() + userhuiyuanid;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }
}
