// Stand-in for the SwipeRecyclerView library's menu switch (com.yanzhenjie.recyclerview.swipe.SwipeSwitch),
// not served here: a row whose side menu opens and closes.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeSwitch {

    boolean isMenuOpen();

    void smoothOpenMenu();

    void smoothCloseMenu();
}
