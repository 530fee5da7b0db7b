/*
 * Pairs a userhuiyuan with an apptaocan and a list of serdingdan; all three fields start null, and
 * each setter stores the given reference without copying it.
 */
package com.talriza.app.anquanzhuo.bean;

import java.util.ArrayList;

public class SerData {

	private userhuiyuan huiyuan;

	private apptaocan taocan;

	private ArrayList<serdingdan> dingdan;

	public userhuiyuan getHuiyuan() {
		return huiyuan;
	}

	public void setHuiyuan(userhuiyuan huiyuan) {
		this.huiyuan = huiyuan;
	}

	public apptaocan getTaocan() {
		return taocan;
	}

	public void setTaocan(apptaocan taocan) {
		this.taocan = taocan;
	}

	public ArrayList<serdingdan> getDingdan() {
		return dingdan;
	}

	public void setDingdan(ArrayList<serdingdan> dingdan) {
		this.dingdan = dingdan;
	}

}
