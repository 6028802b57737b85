/*
 * Shows one notification record, fetched by the id passed in the intent: its text, send date,
 * sender and up to four attached images. onCreate binds the views first, then taskGetData posts
 * the id through NetClient. The callback fills or hides each field and hands the attachments to
 * updateImageArea. Tapping an image opens ImgForFrescoActivity with the full list of image URLs
 * and the tapped position. Pull-to-refresh repeats the same request.
 */
package com.bs.cloud.activity.app.home.familydoctor.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.home.familydoctor.info.InfoRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class InfoRecordDetailActivity extends BaseFrameActivity {
    public static final String INTENT_NOTI_RECORD_ID = "notificationRecordId";//通知记录ID

    private String notificationRecordId;//通知记录ID

    TextView content;//内容
    private TextView sendTime;//发送时间
    private TextView senderName;//发送人姓名
    private LinearLayout llImgArea;//图片区域
    /**
     * Four fixed slots that mirror views img_0 to img_3 in the layout; attachments beyond the
     * fourth are not shown.
     */
    private SimpleDraweeView[] imgs = new SimpleDraweeView[4];

    /**
     * Last loaded record. It is null until a load succeeds and is reset to null whenever a new
     * request starts; isEmpty reports this.
     */
    private InfoRecordVo infoRecordVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_record_detail);
        // The id is read before taskGetData, which sends it as the only body element.
        notificationRecordId = getIntent().getStringExtra(INTENT_NOTI_RECORD_ID);
        findView();
        initListener();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        content = (TextView) findViewById(R.id.content);
        sendTime = (TextView) findViewById(R.id.sendTime);
        senderName = (TextView) findViewById(R.id.senderName);
        llImgArea = (LinearLayout) findViewById(R.id.llImgArea);

        for (int i = 0; i < imgs.length; i++) {
            // Slot i is looked up by the resource name img_i, so the array length and the layout
            // ids must agree.
            int imgId = getResources().getIdentifier("img_" + i, "id", AppUtil.getPackageName(application));
            imgs[i] = (SimpleDraweeView) findViewById(imgId);
            EffectUtil.addClickEffect(imgs[i]);
        }
        actionBar.setTitle(R.string.info_detail_title);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public String getText() {
                return null;
            }
        });
        initPtrFrameLayout();
    }

    private void initListener() {
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        return infoRecordVo == null;
    }

    private void taskGetData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.residentNoticeService");
        params.put("X-Service-Method", "getNotificationRecord");
        params.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> bodys = new ArrayList<>();
        bodys.add(notificationRecordId);//通知记录id

        NetClient.post(baseActivity, "*.jsonRequest", params, bodys, InfoRecordVo.class, new NetClient.Listener<InfoRecordVo>() {
            @Override
            public void onPrepare() {
                // Clearing the record first keeps isEmpty true while loading, and also after a
                // failed reload, since the failure path never sets it.
                infoRecordVo = null;
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<InfoRecordVo> model) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        // Content, send time and sender are each shown only when non-empty and
                        // hidden otherwise, so a missing field leaves no blank line.
                        restoreView();
                        infoRecordVo = model.data;
//                content
                        if (!TextUtils.isEmpty(model.data.content)) {
                            content.setVisibility(View.VISIBLE);
                            content.setText(model.data.content);
                        } else {
                            content.setVisibility(View.GONE);
                        }
//                time
                        if (!TextUtils.isEmpty(model.data.sendTime)) {
                            // sendTime is reformatted to yyyy-MM-dd and inserted into the
                            // infodetail_sendtime string resource.
                            String date = DateUtil.getStringTime("yyyy-MM-dd", model.data.sendTime);
                            sendTime.setVisibility(View.VISIBLE);
                            sendTime.setText(getString(R.string.infodetail_sendtime, date));
                        } else {
                            sendTime.setVisibility(View.GONE);
                        }
//                sendName
                        if (!TextUtils.isEmpty(model.data.senderName)) {
                            senderName.setVisibility(View.VISIBLE);
                            senderName.setText(getString(R.string.infodetail_sendname, model.data.senderName));
                        } else {
                            senderName.setVisibility(View.GONE);
                        }

//                sendimg
                        updateImageArea(infoRecordVo);
                    } else {
                        // A successful but empty response leaves infoRecordVo null, so isEmpty
                        // stays true.
                        showEmptyView();
                    }
                } else {
                    // A server-side failure shows its message, then goes through the same path as
                    // a network failure.
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Splits the comma-separated attachment paths and fills the slots in order. Example:
     * "a.jpg,b.jpg" shows img_0 and img_1, hides img_2 and img_3, and stringList holds two full
     * URLs. A null field hides the whole area; an empty string still splits into one empty path
     * and shows one slot.
     */
    private void updateImageArea(final InfoRecordVo infoRecordVo) {
        if (infoRecordVo.notificationRecordAttas != null) {
            llImgArea.setVisibility(View.VISIBLE);
            String[] imgArr = infoRecordVo.notificationRecordAttas.split(",");
            final ArrayList<String> stringList = new ArrayList<String>();
            for (int i = 0; i < imgs.length; i++) {
                if (i < imgArr.length) {
                    imgs[i].setVisibility(View.VISIBLE);
                    ImageUtil.showNetWorkImage(imgs[i],
                            ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, imgArr[i]), imgs[i].getLayoutParams().width),
                            R.drawable.pm_empty);
                    // The viewer list gets the full URL, while the thumbnail above uses a
                    // size-adjusted one. List order matches slot order, so a slot's index is also
                    // its list index.
                    stringList.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl, imgArr[i]));
                    imgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index comes from the clicked view's id rather than the loop
                            // variable; any id other than img_0 to img_3 falls back to 0.
                            int id = v.getId();
                            Intent intent = new Intent(application, ImgForFrescoActivity.class);
                            int index = 0;
                            if (id == R.id.img_0) {
                                index = 0;
                            } else if (id == R.id.img_1) {
                                index = 1;
                            } else if (id == R.id.img_2) {
                                index = 2;
                            } else if (id == R.id.img_3) {
                                index = 3;
                            }
                            intent.putExtra("imgList", stringList);
                            intent.putExtra("index", index);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Unused slots are cleared and hidden so that images from an earlier load do
                    // not stay visible.
                    imgs[i].setImageBitmap(null);
                    imgs[i].setVisibility(View.GONE);
                }
            }
        } else {
            llImgArea.setVisibility(View.GONE);
        }
    }
}
