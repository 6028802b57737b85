/*
 * Pages through sign pictures, each with its caption. stringPic and stringIn are parallel lists,
 * and position indexes both. The page count comes from stringPic, so stringIn needs at least as
 * many entries. Each page is inflated on demand and removed again when the pager drops it.
 */
package com.bs.cloud.activity.adapter.home.finddoctor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.dallavan.baselib.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SignPicPreviewAdapter extends PagerAdapter {

    private List<String> stringIn;
    private List<String> stringPic;
    private Context mContext;

    public SignPicPreviewAdapter(Context  mContext,  List<String>  stringPic,   List<String>  stringIn) {
        this.mContext = mContext;
        this.stringPic = stringPic;
        this.stringIn = stringIn;
    }

    @Override
    public int getCount() {
        return stringPic.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a plain identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The object is the view added in instantiateItem, so removing it detaches exactly that
        // page.
        container.removeView((View)object);
    }

    @Override
    public Object  instantiateItem(ViewGroup  container,   int  position)  {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_picpreview,  null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.iv_imageview);
        TextView textView = (TextView) view.findViewById(R.id.tv_textview);
        textView.setText(stringIn.get(position));
        // The full image URL is Constants.HttpImgUrl with the stored path appended. ic_default_img
        // is passed as the fallback image.
        ImageUtil.showNetWorkImage(imageView, Constants.HttpImgUrl + stringPic.get(position), R.drawable.ic_default_img);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        //返回 POSITION_NONE，调用 notifyDataSetChanged 时页面会重新创建
        return POSITION_NONE;
    }
}
