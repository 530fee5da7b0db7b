/*
 * Groups a userhuiyuan record, a useryhandhy list, usercanshu, userjianhuquyu and userqinqinghao
 * lists, an AlertCount and a wifiInfo list into one object. Every field starts null until it is
 * set. userinfo and wifi are public, so they can also be assigned directly. wifi has no getter or
 * setter, so direct field access is the only way to reach it.
 */
package com.talriza.app.anquanzhuo.bean;

import java.util.ArrayList;
import java.util.List;

public class EPDateAll {
	/**
	 * useryhandhy
	 * 监护人信息
	 */
	private ArrayList<useryhandhy> userlist;
	public userhuiyuan userinfo;
	
	public List<wifiInfo> wifi;
	
	
	/**
	 * usercanshu
	 * 用户参数
	 */
	private usercanshu usercanshu;
	/**
	 * userjianhuquyu
	 * 监护区域
	 */
	private ArrayList<userjianhuquyu> userjianhuquyu;
	/**
	 * userqinqinghao
	 * 亲情号
	 */
	private ArrayList<userqinqinghao> userqinqinghao;
	/**
	 * baojing
	 * 用户报警
	 */
	private AlertCount baojing;
	
	public userhuiyuan getUserinfo() {
		return userinfo;
	}
	/**
	 * setUserinfo and direct writes to the public userinfo field change the same field, so
	 * whichever runs last wins.
	 */
	public void setUserinfo(userhuiyuan userinfo) {
		this.userinfo = userinfo;
	}
	public ArrayList<useryhandhy> getUserlist() {
		return userlist;
	}
	public void setUserlist(ArrayList<useryhandhy> userlist) {
		this.userlist = userlist;
	}
	public ArrayList<userjianhuquyu> getUserjianhuquyu() {
		return userjianhuquyu;
	}
	public void setUserjianhuquyu(ArrayList<userjianhuquyu> userjianhuquyu) {
		this.userjianhuquyu = userjianhuquyu;
	}
	public ArrayList<userqinqinghao> getUserqinqinghao() {
		return userqinqinghao;
	}
	public void setUserqinqinghao(ArrayList<userqinqinghao> userqinqinghao) {
		this.userqinqinghao = userqinqinghao;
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
	
}
