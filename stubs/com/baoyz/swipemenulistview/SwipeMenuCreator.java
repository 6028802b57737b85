// Stand-in for the SwipeMenuListView library's menu factory (com.baoyz.swipemenulistview.SwipeMenuCreator),
// not served here: fills a row's menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
