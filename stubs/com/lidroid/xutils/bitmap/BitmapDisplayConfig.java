// Stand-in for xUtils 2 BitmapDisplayConfig: how a loaded bitmap is shown; this stand-in has no
// options, BitmapUtils passes a plain one to onLoadCompleted.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
