/*
 * Lets a signed resident start a consultation with their family-doctor team. It shows the doctor
 * and resident details passed in the Intent, takes text with a live count against 200 characters,
 * and takes up to four photos. Photos come from the camera or the album once runtime permissions
 * are granted. Each one is resampled on an io thread into a tile bitmap plus a 1280-wide copy
 * saved under imgDir. Submitting passes checkCanAsk, posts a saveImRecord request, then uses the
 * returned group id to send the text and each saved image through RongIM. Each image is uploaded
 * to the app server and RongIM is handed the resulting URL.
 */
package com.bs.cloud.activity.app.home.familydoctor.consult;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.utils.DateFormatUtils;
import com.alibaba.fastjson.JSON;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.im.IMKit;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.home.familydoctor.consult.ConsultCountVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.CameraPhotoUtil;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.PictureLay;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views bound in initView are shared by all later steps, so findView must run before
 * initLayPic, setListener and the setBaseView/setHintView calls that fill them.
 */
public class ConsultInitiateActivity extends BaseActivity {
    private EditText etContent;
    private TextView tvContentCount;
    private TextView tvOk;
    private TextView tvDocName;
    private TextView tvTeam;
    private TextView tvType;
    private TextView tvOrg;
    private TextView tvPersonName;
    private TextView tvPersonGender;
    private TextView tvPersonAge;
    private TextView tvHint;
    private SimpleDraweeView dvDocHeader;
    private TextView tvPicCount;
    private Dialog builder;
    NestedScrollView scrollView;
    PictureLay pictureLay;

    /**
     * Denominator of the character counter, shown as length followed by "/200".
     */
    final int MAX_CONTENT = 200;
    /**
     * Capacity handed to PictureLay.setDefault and denominator of the photo counter, e.g. "2/4".
     */
    final int MAX_PIC = 4;
    int addDrawable = R.drawable.add_picture;
    int delDrawable = R.drawable.delete_pic;
    /**
     * Request codes that onActivityResult uses to tell a camera result (0) from an album pick (1).
     */
    private int REQUEST_CAMERA = 0, REQUEST_ALBUM = 1;
    /**
     * Output Uri taken from the camera Intent's EXTRA_OUTPUT; onActivityResult reads the photo
     * from here, not from the result Intent.
     */
    private Uri cameraUri;
    /**
     * imgDir holds the resampled 1280-wide copies that are later sent; imgCacheDir receives the
     * camera's full-size shots.
     */
    String imgDir, imgCacheDir;


    /**
     * From the "signVo" extra and may be null; supplies the doctor/resident fields plus targetId
     * and mpiId, which build the record and chat ids.
     */
    QuerySignListVo signVo;
    /**
     * From the "countVo" extra; only setHintView reads it.
     */
    ConsultCountVo consultCountVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        // Extras are read before the views are bound, but they are only applied to views after
        // findView has run.
        signVo = (QuerySignListVo) this.getIntent().getSerializableExtra("signVo");
        consultCountVo = (ConsultCountVo) this.getIntent().getSerializableExtra("countVo");
        // Order matters: views first, then the picture grid and listeners, then the data fill.
        findView();
        initLayPic();
        setListener();
        setBaseView(signVo);
        setHintView(consultCountVo);
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("发起咨询");
        // The back action calls the base class back() with the btn_back icon and no text.
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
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
        // Right-hand text action; hides the keyboard and opens the consult history, passing mpiId
        // only when signVo exists.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                hideKeyboard();
                Intent intent = new Intent(baseContext, ConsultRecordActivity.class);
                if (signVo != null)
                    intent.putExtra("mpiId", signVo.mpiId);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "咨询记录";
            }
        });

        initView();
    }

    private void initView() {
        tvHint = (TextView) findViewById(R.id.tvHint);
        dvDocHeader = (SimpleDraweeView) findViewById(R.id.dvDocHeader);
        tvDocName = (TextView) findViewById(R.id.tvDocName);
        tvTeam = (TextView) findViewById(R.id.tvTeam);
        tvType = (TextView) findViewById(R.id.tvType);
        tvOrg = (TextView) findViewById(R.id.tvOrg);
        tvPersonName = (TextView) findViewById(R.id.tvPersonName);
        tvPersonGender = (TextView) findViewById(R.id.tvPersonGender);
        tvPersonAge = (TextView) findViewById(R.id.tvPersonAge);
        etContent = (EditText) findViewById(R.id.etContent);
        tvContentCount = (TextView) findViewById(R.id.tvContentCount);
        pictureLay = (PictureLay) findViewById(R.id.layImg);
        tvPicCount = (TextView) findViewById(R.id.tvPicCount);
        tvOk = (TextView) findViewById(R.id.tvOk);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    }

    /**
     * When counts are present, the hint text is built from usedTime and availableTime. For
     * example, 3 and 2 give a sentence reporting 3 used and 2 left.
     */
    private void setHintView(ConsultCountVo consultCountVo) {
        if (consultCountVo == null) {
            tvHint.setVisibility(View.GONE);
        } else if (consultCountVo != null) {
            tvHint.setVisibility(View.GONE);
            tvHint.setText("您已咨询过" + consultCountVo.usedTime + "次，还剩下" + (consultCountVo.availableTime) + "次机会");
        }
    }

    /**
     * 初始化仅有一张添加图片的PictureLay
     */
    private void initLayPic() {
        // Tiles are 70dp squares with 5dp gaps, converted to pixels for the current screen
        // density.
        int spacing = DensityUtil.dip2px(5);
        int picW = DensityUtil.dip2px(70);
        int picH = picW;

        // Both directories come from the application under the "consultdoc" key.
        imgDir = application.getStoreImageDir("consultdoc");
        imgCacheDir = application.getCacheDir("consultdoc");
        pictureLay.setDefault(MAX_PIC, spacing, picW, picH, addDrawable, delDrawable, new PictureLay.Listener() {
            @Override
            public void onPicClick(PictureLay pictureLay, ImageView iv_pic, ImageView iv_del) {
                // Only a tile with no current data (the add tile) opens the picker; tapping an
                // existing photo does nothing.
                if (!pictureLay.hasCurData()) {
                    checkCameraPermission();
                }
            }

            @Override
            public void onDelClick(PictureLay pictureLay, ImageView iv_pic, ImageView iv_del) {
                // After deleting, the counter is recomputed from PictureLay, e.g. 3 photos become
                // "2/4".
                pictureLay.deletePic();
                tvPicCount.setText(pictureLay.getPictureCount() + "/" + MAX_PIC);
            }
        });
        // Seeds the grid with the single add tile that starts the picker flow.
        pictureLay.addDefPic();
    }


    private void setListener() {
        // Touching the scroll area pulls focus away from the text box and hides the keyboard. It
        // returns false so the scroll view still handles the gesture.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                return false;
            }
        });
        // The emoji filter is registered first, so it sees each edit before the counter watcher
        // below.
        etContent.addTextChangedListener(new FilterEmoji(etContent, baseContext));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters of the current text, e.g. 12 typed characters show "12/200".
                tvContentCount.setText(s.toString().length() + "/" + MAX_CONTENT);
            }
        });

        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only after validate passes; sendMessage later reads the image paths from
                // pictureLay again.
                if (validate())
                    taskSubmit(pictureLay.getLocalPaths());
            }
        });
    }


    /**
     * Trims before checking, so text made only of spaces is rejected with a toast and nothing is
     * sent.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            showToast("咨询内容不能为空");
            return false;
        }
        return true;
    }

    private void checkCameraPermission() {
        // RxPermissions emits a single true only if storage read, storage write and camera are all
        // granted; otherwise a failure toast is shown.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    showCamera();
                } else {
                    showToast("获取相机权限失败");
                }

            }
        });
    }

    public void showCamera() {
        // The dialog is built lazily once and reused, so its button listeners are attached only on
        // the first call.
        if (builder == null) {
            builder = new Dialog(baseContext, R.style.dialog_fullscreen);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
            // Dialog content is stretched to the screen width reported by AppApplication.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setContentView(view, params);

            Button title = (Button) view.findViewById(R.id.tv_title);
            title.setText("添加照片");
            view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkSDCard()) {//检测SD卡是否可用
                        builder.dismiss();

                        // A new file in imgCacheDir is the camera target. Its Uri is read back
                        // from the Intent's EXTRA_OUTPUT before launch, because the result handler
                        // needs it.
                        Intent intent = CameraPhotoUtil.cameraIntent(baseContext, getFile());
                        cameraUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        showToast("SD卡不可用!");
                    }
                }
            });
            view.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    if (checkSDCard()) {
                        // The album branch dismisses the dialog before checking storage; the
                        // camera branch dismisses only when storage is mounted.
                        Intent intent = CameraPhotoUtil.photoPickIntent();
                        startActivityForResult(intent, REQUEST_ALBUM);
                    } else {
                        showToast("SD卡不可用!");
                    }
                }
            });
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * 检测SD卡可用性
     *
     * @return true代表可用
     */
    private boolean checkSDCard() {
        // Only the MEDIA_MOUNTED state counts as usable; read-only or removed storage returns
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public File getFile() {
        // The name comes from the current millisecond timestamp, so shots taken at different
        // moments never overwrite each other.
        long currentTime = System.currentTimeMillis();
        File file = new File(imgCacheDir, currentTime + ".jpeg");//每个拍摄的照片的路径都不一样
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri uri = null;
        // The camera branch relies on the stored cameraUri; the album branch needs the result
        // Intent's data Uri.
        if (requestCode == REQUEST_CAMERA) {
            uri = cameraUri;
        } else if (requestCode == REQUEST_ALBUM) {
            // A cancelled album pick returns no Intent, so the method stops here.
            if (intent == null) {
                return;
            }
            uri = intent.getData();
        }

        // Unknown request codes and missing data leave uri null and end here.
        if (uri == null) {
            return;
        }
        // PictureLay compares the source Uri against those already added; a repeat shows a toast
        // and is not processed.
        if (pictureLay.isRepeat(uri)) {
            showToast("请不要选择两张一样的图片");
            return;
        }
        handleImage(uri);
    }


    /**
     * 处理图片转换和保存
     *
     * @param uri
     */
    private void handleImage(final Uri uri) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Two decodes of the same source: one sized to the tile width for display, and one
                // at 1280 that is written to disk and then recycled.
                Bitmap bitmap = ImageUtil.resampleImage(getContentResolver(), uri, pictureLay.getPicWidth(), true);
                Bitmap bitmap2 = ImageUtil.resampleImage(getContentResolver(), uri, 1280, false);
                // The path is imgDir plus a millisecond timestamp, so successive images get
                // distinct files.
                String savePath = imgDir + System.currentTimeMillis() + ".jepg";
                ImageUtil.saveBitmap(bitmap2, savePath);
                bitmap2.recycle();
                // The bitmap is emitted before the path; the observer tells them apart by type
                // rather than by order.
                e.onNext(bitmap);
                e.onNext(savePath);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoadingDialog();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Observer fields that collect the two emissions until onComplete uses them
                    // together.
                    Bitmap bitmap;
                    String imgName;

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof Bitmap) {
                            bitmap = (Bitmap) o;
                        }
                        if (o instanceof String) {
                            imgName = (String) o;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a decode or save failure, only the dialog is closed; no tile is
                        // added.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        // Stores the tile bitmap, the saved path (later returned by getLocalPaths)
                        // and the source Uri used by isRepeat, then refreshes the counter.
                        pictureLay.setPic(bitmap, imgName, uri);
                        tvPicCount.setText(pictureLay.getPictureCount() + "/" + MAX_PIC);
                    }
                });
    }


    private void taskSubmit(final ArrayList<String> imgPaths) {
        // taskSubmit always passes a callback, so checkCanAsk runs it at once.
        checkCanAsk(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                //保存该咨询到后台，用于记录未结束的咨询
                ArrayMap<String, String> head = new ArrayMap<>();
                // Gateway headers select the saveImRecord method of cas.imService and carry the
                // session token.
                head.put("X-Service-Id", "cas.imService");
                head.put("X-Service-Method", "saveImRecord");
                head.put("X-Access-Token", application.getAccessToken());
                List<Map<String, String>> params = new ArrayList<>();
                Map<String, String> param = new HashMap<>();
                // The record id is the same targetId+mpiId key that checkCanAsk queries.
                param.put("recordId", getAskId());
                param.put("status", "0");//0未结束1结束
                // The start time is formatted by DateFormatUtils from the current clock.
                param.put("addTime", DateFormatUtils.formatDate(System.currentTimeMillis()));
                params.add(param);
                NetClient.post(baseActivity, "*.jsonRequest", head, params, String.class, new NetClient.Listener<String>() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(ResultModel<String> resultModel) {
                        // The returned data is the group id; sendMessage addresses the text and
                        // images to it. A null value goes to the failure callback.
                        if (resultModel.data != null) {
                            sendMessage(resultModel.data);
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {

                    }
                });


                return false;
            }
        });
    }


    /**
     * Joins targetId and mpiId with a plus sign, e.g. targetId 12 and mpiId "abc" give "12+abc".
     */
    String getAskId() {
        return signVo.getTargetId() + "+" + signVo.mpiId;
    }

    /**
     * 获取群聊的ID
     *
     * @return
     */
    String getGroupChatId() {
        // The private-chat target is the signVo targetId as text.
        return String.valueOf(signVo.getTargetId());
    }

    public void sendMessage(final String groupId) {
        // Refreshes cached IM user info before any message is built.
        IMKit.refreshUserInfo();
        // The trimmed text becomes one TextMessage that both Message objects wrap.
        final TextMessage content = TextMessage.obtain(etContent.getText().toString().trim());
        // 构建消息实体。
        io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(getGroupChatId(), Conversation.ConversationType.PRIVATE, content);

        // The group message addressed to the server-returned id is the one actually passed to
        // RongIM.
        io.rong.imlib.model.Message myMessage2 = io.rong.imlib.model.Message.obtain(groupId, Conversation.ConversationType.GROUP, content);
        JSONObject json = new JSONObject();

        //设置咨询是否结束
        try {
            // The endStatus marker goes into the extras of both messages and of the content
            // itself.
            json.put("endStatus", "0");//0未结束 1结束
        } catch (JSONException e) {
            e.printStackTrace();
        }
        myMessage.setExtra(json.toString());
        myMessage2.setExtra(json.toString());
        content.setExtra(json.toString());

        // After the text is delivered, the group chat opens, a local waiting notice is inserted
        // and this screen finishes. A send error is only logged.
        RongIM.getInstance().sendMessage(myMessage2, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                RongIM.getInstance().startGroupChat(baseActivity, groupId, "群聊");
                InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain("请您耐心等待,您的家医团队会尽快回复您的问题.");
                // The notice is inserted as an incoming group message, with the sender id taken
                // from the index info's signId.
                RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, groupId, String.valueOf(application.getIndexInfo().signId),
                        new io.rong.imlib.model.Message.ReceivedStatus(1),
                        informationNotificationMessage, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                            @Override
                            public void onSuccess(io.rong.imlib.model.Message message) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                finish();
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                Log.e("融云返回的错误", message + ":" + errorCode);
            }
        });


        // Images are sent independently of the text result, one RongIM image message per saved
        // local path, with the same file Uri as both thumbnail and local image.
        for (final String img : pictureLay.getLocalPaths()) {
            ImageMessage imageMessage = ImageMessage.obtain(Uri.fromFile(new File(img)), Uri.fromFile(new File(img)));
            // 构建消息实体。
            io.rong.imlib.model.Message myMessage3 = io.rong.imlib.model.Message.obtain(groupId, Conversation.ConversationType.GROUP, imageMessage);

            // With the upload-listener callback, RongIM leaves the upload to the app. onAttached
            // uploads the file and reports the remote Uri through the given listener.
            RongIM.getInstance().sendImageMessage(myMessage3, null, null, new RongIMClient.SendImageMessageWithUploadListenerCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message, final RongIMClient.UploadImageStatusListener uploadImageStatusListener) {

                    ArrayMap<String, String> headTwo = new ArrayMap<>();
                    headTwo.put("X-Access-Token", application.getAccessToken());
                    // Multipart upload of the local file under the "file" field, authenticated
                    // with the access token header.
                    NetClient.uploadHead(baseActivity, Constants.HttpApiUrl + "file/upload", img, "file", headTwo, NullModel.class, "body", new NetClient.Listener<NullModel>() {
                        @Override
                        public void onPrepare() {

                        }

                        @Override
                        public void onSuccess(ResultModel<NullModel> resultModel) {
                            if (resultModel.isSuccess()) {
                                // The file id is read from the raw JSON's "body" key and turned
                                // into an image URL, which is handed to RongIM as the uploaded
                                // location.
                                com.alibaba.fastjson.JSONObject json = JSON.parseObject(resultModel.json);

                                if (json.containsKey("body")) {
                                    int fileId = json.getIntValue("body");
                                    AppLogger.d("\nfileId=" + fileId);
                                    String imgUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, fileId);
                                    uploadImageStatusListener.success(Uri.parse(imgUrl));
                                }
                            } else {
                                // An unsuccessful result or a network failure tells RongIM the
                                // upload failed.
                                uploadImageStatusListener.error();
                            }
                        }

                        @Override
                        public void onFaile(Throwable throwable) {
                            uploadImageStatusListener.error();
                        }
                    });


                }

                @Override
                public void onProgress(io.rong.imlib.model.Message message, int i) {

                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {

                }
            });
        }
    }

    /**
     * 检测是否能发起咨询
     *
     * @param baseActivity
     */
    public void checkCanAsk(final com.dallavan.baselib.ui.base.BaseActivity baseActivity, final Handler.Callback callback) {

        // With a non-null callback the status query below is skipped and the callback runs
        // synchronously.
        if (callback != null) {
            callback.handleMessage(Message.obtain());
            return;
        }

        //查询后台该咨询的状态
        final AppApplication application = (AppApplication) baseActivity.getApplication();

        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.imService");
        head.put("X-Service-Method", "getStatusByRecordId");
        head.put("X-Access-Token", application.getAccessToken());
        List<String> params = new ArrayList<>();
        // The same targetId+mpiId key as getAskId.
        params.add(signVo.getTargetId() + "+" + signVo.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", head, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                // The loading dialog shows on the given activity while the status request runs.
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> resultModel) {
                baseActivity.dismissLoadingDialog();
                if (resultModel.data != null) {

                    //如果返回的值是-1或1，则可以发起咨询
                    if (TextUtils.equals("-1", resultModel.data) || TextUtils.equals("1", resultModel.data)) {
                        callback.handleMessage(Message.obtain());
                    } else {
                        // Any other status, such as "0", blocks the new consultation with a toast.
                        showToast("当前咨询未结束");
                    }
                } else {
                    // A null status is treated like a network failure: a toast is shown and the
                    // dialog is closed.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                baseActivity.showToast("请求失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    private void setBaseView(QuerySignListVo baseVo) {
        // Without sign data the layout keeps its default content.
        if (baseVo == null) {
            return;
        }
        // The avatar URL is built from the team leader's header id and sized to the view's layout
        // width; avatar_none is the placeholder.
        ImageUtil.showNetWorkImage(dvDocHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, baseVo.teamLeaderHeader), dvDocHeader.getLayoutParams().width),
                R.drawable.avatar_none);
        // StringUtil.notNull guards each text field against null values.
        tvDocName.setText(StringUtil.notNull(baseVo.signDocName));
        tvTeam.setText(StringUtil.notNull(baseVo.teamName));
        tvType.setText(StringUtil.notNull(baseVo.memberTypeText));
        tvOrg.setText(StringUtil.notNull(baseVo.orgName));
        // The resident name goes through CommonUtil.getUserName, and the age comes from giveAge on
        // the value object.
        tvPersonName.setText(CommonUtil.getUserName(baseVo.personName));
        tvPersonGender.setText(StringUtil.notNull(baseVo.getGenderValue()));
        tvPersonAge.setText(baseVo.giveAge());
    }

    @Override
    protected void onDestroy() {
        // Dismissing the reusable dialog before destruction keeps its window from outliving the
        // activity.
        if (builder != null)
            builder.dismiss();
        // Lets PictureLay release its tiles and bitmaps when the screen goes away.
        if (pictureLay != null)
            pictureLay.clear();
        super.onDestroy();
    }
}
