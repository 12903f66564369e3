// Stand-in for the Baidu map SDK's OverlayOptions, written from the app's callers: what
// BaiduMap.addOverlay builds an Overlay from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
