// Stand-in for the Baidu map SDK's MapStatusUpdate, written from the app's callers: what
// BaiduMap.setMapStatus takes; with no map drawn it carries nothing.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    MapStatusUpdate() {
    }
}
