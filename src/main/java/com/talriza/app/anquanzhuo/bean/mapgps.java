/*
 * Holds one location record, with its coordinates, ids, address and status all kept as Strings,
 * plus two extras, a zone-mark flag and a GeoPoint, that the constructors never set.
 * getZhuangtaiInfo turns the status string into display text fetched from
 * MApplication.getInstance(), and the object is Serializable with a fixed serialVersionUID.
 */
package com.talriza.app.anquanzhuo.bean;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.MApplication;

import java.io.Serializable;

/**
 *实体类 mapgps
 * <p>
 *<field>mapgpsid,huiyuanid,riqi,lng,lat,
           address,dianhua,baidupx,baidupy,googlepx,
           googlepy,lpszuhao,ns,ew,zhuangtai</field>
 */
public class mapgps implements Serializable {

    private static final long serialVersionUID = 2667092879235352177L;

    private int mapgpsid, huiyuanid;
    /**
     * Every coordinate value is stored as text exactly as given; nothing here parses the values or
     * converts between the coordinate pairs.
     */
    private String riqi, lng, lat, address, dianhua, baidupx, baidupy, googlepx, googlepy, lpszuhao, ns, ew, zhuangtai;

    public mapgps() {
        super();
    }

    /**
     * Fills all fifteen listed values positionally, in the same order as the class comment's list;
     * isZoneMark and geoPoint keep their initial false and null.
     */
    public mapgps(int mapgpsid, int huiyuanid, String riqi, String lng, String lat, String address, String dianhua,
            String baidupx, String baidupy, String googlepx, String googlepy, String lpszuhao, String ns, String ew,
            String zhuangtai) {
        super();
        this.mapgpsid = mapgpsid;
        this.huiyuanid = huiyuanid;
        this.riqi = riqi;
        this.lng = lng;
        this.lat = lat;
        this.address = address;
        this.dianhua = dianhua;
        this.baidupx = baidupx;
        this.baidupy = baidupy;
        this.googlepx = googlepx;
        this.googlepy = googlepy;
        this.lpszuhao = lpszuhao;
        this.ns = ns;
        this.ew = ew;
        this.zhuangtai = zhuangtai;
    }

    public int getMapgpsid() {
        return mapgpsid;
    }

    public void setMapgpsid(int mapgpsid) {
        this.mapgpsid = mapgpsid;
    }

    public int getHuiyuanid() {
        return huiyuanid;
    }

    public void setHuiyuanid(int huiyuanid) {
        this.huiyuanid = huiyuanid;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDianhua() {
        return dianhua;
    }

    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }

    public String getBaidupx() {
        return baidupx;
    }

    public void setBaidupx(String baidupx) {
        this.baidupx = baidupx;
    }

    public String getBaidupy() {
        return baidupy;
    }

    public void setBaidupy(String baidupy) {
        this.baidupy = baidupy;
    }

    public String getGooglepx() {
        return googlepx;
    }

    public void setGooglepx(String googlepx) {
        this.googlepx = googlepx;
    }

    public String getGooglepy() {
        return googlepy;
    }

    public void setGooglepy(String googlepy) {
        this.googlepy = googlepy;
    }

    public String getLpszuhao() {
        return lpszuhao;
    }

    public void setLpszuhao(String lpszuhao) {
        this.lpszuhao = lpszuhao;
    }

    public String getNs() {
        return ns;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public String getEw() {
        return ew;
    }

    public void setEw(String ew) {
        this.ew = ew;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    /**
     * Checks substrings in a fixed order, so the first of "0", "1", "2" found wins: "10" contains
     * "0" and yields normal2, "12" yields wz_anquanwai2, and a value with none of them, such as
     * "3", returns the empty string. zhuangtai must be set before calling, because contains is
     * invoked on it directly.
     */
    public String getZhuangtaiInfo() {
        String info = "";
        if (this.getZhuangtai().contains("0")) {
            info = MApplication.getInstance().getString(R.string.normal2);
        } else if (this.getZhuangtai().contains("1")) {
            info = MApplication.getInstance().getString(R.string.wz_anquanwai2);
        } else if (this.getZhuangtai().contains("2")) {
            info = MApplication.getInstance().getString(R.string.wz_weixianquyu2);
        }
        return info;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    /**
     * Reads a field declared further down; Java lets a method refer to a field declared later in
     * the class.
     */
    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    /**
     * Derived from the constant, so it returns "2667092879235352177" and stays in step with it.
     */
    public static String getSerialversionuid() {
        return serialVersionUID + "";
    }

    /**
     * Declared after the methods that use them; their initializers still run during construction,
     * so every new object starts with isZoneMark false and geoPoint null.
     */
    private boolean isZoneMark = false;
    private GeoPoint geoPoint = null;

    /**
     * The getter is named isZoneMark and the setter setZoneMark, following the bean convention for
     * a boolean property.
     */
    public boolean isZoneMark() {
        return isZoneMark;
    }

    public void setZoneMark(boolean isZoneMark) {
        this.isZoneMark = isZoneMark;
    }

}
