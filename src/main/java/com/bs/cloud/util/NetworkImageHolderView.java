/*
 * Banner page holder: createView inflates item_banner as a SimpleDraweeView and keeps it in a
 * field, and UpdateUI loads a BannerVo picture into that view, so createView must run first.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.model.banner.BannerVo;
import com.dallavan.baselib.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class NetworkImageHolderView implements Holder<BannerVo> {
    private SimpleDraweeView draweeView;

    @Override
    public View createView(Context context) {
        draweeView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        return draweeView;

    }

    @Override
    public void UpdateUI(Context context, int position, BannerVo data) {
        // The picture path is resolved against Constants.HttpImgUrl, then sized to the screen
        // width, with banner_def as the placeholder.
        ImageUtil.showNetWorkImage(draweeView,
                ImageSizeUtil.getBannerUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.picture),
                        AppApplication.getWidthPixels()),
                R.drawable.banner_def);
    }
}
