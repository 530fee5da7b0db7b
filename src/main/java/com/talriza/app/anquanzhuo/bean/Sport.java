/*
 * Plain record whose int fields start at 0 and whose String fields start at "", so no getter
 * returns null unless a setter was passed null.
 */
package com.talriza.app.anquanzhuo.bean;

public class Sport {
	/**运动ID*/
	private int hryundongid;
	/**用户ID*/
	private int huiyuanid=0;
	/**日期*/
	private String riqi="";
	/**开始时间*/
	private String kaishishijian="";
	/**结束时间*/
	private String jieshushijian="";
	/**来源*/
	private int laiyuan=0;
	/**距离*/
	private String juli="";
	
	/**卡路里*/
	private String kaluli="";
	/**步数*/
	private int bushu=0;
	/**
	 * hryundongid has no initializer, but Java still gives an int field the value 0, so an unset
	 * id and an id of 0 look the same.
	 */
	public int getHryundongid() {
		return hryundongid;
	}
	public void setHryundongid(int hryundongid) {
		this.hryundongid = hryundongid;
	}
	/**
	 * huiyuanid is an int here, while Sermoshi keeps a field of the same name as a String, so
	 * matching the two needs Integer.parseInt or String.valueOf.
	 */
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
	public String getKaishishijian() {
		return kaishishijian;
	}
	public void setKaishishijian(String kaishishijian) {
		this.kaishishijian = kaishishijian;
	}
	public String getJieshushijian() {
		return jieshushijian;
	}
	public void setJieshushijian(String jieshushijian) {
		this.jieshushijian = jieshushijian;
	}
	public int getLaiyuan() {
		return laiyuan;
	}
	public void setLaiyuan(int laiyuan) {
		this.laiyuan = laiyuan;
	}
	public String getJuli() {
		return juli;
	}
	public void setJuli(String juli) {
		this.juli = juli;
	}
	public String getKaluli() {
		return kaluli;
	}
	public void setKaluli(String kaluli) {
		this.kaluli = kaluli;
	}
	public int getBushu() {
		return bushu;
	}
	public void setBushu(int bushu) {
		this.bushu = bushu;
	}
	
}
