/*
 * Collects items in the order they are added.
 */
package com.talriza.app.anquanzhuo.cache;

import java.util.ArrayList;

/**
 * MemeryCache.getCacheList用来收集缓存对象的列表
 */
public class MemeryListCache<T> {
	private ArrayList<T> result = new ArrayList<T>();

	public void add(T t) {
		result.add(t);
	}

	/**
	 * Returns the live list rather than a copy, so later add calls show up in a list already
	 * returned.
	 */
	public ArrayList<T> getResult() {
		return result;
	}
}
