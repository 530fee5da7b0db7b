// Stand-in for the Baidu map SDK v2 MKTransitRouteResult: only named by the app's MKSearchListener; this
// stand-in's MKSearch never makes one.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
