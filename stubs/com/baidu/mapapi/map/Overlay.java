// Stand-in for the Baidu map SDK v2 Overlay: the common type of what MapView.getOverlays() holds
// (ItemizedOverlay and GraphicsOverlay).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
