/*
 * Orders members by descending getSort value, so the highest value, such as a recent time stamp,
 * comes first, and equal values compare as 0.
 */
package com.talriza.app.aqz.utils;

import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.kit.utils.util.Out;

import java.util.Comparator;

public class EpSortComparator implements Comparator<userhuiyuan> {

	@Override
	public int compare(userhuiyuan lhs, userhuiyuan rhs) {
		if(lhs.getSort()<(rhs.getSort())){
			Out.d("compare", "1");
			return 1;
		}else if(lhs.getSort()==rhs.getSort()){
			Out.d("compare", "0");
			return 0;
		}else{
			Out.d("compare", "-1");
			return -1;
		}
	}
}
