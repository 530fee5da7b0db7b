/*
 * Lowest level of the Provence, City, Valiage nesting, with no child list of its own; getString
 * returns citymc, which stays null until setCitymc is called.
 */
package com.talriza.app.anquanzhuo.bean;

public class Valiage extends Citys {
	private String citycode;
	private String citymc;
	private String sertianqiid;
	public String getCitycode() {
		return citycode;
	}
	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}
	public String getCitymc() {
		return citymc;
	}
	public void setCitymc(String citymc) {
		this.citymc = citymc;
	}
	public String getSertianqiid() {
		return sertianqiid;
	}

	public void setSertianqiid(String sertianqiid) {
		this.sertianqiid = sertianqiid;
	}
	@Override
	public String getString() {
		return citymc;
	}
	
	
}
