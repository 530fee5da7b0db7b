/*
 * Flat record of one int id and 31 String fields, exposed only through matching getters and
 * setters with no checks or logic. Every String starts as "" and the id starts at 0, so no getter
 * on a fresh instance returns null; only a setter passed null changes that. EPdata embeds one
 * instance through setAppdailishang.
 */
package com.talriza.app.anquanzhuo.bean;

public class appdailishang {
	/**
	 * An id of 0 is both the default and a storable value, so code cannot tell an unset id from
	 * one set to 0.
	 */
	private int appdailishangid=0;
	private String mingcheng="";
	private String diqu="";
	private String lianxiren="";
	private String dianhua="";
	private String dizhi="";
	
	private String lianxirengudingdianhua="";
	private String lianxirenbeizhu="";
	private String dailichanpin="";
	private String fuzerenxingming="";
	private String fuzerenyidongdianhua="";
	private String fuzerengudingdianhua="";
	private String fuzerenbeizhu="";
	private String chuanzhen="";
	private String qq="";
	private String email="";
	private String zhucezijin="";
	private String farendaibiao="";
	private String xianyourenshu="";
	private String kaihuyinhang="";
	private String yinhangzhanghao="";
	
	private String jingyingfanwei="";
	private String beizhu="";
	private String parentid="";
	private String isno="";
	private String logo="";
	private String mingchenger="";
	private String lvjian="";
	private String soshao="";
	private String jianjie="";
	private String jiancheng="";
	private String xitongmingcheng="";
	
	public int getAppdailishangid() {
		return appdailishangid;
	}
	/**
	 * Accepts any int, negatives included, with no range check.
	 */
	public void setAppdailishangid(int appdailishangid) {
		this.appdailishangid = appdailishangid;
	}
	public String getMingcheng() {
		return mingcheng;
	}
	/**
	 * Each setter simply replaces the field; none trims, validates or copies, so an empty string
	 * and a value that was never set both read back as "".
	 */
	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}
	public String getDiqu() {
		return diqu;
	}
	public void setDiqu(String diqu) {
		this.diqu = diqu;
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
	public String getDizhi() {
		return dizhi;
	}
	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}
	public String getLianxirengudingdianhua() {
		return lianxirengudingdianhua;
	}
	public void setLianxirengudingdianhua(String lianxirengudingdianhua) {
		this.lianxirengudingdianhua = lianxirengudingdianhua;
	}
	public String getLianxirenbeizhu() {
		return lianxirenbeizhu;
	}
	public void setLianxirenbeizhu(String lianxirenbeizhu) {
		this.lianxirenbeizhu = lianxirenbeizhu;
	}
	public String getDailichanpin() {
		return dailichanpin;
	}
	public void setDailichanpin(String dailichanpin) {
		this.dailichanpin = dailichanpin;
	}
	public String getFuzerenxingming() {
		return fuzerenxingming;
	}
	public void setFuzerenxingming(String fuzerenxingming) {
		this.fuzerenxingming = fuzerenxingming;
	}
	public String getFuzerenyidongdianhua() {
		return fuzerenyidongdianhua;
	}
	public void setFuzerenyidongdianhua(String fuzerenyidongdianhua) {
		this.fuzerenyidongdianhua = fuzerenyidongdianhua;
	}
	public String getFuzerengudingdianhua() {
		return fuzerengudingdianhua;
	}
	public void setFuzerengudingdianhua(String fuzerengudingdianhua) {
		this.fuzerengudingdianhua = fuzerengudingdianhua;
	}
	public String getFuzerenbeizhu() {
		return fuzerenbeizhu;
	}
	public void setFuzerenbeizhu(String fuzerenbeizhu) {
		this.fuzerenbeizhu = fuzerenbeizhu;
	}
	public String getChuanzhen() {
		return chuanzhen;
	}
	public void setChuanzhen(String chuanzhen) {
		this.chuanzhen = chuanzhen;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getEmail() {
		return email;
	}
	/**
	 * The value is stored as given; nothing here checks its format.
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	public String getZhucezijin() {
		return zhucezijin;
	}
	public void setZhucezijin(String zhucezijin) {
		this.zhucezijin = zhucezijin;
	}
	public String getFarendaibiao() {
		return farendaibiao;
	}
	public void setFarendaibiao(String farendaibiao) {
		this.farendaibiao = farendaibiao;
	}
	public String getXianyourenshu() {
		return xianyourenshu;
	}
	public void setXianyourenshu(String xianyourenshu) {
		this.xianyourenshu = xianyourenshu;
	}
	public String getKaihuyinhang() {
		return kaihuyinhang;
	}
	public void setKaihuyinhang(String kaihuyinhang) {
		this.kaihuyinhang = kaihuyinhang;
	}
	public String getYinhangzhanghao() {
		return yinhangzhanghao;
	}
	public void setYinhangzhanghao(String yinhangzhanghao) {
		// As with every field here, the value is kept exactly as passed, with no length limit or
		// formatting applied.
		this.yinhangzhanghao = yinhangzhanghao;
	}
	public String getJingyingfanwei() {
		return jingyingfanwei;
	}
	public void setJingyingfanwei(String jingyingfanwei) {
		this.jingyingfanwei = jingyingfanwei;
	}
	public String getBeizhu() {
		return beizhu;
	}
	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
	public String getParentid() {
		return parentid;
	}
	/**
	 * Unlike appdailishangid, parentid is a String, so Integer.parseInt on it throws
	 * NumberFormatException while it still holds the "" default.
	 */
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public String getIsno() {
		return isno;
	}
	/**
	 * isno is stored as a String, so any test of it is a text comparison such as equals, and the
	 * "" default matches no non-empty value.
	 */
	public void setIsno(String isno) {
		this.isno = isno;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getMingchenger() {
		return mingchenger;
	}
	/**
	 * mingchenger is a separate field from mingcheng; setting one leaves the other untouched.
	 */
	public void setMingchenger(String mingchenger) {
		this.mingchenger = mingchenger;
	}
	public String getLvjian() {
		return lvjian;
	}
	public void setLvjian(String lvjian) {
		this.lvjian = lvjian;
	}
	public String getSoshao() {
		return soshao;
	}
	public void setSoshao(String soshao) {
		this.soshao = soshao;
	}
	public String getJianjie() {
		return jianjie;
	}
	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}
	public String getJiancheng() {
		return jiancheng;
	}
	/**
	 * jiancheng is likewise independent of mingcheng and xitongmingcheng; no getter derives one
	 * from another.
	 */
	public void setJiancheng(String jiancheng) {
		this.jiancheng = jiancheng;
	}
	public String getXitongmingcheng() {
		return xitongmingcheng;
	}
	/**
	 * Like every other setter, this one accepts null, after which the getter returns null for this
	 * field only and its "" default no longer holds.
	 */
	public void setXitongmingcheng(String xitongmingcheng) {
		this.xitongmingcheng = xitongmingcheng;
	}
	

}
