/*
 * Holds the signed-in user's name, fixed at construction, and a password that setPassword can
 * replace; toString prints both fields.
 */
package com.talriza.app.anquanzhuo.bean;

/**
 * 当前登录的用户：手机号和md5后的密码（登录成功后存入MApplication，会话保持服务读取）
 */
public class AppUser {
	private String username;
	private String password;

	public AppUser(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String toString() {
		return "AppUser [username=" + username + ", password=" + password + "]";
	}
}
