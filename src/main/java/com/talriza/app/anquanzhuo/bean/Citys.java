/*
 * City, Provence and Valiage each override getString to return citymc, replacing the fixed "Citys"
 * text returned here.
 */
package com.talriza.app.anquanzhuo.bean;

public class Citys {
	public String getString(){
		return "Citys";
	}
}
