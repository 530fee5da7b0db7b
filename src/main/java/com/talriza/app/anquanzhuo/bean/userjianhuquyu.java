/*
 * Holds one guarded-area record: its own id, the owning person's id, a name, two coordinate
 * strings px and py, an int banjing, an alarm flag and a status. Like the person record, it is
 * Serializable and a CacheObject keyed by the simple class name plus jianhuquyuid.
 */
package com.talriza.app.anquanzhuo.bean;

import com.talriza.app.anquanzhuo.cache.CacheObject;

import java.io.Serializable;

/**
 * 监护区域实体类
 * 
 */
@SuppressWarnings("serial")
public class userjianhuquyu implements Serializable,CacheObject  {
    /**
     * Public int constants 0 and 1; the setters here take any int and do not check baojingflag or
     * status against them.
     */
    public static final int flag_sec = 0;
    public static final int flag_worn = 1;
    private static final long serialVersionUID = 4317433800984404365L;

    public static  String getSerialversionuid() {
		return serialVersionUID + "";
	}
	private int jianhuquyuid;

    private int huiyuanid;

    private String mingcheng;
    
    private String px;
    
    private String py;

    private int banjing;
    
    private int baojingflag;

    private int status;
    
    public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Leaves all int fields at 0 and the strings null. Because 0 equals flag_sec, an unset
	 * baojingflag reads the same as that constant.
	 */
	public userjianhuquyu() {

    }

    /**
	 * @param jianhuquyuid
	 * @param huiyuanid
	 * @param mingcheng
	 * @param px
	 * @param py
	 * @param banjing
	 * @param baojingflag
	 * @param status
	 */
	public userjianhuquyu(int jianhuquyuid, int huiyuanid, String mingcheng,
			String px, String py, int banjing, int baojingflag,int status) {
		this.jianhuquyuid = jianhuquyuid;
		this.huiyuanid = huiyuanid;
		this.mingcheng = mingcheng;
		this.px = px;
		this.py = py;
		this.banjing = banjing;
		this.baojingflag = baojingflag;
		this.status = status;
	}
	public int getJianhuquyuid() {
		return jianhuquyuid;
	}

	public void setJianhuquyuid(int jianhuquyuid) {
		this.jianhuquyuid = jianhuquyuid;
	}

	public int getHuiyuanid() {
		return huiyuanid;
	}

	public void setHuiyuanid(int huiyuanid) {
		this.huiyuanid = huiyuanid;
	}

	public String getMingcheng() {
		return mingcheng;
	}

	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}

	public String getPx() {
		return px;
	}

	public void setPx(String px) {
		this.px = px;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public int getBanjing() {
		return banjing;
	}

	public void setBanjing(int banjing) {
		this.banjing = banjing;
	}

	public int getBaojingflag() {
		return baojingflag;
	}

	public void setBaojingflag(int baojingflag) {
		this.baojingflag = baojingflag;
	}

	@Override
	public String getCacheKey() {
		// Name and id are joined without a separator, so id 7 gives "userjianhuquyu7".
		return getClass().getSimpleName() + jianhuquyuid;
    }
}
