// Stand-in for the Baidu map SDK's BitmapDescriptor, written from the app's callers: a marker's
// image; with no map drawn it carries nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
