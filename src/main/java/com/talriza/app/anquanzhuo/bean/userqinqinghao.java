/*
 * Stores one family (privileged) number entry: its id, the owning person's id, the number,
 * relationship, category, name, a qinqinghao string, status and ordering text. Every field is a
 * plain get/set pair. It is Serializable and a CacheObject keyed by the simple class name, an
 * underscore and userqinqinghaoid.
 */
package com.talriza.app.anquanzhuo.bean;

import com.talriza.app.anquanzhuo.cache.CacheObject;

import java.io.Serializable;

/**
 * 亲情号码(特权号码)
 */
@SuppressWarnings("serial")
public class userqinqinghao implements Serializable,CacheObject{

	private static final long serialVersionUID = 8150829168104679867L;

	private int userqinqinghaoid ;
	
	private int huiyuanid ;
	
	private String haoma ;
	
	private String guanxi ;

	private String leibie;
	
	private String xingming;
	
	private String qinqinghao;
	
	private String zhuangtai;

	/**
	 * Held as a String, so if entries are ordered by natural String order, "10" sorts before "9".
	 */
	private String paixu;

	/**
	 * Leaves both ids at 0 and every String null.
	 */
	public userqinqinghao(){
		
	}
	/**
	 * Sets seven fields; zhuangtai and paixu are not parameters and stay null until they are set.
	 */
	public userqinqinghao(int userqinqinghaoid, int huiyuanid, String haoma,
			String guanxi, String leibie, String xingming,String qinqinghao) {
		this.userqinqinghaoid = userqinqinghaoid;
		this.huiyuanid = huiyuanid;
		this.haoma = haoma;
		this.guanxi = guanxi;
		this.leibie = leibie;
		this.xingming = xingming;
		this.qinqinghao = qinqinghao;
	}
	public static  String getSerialVersionUID() {
		return serialVersionUID + "";
	}
	
	public int getUserqinqinghaoid() {
		return userqinqinghaoid;
	}
	public void setUserqinqinghaoid(int userqinqinghaoid) {
		this.userqinqinghaoid = userqinqinghaoid;
	}
	public int getHuiyuanid() {
		return huiyuanid;
	}
	public void setHuiyuanid(int huiyuanid) {
		this.huiyuanid = huiyuanid;
	}
	public String getHaoma() {
		return haoma;
	}
	public void setHaoma(String haoma) {
		this.haoma = haoma;
	}
	public String getGuanxi() {
		return guanxi;
	}
	public void setGuanxi(String guanxi) {
		this.guanxi = guanxi;
	}
	public String getLeibie() {
		return leibie;
	}
	public void setLeibie(String leibie) {
		this.leibie = leibie;
	}
	public String getXingming() {
		return xingming;
	}
	public void setXingming(String xingming) {
		this.xingming = xingming;
	}
	public String getQinqinghao() {
		return qinqinghao;
	}
	public void setQinqinghao(String qinqinghao) {
		this.qinqinghao = qinqinghao;
	}
	public String getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public String getPaixu() {
		return paixu;
	}
	public void setPaixu(String paixu) {
		this.paixu = paixu;
	}
	@Override
	public String getCacheKey() {
		// Unlike the other beans here, it puts "_" between name and id, so id 7 gives
		// "userqinqinghao_7". It reads the id through the getter, so an overriding getter would
		// change the key.
		return this.getClass().getSimpleName() + "_" + getUserqinqinghaoid();
	}

}
