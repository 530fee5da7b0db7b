/*
 * Holds a record of setting values as a Serializable object that can also be stored through the
 * CacheObject interface, keyed by class name and record id. Many settings come in pairs, a plain
 * field and an n-prefixed twin, and each twin keeps its own default and accessors. String switches
 * start at "0", volumes at "1", intervals at "120" and gpsoff windows at "17:00-00:00", while int
 * thresholds start at -1. The ...Info methods turn a switch string into localized text from the
 * application's string resources, so they need the MApplication instance to exist. All other
 * methods just read or replace fields.
 */
package com.talriza.app.anquanzhuo.bean;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.cache.CacheObject;

import java.io.Serializable;

public class usercanshu implements Serializable, CacheObject {
    /**
     * Changing it makes previously serialized copies fail to load, and changes what
     * getserialVersionUID returns.
     */
    private static final long serialVersionUID = -493551446858499379L;
    /**
     * These are the two switch values the ...Info methods look for, and they match with contains
     * rather than equals.
     */
    public static final String ON = "1";
    public static final String OFF = "0";
    /**
     * The default for all four interval fields. Like the other settings it stays text and is never
     * parsed to a number here.
     */
    public static final String time = "120";
    /**
     * The default for gpsoff and ngpsoff only; heartoff and nheartoff start as an empty string
     * instead.
     */
    public static final String intime = "17:00-00:00";
    /**
     * Marks a threshold as not set, and all four int thresholds start at this value. Code that
     * reads a threshold must test for -1 before using it as a real limit.
     */
    public static final int NOSET = -1;
    /**
     * This id is the only field that feeds getCacheKey.
     */
    private int usercanshuid;               // 用户参数设置Id
    /**
     * Field initializers run before either constructor body, and the full constructor then
     * overwrites them, so passing null there replaces this default.
     */
    private String yinliang="1";                   // 音量值
    private String nyinliang="1";                   // 音量值
    private String gpsstatus="0";                  // 位置  状态  0  1 默认关闭
    private String ngpsstatus="0";                  // 位置  状态  0  1 默认关闭
    private String gpsinterval = time;                 // 上报时间间隔 单位分钟
    private String ngpsinterval = time;                 // 上报时间间隔 单位分钟
    private String gpsoff = intime;
    private String ngpsoff =intime;

    /**
     * Starts at "0", so getHeartstatusInfo returns the off text until this field is changed.
     */
    private String heartstatus="0";                // 心率状态
    /**
     * The full constructor has no parameter for this field or nheartoff, so only their setters
     * change them from the empty string.
     */
    private String heartoff="";                // 上报时间
    private String nheartoff="";                // 上报时间
    private String nheartstatus="0";                // 心率状态
    private String heartinterval = time;               // 上报时间间隔 单位分钟
    private String nheartinterval = time;               // 上报时间间隔 单位分钟

    private  int huiyuanid;//用户id、
    /**
     * Setters accept any int. Nothing here checks that a lower limit stays below its upper limit,
     * or that a value other than -1 is in range.
     */
    private int xinlvshangxian=NOSET;
    private int nxinlvshangxian=NOSET;
    private int xinlvxiaxian=NOSET;
    private int nxinlvxiaxian=NOSET;
    /**
     * The alm, sos and lvsos fields default to null. The full constructor sets alm1-3, nalm1-3,
     * sos and nsos, but never sos1, sos2, nsos1, nsos2, lvsos or nlvsos, which change only through
     * their setters.
     */
    private String alm1;
    private String alm2;
    private String alm3;
    private String nalm1;
    private String nalm2;
    private String nalm3;
    private String sos;
    private String nsos;
    private String sos1;
    private String nsos1;
    private String sos2;
    private String nsos2;
    private String nlvsos;
    private String lvsos;
    public String getNsos1() {
        return nsos1;
    }

    public void setNsos1(String nsos1) {
        this.nsos1 = nsos1;
    }

    public String getNsos2() {
        return nsos2;
    }

    public void setNsos2(String nsos2) {
        this.nsos2 = nsos2;
    }

    public String getSos1() {
        return sos1;
    }

    public void setSos1(String sos1) {
        this.sos1 = sos1;
    }

    public String getSos2() {
        return sos2;
    }

    public void setSos2(String sos2) {
        this.sos2 = sos2;
    }

    public String getAlm1() {
        return alm1;
    }

    public void setAlm1(String alm1) {
        this.alm1 = alm1;
    }

    public String getAlm2() {
        return alm2;
    }

    public void setAlm2(String alm2) {
        this.alm2 = alm2;
    }

    public String getAlm3() {
        return alm3;
    }

    public void setAlm3(String alm3) {
        this.alm3 = alm3;
    }

    public String getBushuxiaxian() {
        return bushuxiaxian;
    }

    public void setBushuxiaxian(String bushuxiaxian) {
        this.bushuxiaxian = bushuxiaxian;
    }

    public String getBushushangxian() {
        return bushushangxian;
    }

    public void setBushushangxian(String bushushangxian) {
        this.bushushangxian = bushushangxian;
    }

    public String getShuimiankaishi() {
        return shuimiankaishi;
    }

    public void setShuimiankaishi(String shuimiankaishi) {
        this.shuimiankaishi = shuimiankaishi;
    }

    public String getShuimianjieshu() {
        return shuimianjieshu;
    }

    public void setShuimianjieshu(String shuimianjieshu) {
        this.shuimianjieshu = shuimianjieshu;
    }

    /**
     * These are ordinary instance fields, even though they are declared among the accessors. They
     * have no initializer, so they stay null until the full constructor or a setter fills them.
     */
    private String bushuxiaxian;
    private String bushushangxian;
    private String shuimiankaishi;
    private String shuimianjieshu;
    public String getSos() {
        return sos;
    }

    public void setSos(String sos) {
        this.sos = sos;
    }

    public String getNsos() {
        return nsos;
    }

    public void setNsos(String nsos) {
        this.nsos = nsos;
    }

    public String getNalm1() {
        return nalm1;
    }

    public void setNalm1(String nalm1) {
        this.nalm1 = nalm1;
    }

    public String getNalm2() {
        return nalm2;
    }

    public void setNalm2(String nalm2) {
        this.nalm2 = nalm2;
    }

    public String getNalm3() {
        return nalm3;
    }

    public void setNalm3(String nalm3) {
        this.nalm3 = nalm3;
    }

    /**
     * These have no n-prefixed twin and no default; the full constructor sets both.
     */
    private String smsstatus;
    private String smsoff;

    public String getSmsstatus() {
        return smsstatus;
    }

    public void setSmsstatus(String smsstatus) {
        this.smsstatus = smsstatus;
    }

    public String getSmsoff() {
        return smsoff;
    }

    public void setSmsoff(String smsoff) {
        this.smsoff = smsoff;
    }

    /**
     * Leaves every field at its initializer: switches "0", volumes "1", intervals "120", gpsoff
     * windows "17:00-00:00", thresholds -1, ids 0, heartoff fields empty, and everything else
     * null.
     */
    public usercanshu() {

    }

    /**
     * Takes 32 arguments, and their order differs from the field declarations: nalm values come
     * before alm values, and nsos before sos. Because most arguments are Strings, passing them out
     * of position still compiles.
     */
    public usercanshu(int usercanshuid, String yinliang, String nyinliang, String gpsstatus,
                      String ngpsstatus, String gpsinterval, String ngpsinterval, String gpsoff,
                      String ngpsoff, String heartstatus, String nheartstatus, String heartinterval, String nheartinterval, int huiyuanid, int xinlvshangxian, int nxinlvshangxian, int xinlvxiaxian, int nxinlvxiaxian,
                     String  nalm1, String  nalm2, String nalm3,
                     String smsstatus, String smsoff,String alm1, String alm2, String alm3, String nsos, String sos,
                      String bushuxiaxian, String bushushangxian, String shuimiankaishi, String shuimianjieshu) {
        this.usercanshuid = usercanshuid;
        this.yinliang = yinliang;
        this.nyinliang = nyinliang;
        this.gpsstatus = gpsstatus;
        this.ngpsstatus = ngpsstatus;
        this.gpsinterval = gpsinterval;
        this.ngpsinterval = ngpsinterval;
        this.gpsoff = gpsoff;
        this.ngpsoff = ngpsoff;
        this.heartstatus = heartstatus;
        this.nheartstatus = nheartstatus;
        this.heartinterval = heartinterval;
        this.nheartinterval = nheartinterval;
        this.huiyuanid = huiyuanid;
        this.xinlvshangxian = xinlvshangxian;
        this.nxinlvshangxian = nxinlvshangxian;
        this.xinlvxiaxian = xinlvxiaxian;
        this.nxinlvxiaxian = nxinlvxiaxian;
        this.nalm1 = nalm1;
        this.nalm2 = nalm2;
        this.nalm3 = nalm3;
        this.smsstatus = smsstatus;
        this.smsoff = smsoff;
        this.alm1 = alm1;
        this.alm2 = alm2;
        this.alm3 = alm3;
        this.nsos = nsos;
        this.sos = sos;
        this.bushuxiaxian = bushuxiaxian;
        this.bushushangxian = bushushangxian;
        this.shuimiankaishi = shuimiankaishi;
        this.shuimianjieshu = shuimianjieshu;
    }


    public int getUsercanshuid() {
        return usercanshuid;
    }

    public void setUsercanshuid(int usercanshuid) {
        this.usercanshuid = usercanshuid;
    }

    public String getYinliang() {
        return yinliang;
    }

    public void setYinliang(String yinliang) {
        this.yinliang = yinliang;
    }

    public String getNyinliang() {
        return nyinliang;
    }

    public void setNyinliang(String nyinliang) {
        this.nyinliang = nyinliang;
    }

    public String getGpsstatus() {
        return gpsstatus;
    }
    public String getGpsstatusInfo() {
        // Starts from the off text, so a value that contains neither switch, such as "2", still
        // reads as off.
        String gpss=   MApplication.getInstance().getString(R.string.wz_off);
        // OFF is tested first with contains, so "10" returns the off text even though it also
        // contains "1". There is no matching method for ngpsstatus.
        if(gpsstatus.contains(OFF))
        {
            gpss= MApplication.getInstance().getString(R.string.wz_off);
        }else  if(gpsstatus.contains(ON))
        {
            gpss= MApplication.getInstance().getString(R.string.open);
        }
        return gpss;
    }
    public void setGpsstatus(String gpsstatus) {
        this.gpsstatus = gpsstatus;
    }

    public String getNgpsstatus() {
        return ngpsstatus;
    }

    public void setNgpsstatus(String ngpsstatus) {
        this.ngpsstatus = ngpsstatus;
    }

    public String getGpsinterval() {
        return gpsinterval;
    }

    public void setGpsinterval(String gpsinterval) {
        this.gpsinterval = gpsinterval;
    }

    public String getNgpsinterval() {
        return ngpsinterval;
    }

    public void setNgpsinterval(String ngpsinterval) {
        this.ngpsinterval = ngpsinterval;
    }

    public String getGpsoff() {
        return gpsoff;
    }

    public void setGpsoff(String gpsoff) {
        this.gpsoff = gpsoff;
    }

    public String getNgpsoff() {
        return ngpsoff;
    }

    public void setNgpsoff(String ngpsoff) {
        this.ngpsoff = ngpsoff;
    }

    public String getHeartstatus() {
        return heartstatus;
    }
    public String getHeartstatusInfo() {
        // Follows the same rule as getGpsstatusInfo, but for heartstatus and with the same wz_off
        // and open resources.
        String heartS=   MApplication.getInstance().getString(R.string.wz_off);
        if(heartstatus.contains(OFF))
        {
            heartS= MApplication.getInstance().getString(R.string.wz_off);
        }else  if(heartstatus.contains(ON))
        {
            heartS= MApplication.getInstance().getString(R.string.open);
        }
        return heartS;
    }
    public String getNHeartstatusInfo() {
        // The twin of getHeartstatusInfo, reading nheartstatus instead; the checks run in the same
        // order and "10" again gives the off text.
        String heartS=   MApplication.getInstance().getString(R.string.wz_off);
        if(nheartstatus.contains(OFF))
        {
            heartS= MApplication.getInstance().getString(R.string.wz_off);
        }else  if(nheartstatus.contains(ON))
        {
            heartS= MApplication.getInstance().getString(R.string.open);
        }
        return heartS;
    }
    public void setHeartstatus(String heartstatus) {
        this.heartstatus = heartstatus;
    }

    public String getNheartstatus() {
        return nheartstatus;
    }

    public void setNheartstatus(String nheartstatus) {
        this.nheartstatus = nheartstatus;
    }

    public String getHeartinterval() {
        return heartinterval;
    }

    public void setHeartinterval(String heartinterval) {
        this.heartinterval = heartinterval;
    }

    public String getNheartinterval() {
        return nheartinterval;
    }

    public void setNheartinterval(String nheartinterval) {
        this.nheartinterval = nheartinterval;
    }

    public int getHuiyuanid() {
        return huiyuanid;
    }

    public void setHuiyuanid(int huiyuanid) {
        this.huiyuanid = huiyuanid;
    }

    public int getXinlvshangxian() {
        return xinlvshangxian;
    }

    public void setXinlvshangxian(int xinlvshangxian) {
        this.xinlvshangxian = xinlvshangxian;
    }

    public int getNxinlvshangxian() {
        return nxinlvshangxian;
    }

    public void setNxinlvshangxian(int nxinlvshangxian) {
        this.nxinlvshangxian = nxinlvshangxian;
    }

    public int getXinlvxiaxian() {
        return xinlvxiaxian;
    }

    public void setXinlvxiaxian(int xinlvxiaxian) {
        this.xinlvxiaxian = xinlvxiaxian;
    }

    public int getNxinlvxiaxian() {
        return nxinlvxiaxian;
    }

    public void setNxinlvxiaxian(int nxinlvxiaxian) {
        this.nxinlvxiaxian = nxinlvxiaxian;
    }

    /**
     * Derived from the constant, so it returns "-493551446858499379" and stays in step with it.
     */
    public static String getserialVersionUID() {
        return serialVersionUID + "";
    }

    public String getHeartoff() {
        return heartoff;
    }

    public void setHeartoff(String heartoff) {
        this.heartoff = heartoff;
    }

    public String getNheartoff() {
        return nheartoff;
    }

    public void setNheartoff(String nheartoff) {
        this.nheartoff = nheartoff;
    }
    @Override
    public String getCacheKey() {

        // Built from the runtime simple class name plus the id. For example, usercanshuid 12 gives
        // "usercanshu12", and objects with equal ids give the same key; a subclass would use its
        // own simple name.
        return this.getClass().getSimpleName()+getUsercanshuid();
    }

    public String getNlvsos() {
        return nlvsos;
    }

    public void setNlvsos(String nlvsos) {
        this.nlvsos = nlvsos;
    }

    public String getLvsos() {
        return lvsos;
    }

    public void setLvsos(String lvsos) {
        this.lvsos = lvsos;
    }
}
