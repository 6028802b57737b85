/*
 * Builds one guide page in code: a full-size, centre-cropped image from the "res" argument. On the
 * page flagged "last" it adds a 160 by 44 dp button, 60 dp above the bottom, that calls
 * GuideActivity.goIn. getInstance stores both values in the arguments bundle, which onCreateView
 * reads back, so the settings travel with the fragment.
 */
package com.bs.cloud.activity.guide.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.guide.GuideActivity;

/**
 * 一页引导图；最后一页下方有“立即体验”，点了进入应用（GuideActivity.goIn）
 */
public class CommonFragment extends Fragment {

    private static final String KEY_RES = "res";
    private static final String KEY_LAST = "last";

    public static CommonFragment getInstance(int resId, boolean isLast) {
        CommonFragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_RES, resId);
        args.putBoolean(KEY_LAST, isLast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments give resId 0, so no image is set, and isLast false, so no button is
        // added.
        int resId = args == null ? 0 : args.getInt(KEY_RES);
        boolean isLast = args != null && args.getBoolean(KEY_LAST);
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (resId != 0) {
            image.setImageResource(resId);
        }
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isLast) {
            TextView enter = new TextView(inflater.getContext());
            enter.setText("立即体验");
            enter.setTextColor(Color.WHITE);
            enter.setTextSize(16);
            enter.setGravity(Gravity.CENTER);
            enter.setBackgroundResource(R.color.actionbar_bg);
            // Sizes are given in dp and multiplied by density. At density 3 the button is 480 by
            // 132 px, with a 180 px bottom margin.
            float density = getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (160 * density), (int) (44 * density),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = (int) (60 * density);
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button works only when the host is a GuideActivity; in any other
                    // activity the tap does nothing.
                    if (getActivity() instanceof GuideActivity) {
                        ((GuideActivity) getActivity()).goIn();
                    }
                }
            });
            root.addView(enter, lp);
        }
        return root;
    }
}
