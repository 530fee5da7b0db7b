/*
 * Holds one record of text fields and an int id, filled by the eight-argument constructor or by
 * setters, with no checks or conversions. isUpdate, versionnum and fabushijian are Strings, so any
 * comparison of versions or times, or any test of the update flag, has to parse them where they
 * are used; this class returns them verbatim.
 */
package com.talriza.app.anquanzhuo.bean;

/**
 *实体类 mobbanben
 * <p>
 *<field>mobbanbenid,phonetype,versionname,versionnum,fileposition,
           isUpdate,fabushijian,beizhu</field>
 */
public class mobbanben {

    private int mobbanbenid;
    /**
     * After the no-argument constructor these stay null, so getters return null until a setter
     * runs.
     */
    private String phonetype, versionname, versionnum, fileposition, isUpdate, fabushijian, beizhu;

    public mobbanben() {
        super();
    }

    /**
     * Arguments are assigned in the same order as the class comment lists the fields, so
     * positional callers can follow that list.
     */
    public mobbanben(int mobbanbenid, String phonetype, String versionname, String versionnum, String fileposition,
            String isUpdate, String fabushijian, String beizhu) {
        super();
        this.mobbanbenid = mobbanbenid;
        this.phonetype = phonetype;
        this.versionname = versionname;
        this.versionnum = versionnum;
        this.fileposition = fileposition;
        this.isUpdate = isUpdate;
        this.fabushijian = fabushijian;
        this.beizhu = beizhu;
    }

    public int getMobbanbenid() {
        return mobbanbenid;
    }

    public void setMobbanbenid(int mobbanbenid) {
        this.mobbanbenid = mobbanbenid;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getVersionnum() {
        return versionnum;
    }

    public void setVersionnum(String versionnum) {
        this.versionnum = versionnum;
    }

    public String getFileposition() {
        return fileposition;
    }

    public void setFileposition(String fileposition) {
        this.fileposition = fileposition;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getFabushijian() {
        return fabushijian;
    }

    public void setFabushijian(String fabushijian) {
        this.fabushijian = fabushijian;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }
}
