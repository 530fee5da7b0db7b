package com.talriza.app.anquanzhuo.cache;

/**
 * 
 * 缓存key提供的接口
 * 
 */
public interface CacheObject {

	/** 唯一不变的值 */
	public String getCacheKey();
}
