// Stand-in for the ConvenientBanner library's slower pager scroller (com.bigkoo.convenientbanner.ViewPagerScroller),
// not served here: a Scroller whose page scrolls take a fixed duration.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {

    private int scrollDuration = 800;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
