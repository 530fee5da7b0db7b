/*
 * A username and password pair that is fixed at construction.
 */
package com.talriza.app.anquanzhuo.adapter.myclass;

/**
 * 登录界面记住的用户：手机号和明文密码（存在SP里，见LoginActivity.GetUsers）
 */
public class UserInfo {
	private String username;
	private String password;

	public UserInfo(String username, String password) {
		this.username = username;
		this.password = password;
	}

	/**
	 * The filter in UserNameAdapter matches on this value and skips users whose name is null.
	 */
	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/** 下拉框选中后填进输入框的文字 */
	@Override
	public String toString() {
		return username;
	}
}
