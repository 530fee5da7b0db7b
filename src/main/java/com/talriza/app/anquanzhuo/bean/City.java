/*
 * A named area whose getString returns citymc and which holds a list of Valiage entries beneath
 * it; Provence in turn lists City objects, giving a Provence, City, Valiage nesting.
 */
package com.talriza.app.anquanzhuo.bean;

import java.util.ArrayList;

public class City extends Citys {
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

	
	
	
	/**
	 * Starts null until setCity is called, so callers must check it before iterating.
	 */
	private ArrayList<Valiage> city;

	public ArrayList<Valiage> getCity() {
		return city;
	}

	public void setCity(ArrayList<Valiage> city) {
		this.city = city;
	}

	@Override
	public String getString() {
		return citymc;
	}

	
}
