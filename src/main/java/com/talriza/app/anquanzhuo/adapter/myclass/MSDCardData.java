/*
 * A plain holder for three versioned KeyMap blocks and a list of other key/value entries. Each
 * field stays null until it is set, so readers must check each one.
 */
package com.talriza.app.anquanzhuo.adapter.myclass;

import java.util.ArrayList;

/**
 * user/getalldata的结果：应用信息、城市、关系三个版本数据和其它数据（JS.AJS_SDCardData解析）
 */
public class MSDCardData {
	private KeyMap appInfo;
	private KeyMap city;
	private KeyMap relation;
	/**
	 * The setter stores the given list itself, so later changes to that list show through here.
	 */
	private ArrayList<DataMap> otherdatas;

	public KeyMap getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(KeyMap appInfo) {
		this.appInfo = appInfo;
	}

	public KeyMap getCity() {
		return city;
	}

	public void setCity(KeyMap city) {
		this.city = city;
	}

	public KeyMap getRelation() {
		return relation;
	}

	public void setRelation(KeyMap relation) {
		this.relation = relation;
	}

	public ArrayList<DataMap> getOtherdatas() {
		return otherdatas;
	}

	public void setOtherdatas(ArrayList<DataMap> otherdatas) {
		this.otherdatas = otherdatas;
	}
}
