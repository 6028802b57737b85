/*
 * Renders health-news items as list rows and builds the intent that opens one item's page in
 * WebActivity. convert fills the title, source, read count, date and thumbnail. It hides the image
 * and date views with INVISIBLE, so their layout space is kept when the data is absent. openDetail
 * records an event and assembles the page URL from the item id, the current access token and a
 * fixed tenant id. It then starts the activity unless the caller asks only for the intent.
 */
package com.bs.cloud.activity.adapter.service.healthnews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.userActionRecorder.business.appEvent.EventHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class HealthNewsAdapter extends CommonAdapter<HealthyNewsVo> {


    public HealthNewsAdapter() {
        super(R.layout.item_healthy_news, null);
    }

    @Override
    protected void convert(ViewHolder holder, HealthyNewsVo item, int position) {


        TextView title = ((TextView) holder.getView(R.id.title));
        TextView date = ((TextView) holder.getView(R.id.date));
        TextView author = ((TextView) holder.getView(R.id.author));
        TextView views = ((TextView) holder.getView(R.id.views));
        SimpleDraweeView img = (SimpleDraweeView) holder.getView(R.id.img);
        title.setText(StringUtil.getTextLimit(item.title, 10));


        // The URL from ImageUrlUtil decides the image's visibility. When it is non-null, it is
        // passed with the view's layout width to ImageSizeUtil.getHeaderUrl, and pic_default is
        // the placeholder while loading.
        if (ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.listpic) != null) {
            img.setVisibility(View.VISIBLE);
            ImageUtil.showNetWorkImage(img,ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.listpic), img.getLayoutParams().width),R.drawable.pic_default);
        } else {
            img.setVisibility(View.INVISIBLE);
        }

        title.setText(item.title);
        views.setText("阅读量 " + item.getReadCount());
        author.setText(item.source);

        // With a null created time, the date view is hidden rather than formatted.
        if (item.created != null) {
            date.setVisibility(View.VISIBLE);
            date.setText(DateUtil.getDateTime("yyyy-MM-dd", item.created));
        } else {
            date.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the detail intent and always starts it immediately.
     */
    public static Intent openDetail(Context context, HealthyNewsVo item) {
        return openDetail(context, item, false);
    }

    public static Intent openDetail(Context context, HealthyNewsVo item, boolean isEnd) {

        // The event is recorded on every call, including calls with isEnd true that do not start
        // the activity.
        EventHelper.event("0112");
        Intent wv_intent = new Intent(context, WebActivity.class);
        wv_intent.putExtra("title", "资讯详情");
        // The token parameter falls back to the literal "1" when the app holds no access token, so
        // the query always carries a token value. The tenant id is a fixed literal.
        wv_intent.putExtra("url", Constants.HttpApiUrl + "h5/healthnews.html?id=" + item.id + "&token=" +
                (StringUtil.isEmpty(AppApplication.appApplication.getAccessToken()) ? "1" :
                        AppApplication.appApplication.getAccessToken()) + "&tenantId=" + "hcn.chaoyang");
        wv_intent.putExtra("imgUrl", Constants.HttpImgUrl+item.listpic);
        wv_intent.putExtra("show_share", false);
        // When isEnd is true the intent is only returned, so the caller decides how to start or
        // use it.
        if(!isEnd) {
            context.startActivity(wv_intent);
        }
        return wv_intent;
    }
}
