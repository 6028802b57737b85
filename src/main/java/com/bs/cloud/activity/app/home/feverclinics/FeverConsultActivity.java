/*
 * Runs the screen where a signed-in user starts a fever-clinic consultation with the doctor passed
 * in the intent as a FeverDoctorVo. The screen collects free text, optional symptom tags and up to
 * four pictures. onCreate binds the views, sets up the picture grid, wires the listeners and then
 * fills the doctor and user header. Picking a picture goes checkCameraPermission, then showCamera,
 * then onActivityResult, then handleImage, which decodes the image off the main thread and hands
 * it to pictureLay. Submitting posts a record to the server first, and only when the response
 * carries data does sendMessage push the symptom summary, the text and each picture to the doctor
 * over a RongIM private conversation. It then opens that conversation and finishes.
 */
package com.bs.cloud.activity.app.home.feverclinics;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.bs.cloud.activity.app.home.familydoctor.consult.ConsultRecordActivity;
import com.bs.cloud.activity.app.im.IMKit;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.home.finddoctor.FeverDoctorVo;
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
import io.rong.imlib.model.Message;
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
 * Members such as actionBar, application, baseContext, baseActivity, rxPermissions, showToast and
 * hideKeyboard are not declared here, so they are inherited from BaseActivity.
 */
public class FeverConsultActivity extends BaseActivity {
    /**
     * Read from the "feverVo" intent extra in onCreate, so it is null when that extra is absent.
     * setBaseView and the consult-record action check for null before using it.
     */
    FeverDoctorVo signVo;

    private SimpleDraweeView dvDocHeader;
    private TextView tvDocName;
    private TextView tvTeam;
    private TextView tvType;
    private TextView tvOrg;
    private TextView tvPersonName;
    private TextView tvPersonGender;
    private TextView tvPersonAge;
    private EditText etContent;
    private TextView tvContentCount;
    PictureLay pictureLay;
    private TextView tvPicCount;
    private TextView tvOk;


    /**
     * tvInfor opens the doctor introduction dialog. The other four are symptom tags that toggle on
     * each tap.
     */
    private TextView tvVirus, tvFever, tvCough, tvCold, tvInfor;
    /**
     * Each tag flag is "" while its tag is unselected and "yes" while selected. stringFall is only
     * assigned in sendMessage, when the summary text is built.
     */
    private String stringVirus = "", stringFever = "", stringCough = "", stringCold = "", stringFall;
    /**
     * Labels are kept in the order the tags were selected. Each add happens only while its flag is
     * empty and each remove only while it is set, so a label appears at most once.
     */
    private List<String> fallList = new ArrayList<>();// 疾病列表
    /**
     * The photo-source dialog is built on the first showCamera call and reused afterwards.
     * onDestroy dismisses it if it exists.
     */
    private Dialog builder;
    /**
     * Appears only in the counter text here. For example, 37 typed characters show as "37/200".
     */
    final int MAX_CONTENT = 200;
    /**
     * Passed to pictureLay.setDefault as the grid's picture limit and also shown in the picture
     * counter, for example "2/4".
     */
    final int MAX_PIC = 4;
    /**
     * Folder where handleImage saves the downscaled copy of each picked image; that saved path is
     * what later gets uploaded.
     */
    String imgDir;
    int addDrawable = R.drawable.add_picture;
    int delDrawable = R.drawable.delete_pic;
    /**
     * Folder where getFile places the full-size photo the camera app writes.
     */
    String imgCacheDir;
    /**
     * Set just before the camera activity starts and read back in onActivityResult, because the
     * camera result is taken from this URI rather than from the returned intent.
     */
    private Uri cameraUri;
    /**
     * Request codes that let onActivityResult tell a camera result (0) from an album result (1).
     */
    private int REQUEST_CAMERA = 0;
    private int REQUEST_ALBUM = 1;
    NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fever_clinic);
        signVo = (FeverDoctorVo) getIntent().getSerializableExtra("feverVo");
        // findView must run before initLayPic and setListener, because both use the fields it
        // binds. setBaseView runs last so every header view exists when it is filled.
        findView();
        initLayPic();
        setListener();
        setBaseView(signVo);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("发起咨询");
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
        // getDrawable returns 0 and getText returns a label, so this action shows as text only.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // The keyboard is hidden before leaving so it does not stay open over the next
                // screen.
                hideKeyboard();
                Intent intent = new Intent(baseContext, ConsultRecordActivity.class);
                // Without a doctor the record screen is opened with no "mpiId" extra.
                if (signVo != null)
                    intent.putExtra("mpiId", signVo.doctorId);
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

        tvVirus = (TextView) findViewById(R.id.textView_new_virus);
        tvFever = (TextView) findViewById(R.id.textView_fever);
        tvCough = (TextView) findViewById(R.id.textView_cough);
        tvCold = (TextView) findViewById(R.id.texTView_cold);
        tvInfor = (TextView) findViewById(R.id.textView_information);

        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    }

    private void initLayPic() {
        // Cell spacing and size are given in dp and converted to pixels, so the grid keeps the
        // same look across screen densities.
        int space = DensityUtil.dip2px(5);
        int height = DensityUtil.dip2px(70);
        int width = DensityUtil.dip2px(70);
        imgDir = application.getStoreImageDir("consultdoc");
        imgCacheDir = application.getCacheDir("consultdoc");
        pictureLay.setDefault(MAX_PIC, space, width, height, addDrawable, delDrawable, new PictureLay.Listener() {
            @Override
            public void onPicClick(PictureLay layout, ImageView deleteImg, ImageView imageView) {
                // Only a cell without data, which is the add cell, starts the permission and photo
                // flow. Tapping a picture that is already in the grid does nothing here.
                if (!layout.hasCurData()) {
                    checkCameraPermission();
                }
            }

            @Override
            public void onDelClick(PictureLay layout, ImageView image, ImageView delortImageView) {
                layout.deletePic();
                // The counter is refreshed from the layout's own count after a delete, so it
                // matches what the grid actually holds.
                tvPicCount.setText(layout.getPictureCount() + "/" + MAX_PIC);
            }
        });
        pictureLay.addDefPic();
    }

    private void setListener() {
        //点击任何地方键盘消失
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving focus to the scroll view takes it away from etContent. Returning false
                // lets the touch still reach the scroll view, so scrolling keeps working.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                return false;
            }
        });

        // Registered before the counter watcher, so TextView notifies the emoji filter first on
        // each change.
        etContent.addTextChangedListener(new FilterEmoji(etContent, baseContext));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts UTF-16 characters of the whole text. For example, four Chinese characters
                // show as "4/200".
                tvContentCount.setText(editable.toString().length() + "/" + MAX_CONTENT);
            }
        });

        tvInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the doctor's introduce text in the plain dialog built by showDialog.
                showDialog(signVo.introduce);
            }
        });

        // Each tag follows the same pattern. The first tap fills the background, turns the text
        // white and adds the label to fallList; the next tap restores the outline style and
        // removes the label. The four listeners differ only in their view, flag and label.
        tvVirus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(stringVirus)) {
                    stringVirus = "yes";
                    tvVirus.setBackground(getResources().getDrawable(R.drawable.bg_green_5));
                    tvVirus.setTextColor(getResources().getColor(R.color.white));
                    fallList.add("新型冠状病毒");
                } else {
                    stringVirus = "";
                    tvVirus.setBackground(getResources().getDrawable(R.drawable.bg_green_line_5));
                    tvVirus.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    fallList.remove("新型冠状病毒");
                }
            }
        });

        tvFever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(stringFever)) {
                    stringFever = "yes";
                    tvFever.setBackground(getResources().getDrawable(R.drawable.bg_green_5));
                    tvFever.setTextColor(getResources().getColor(R.color.white));
                    fallList.add("发热");
                } else {
                    stringFever = "";
                    tvFever.setBackground(getResources().getDrawable(R.drawable.bg_green_line_5));
                    tvFever.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    fallList.remove("发热");
                }
            }
        });

        tvCough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(stringCough)) {
                    stringCough = "yes";
                    tvCough.setBackground(getResources().getDrawable(R.drawable.bg_green_5));
                    tvCough.setTextColor(getResources().getColor(R.color.white));
                    fallList.add("咳嗽");
                } else {
                    stringCough = "";
                    tvCough.setBackground(getResources().getDrawable(R.drawable.bg_green_line_5));
                    tvCough.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    fallList.remove("咳嗽");
                }
            }
        });

        tvCold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(stringCold)) {
                    stringCold = "yes";
                    tvCold.setBackground(getResources().getDrawable(R.drawable.bg_green_5));
                    tvCold.setTextColor(getResources().getColor(R.color.white));
                    fallList.add("感冒");
                } else {
                    stringCold = "";
                    tvCold.setBackground(getResources().getDrawable(R.drawable.bg_green_line_5));
                    tvCold.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    fallList.remove("感冒");
                }
            }
        });

        // Submission only starts after validate passes. Tags and pictures are optional and are not
        // checked.
        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    taskSubmit();
                }
            }
        });

    }

    /**
     * Shows plain text in a dialog 85% of the screen wide, for example 918px on a 1080px screen.
     * Cancel and outside touches both close it, and every button is hidden.
     */
    public void showDialog(String content) {
        final Dialog dialog = new Dialog(this, R.style.alertDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_alert, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v, params);

        v.findViewById(R.id.tv_title).setVisibility(View.GONE);
        v.findViewById(R.id.tv_info).setVisibility(View.GONE);
        v.findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        v.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.tv_content)).setText(content);

        dialog.show();
    }


    private boolean validate() {
        // The text is trimmed first, so input made only of spaces or line breaks counts as empty
        // and blocks the submit.
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            showToast("咨询内容不能为空");
            return false;
        }
        return true;
    }

    private void checkCameraPermission() {
        // Storage and camera permissions are requested together. A false result shows a toast and
        // no picker, so the user can retry by tapping the add cell again.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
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
        // The dialog and its three click listeners are created once. Later calls only show the
        // existing instance again.
        if (builder == null) {
            builder = new Dialog(baseContext, R.style.dialog_fullscreen);
            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.dialog_photo, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setContentView(v, params);
            ((Button) v.findViewById(R.id.tv_title)).setText("添加照片");
            v.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera branch checks storage before dismissing, so the dialog stays open
                    // when storage is unavailable. The album branch dismisses first in either
                    // case.
                    if (checkSDCard()) {
                        builder.dismiss();
                        Intent intent = CameraPhotoUtil.cameraIntent(baseContext, getFile());
                        // The output URI is read back from the intent CameraPhotoUtil built, so
                        // onActivityResult can find the photo the camera wrote.
                        cameraUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        showToast("SD卡不可用!");
                    }
                }
            });
            v.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    if (checkSDCard()) {
                        Intent intent = CameraPhotoUtil.photoPickIntent();
                        startActivityForResult(intent, REQUEST_ALBUM);
                    } else {
                        showToast("SD卡不可用!");
                    }
                }
            });
            v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
        }
        builder.show();
    }

    private boolean checkSDCard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED passes. States such as read-only or removed storage return false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public File getFile() {
        // Names the camera file by the current time in milliseconds. For example, a time of 1234
        // gives "1234.jpeg" inside imgCacheDir.
        long timeStamp = System.currentTimeMillis();
        return new File(imgCacheDir, timeStamp + ".jpeg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Uri uri = null;
        // A camera result is taken from cameraUri and an album result from the returned intent's
        // data. Any other request code leaves uri null, which returns below.
        if (requestCode == REQUEST_CAMERA) {
            uri = cameraUri;
        } else if (requestCode == REQUEST_ALBUM) {
            if (intent == null) return;
            uri = intent.getData();
        }
        if (uri == null) return;
        // A URI that pictureLay reports as already present is rejected with a toast, so the same
        // image is not added twice.
        if (pictureLay.isRepeat(uri)) {
            showToast("请不要选择两张一样的图片");
            return;
        }
        handleImage(uri);
    }

    /**
     * Decodes the picked image twice: once at the grid cell width for display, and once capped at
     * 1280 for sending, which is saved into imgDir. The source emits the display bitmap first and
     * the saved path second. The observer keeps each one by its type and only in onComplete puts
     * both into pictureLay.
     */
    private void handleImage(final Uri uri) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                Bitmap bigBmp = ImageUtil.resampleImage(getContentResolver(), uri, pictureLay.getPicWidth(), true);
                Bitmap bmp = ImageUtil.resampleImage(getContentResolver(), uri, 1280, false);
                String name = imgDir + System.currentTimeMillis() + ".jepg";
                ImageUtil.saveBitmap(bmp, name);
                // The sending copy is recycled once it is on disk, because only its path is needed
                // later. The display bitmap stays alive for the grid.
                bmp.recycle();
                e.onNext(bigBmp);
                e.onNext(name);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        showLoadingDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    Bitmap bitmap;
                    String imgName;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof Bitmap) bitmap = (Bitmap) o;
                        if (o instanceof String) imgName = (String) o;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a decode or save error the loading dialog closes and nothing is added
                        // to the grid.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        pictureLay.setPic(bitmap, imgName, uri);
                        tvPicCount.setText(pictureLay.getPictureCount() + "/" + MAX_PIC);
                    }
                });
    }

    private void taskSubmit() {
        // The headers name the target service and method, and carry the access token that the
        // server call relies on.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.imService");
        header.put("X-Service-Method", "saveFeverRecord");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        // The body is a one-element list holding a single map. The map has the record id from
        // getAskId, status "5" and the current time as formatted by DateFormatUtils.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("recordId", getAskId());
        hashMap.put("status", "5");
        hashMap.put("addTime", DateFormatUtils.formatDate(System.currentTimeMillis()));
        list.add(hashMap);
        NetClient.post(baseActivity, "*.jsonRequest", header, list, Integer.class, new NetClient.Listener<Integer>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<Integer> model) {
                // Only a response with non-null data moves on to sending messages. Null data is
                // routed to onFaile, the same path a network failure takes.
                if (model.data != null) {
                    sendMessage();
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {

            }
        });
    }

    String getAskId() {
        // Joins the doctor id and the user's mpiId with a plus sign. For example, doctor 12 and
        // mpiId "abc" give "12+abc".
        return signVo.doctorId + "+" + application.getUserInfo().mpiId;
    }

    String getGroupChatId() {
        // The doctor id as a string is the target id of every private message sent from this
        // screen and of the conversation opened afterwards.
        return String.valueOf(signVo.doctorId);
    }

    public void sendMessage() {
        // User info is refreshed before any message is sent.
        IMKit.refreshUserInfo();
        // The symptom summary is sent only when at least one symptom tag is selected. The typed
        // text and the pictures are always sent.
        if (fallList.size() > 0) {
            // List.toString gives the bracketed, comma-separated form. For example, selecting
            // fever and then cough produces the prefix followed by "[发热, 咳嗽]".
            stringFall = "症状：" + fallList.toString();

            TextMessage stringTextMessage = TextMessage.obtain(stringFall);
            io.rong.imlib.model.Message stringMessage = io.rong.imlib.model.Message.obtain(getGroupChatId(), Conversation.ConversationType.PRIVATE, stringTextMessage);
            RongIM.getInstance().sendMessage(stringMessage, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                    Log.e("融云返回的错误", message + ":" + errorCode);
                }
            });
        }

            // The typed text is trimmed the same way validate checked it, so the sent text is
            // never empty.
            TextMessage textMessage = TextMessage.obtain(etContent.getText().toString().trim());
            io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(getGroupChatId(), Conversation.ConversationType.PRIVATE, textMessage);
            JSONObject jsonObject = new JSONObject();
            try {
                // The same "5" that taskSubmit sent as status is attached as endStatus. It is set
                // both on the message and on its text content.
                jsonObject.put("endStatus", "5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            myMessage.setExtra(jsonObject.toString());
            textMessage.setExtra(jsonObject.toString());
            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    // Only this text message's success opens the conversation, inserts the local
                    // waiting notice and finishes the activity. The symptom and image sends do not
                    // affect closing.
                    RongIM.getInstance().startConversation(baseContext, Conversation.ConversationType.PRIVATE, getGroupChatId(), signVo.doctorName);
                    InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain("请您耐心等待,您的家医团队会尽快回复您的问题.");
                    String targetId = getGroupChatId();
                    // The notice is inserted as an incoming message whose sender is the user's
                    // signId from the index info, so it appears on the doctor's side of the chat.
                    String senderUserId = String.valueOf(application.getIndexInfo().signId);
                    RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, senderUserId, new io.rong.imlib.model.Message.ReceivedStatus(1), informationNotificationMessage, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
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


            // Every local path in the grid is sent as its own image message, with the same file
            // URI used for both the thumbnail and the local image.
            for (final String img : pictureLay.getLocalPaths()) {
                ImageMessage imageMessage = ImageMessage.obtain(Uri.fromFile(new File(img)), Uri.fromFile(new File(img)));
                final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(getGroupChatId(), Conversation.ConversationType.PRIVATE, imageMessage);
                RongIM.getInstance().sendImageMessage(message, null, null, new RongIMClient.SendImageMessageWithUploadListenerCallback() {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message, final RongIMClient.UploadImageStatusListener listener) {
                        ArrayMap<String, String> headers = new ArrayMap<>();
                        headers.put("X-Access-Token", application.getAccessToken());
                        NetClient.uploadHead(baseActivity, Constants.HttpApiUrl + "file/upload", img, "file", headers, NullModel.class, "body", new NetClient.Listener<NullModel>() {
                            @Override
                            public void onPrepare() {
                            }

                            @Override
                            public void onSuccess(ResultModel<NullModel> model) {
                                if (model.isSuccess()) {
                                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(model.json);
                                    // The server returns a file id in "body". The id is turned
                                    // into an image URL, which is handed to the IM library as the
                                    // remote location of the picture.
                                    if (json.containsKey("body")) {
                                        int fileId = json.getIntValue("body");
                                        AppLogger.d("\nfileId=" + fileId);
                                        String imgUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, fileId);
                                        listener.success(Uri.parse(imgUrl));
                                    }
                                } else {
                                    listener.error();
                                }
                            }

                            @Override
                            public void onFaile(Throwable t) {
                                listener.error();
                            }
                        });

                    }

                    @Override
                    public void onProgress(io.rong.imlib.model.Message message, int i) {
                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
            }

    }

    private void setBaseView(FeverDoctorVo vo) {
        // Without a doctor the header views keep their layout defaults.
        if (vo == null) {
            return;
        }
        // The avatar URL is built from the certificate head id and sized to the view's layout
        // width. avatar_none is passed as the placeholder image.
        ImageUtil.showNetWorkImage(dvDocHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, vo.certificateHead), dvDocHeader.getLayoutParams().width), R.drawable.avatar_none);
        tvDocName.setText(StringUtil.notNull(vo.doctorName));
        tvType.setText(StringUtil.notNull(vo.docTypeText));
        // The team and organisation come from the first entry of orgDoctorList. An empty list
        // shows placeholder text in both views instead.
        if (vo.orgDoctorList.size() > 0) {
            tvTeam.setText(StringUtil.notNull(vo.orgDoctorList.get(0).orgShortName));
            tvOrg.setText(StringUtil.notNull(vo.orgDoctorList.get(0).orgFullName));
        } else {
            tvTeam.setText("暂无");
            tvOrg.setText("暂无");
        }
        tvPersonName.setText(CommonUtil.getUserName(application.getUserInfo().personName));
        tvPersonGender.setText(StringUtil.notNull(getGenderValue(application.getUserInfo().sex)));
        tvPersonAge.setText(application.getUserInfo().getAge() + "岁");
    }

    public String getGenderValue(String g) {
        // Only "1" maps to the first label. Any other value, null included, maps to the second,
        // because TextUtils.equals accepts null.
        return TextUtils.equals(g, "1") ? "男" : "女";
    }

    @Override
    protected void onDestroy() {
        // The reusable photo dialog is dismissed and pictureLay is cleared before the base class
        // finishes destruction.
        if (builder != null) builder.dismiss();
        if (pictureLay != null) pictureLay.clear();
        super.onDestroy();
    }
}
