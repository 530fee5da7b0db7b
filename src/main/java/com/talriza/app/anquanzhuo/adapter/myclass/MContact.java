/*
 * A serializable name and phone pair that can travel in Intent extras; the no-argument constructor
 * and the setters allow the fields to be filled one at a time.
 */
package com.talriza.app.anquanzhuo.adapter.myclass;

import java.io.Serializable;

/**
 * 联系人：姓名和电话，通讯录选取（SqlHelper）和SetLinkActivity的返回值
 */
public class MContact implements Serializable {
	/**
	 * A fixed id keeps stored or passed instances readable for as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String phoneNum;

	public MContact() {
	}

	public MContact(String name, String phoneNum) {
		this.name = name;
		this.phoneNum = phoneNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
