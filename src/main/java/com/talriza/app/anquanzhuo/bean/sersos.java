/*
 * Holds a ten-field record as a plain Serializable object with no behaviour of its own. The
 * no-argument constructor leaves the three int fields at 0 and the seven Strings at null, and the
 * full constructor copies every argument into its field. Getters and setters read and replace
 * single fields directly, without validation or links between fields.
 */
package com.talriza.app.anquanzhuo.bean;

import java.io.Serializable;

public class sersos implements Serializable {
    /**
     * Explicit, so the serialized form keeps one identifier across changes to the members;
     * altering it stops earlier stored copies from loading.
     */
    private static final long serialVersionUID = -7274212819463020675L;
    private int sersosid;
    private int huiyuanid;
    private String xingming;
    /**
     * Both date fields here are Strings with no format check, so any ordering or parsing is left
     * to the caller.
     */
    private String riqi;
    private String leibie;


    private String neirong ;
   /**
    * Defaults to 0 and is independent of mingcheng; setting one never updates the other.
    */
   private int guanliyuanid;
    private String mingcheng ;
    private String jietingriqi;
    private String laidianhaoma ;

    public sersos() {
        super();
    }

    /**
     * Parameters follow the field declaration order. Several adjacent ones are Strings, so passing
     * two of them in the wrong order compiles without error.
     */
    public sersos(int sersosid, int huiyuanid, String xingming,  String riqi, String leibie, String neirong,
                  int guanliyuanid,   String mingcheng, String jietingriqi,
                 String laidianhaoma) {
        this.sersosid = sersosid;
        this.huiyuanid = huiyuanid;
        this.xingming = xingming;
        this.riqi = riqi;
        this.leibie = leibie;
        this.neirong = neirong;
        this.guanliyuanid = guanliyuanid;
        this.mingcheng = mingcheng;
        this.jietingriqi = jietingriqi;
        this.laidianhaoma = laidianhaoma;
    }

    public int getSersosid() {
        return sersosid;
    }

    public void setSersosid(int sersosid) {
        this.sersosid = sersosid;
    }

    public int getHuiyuanid() {
        return huiyuanid;
    }

    public void setHuiyuanid(int huiyuanid) {
        this.huiyuanid = huiyuanid;
    }

    public String getXingming() {
        return xingming;
    }

    public void setXingming(String xingming) {
        this.xingming = xingming;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public String getLeibie() {
        return leibie;
    }

    public void setLeibie(String leibie) {
        this.leibie = leibie;
    }

    public String getNeirong() {
        return neirong;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }

    public int getGuanliyuanid() {
        return guanliyuanid;
    }

    public void setGuanliyuanid(int guanliyuanid) {
        this.guanliyuanid = guanliyuanid;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public String getJietingriqi() {
        return jietingriqi;
    }

    public void setJietingriqi(String jietingriqi) {
        this.jietingriqi = jietingriqi;
    }

    public String getLaidianhaoma() {
        return laidianhaoma;
    }

    public void setLaidianhaoma(String laidianhaoma) {
        this.laidianhaoma = laidianhaoma;
    }


}
