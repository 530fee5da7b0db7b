/*
 * Four counters stored as Strings, each starting at "0" rather than null, so getters return "0"
 * until a setter runs. Any arithmetic needs parsing first; for example, Integer.parseInt("0")
 * gives 0. A setter passed null removes that default.
 */
package com.talriza.app.anquanzhuo.bean;

public class MsgData {
	private String unreadnum="0";
	private String unreadsysnum="0";
	private String unreadsqnum="0";
	private String unreadtznum="0";
	public String getUnreadnum() {
		return unreadnum;
	}
	public void setUnreadnum(String unreadnum) {
		this.unreadnum = unreadnum;
	}
	public String getUnreadsysnum() {
		return unreadsysnum;
	}
	public void setUnreadsysnum(String unreadsysnum) {
		this.unreadsysnum = unreadsysnum;
	}
	public String getUnreadsqnum() {
		return unreadsqnum;
	}
	public void setUnreadsqnum(String unreadsqnum) {
		this.unreadsqnum = unreadsqnum;
	}
	public String getUnreadtznum() {
		return unreadtznum;
	}
	public void setUnreadtznum(String unreadtznum) {
		this.unreadtznum = unreadtznum;
	}
	

}
