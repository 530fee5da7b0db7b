/*
 * Carries one user message: id, category, content, sender and receiver user ids, the related
 * person id, date text, read marker, flag and parent message id. It is Serializable but, unlike
 * the sibling beans, not a CacheObject. It has no no-argument constructor, so code that builds one
 * in Java must pass all ten constructor values.
 */
package com.talriza.app.anquanzhuo.bean;

import java.io.Serializable;

/**
 * 用户消息实体类
 * 
 */
@SuppressWarnings("serial")
public class usermessages implements Serializable {

	private int usermessagesid;
	/**
	 * Static, so it belongs to no instance and serialization does not write it; it is only a
	 * shared text constant.
	 */
	public static final String UNREAD_MSG_COUNT = "unreadnum" ;//未读消息个数
	/**
	 * The default of 0 only matters until construction, because the constructor always overwrites
	 * it with its leibie argument.
	 */
	private int leibie = 0;//消息类别 0默认  1验证消息

	/**
	 * Not a constructor parameter, so it stays null until setVerifymessage is called; its getter
	 * is at the end of the class.
	 */
	private String verifymessage;
	
	private int parentid;
	
	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	private String neirong;

	public void setVerifymessage(String verifymessage) {
		this.verifymessage = verifymessage;
	}

	private int fromyonghuid;

	private int yidu;

	public int getYidu() {
		return yidu;
	}

	public void setYidu(int yidu) {
		this.yidu = yidu;
	}

	private int toyonghuid;

	private int huiyuanid;

	private String riqi;

	private int flag;
	private static final long serialVersionUID = 2217839311169203524L;

	public usermessages(int usermessagesid, int leibie/**消息类型**/, String neirong/**消息内容**/, int fromyonghuid/**消息发送用户**/, int toyonghuid/**消息接收用户 **/,
			int huiyuanid/**人员**/, String riqi/**发送日期**/, int yidu, int flag ,int parentid) {
		// The explicit super() calls Object's constructor, which Java would do anyway.
		super();
		this.usermessagesid = usermessagesid;
		// leibie, yidu and parentid go through their setters, while the other fields are assigned
		// directly. The setters only store the value, so the result is the same, but a subclass
		// that overrides them would run its override during construction.
		setLeibie(leibie) ;
		this.neirong = neirong;
		this.fromyonghuid = fromyonghuid;
		this.toyonghuid = toyonghuid;
		this.huiyuanid = huiyuanid;
		this.riqi = riqi;
		setYidu(yidu);
		this.flag = flag;
		setParentid(parentid);
	}

	/**
	 * 获取
	 * 
	 * @return usermessagesid
	 */
	public int getUsermessagesid() {
		return usermessagesid;
	}

	/**
	 * 设置
	 * 
	 * @param usermessagesid
	 */
	public void setUsermessagesid(int usermessagesid) {
		this.usermessagesid = usermessagesid;
	}

	/**
	 * 获取
	 * 
	 * @return neirong
	 */
	public String getNeirong() {
		return neirong;
	}

	/**
	 * 设置
	 * 
	 * @param neirong
	 */
	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	/**
	 * 获取
	 * 
	 * @return fromyonghuid
	 */
	public int getFromyonghuid() {
		return fromyonghuid;
	}

	/**
	 * 设置
	 * 
	 * @param fromyonghuid
	 */
	public void setFromyonghuid(int fromyonghuid) {
		this.fromyonghuid = fromyonghuid;
	}

	/**
	 * 获取
	 * 
	 * @return toyonghuid
	 */
	public int getToyonghuid() {
		return toyonghuid;
	}

	/**
	 * 设置
	 * 
	 * @param toyonghuid
	 */
	public void setToyonghuid(int toyonghuid) {
		this.toyonghuid = toyonghuid;
	}

	/**
	 * 获取
	 * 
	 * @return huiyuanid
	 */
	public int getHuiyuanid() {
		return huiyuanid;
	}

	/**
	 * 设置
	 * 
	 * @param huiyuanid
	 */
	public void setHuiyuanid(int huiyuanid) {
		this.huiyuanid = huiyuanid;
	}

	/**
	 * 获取
	 * 
	 * @return riqi
	 */
	public String getRiqi() {
		return riqi;
	}

	/**
	 * 设置
	 * 
	 * @param riqi
	 */
	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}

	/**
	 * 获取
	 * 
	 * @return flag
	 */
	public int getFlag() {
		return flag;
	}

	/**
	 * 设置
	 * 
	 * @param flag
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getLeibie() {
		return leibie;
	}

	public void setLeibie(int leibie) {
		this.leibie = leibie;
	}

	public String getVerifymessage() {
		return verifymessage;
	}

}
