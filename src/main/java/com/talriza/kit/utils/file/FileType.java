package com.talriza.kit.utils.file;

/**
 * 下载文件的类型
 */
public enum FileType
{
	/**
	 * 普通文件
	 */
	Normal,
	/**图片文件*/
	Image,
	/**头像图片 特殊文件*/
	Icon;
	
	
}
