// Stand-in for baoyz's SwipeMenuListView library (SwipeMenuCreator), written from the app's
// callers: fills the menu of each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
