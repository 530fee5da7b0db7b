package com.talriza.kit.utils.type;

/**
 * Picks how Alert.ShowInfo shows a message; the last two also vibrate.
 */
public enum AlertT {
	/**系统Toast提示*/
	Show_Sys, 
	/**提示*/
	Show_info, 
	/**提示警告*/
	Show_Worn,
	/**震动提示警告*/
	Show_Worn_Long,
	/**震动提示警告*/
	Show_Worn_Short
}
