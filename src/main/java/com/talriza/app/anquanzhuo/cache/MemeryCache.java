/*
 * Keeps process-wide caches in two static concurrent maps: Cache holds single values under string
 * keys, and Caches holds whole HashMaps under a name. Writers store values directly or build a key
 * as a prefix plus the object's getCacheKey(). Readers and removers then find entries by exact
 * key, by substring (contains) or by suffix (endsWith). Keys and values cannot be null, since
 * ConcurrentHashMap rejects them. No call order is needed, and the order in which entries are
 * iterated is unspecified.
 */
package com.talriza.app.anquanzhuo.cache;

import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemeryCache {
	private static ConcurrentHashMap<String, Object> Cache = new ConcurrentHashMap<String, Object>();
	private static ConcurrentHashMap<String, HashMap<String, ?>> Caches = new ConcurrentHashMap<String, HashMap<String, ?>>();


	/** 根据key获取单Cache */
	public static Object getCache(String key) {
		return Cache.get(key);
	}

	public static void logCacheAllKey(){
		int keyCount = 0;
		// Iteration is weakly consistent, so entries added or removed during the loop may or may
		// not be counted.
		for (java.util.Map.Entry<String, Object> entry : Cache.entrySet()) {
			try {
				String enkey = entry.getKey();
				Out.d("logCacheAllKey ", "enkey: " + enkey);
				keyCount ++;
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}		
		Out.d("logCacheAllKey ", "all enkey count: "+ keyCount);
	}
	
	/**
	 * 根据字符串key获取Cache　<br><br> 
	 * <b>使用说明：</b>key中包含的值，value与key类型对应
	 * @param key 已保存的Cache名称中包含的字符串
	 * @param meb 用于收集并返回要求的值
	 * @return array
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> getCacheList(String key,MemeryListCache<T> meb) {
		for (java.util.Map.Entry<String, Object> entry : Cache.entrySet()) {
			try {
				String enkey = entry.getKey();
				// Substring match: key "user" collects the values under both "user7" and
				// "olduser1". The cast is unchecked, so a value of the wrong type is not rejected
				// here.
				if (enkey.contains(key)) {
					meb.add((T)entry.getValue());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		return meb.getResult();
	}

	/** 根据key获取mapCache */
	public static HashMap<String, ?> getCacheMap(String key) {

		return Caches.get(key);

	}

	/** 根据[mapkey,key]获取mapCache中的值 */
	public static Object getMapCache(String mapkey, String key) {
		Map<String, ?> map = getCacheMap(mapkey);
		// A map must already be stored under mapkey; otherwise map is null and this get throws
		// NullPointerException.
		return map.get(key);

	}

	/**
	 * 将map中的全部键值加入单Cache
	 * @param map ：HashMap<String,String>:key与value
	 */
	public static void setCache(HashMap<String, String> map) {

		// Copies every pair into the single-value cache, replacing values under equal keys; a null
		// key or value makes ConcurrentHashMap throw NullPointerException.
		Cache.putAll(map);
	}

	/**
	 * mapCache中加入值 格式
	 * Map<String,HashMap<String,?>> container= new
	 * HashMap<String,HashMap<String,?>>();
	 * 
	 * 名称缓存名称，map的值集合的名称，同时用来标示map集合中某一个值
	 * 
	 * @param key ：元素对应的Map的key
	 * @param map： HashMap<String, ?> 存放对象的集合
	 */

	public static void addCache(String key, HashMap<String, ?> map) {

		Caches.put(key, map);

	}

	/**
	 * 删除名称中包含key的Cache缓存
	 * 
	 * @param key
	 *            cache的名称
	 * @return 是否删除成功
	 */
	public static boolean removeCache(String key) {
		Out.d("removeCache","delete key="+key);
		
		boolean isremoved = false;
		for (java.util.Map.Entry<String, Object> entry : Cache.entrySet()) {
			try {
				Object value = null;
				String enkey = entry.getKey();
				Out.d("removeCache","allenkey:"+enkey);
				// Substring match, so removing "7" also removes "70" and "user17".
				if (enkey.contains(key)) {
					value = entry.getValue();
					// Remove takes the observed value, so an entry replaced since it was read
					// stays, and isremoved is true if any matching key was removed.
					isremoved = Cache.remove(enkey, value) || isremoved;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				isremoved = false;
			}
		}

		return isremoved;
	}

	/** 删除这个对象的缓存：名称以它的key结尾（前缀+key），所以删7不会删掉70 */
	public static boolean removeCache(CacheObject value) {
		boolean isremoved = false;
		// ConcurrentHashMap allows removal while its key set is being iterated, without
		// ConcurrentModificationException.
		for (String enkey : Cache.keySet()) {
			if (enkey.endsWith(value.getCacheKey())) {
				isremoved = Cache.remove(enkey) != null;
			}
		}
		return isremoved;
	}
	
	/**自动获得key的单key value　*/
	public static void setAutoSingleKeyCache(String key,CacheObject value){
		// For example, prefix "user" and cache key "7" store the object under "user7", which
		// removeCache(CacheObject) later finds by suffix.
		String mkey = key+value.getCacheKey();
		Out.d("setCache","key :"+mkey);
		Cache.put(mkey, value);
		
	}
	
	public static void setSingleKeyCache(String key,CacheObject value){
		Cache.put(key, value);
		
	}
	
	public static void setSingleKeyCache(String key,Object value){
		Out.d("setCache","key :"+key);
		Cache.put(key, value);
	}
	
	public static void setSingleKeyCache(String key,int value){
		Out.d("setCache","key :"+key);
		// The int is autoboxed and stored as an Integer.
		Cache.put(key, value);
		
	}
	
	public static void setSingleKeyCache(String key,String value){
		Out.d("setCache","key :"+key);
		Cache.put(key, value);
	}
	/**
	 * 表格集合的缓存
	 * @param key
	 * @param cacheList
	 */
	public static void setTableCache(String key ,ArrayList<?>cacheList){
		for (Object object : cacheList) {
			// Every element must implement CacheObject; otherwise this cast throws, and elements
			// already stored stay in the cache.
			CacheObject cacheObject = (CacheObject)object;
			String mkey = key + cacheObject.getCacheKey();
			Out.d("setTableCache","key :"+mkey);
			Cache.put(mkey, cacheObject);
		}
	}
	
	/**
	 * 表格集合的缓存,key与value
	 * @param cacheList
	 * 
	 */
	public static void setTableCache(ArrayList<?>cacheList){
		for (Object object : cacheList) {
			CacheObject cacheObject = (CacheObject)object;
			String mkey =cacheObject.getCacheKey();
			Out.d("setTableCache single p"," key :"+mkey);
			Cache.put(mkey, cacheObject);
		}
	}
	
	public static void setAutoKeyCache(CacheObject cacheObject){
		// Stored with no prefix, so removeCache(CacheObject) still matches it, because a key ends
		// with itself.
		Cache.put(cacheObject.getCacheKey(), cacheObject);
	}
}
