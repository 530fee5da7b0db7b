/*
 * Links one user id to one person id, with a relationship text, an admin int and a phone string,
 * as a Serializable CacheObject. Its cache key is not name-based: it is the serialVersionUID plus
 * useryhandhyid, written as a decimal string.
 */
package com.talriza.app.anquanzhuo.bean;

import com.talriza.app.anquanzhuo.cache.CacheObject;

import java.io.Serializable;

/**
 * 用户和设备的关系
 */
@SuppressWarnings("serial")
public class useryhandhy implements Serializable,CacheObject {

	/**
	 * Besides versioning the serialized form, this value is added into getCacheKey, so editing it
	 * moves every key this class produces.
	 */
	private static final long serialVersionUID = -3138509255868899212L;

	private int useryhandhyid ;     //用户和设备关系ID
	
	private int yonghuid ;    		//用户ID
	
	private int huiyuanid ; 		//设备（人员）ID
	
	private String guanxi ; 		//关系
	
	private int guanliyuan; 
	
	private String shouji;

	public useryhandhy(){
		
	}
	/**
	 * @param useryhandhyid
	 * @param yonghuid
	 * @param huiyuanid
	 * @param shouji
	 * @param guanxi
	 * @param guanliyuan
	 */
	public useryhandhy(int useryhandhyid, int yonghuid, int huiyuanid,
			String shouji,String guanxi, int guanliyuan) {
		// The parameter order puts shouji before guanxi, the reverse of the field declarations, so
		// a caller passing them in field order would swap the two strings.
		this.useryhandhyid = useryhandhyid;
		this.yonghuid = yonghuid;
		this.huiyuanid = huiyuanid;
		this.guanxi = guanxi;
		this.guanliyuan = guanliyuan;
		this.shouji = shouji;
	}
	
	public int getUseryhandhyid() {
		return useryhandhyid;
	}
	public void setUseryhandhyid(int useryhandhyid) {
		this.useryhandhyid = useryhandhyid;
	}
	public int getYonghuid() {
		return yonghuid;
	}
	public void setYonghuid(int yonghuid) {
		this.yonghuid = yonghuid;
	}
	public int getHuiyuanid() {
		return huiyuanid;
	}
	public void setHuiyuanid(int huiyuanid) {
		this.huiyuanid = huiyuanid;
	}
	public String getGuanxi() {
		return guanxi;
	}
	public void setGuanxi(String guanxi) {
		this.guanxi = guanxi;
	}
	public int getGuanliyuan() {
		return guanliyuan;
	}
	public void setGuanliyuan(int guanliyuan) {
		this.guanliyuan = guanliyuan;
	}
	public String getShouji() {
		return shouji;
	}
	public void setShouji(String shouji) {
		this.shouji = shouji;
	}
	/**
	 * Example: useryhandhyid 5 gives -3138509255868899212 + 5, the key "-3138509255868899207". The
	 * int is widened to long first, so no int value can overflow the sum.
	 */
	@Override
	public String getCacheKey() {
		// numeric sum of the UID and the id, as a string
		return "" + (serialVersionUID + this.useryhandhyid);
	}
}
