// Stand-in for the Baidu map SDK v2 MKSuggestionInfo: one suggested place name (key) with its
// city and district.
package com.baidu.mapapi.search;

public class MKSuggestionInfo {
	public String city;
	public String district;
	public String key;
}
