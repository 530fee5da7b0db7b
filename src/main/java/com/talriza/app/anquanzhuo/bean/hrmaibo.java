/*
 * Holds one record with int ids and reading, text fields and an int status code, and turns that
 * code into display text. getZhuangtaiInfo reads zhuangtai through getZhuangtai and returns one of
 * four strings fetched from MApplication.getInstance(), so it relies on that instance being
 * available when called.
 */
package com.talriza.app.anquanzhuo.bean;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.MApplication;

import java.io.Serializable;

/**
 *实体类 hrmaibo
 * <p>
 *<field>hrmaiboid,huiyuanid,riqi,maibo,pingjunmaibo,
           dianhua,zhuangtai</field>
 */
public class hrmaibo implements Serializable {

    private static final long serialVersionUID = 3624587361688815176L;

    private int hrmaiboid, huiyuanid, maibo;
    private String riqi, pingjunmaibo, dianhua;
    /**
     * The initializer 0 runs first, then the no-argument constructor overwrites it with -1, so a
     * bean built that way reports the fallback text; only the full constructor or setZhuangtai can
     * yield 0.
     */
    private int zhuangtai = 0;
    public hrmaibo(){
        zhuangtai = -1;
    }
    public hrmaibo(int hrmaiboid, int huiyuanid, String riqi, int maibo, String pingjunmaibo, String dianhua, int zhuangtai) {
        super();
        this.hrmaiboid = hrmaiboid;
        this.huiyuanid = huiyuanid;
        this.riqi = riqi;
        this.maibo = maibo;
        this.pingjunmaibo = pingjunmaibo;
        this.dianhua = dianhua;
        this.zhuangtai = zhuangtai;
    }

    public int getHrmaiboid() {
        return hrmaiboid;
    }

    public void setHrmaiboid(int hrmaiboid) {
        this.hrmaiboid = hrmaiboid;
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

    public int getMaibo() {
        return maibo;
    }

    public void setMaibo(int maibo) {
        this.maibo = maibo;
    }

    public String getPingjunmaibo() {
        return pingjunmaibo;
    }

    public void setPingjunmaibo(String pingjunmaibo) {
        this.pingjunmaibo = pingjunmaibo;
    }

    public String getDianhua() {
        return dianhua;
    }

    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }

    public int getZhuangtai() {
        return zhuangtai;
    }
    /**
     * Maps the code to text: 1 and 2 each select their own string, 0 selects the normal text, and
     * every other value, including the -1 left by the no-argument constructor or, for example, 3,
     * falls to the last branch.
     */
    public String getZhuangtaiInfo() {
        String zhuangtaiInfo ;
        if (this.getZhuangtai() == 1) {
            zhuangtaiInfo = MApplication.getInstance().getString(R.string.wz_piangao);
        } else if (this.getZhuangtai() == 2) {
            zhuangtaiInfo = MApplication.getInstance().getString(R.string.wz_piandi);
        } else if (this.getZhuangtai() == 0){
            zhuangtaiInfo = MApplication.getInstance().getString(R.string.normal);
        }else{
            zhuangtaiInfo = MApplication.getInstance().getString(R.string.wz_weishangchuan);
        }
        return zhuangtaiInfo;
    }
    public void setZhuangtai(int zhuangtai) {
        this.zhuangtai = zhuangtai;
    }
}
