/*
 * Renders health-news items in cells of caller-set size. Each row is forced to mItemHeight and the
 * thumbnail to an mImgHeight square, then filled like the list adapter, with NetImageView loading
 * the image. Both sizes start at 0 and are applied on every bind, so they need to be set before
 * rows are laid out. openDetail builds and optionally starts the same WebActivity intent as the
 * list version.
 */
package com.bs.cloud.activity.adapter.service.healthnews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.widget.NetImageView;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.model.healthnew.HealthyNewsVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.userActionRecorder.business.appEvent.EventHelper;

public class HealthNewsGridAdapter extends CommonAdapter<HealthyNewsVo> {

    public void setItemHeight(int itemHeight) {
        this.mItemHeight = itemHeight;
    }

    /**
     * Row height written into each bound row's layout params; it stays 0 until setItemHeight is
     * called.
     */
    int mItemHeight;
    public void setImgHeight(int imgHeight) {
        this.mImgHeight = imgHeight;
    }

    /**
     * Single side length used for both the image width and height, and as the width requested from
     * getHeaderUrl.
     */
    int mImgHeight;


    public HealthNewsGridAdapter() {
        super(R.layout.item_healthy_news_grid, null);
    }

    /**
     * Sets the cell height and squares the image before loading. For example, mImgHeight 200 gives
     * a 200 by 200 view and a request for a 200-wide image URL.
     */
    @Override
    protected void convert(ViewHolder holder, HealthyNewsVo item, int position) {

        (holder.getConvertView()).getLayoutParams().height = mItemHeight;

        TextView title = ((TextView) holder.getView(R.id.title));
        TextView date = ((TextView) holder.getView(R.id.date));
        TextView author = ((TextView) holder.getView(R.id.author));
        TextView views = ((TextView) holder.getView(R.id.views));
        NetImageView img = (NetImageView) holder.getView(R.id.img);
        img.getLayoutParams().width=mImgHeight;
        img.getLayoutParams().height=mImgHeight;
        title.setText(StringUtil.getTextLimit(item.title, 10));


        if (ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.listpic) != null) {
            img.setVisibility(View.VISIBLE);
            // resize uses the same square size as the layout params set just above, keeping the
            // decoded size equal to the view size.
            img.resize(mImgHeight,mImgHeight);
            img.load(ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.listpic), img.getLayoutParams().width));
        } else {
            img.setVisibility(View.INVISIBLE);
        }

        title.setText(item.title);
        views.setText("阅读量 " + item.getReadCount());
        author.setText(item.source);

        // A missing created time hides the date view but keeps its space.
        if (item.created != null) {
            date.setVisibility(View.VISIBLE);
            date.setText(DateUtil.getDateTime("yyyy-MM-dd", item.created));
        } else {
            date.setVisibility(View.INVISIBLE);
        }
    }

    public static Intent openDetail(Context context, HealthyNewsVo item) {
        return openDetail(context, item, false);
    }

    /**
     * Same steps as the list adapter's openDetail: it records the event, builds the URL with the
     * token falling back to "1", and adds the image URL and share flag.
     */
    public static Intent openDetail(Context context, HealthyNewsVo item, boolean isEnd) {

        EventHelper.event("0112");
        Intent wv_intent = new Intent(context, WebActivity.class);
        wv_intent.putExtra("title", "资讯详情");
        wv_intent.putExtra("url", Constants.HttpApiUrl + "h5/healthnews.html?id=" + item.id + "&token=" +
                (StringUtil.isEmpty(AppApplication.appApplication.getAccessToken()) ? "1" :
                        AppApplication.appApplication.getAccessToken()) + "&tenantId=" + "hcn.chaoyang");
        wv_intent.putExtra("imgUrl", Constants.HttpImgUrl+item.listpic);
        wv_intent.putExtra("show_share", false);
        // When isEnd is true the intent is returned unstarted for the caller to use.
        if(!isEnd) {
            context.startActivity(wv_intent);
        }
        return wv_intent;
    }
}
