/*
 * Binds the opening consultation-request row: author time, name and avatar, patient sex and age,
 * the request text and up to four picture thumbnails. Picture ids arrive as one comma-separated
 * string. The first four ids are loaded into fixed image views, and their full URLs are collected
 * in one list. Tapping a thumbnail opens ImgForFrescoActivity with that list, starting at the
 * tapped position.
 */
package com.bs.cloud.activity.adapter.home.finddoctor.consultdetail;

import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.home.familydoctor.consult.ConsultDetailSubVo;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 申请会诊内容显示
 */
public class FirstConsultDelegate implements ItemViewDelegate<ConsultDetailSubVo> {

    /**
     * The owning adapter, used only for its shared getViewType classification.
     */
    private ConsultDetailAdapter adapter;

    public FirstConsultDelegate(ConsultDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_consult_detail_first;
    }

    @Override
    public boolean isForViewType(ConsultDetailSubVo consultDetailSubVo, int position) {
        // Claims the rows that getViewType classes as the opening request, that is, rows whose
        // giveAge() is non-null.
        return adapter.getViewType(consultDetailSubVo, position) == ConsultDetailAdapter.VIEWTYPE_FIRST;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void convert(final ViewHolder holder, final ConsultDetailSubVo vo, int position) {
        TextView time = holder.getView(R.id.time);
        TextView name = holder.getView(R.id.name);
        SimpleDraweeView icon = holder.getView(R.id.icon);
        TextView sex = holder.getView(R.id.sex);
        TextView age = holder.getView(R.id.age);
        TextView content = holder.getView(R.id.content);
        HorizontalScrollView scrollView = holder.getView(R.id.scrollView);
        // The four thumbnail slots are found by the resource names img_0 to img_3 in the app
        // package, so the layout needs a view with each of those ids.
        final SimpleDraweeView[] imgs = new SimpleDraweeView[4];
        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = holder.getView(holder.getContext().getResources().getIdentifier("img_" + i, "id", AppUtil.getPackageName(holder.getContext())));
            EffectUtil.addClickEffect(imgs[i]);
        }

        time.setText(DateUtil.getStrByDate(vo.operateTime));
        name.setText(vo.operateUserName);
        // The avatar URL is the image host joined with the picture id, sized to the icon's layout
        // width. The man placeholder is passed as the default image.
        ImageUtil.showNetWorkImage(icon, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, vo.operateUserPicture), icon.getLayoutParams().width), R.mipmap.consult_man_default);
        sex.setText(CommonUtil.getSexStr(vo.sex));
        age.setText(vo.giveAge());

        content.setText(vo.content);
        // Visibility is set on both branches because row views are recycled and may still show a
        // previous record's pictures.
        if (vo.pictureFileIdString != null) {// 上传了图片信息
            scrollView.setVisibility(View.VISIBLE);
            String[] imgIds = vo.pictureFileIdString.split(",");
            final List<String> stringList = new ArrayList<>();
            // There are exactly four slots. With five ids the fifth is dropped. With two ids,
            // slots 0 and 1 are filled and slots 2 and 3 are cleared and hidden.
            for (int i = 0; i < 4; i++) {
                if (i < imgIds.length) {// 此处控件存在图片信息
                    imgs[i].setVisibility(View.VISIBLE);
                    ImageUtil.showNetWorkImage(imgs[i], ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, imgIds[i]), imgs[i].getLayoutParams().width), R.drawable.pm_empty);
                    // stringList gets the full, unsized URL in slot order, so list index i matches
                    // thumbnail i, which the click handler relies on.
                    stringList.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl, imgIds[i]));
                    // Every visible slot shares the same list. The listener maps the clicked
                    // view's id back to its slot number to choose the start index.
                    imgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            int index = 0;
                            Intent intent = new Intent(holder.getContext(), ImgForFrescoActivity.class);
                            // Any other id leaves index at 0, which starts at the first picture.
                            switch (id) {
                                case R.id.img_0:
                                    index = 0;
                                    break;
                                case R.id.img_1:
                                    index = 1;
                                    break;
                                case R.id.img_2:
                                    index = 2;
                                    break;
                                case R.id.img_3:
                                    index = 3;
                                    break;
                            }
                            // ArrayList is Serializable, so the cast only selects the Serializable
                            // putExtra overload. The list and start position travel under the keys
                            // "imgList" and "index".
                            intent.putExtra("imgList", (Serializable) stringList);
                            intent.putExtra("index", index);
                            holder.getContext().startActivity(intent);
                        }
                    });
                } else {// 此处控件下没有图片信息
                    // Clearing the bitmap drops a recycled row's old picture before the slot is
                    // hidden.
                    imgs[i].setImageBitmap(null);
                    imgs[i].setVisibility(View.GONE);
                }
            }
        } else {// 未上传图片信息
            // With no picture ids the whole strip is hidden, and the slot views are left as they
            // were.
            scrollView.setVisibility(View.GONE);
        }
    }
}
