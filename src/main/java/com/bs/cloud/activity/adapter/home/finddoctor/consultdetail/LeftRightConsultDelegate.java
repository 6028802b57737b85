/*
 * Binds one chat-style message in a consultation record, sent either by a doctor or by a resident.
 * Each instance is fixed to one of those kinds at construction, and that kind decides its layout
 * and default avatar. A message shows exactly one of text, an audio button or a picture, chosen by
 * the adapter's normalized content type. A shown picture opens in ImgForFrescoActivity when
 * tapped.
 */
package com.bs.cloud.activity.adapter.home.finddoctor.consultdetail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.home.familydoctor.consult.ConsultDetailSubVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.audio.AudioPlayButton;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 会诊记录左右相关显示
 */
public class LeftRightConsultDelegate implements ItemViewDelegate<ConsultDetailSubVo> {

    private ConsultDetailAdapter adapter;
    /**
     * VIEWTYPE_DOC selects the left layout and the doctor placeholder. Any other value gets the
     * right layout and the man placeholder.
     */
    private int curViewType;// 当前需要显示的操作人类型

    public LeftRightConsultDelegate(ConsultDetailAdapter adapter, int curViewType) {
        this.adapter = adapter;
        this.curViewType = curViewType;
    }

    @Override
    public int getItemViewLayoutId() {
        if (curViewType == ConsultDetailAdapter.VIEWTYPE_DOC)
            return R.layout.item_consult_detail_left;
        else
            return R.layout.item_consult_detail_right;
    }

    @Override
    public boolean isForViewType(ConsultDetailSubVo consultDetailSubVo, int position) {
        // The adapter registers two instances, one per kind, so a doctor or resident row matches
        // only one of them.
        return adapter.getViewType(consultDetailSubVo, position) == curViewType;
    }

    @Override
    public void convert(final ViewHolder holder, final ConsultDetailSubVo vo, int position) {
        TextView time = holder.getView(R.id.time);
        TextView name = holder.getView(R.id.name);
        TextView content = holder.getView(R.id.content);
        SimpleDraweeView icon = holder.getView(R.id.icon);
        final AudioPlayButton audio = holder.getView(R.id.audio);
        final SimpleDraweeView img = holder.getView(R.id.img);

        time.setText(DateUtil.getStrByDate(vo.operateTime));
        name.setText(vo.operateUserName);

        String headerUrl = ImageSizeUtil.getHeaderUrl(
                ImageUrlUtil.getUrl(Constants.HttpImgUrl, vo.operateUserPicture), icon.getLayoutParams().width);

        ImageUtil.showNetWorkImage(icon, headerUrl, curViewType == ConsultDetailAdapter.VIEWTYPE_DOC ? R.mipmap.consult_doc_default : R.mipmap.consult_man_default);

        // Unknown or missing codes come back as text, for example "2" becomes "02" (audio) and "9"
        // becomes "01". Because of this, exactly one of the three views below is visible.
        final String contentType = adapter.filterContentType(vo.contentType);
        content.setVisibility(adapter.CONTENT_TEXT.equals(contentType) ? View.VISIBLE : View.GONE);
        audio.setVisibility(adapter.CONTENT_AUDIO.equals(contentType) ? View.VISIBLE : View.GONE);
        img.setVisibility(adapter.CONTENT_IMG.equals(contentType) ? View.VISIBLE : View.GONE);
        // Only the visible view is filled. The hidden ones are not cleared, only set to gone.
        if (adapter.CONTENT_TEXT.equals(contentType)) {
            content.setText(vo.content);
        } else if (adapter.CONTENT_AUDIO.equals(contentType)) {
            // Audio and picture messages both take their file from voiceImageFile, joined onto the
            // image host.
            audio.setAudioUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, vo.voiceImageFile), 0);
        } else if (adapter.CONTENT_IMG.equals(contentType)) {
            ImageUtil.showNetWorkImage(img, ImageUrlUtil.getUrl(Constants.HttpImgUrl, vo.voiceImageFile), R.drawable.pm_empty);
        }
        EffectUtil.addClickEffect(img);
        // The listener is attached for every content type, but it can only be tapped while the
        // picture view is visible. It sends a one-item list and no "index" extra.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imgList = new ArrayList<>();
                imgList.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl, vo.voiceImageFile));
                Intent intent = new Intent(holder.getContext(), ImgForFrescoActivity.class);
                intent.putExtra("imgList", (Serializable) imgList);
                holder.getContext().startActivity(intent);
            }
        });
    }
}
