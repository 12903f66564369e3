// Stand-in for the Baidu map SDK's MapPoi, written from the app's callers; the app reads nothing
// from it.
package com.baidu.mapapi.map;

public class MapPoi {
    MapPoi() {
    }
}
