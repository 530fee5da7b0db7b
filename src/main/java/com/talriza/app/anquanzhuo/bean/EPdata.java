/*
 * Serializable aggregate that carries a userhuiyuan record together with its usercanshu,
 * AlertCount, mapgps and hrmaibo lists, and fuwu, appdailishang and Sermoshi objects, plus five
 * plain String values. Every field starts null and is filled only through its setter, and each
 * getter returns the stored reference unchanged. Setters keep the passed object itself rather than
 * a copy, so later changes the caller makes through that reference show up through the getter.
 */
package com.talriza.app.anquanzhuo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EPdata implements Serializable {
	/**
	 * Changing this value makes previously serialized EPdata instances unreadable.
	 * getSerialversionuid returns it as text.
	 */
	private static final long serialVersionUID = 839915352211163049L;
	/**
	 * userinfo
	 * 用户信息
	 */
	private userhuiyuan userinfo;
	/**
	 * usercanshu
	 * 用户参数
	 */
	private usercanshu usercanshu;
	/**
	 * baojing
	 * 用户报警
	 */
	private AlertCount baojing;
	/**
	 * mapgps
	 * 用户GPS
	 */
	private ArrayList<mapgps> mapgps;
	/**
	 * hrmaibo
	 * 用户脉搏
	 */
	private ArrayList<hrmaibo> hrmaibo;
	/**
	 * fuwu
	 * 用户服务
	 */
	private fuwu fuwu;
	
	/**
	 * Holds the appdailishang whose String fields all default to "", unlike the fields of this
	 * class, which default to null.
	 */
	private appdailishang appdailishang;
	/***
	 * 模式
	 */
	private Sermoshi moshi;
	/***
	 * 设备类型
	 */
	private String shebeileixing;
	/***
	 *电量 
	 */
	private String power;
	
	/***
	 * 健康时间
	 */
	private String jiankangshijian;
	
	/***
	 * 健康级别
	 */
	private String jiankangjibie;
	/***
	 * 设备版本
	 */
	private String shebeibanben;
	
	/**
	 * Derived from the constant, so it returns "839915352211163049" and stays in step with it.
	 */
	public static String getSerialversionuid() {
		return serialVersionUID + "";
	}
	public String getShebeibanben() {
		return shebeibanben;
	}
	public void setShebeibanben(String shebeibanben) {
		this.shebeibanben = shebeibanben;
	}
	public Sermoshi getMoshi() {
		return moshi;
	}
	public void setMoshi(Sermoshi moshi) {
		this.moshi = moshi;
	}
	public userhuiyuan getUserinfo() {
		return userinfo;
	}
	public void setUserinfo(userhuiyuan userinfo) {
		this.userinfo = userinfo;
	}
	public usercanshu getUsercanshu() {
		return usercanshu;
	}
	public void setUsercanshu(usercanshu usercanshu) {
		this.usercanshu = usercanshu;
	}
	public AlertCount getBaojing() {
		return baojing;
	}
	public void setBaojing(AlertCount baojing) {
		this.baojing = baojing;
	}
	public ArrayList<mapgps> getMapgps() {
		return mapgps;
	}
	/**
	 * Stores the list reference itself, so adding to the caller's list afterwards also changes
	 * what getMapgps returns; the same holds for setHrmaibo.
	 */
	public void setMapgps(ArrayList<mapgps> mapgps) {
		this.mapgps = mapgps;
	}
	public ArrayList<hrmaibo> getHrmaibo() {
		return hrmaibo;
	}
	public void setHrmaibo(ArrayList<hrmaibo> hrmaibo) {
		this.hrmaibo = hrmaibo;
	}
	public fuwu getFuwu() {
		return fuwu;
	}
	public void setFuwu(fuwu fuwu) {
		this.fuwu = fuwu;
	}
	public String getPower() {
		return power;
	}
	/**
	 * power, jiankangshijian, jiankangjibie and shebeibanben are kept as plain Strings with no
	 * parsing, so any conversion is left to the caller.
	 */
	public void setPower(String power) {
		this.power = power;
	}
	public String getShebeileixing() {
		return shebeileixing;
	}
	public void setShebeileixing(String shebeileixing) {
		this.shebeileixing = shebeileixing;
	}
	public appdailishang getAppdailishang() {
		return appdailishang;
	}
	public void setAppdailishang(appdailishang appdailishang) {
		this.appdailishang = appdailishang;
	}
	public String getJiankangshijian() {
		return jiankangshijian;
	}
	public void setJiankangshijian(String jiankangshijian) {
		this.jiankangshijian = jiankangshijian;
	}
	public String getJiankangjibie() {
		return jiankangjibie;
	}
	public void setJiankangjibie(String jiankangjibie) {
		this.jiankangjibie = jiankangjibie;
	}
}
