// Stand-in for the Baidu map SDK's MapStatusUpdateFactory, written from the app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(LatLng center) {
        return new MapStatusUpdate();
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate();
    }
}
