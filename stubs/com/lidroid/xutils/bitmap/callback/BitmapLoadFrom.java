// Stand-in for xUtils 2 BitmapLoadFrom: where a bitmap came from; this stand-in's BitmapUtils
// always loads from the URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
