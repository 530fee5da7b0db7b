/*
 * Top level of the Provence, City, Valiage nesting: listshi holds City entries and getString
 * returns citymc. Its three String fields match those of City and Valiage. listshi starts null
 * until setListshi is called.
 */
package com.talriza.app.anquanzhuo.bean;

import java.util.ArrayList;

public class Provence extends Citys {
	private String citycode;
	private String citymc;
	private String sertianqiid;
	private ArrayList<City> listshi;
	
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
	public ArrayList<City> getListshi() {
		return listshi;
	}
	public void setListshi(ArrayList<City> listshi) {
		this.listshi = listshi;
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
