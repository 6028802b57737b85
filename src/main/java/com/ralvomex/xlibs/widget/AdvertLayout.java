/*
 * A FrameLayout that stacks a ViewPager and a row of indicator dots in a bottom corner.
 * setAdvertData copies the items, refreshes the pager and rebuilds one dot per item. AdvertAdapter
 * makes one NetImageView per page and loads the URL that urlOf reads from each item. start posts
 * mTurn, which moves one page on every TURN_DELAY ms while mRunning holds and then reposts itself;
 * stop removes it. Both page changes and data changes call updateFlags, which dims every dot but
 * the current one.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a pager of pictures, one per data item, whose URL is the item's field (or getter)
 * named by setAdvertData. It can loop and turn pages by itself (start / stop), shows a row of
 * flag points, and reports clicks on a picture with its item.
 */
public class AdvertLayout extends FrameLayout {
    /**
     * Milliseconds between automatic turns, and also the wait before the first turn after start.
     */
    private static final long TURN_DELAY = 4000;

    /**
     * Horizontal place of the dot row; the row always sits at the bottom.
     */
    public enum FlagPoint {
        LEFT, CENTER, RIGHT
    }

    public interface OnAdvertClick {
        void onClick(View v, Object model, int position);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mFlags;
    /**
     * Own copy of the items, so later changes to the caller's list reach the pager only through
     * another setAdvertData.
     */
    private final List<Object> mData = new ArrayList<Object>();
    private String mUrlField;
    private boolean mLoop;
    /**
     * Set by start and cleared by stop; mTurn checks it, so once it is cleared a turn that is
     * already running does not reschedule.
     */
    private boolean mRunning;
    /**
     * When true, the dot row shows only for two or more items; otherwise updateFlags leaves its
     * visibility alone.
     */
    private boolean mFlagShowWithData;
    private int mDefImgResId;
    private OnAdvertClick mOnAdvertClick;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // With fewer than two items there is nothing to turn to, and returning without
            // reposting ends the cycle until the next start.
            if (!mRunning || mData.size() < 2) {
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            // Past the last page, looping goes back to 0, so with 3 items it goes from page 2 to
            // page 0. Without looping the cycle ends on the last page.
            if (next >= mData.size()) {
                if (!mLoop) {
                    return;
                }
                next = 0;
            }
            mViewPager.setCurrentItem(next, true);
            // Reposting from this view keeps exactly one turn pending.
            postDelayed(this, TURN_DELAY);
        }
    };

    public AdvertLayout(Context context) {
        this(context, null);
    }

    public AdvertLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // The pager is added first, so the dots added after it draw on top.
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFlags = new LinearLayout(context);
        mFlags.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        // An 8 dp margin on every side, e.g. 16 px at density 2.
        int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
        lp.setMargins(margin, margin, margin, margin);
        addView(mFlags, lp);
        mViewPager.setAdapter(new AdvertAdapter());
        // Every page change, by swipe or by mTurn, recolours the dots.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateFlags();
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setDefImgResId(int defImgResId) {
        mDefImgResId = defImgResId;
    }

    public void setOnAdvertClick(OnAdvertClick onAdvertClick) {
        mOnAdvertClick = onAdvertClick;
    }

    public void hideFlags() {
        // updateFlags resets this visibility when setFlagShowWithData is active.
        mFlags.setVisibility(GONE);
    }

    /** The flag points show only when there is more than one picture. */
    public void setFlagShowWithData() {
        mFlagShowWithData = true;
        updateFlags();
    }

    public void setFlagPoint(FlagPoint flagPoint) {
        // Edits the current layout params and sets them again, which requests a new layout.
        LayoutParams lp = (LayoutParams) mFlags.getLayoutParams();
        int horizontal = flagPoint == FlagPoint.LEFT ? Gravity.LEFT
                : flagPoint == FlagPoint.CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT;
        lp.gravity = Gravity.BOTTOM | horizontal;
        mFlags.setLayoutParams(lp);
    }

    /** urlField: the name of the field (or of its getter) holding each item's picture URL. */
    public void setAdvertData(List<?> data, String urlField) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mUrlField = urlField;
        // Rebuilds every page for the new data, since getItemPosition returns POSITION_NONE.
        mViewPager.getAdapter().notifyDataSetChanged();
        mFlags.removeAllViews();
        // Dots are 6 dp squares with half a dot of margin on each side, e.g. 12 px wide and 12 px
        // apart at density 2.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            point.setBackgroundColor(Color.WHITE);
            mFlags.addView(point, lp);
        }
        updateFlags();
    }


    public void start() {
        // Calling stop first removes any pending turn, so repeated start calls never stack
        // callbacks.
        stop();
        mRunning = true;
        postDelayed(mTurn, TURN_DELAY);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTurn);
    }

    private void updateFlags() {
        if (mFlagShowWithData) {
            mFlags.setVisibility(mData.size() > 1 ? VISIBLE : GONE);
        }
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < mFlags.getChildCount(); i++) {
            // The dot at the pager's current index is opaque, and the others are at 40% alpha.
            mFlags.getChildAt(i).setAlpha(i == current ? 1f : 0.4f);
        }
    }

    private String urlOf(Object item) {
        // No URL for a null item, or while no field name has been set.
        if (item == null || mUrlField == null) {
            return null;
        }
        // A String item is the URL itself, whatever the field name.
        if (item instanceof String) {
            return (String) item;
        }
        // Tries the public getter first: for "imgUrl" it calls getImgUrl(), and any failure falls
        // through to the field lookup.
        String getter = "get" + Character.toUpperCase(mUrlField.charAt(0)) + mUrlField.substring(1);
        try {
            Object value = item.getClass().getMethod(getter).invoke(item);
            return value == null ? null : value.toString();
        } catch (Exception ignored) {
        }
        // Then searches declared fields, private ones included, up the class chain; the first
        // class that declares the name decides, even when its value is null.
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(mUrlField);
                field.setAccessible(true);
                Object value = field.get(item);
                return value == null ? null : value.toString();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private class AdvertAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager treat every page as changed on notifyDataSetChanged, so no page
            // keeps an image from the old data.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new NetImageView and destroyItem removes it, so no page view is
            // reused.
            NetImageView image = new NetImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A null URL is passed on as it is; mDefImgResId stays 0 until setDefImgResId is
            // called.
            image.load(urlOf(mData.get(position)), mDefImgResId);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the pages exist still
                    // receives clicks.
                    if (mOnAdvertClick != null) {
                        mOnAdvertClick.onClick(v, mData.get(position), position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The view itself is the page's key, which matches the identity test in
            // isViewFromObject.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
