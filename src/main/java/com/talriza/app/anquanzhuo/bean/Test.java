/*
 * A two-field bean with a getter and a setter for each field; both fields start as null.
 */
package com.talriza.app.anquanzhuo.bean;

/**
 * 测试用的两列数据（CommListAdapter）
 */
public class Test {
	private String name;
	private String sex;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
