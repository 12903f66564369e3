// Stand-in for the Baidu map SDK's Overlay, written from the app's callers: something added to a
// BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
    Overlay() {
    }
}
