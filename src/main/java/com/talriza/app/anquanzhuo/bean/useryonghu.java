/*
 * Holds one user account: id, nickname, mail, phone, mima and yanzhengma strings, status, avatar,
 * sex, age, a default person id, registration and code-expiry text, a last-operated person id and
 * an admin int. It is Serializable and a CacheObject. Like the user-device link bean, its key is
 * the serialVersionUID added to the id and printed as a number. Every setter stores its argument
 * unchanged.
 */
package com.talriza.app.anquanzhuo.bean;

import com.talriza.app.anquanzhuo.cache.CacheObject;

import java.io.Serializable;

/**
 * 用户实体类
 */
@SuppressWarnings("serial")
public class useryonghu implements Serializable,CacheObject {
	
	/**
	 * This value also feeds getCacheKey, so changing it changes every user cache key as well as
	 * the serialized form.
	 */
	private static final long serialVersionUID = -3427207218340684546L;

	/**
	 * Returns the constant as decimal text, "-3427207218340684546".
	 */
	public static String getSerialversionuid() {
		return serialVersionUID + "";
	}
	private int useryonghuid ;
	
	private String nicheng ;
	
	private String mail ;
	
	private String shouji ;
	
	private String mima ;
	
	private String yanzhengma ;
	
	private String zhuangtai ;
	
	private String touxiang ;
	
	private String sex ;
	
	private String age ;
	
	private int shebeiid ; //人员默认ID
	
	private String regdate ; //注册时间
	
	private String codedue ; //验证码到期时间
	
	private int huiyuanid ; //用户最后操作人
	
	private int guanliyuan; 
	
	/**
	 * Leaves the id, shebeiid, huiyuanid and guanliyuan at 0 and all Strings null.
	 */
	public useryonghu(){
		
	}

	/**
	 * @param useryonghuid
	 * @param nicheng
	 * @param mail
	 * @param shouji
	 * @param mima
	 * @param yanzhengma
	 * @param zhuangtai
	 * @param touxiang
	 * @param sex
	 * @param age
	 * @param shebeiid
	 * @param guanliyuan
	 */
	public useryonghu(int useryonghuid, String nicheng, String mail,
			String shouji, String mima, String yanzhengma, String zhuangtai,
			String touxiang, String sex, String age, int shebeiid,int guanliyuan) {
		// Sets twelve fields. regdate, codedue and huiyuanid are not parameters and keep their
		// defaults until their setters run.
		this.useryonghuid = useryonghuid;
		this.nicheng = nicheng;
		this.mail = mail;
		this.shouji = shouji;
		this.mima = mima;
		this.yanzhengma = yanzhengma;
		this.zhuangtai = zhuangtai;
		this.touxiang = touxiang;
		this.sex = sex;
		this.age = age;
		this.shebeiid = shebeiid;
		this.guanliyuan = guanliyuan;
	}

	public int getUseryonghuid() {
		return useryonghuid;
	}

	public void setUseryonghuid(int useryonghuid) {
		this.useryonghuid = useryonghuid;
	}

	public String getNicheng() {
		return nicheng;
	}

	public void setNicheng(String nicheng) {
		this.nicheng = nicheng;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getShouji() {
		return shouji;
	}

	public void setShouji(String shouji) {
		this.shouji = shouji;
	}

	public String getMima() {
		return mima;
	}

	public void setMima(String mima) {
		this.mima = mima;
	}

	public String getYanzhengma() {
		return yanzhengma;
	}

	public void setYanzhengma(String yanzhengma) {
		this.yanzhengma = yanzhengma;
	}

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getShebeiid() {
		return shebeiid;
	}

	public void setShebeiid(int shebeiid) {
		this.shebeiid = shebeiid;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getCodedue() {
		return codedue;
	}

	public void setCodedue(String codedue) {
		this.codedue = codedue;
	}

	public int getHuiyuanid() {
		return huiyuanid;
	}

	public void setHuiyuanid(int huiyuanid) {
		this.huiyuanid = huiyuanid;
	}

	public int getGuanliyuan() {
		return guanliyuan;
	}

	public void setGuanliyuan(int guanliyuan) {
		this.guanliyuan = guanliyuan;
	}
	
	/**
	 * Example: useryonghuid 10 gives -3427207218340684546 + 10, the key "-3427207218340684536".
	 * The two beans' constants differ by 288697962471785334, far more than any gap between two
	 * ints, so a useryonghu key never equals a useryhandhy key.
	 */
	@Override
	public String getCacheKey() {
		// numeric sum of the UID and the id, as a string
		return "" + (serialVersionUID + this.useryonghuid);
	}
}
