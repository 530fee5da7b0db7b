/*
 * Holds one record of an int id and three text values, filled through the four-argument
 * constructor or setters and read back unchanged.
 */
package com.talriza.app.anquanzhuo.bean;

/**
 *实体类 mobguanyu
 * <p>
 *<field>mobguanyuid,banquan,gongsijianjie,shijian</field>
 */
public class mobguanyu {
    private int mobguanyuid;
    private String banquan, gongsijianjie, shijian;

    public mobguanyu() {
        super();
    }

    /**
     * Argument order matches the class comment's field list; the no-argument constructor instead
     * leaves the id at 0 and all three Strings null.
     */
    public mobguanyu(int mobguanyuid, String banquan, String gongsijianjie, String shijian) {
        super();
        this.mobguanyuid = mobguanyuid;
        this.banquan = banquan;
        this.gongsijianjie = gongsijianjie;
        this.shijian = shijian;
    }

    public int getMobguanyuid() {
        return mobguanyuid;
    }

    public void setMobguanyuid(int mobguanyuid) {
        this.mobguanyuid = mobguanyuid;
    }

    public String getBanquan() {
        return banquan;
    }

    public void setBanquan(String banquan) {
        this.banquan = banquan;
    }

    public String getGongsijianjie() {
        return gongsijianjie;
    }

    public void setGongsijianjie(String gongsijianjie) {
        this.gongsijianjie = gongsijianjie;
    }

    public String getShijian() {
        return shijian;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }
}
