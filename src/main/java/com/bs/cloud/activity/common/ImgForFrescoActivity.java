/*
 * Shows a swipeable, zoomable gallery of images whose URLs or local paths arrive in the launching
 * intent, and starts on a chosen index. onCreate reads the extras, findView sets up the action bar
 * and the pager field, and setViewpager attaches the adapter and moves to the start page. The
 * `size` field, read once in findView, drives the "n/size" counter in the title both at start and
 * while paging. A single tap on any page shows or hides the action bar through the adapter's weak
 * link back to the activity.
 */
package com.bs.cloud.activity.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.fresco.view.ImageLoadingDrawable;
import com.dallavan.baselib.fresco.zoomable.ZoomableDraweeView;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImgForFrescoActivity extends BaseActivity {
    public static final String DATA_LIST = "imgList";
    public static final String DEFAULT_INDEX = "index";
    /**
     * When this extra is true the screen is forced to landscape; absent or false leaves the
     * orientation unchanged.
     */
    public static final String ORIENTATION = "ori";//横竖屏幕方向

    private PagerAdapter adapter;//适配器
    private ViewPager vp;//图片
    private ArrayList<String> imageList;
    private int defPosition = 0;
    /**
     * Count of images, computed after the null-list substitution so it is at least 1; the page
     * listener reads it to decide whether to show the counter.
     */
    int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(ORIENTATION, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_img_fresco);
        // The extras must be read before findView, because findView replaces a missing list and
        // derives `size` from it.
        imageList = (ArrayList<String>) getIntent().getSerializableExtra(DATA_LIST);
        defPosition = getIntent().getIntExtra(DEFAULT_INDEX, 0);
        if (imageList != null) {
            for (String image : imageList) {
                System.out.println("==========" + image);
            }
        }
        findView();
        // Must follow findView, since it uses `vp` and `size`, which findView sets.
        setViewpager();
    }

    @Override
    public void findView() {
        findActionBar();

        actionBar.setBackGround(Color.TRANSPARENT);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                ImgForFrescoActivity.this.onBackPressed();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });

        vp = (ViewPager) findViewById(R.id.viewPager);
        // A missing list becomes one placeholder entry so the pager has exactly one page; its
        // "http" prefix sends it down the network URL path.
        if (imageList == null) {
            imageList = new ArrayList<>();
            imageList.add("http://null");
        }
        size = imageList.size();
        // The counter is 1-based: defPosition 2 with size 5 gives "（3/5）"; a single image gets the
        // bare title.
        if (size > 1) {
            actionBar.setTitle("查看大图（" + (defPosition + 1) + "/" + size + "）");
        } else {
            actionBar.setTitle("查看大图");
        }
    }

    private void setViewpager() {
        adapter = new MyViewPage(baseContext, imageList);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback, where `position` is the leftmost page currently
                // shown, so the counter follows the page being dragged.
                if (size > 1) {
                    actionBar.setTitle("查看大图（" + (position + 1) + "/" + size + "）");
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called after setAdapter so the pager has items to move to.
        vp.setCurrentItem(defPosition);
    }

    /**
     * Each page is a freshly built ZoomableDraweeView that is also the page key object; it is
     * released and removed in destroyItem.
     */
    static class MyViewPage extends PagerAdapter {
        /**
         * Held weakly so the adapter does not keep the activity alive; the tap handler checks for
         * a cleared reference.
         */
        WeakReference<BaseActivity> baseActivity;
        ArrayList<String> imageList;
        private boolean mAllowSwipingWhileZoomed = true;

        /**
         * `ctx` must be a BaseActivity or the cast throws ClassCastException.
         */
        public MyViewPage(Context ctx, ArrayList<String> imageList) {
            baseActivity = new WeakReference<>((BaseActivity) ctx);
            this.imageList = imageList;
        }

        /**
         * The flag is only read when a page view is built, so a change affects pages created
         * afterwards, not pages already shown.
         */
        public void setAllowSwipingWhileZoomed(boolean mAllowSwipingWhileZoomed) {
            this.mAllowSwipingWhileZoomed = mAllowSwipingWhileZoomed;
        }

        public boolean allowsSwipingWhileZoomed() {
            return mAllowSwipingWhileZoomed;
        }

        public void toggleAllowSwipingWhileZoomed() {
            mAllowSwipingWhileZoomed = !mAllowSwipingWhileZoomed;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomableDraweeView zoomableDraweeView = getZoomableDraweeView(imageList.get(position), position, container.getContext());
            container.addView(zoomableDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return zoomableDraweeView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ZoomableDraweeView draweeView = (ZoomableDraweeView) object;
            // The controller is cleared before the view is removed, so the discarded view drops
            // its image request.
            draweeView.setController(null);
            container.removeView(draweeView);
        }

        private ZoomableDraweeView getZoomableDraweeView(String url, final int position, Context ctx) {
            ZoomableDraweeView draweeView = new ZoomableDraweeView(ctx);
            draweeView.setAllowTouchInterceptionWhileZoomed(mAllowSwipingWhileZoomed);
            GenericDraweeHierarchy hierarchy =
                    new GenericDraweeHierarchyBuilder(ctx.getResources())
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                            .setProgressBarImage(new ImageLoadingDrawable(
                                    DensityUtil.dip2px(ctx, 30.0F), DensityUtil.dip2px(ctx, 5.0F), 0xffadadad, 0xff0eb6d2))
                            .setFadeDuration(500)
                            .setFailureImage(ContextCompat.getDrawable(ctx, R.drawable.fail))
                            .setRetryImage(ContextCompat.getDrawable(ctx, R.drawable.fail))
                            .build();
            draweeView.setHierarchy(hierarchy);
            GestureDetector.SimpleOnGestureListener tapListener = createTapListener(draweeView, position);
            draweeView.setTapListener(tapListener);

            if (url.startsWith("http"))
                draweeView.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).build());
            else {
                draweeView.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse("file:///" + url)).build());
            }
            return draweeView;
        }

        private GestureDetector.SimpleOnGestureListener createTapListener(ZoomableDraweeView zoomableDraweeView, final int position) {
            return new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press only logs the page index.
                    Log.d("MyPagerAdapter", "onLongPress: " + position);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Flips the activity's action bar between VISIBLE and INVISIBLE, and does
                    // nothing once the activity has been collected.
                    if (baseActivity != null && baseActivity.get() != null)
                        baseActivity.get().actionBar.setVisibility(baseActivity.get().actionBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    return super.onSingleTapUp(e);
                }
            };
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed, so on
            // notifyDataSetChanged it rebuilds all of them.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
