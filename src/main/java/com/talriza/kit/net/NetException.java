/*
 * Exception that carries its message in its own InfoMessage field, which the constructor sets and
 * the accessors read or replace.
 */
package com.talriza.kit.net;

/**
 * 网络异常类
 */
public class NetException extends Exception {

	public NetException(String msg) {
		InfoMessage = msg;
	}

	private static final long serialVersionUID = -4180724506949546072L;

	private String InfoMessage = "";

	public String getInfoMessage() {
		return InfoMessage;
	}

	public void setInfoMessage(String intoMessage) {
		InfoMessage = intoMessage;
	}

}
