// Stand-in for xUtils 2 DefaultBitmapLoadCallBack: the callback type the app subclasses, overriding
// both onLoadCompleted and onLoadFailed.
package com.lidroid.xutils.bitmap.callback;

import android.view.View;

public abstract class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {
}
