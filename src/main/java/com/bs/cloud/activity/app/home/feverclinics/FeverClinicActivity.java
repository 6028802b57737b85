/*
 * Runs a screen where a signed resident sends a consultation to their doctor team, with optional
 * symptom tags, up to four photos and required text. onCreate binds the views and then calls
 * queryOwnSignlist; its first record fills the doctor and person card and starts the
 * leftConsultTime check, which sets consultCountVo only when consulting is allowed. Submitting
 * needs both loads done and non-empty text. It then saves an IM record, whose reply is used as a
 * group id. sendMessage posts the symptoms, the text and each photo to that RongIM group, and on
 * text success it opens the group chat and finishes.
 */
package com.bs.cloud.activity.app.home.feverclinics;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.DateFormatUtils;
import com.alibaba.fastjson.JSON;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.consult.ConsultRecordActivity;
import com.bs.cloud.activity.app.home.signdoctor.SignFlow2Activity;
import com.bs.cloud.activity.app.im.IMKit;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.home.fragment.homesecond.HomeFragment3;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.home.familydoctor.consult.ConsultCountVo;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发高热问诊
 */
public class FeverClinicActivity extends BaseActivity{

    /**
     * Card views filled in taskGetList from the first signing record; the tvPerson views show the
     * signed person, not the doctor.
     */
    private TextView tvDocName;
    private TextView tvTeam;
    private TextView tvType;
    private TextView tvOrg;
    private TextView tvPersonName;
    private TextView tvPersonGender;
    private TextView tvPersonAge;
    private EditText etContent; // 问诊内容
    private TextView tvContentCount; // 字数
    PictureLay pictureLay; // 图片
    private TextView tvPicCount; // 图片计数
    private TextView tvOk; // 提交
    /**
     * Touching this scroll view takes focus away from etContent and hides the keyboard (see
     * setListener).
     */
    private NestedScrollView scrollView;

    private TextView tvVirus; // 疑似冠状病毒感染
    private TextView tvFever; // 发热
    private TextView tvCough; // 咳嗽
    private TextView tvCold; // 感冒

    /**
     * Each flag is "yes" while its tag is selected and empty otherwise; the click handlers test it
     * with TextUtils.isEmpty, so the flag and the matching fallList entry must be toggled
     * together.
     */
    private String stringVirus = ""; // 是否选中疑似冠状病毒
    private String stringFever = ""; // 是否选中发热
    private String stringCough = ""; // 是否选中咳嗽
    private String stringCold = ""; // 是否选中感冒

    /**
     * Labels of the selected symptom tags, in click order; deselecting removes the label again.
     * When non-empty, sendMessage sends it as one text message before the consultation text.
     */
    private List<String> fallList = new ArrayList<>();

    /**
     * Used here only for the counter label, e.g. 37 typed characters shows "37/200".
     */
    final int MAX_CONTENT = 200;    // 最大字数
    /**
     * Passed to PictureLay.setDefault as the grid capacity and used for the counter after a photo
     * is added.
     */
    final int MAX_PIC = 4;          // 最大图片

    private SimpleDraweeView dvDocHeader;
    int addDrawable = R.drawable.add_picture; // 添加图片按钮
    int delDrawable = R.drawable.delete_pic; // 删除图片按钮
    /**
     * Photo source dialog, built once by showCamera, reused on later clicks and dismissed in
     * onDestroy.
     */
    private Dialog builder;
    /**
     * Output Uri of the last camera intent; onActivityResult uses it for REQUEST_CAMERA instead of
     * the result Intent.
     */
    private Uri cameraUri;
    /**
     * The two request codes let onActivityResult tell a camera result from an album result.
     */
    private int REQUEST_CAMERA = 0x0;
    private int REQUEST_ALBUM = 0x1;
    /**
     * imgCacheDir receives raw camera files from getFile; imgDir receives the resampled copies
     * written by handleImage. Both are set in initLayPic before any picker can open.
     */
    String imgCacheDir;
    String imgDir;
    /**
     * signVo comes from taskGetList; consultCountVo is set only when the server allows another
     * consultation. The submit button does nothing while either is null.
     */
    QuerySignListVo signVo;
    ConsultCountVo consultCountVo;

    /**
     * Symptom text built in sendMessage from fallList, e.g. two tags give the prefix plus "[发热,
     * 咳嗽]".
     */
    private String stringFall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before initLayPic and setListener because both use views bound in
        // initView. taskGetList later writes into those same views from its callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fever_clinic);

        findView();
        initLayPic();
        taskGetList();
        setListener();
    }
    @Override
    public void findView() {
        // The right action opens the consultation records; mpiId is added only after taskGetList
        // has set signVo, so an early tap opens the records screen without it.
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                hideKeyboard();
                Intent intent=new Intent(baseContext,ConsultRecordActivity.class);
                if (signVo!=null){
                    intent.putExtra("mpiId",signVo.mpiId);
                }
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

    /**
     * Binds every view field; all later methods assume these lookups succeeded.
     */
    private void initView(){
        dvDocHeader = findViewById(R.id.dvDocHeader);
        tvDocName = findViewById(R.id.tvDocName);
        tvTeam = findViewById(R.id.tvTeam);
        tvType = findViewById(R.id.tvType);
        tvOrg = findViewById(R.id.tvOrg);
        tvPersonName = findViewById(R.id.tvPersonName);
        tvPersonGender = findViewById(R.id.tvPersonGender);
        tvPersonAge = findViewById(R.id.tvPersonAge);
        etContent = findViewById(R.id.etContent);
        tvContentCount = findViewById(R.id.tvContentCount);
        pictureLay = findViewById(R.id.layImg);
        tvPicCount = findViewById(R.id.tvPicCount);
        tvOk = findViewById(R.id.tvOk);
        tvVirus = findViewById(R.id.textView_new_virus);
        tvFever = findViewById(R.id.textView_fever);
        tvCough = findViewById(R.id.textView_cough);
        tvCold = findViewById(R.id.texTView_cold);
        scrollView = findViewById(R.id.scrollView);
    }

    private void initLayPic(){
        // 图片的尺寸
        int padding = DensityUtil.dip2px(5);
        int picHeight = DensityUtil.dip2px(70);
        int picWidth = DensityUtil.dip2px(70);
        imgDir = application.getStoreImageDir("consultdoc");
        imgCacheDir = application.getCacheDir("consultdoc");
        pictureLay.setDefault(MAX_PIC, padding, picWidth, picHeight,
                addDrawable, delDrawable, new PictureLay.Listener() {
                    @Override
                    public void onPicClick(PictureLay layout, ImageView imgPic, ImageView imgDel) {
                        // A slot without data is the add button, so only that slot opens the
                        // permission request; taps on existing photos are ignored.
                        if (!layout.hasCurData()) {
                            checkCameraPermission();
                        }
                    }
                    @Override
                    public void onDelClick(PictureLay layout, ImageView imgPic, ImageView imgDel) {
                        layout.deletePic();
                        // The label after deletion uses a literal 4, which equals MAX_PIC.
                        tvPicCount.setText(layout.getPictureCount()+"/4");
                    }
                });
        pictureLay.addDefPic();
    }

    private void checkCameraPermission(){
        // RxPermissions emits true only when storage read, storage write and camera are all
        // granted; a denial of any one shows the failure toast and no picker.
        rxPermissions
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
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
        // The dialog is inflated once at full screen width; later calls only show it again, so the
        // listeners below are attached a single time.
        if (this.builder == null) {
            this.builder = new Dialog(this.baseContext, R.style.dialog_fullscreen);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), -2);
            this.builder.setContentView(view,layoutParams);
            ((Button) view.findViewById(R.id.tv_title)).setText("添加照片");
            view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storage is checked before the camera file is created in imgCacheDir. This
                    // button keeps the dialog open when storage is missing, while the album button
                    // dismisses it first.
                    if (checkSDCard()) {
                        builder.dismiss();
                        Intent intent = CameraPhotoUtil.cameraIntent(baseContext,
                                getFile());
                        // The Uri is read back from the intent built by CameraPhotoUtil so the
                        // result handler knows where the photo was written.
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
     * 检查SD卡可用性
     */
    private boolean checkSDCard() {
        // 验证SD是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取照片保存文件
     */
    public File getFile() {
        // Names the camera file by the current millisecond, so two captures in the same
        // millisecond would share a file.
        return new File(imgCacheDir,
                System.currentTimeMillis() + ".jpeg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chooses the source by request code: the camera uses the remembered cameraUri and the
        // album uses data.getData(). Any other code leaves uri null and returns without changes.
        Uri uri = null;
        if (requestCode == REQUEST_CAMERA) {
            //相机
            uri = cameraUri;
        } else if (requestCode == REQUEST_ALBUM) {
            //相册
            if (data == null) return;
            uri = data.getData();
        }
        if (uri == null) {
            return;
        }
        // isRepeat compares against Uris already in the grid, so choosing the same album photo
        // twice is refused before any decoding.
        if (pictureLay.isRepeat(uri)) {
            showToast("请不要选择两张一样的图片");
            return;
        }
        handleImage(uri);
    }

    private void handleImage(final Uri uri) {
        // Decodes on the io thread: a thumbnail scaled to the slot width and a copy scaled to
        // 1280, which is saved under imgDir. The thumbnail is emitted first, then the saved path;
        // the observer collects both and fills the slot on completion.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                Bitmap bitmap = ImageUtil.resampleImage(getContentResolver(), uri, pictureLay.getPicWidth(), true);
                Bitmap original = ImageUtil.resampleImage(getContentResolver(), uri, 1280, false);
                String imgName = imgDir + System.currentTimeMillis() + ".jepg";
                ImageUtil.saveBitmap(original, imgName);
                // The large bitmap is only needed to write the file, so it is recycled before
                // emitting.
                original.recycle();
                e.onNext(bitmap);
                e.onNext(imgName);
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
                .compose(RxLifecycle.<Object, ActivityEvent>bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    Bitmap bitmap;
                    String imgName;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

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
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        pictureLay.setPic(bitmap, imgName, uri);
                        tvPicCount.setText(pictureLay.getPictureCount()+"/"+MAX_PIC);
                    }
                });
    }

    public void showDialog() {
        // Loads the signed residents for the current user's mpiId, picks out the user's own
        // entries and passes the whole list to goSign, which chooses a dialog.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signService");
        header.put("X-Service-Method", "signedResidentList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> params = new ArrayList<>();

        params.add(application.getUserInfo().mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, FamilyMemberVo.class, new NetClient.Listener<ArrayList<FamilyMemberVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<FamilyMemberVo>> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // Both helpers read this list: getSelectedList fills selectedList, which
                        // goSign then indexes.
                        allList =  result.data;
                        getSelectedList(allList);
                        goSign(allList);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    private ArrayList<FamilyMemberVo> allList;
    private FamilyMemberVo familyMemberVo;
    private ArrayList<FamilyMemberVo> selectedList;
    private void getSelectedList(ArrayList<FamilyMemberVo> data){
        // Keeps entries whose mpiId equals the logged-in user's; relation "0" sets isLeader. For
        // example, a list of the user plus two relatives yields one entry. A null or empty input
        // gives an empty list.
        selectedList = new ArrayList<>();
        if (data!=null&&data.size()>0){
            for(int i=0;i<data.size();i++){
                if(application.getUserInfo().mpiId.equals(data.get(i).mpiId)){
                    familyMemberVo = data.get(i);
                    if(!TextUtils.isEmpty(familyMemberVo.relation) && TextUtils.equals(familyMemberVo.relation, "0")){
                        familyMemberVo.isLeader = true;
                    }
                    selectedList.add(familyMemberVo);
                }
            }
        }
    }

    private void goSign(ArrayList<FamilyMemberVo> data) {
        // Reads selectedList.get(0), so getSelectedList must have found the user's entry. State
        // "1" shows the waiting-for-review dialog. Any state other than "1" or "2", including
        // null, offers signing when the index says the user is unsigned. State "2" shows nothing.
        if (selectedList.get(0).signBigState != null && selectedList.get(0).signBigState.equals("1")) { // 待审核
            if(data.get(0).iftime()){
                HomeFragment3 homeFragment = (HomeFragment3)((MainTabActivity) ActivityManager.getInstance().findActivities(MainTabActivity.class).get(0)).mFragmentList.get(0);
                // HomeFragment3.telNo is static; when it is null the message sends the user to the
                // community health centre, otherwise it includes that phone number.
                showDialog("提示", HomeFragment3.telNo == null?"您提交的签约未通过，请到您所申请的社区卫生服务中心-家医签约服务中心咨询":"您提交的签约未通过，咨询请致电" + HomeFragment3.telNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        finish();
                    }
                },false);
            }
            showDialog("提示", "您已提交签约申请，请等待医生审核。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    finish();
                }
            },false);
        } else if (selectedList.get(0).signBigState == null || !selectedList.get(0).signBigState.equals("2")) {
            IndexVo indexVo = application.getIndexInfo();
            // Without cached index info no dialog is shown and the method returns silently.
            if (indexVo == null) {
                return;
            }
            if (indexVo.isUnsigned()) {
                showDialog("提示", "您尚未与医生签约,但是您的亲朋好友有签约,您是否去签约.", "立即签约", "关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(baseContext, SignFlow2Activity.class);
                        startActivity(intent);
                        dismissAlertDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                });
            }
        }
    }

    private void taskGetList() {
        // Calls queryOwnSignlist with two parameters, the second being the index person's mpiId.
        // Only the first record of a non-empty reply is used, and an empty reply shows the empty
        // view.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signService");
        header.put("X-Service-Method", "queryOwnSignlist");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> params = new ArrayList<>();
        params.add("YOUR_APP_ID");
        params.add(indexInfo.person.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, QuerySignListVo.class, new NetClient.Listener<ArrayList<QuerySignListVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<QuerySignListVo>> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        signVo = result.data.get(0);
                        if (signVo == null) return;
                        // 获取医师图片
                        ImageUtil.showNetWorkImage(dvDocHeader, ImageSizeUtil.getHeaderUrl(
                                ImageUrlUtil.getUrl(Constants.HttpImgUrl, signVo.teamLeaderHeader),
                                dvDocHeader.getLayoutParams().width),
                                R.drawable.avatar_none);
                        tvDocName.setText(StringUtil.notNull(signVo.signDocName));
                        tvTeam.setText(StringUtil.notNull(signVo.teamName));
                        tvType.setText(StringUtil.notNull(signVo.memberTypeText));
                        tvOrg.setText(StringUtil.notNull(signVo.orgName));
                        tvPersonName.setText(CommonUtil.getUserName(signVo.personName));
                        tvPersonGender.setText(StringUtil.notNull(signVo.getGenderValue()));
                        tvPersonAge.setText(signVo.giveAge());
                        // Chained here because taskJudgeConsult reads signVo.signId, which is only
                        // available once this record is set.
                        taskJudgeConsult();

                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // onFaile is reused as the common failure cleanup, which only dismisses the
                    // loading dialog.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 判断是否可以继续咨询
     */
    private void taskJudgeConsult() {
        // Asks leftConsultTime for the record's signId. consultCountVo is kept only when
        // isCanConsult is true. Otherwise a dialog offers the records screen, the cancel button
        // gets a null listener, and consultCountVo stays null, which blocks submit.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signedPackService");
        header.put("X-Service-Method", "leftConsultTime");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(signVo.signId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, ConsultCountVo.class, new NetClient.Listener<ConsultCountVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ConsultCountVo> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        if(result.data.isCanConsult()){
                            consultCountVo = result.data;
                        }else{
                            showDialog(baseContext, "","您已用完所有咨询机会，暂不能使用咨询服务", "", "查看记录", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(baseContext,ConsultRecordActivity.class);
                                        intent.putExtra("mpiId",signVo.mpiId);
                                    startActivity(intent);
                                }
                            }, null,true);

                        }
                    } else {
                        // A successful but empty reply is handled like a failure: the toast is
                        // shown and the dialog closed.
                        showToast(result.getToast());
                        onFaile(null);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    private void setListener(){
        // Moving focus to the scroll view takes it from etContent before the keyboard is hidden;
        // returning false lets the scroll view still handle the touch and scroll.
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

        // FilterEmoji is added first, so it sees each change before the counter watcher, which is
        // added second.
        etContent.addTextChangedListener(new FilterEmoji(etContent,baseContext));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars of the whole text, e.g. "咳嗽3天" gives "4/200".
                tvContentCount.setText(s.toString().length()+"/"+MAX_CONTENT);
            }
        });

        // 疑似冠状病毒感染
        tvVirus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(stringVirus)) { // 设置为选中状态
                    stringVirus = "yes";
                    tvVirus.setBackground(getResources().getDrawable(R.drawable.bg_green_5));
                    tvVirus.setTextColor(getResources().getColor(R.color.white));
                    // This label text is what ends up in the symptom message, not the view's own
                    // text.
                    fallList.add("新型冠状病毒");
                } else { // 设置为非选中状态
                    stringVirus = "";
                    tvVirus.setBackground(getResources().getDrawable(R.drawable.bg_green_line_5));
                    tvVirus.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    fallList.remove("新型冠状病毒");
                }
            }
        });

        // 发热
        tvFever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(stringFever)) { // 设置为选中状态
                    stringFever = "yes";
                    tvFever.setBackground(getResources().getDrawable(R.drawable.bg_green_5));
                    tvFever.setTextColor(getResources().getColor(R.color.white));
                    fallList.add("发热");
                } else { // 设置为非选中状态
                    stringFever = "";
                    tvFever.setBackground(getResources().getDrawable(R.drawable.bg_green_line_5));
                    tvFever.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    fallList.remove("发热");
                }
            }
        });

        // 咳嗽
        tvCough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(stringCough)) { // 设置为选中状态
                    stringCough = "yes";
                    tvCough.setBackground(getResources().getDrawable(R.drawable.bg_green_5));
                    tvCough.setTextColor(getResources().getColor(R.color.white));
                    fallList.add("咳嗽");
                } else { // 设置为非选中状态
                    stringCough = "";
                    tvCough.setBackground(getResources().getDrawable(R.drawable.bg_green_line_5));
                    tvCough.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    fallList.remove("咳嗽");
                }
            }
        });

        // 感冒
        tvCold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(stringCold)) { // 设置为选中状态
                    stringCold = "yes";
                    tvCold.setBackground(getResources().getDrawable(R.drawable.bg_green_5));
                    tvCold.setTextColor(getResources().getColor(R.color.white));
                    fallList.add("感冒");
                } else { // 设置为非选中状态
                    stringCold = "";
                    tvCold.setBackground(getResources().getDrawable(R.drawable.bg_green_line_5));
                    tvCold.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    fallList.remove("感冒");
                }
            }
        });

        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit stays silent until taskGetList has loaded signVo and taskJudgeConsult has
                // allowed consulting.
                if (signVo == null || consultCountVo == null) return;
                if (!validate()) return;
                taskSubmit();
            }
        });
    }

    private boolean validate() {
        // The text is trimmed, so whitespace alone fails. Photos or tags without text are not
        // enough to submit.
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            showToast("咨询内容不能为空");
            return false;
        }
        return true;
    }

    /**
     * 提交数据
     */
    private void taskSubmit() {
        // Runs through checkCanAsk, then calls saveImRecord with recordId from getAskId, status
        // "5" and the current time. A non-null string reply is taken as the group id for
        // sendMessage; a null reply goes to the empty onFaile, so nothing is sent and no message
        // is shown.
        checkCanAsk(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ArrayMap<String, String> header = new ArrayMap<>();
                header.put("X-Service-Id", "cas.imService");
                header.put("X-Service-Method", "saveImRecord");
                header.put("X-Access-Token", application.getAccessToken());
                ArrayList<Object> params = new ArrayList<>();
                HashMap<String,String> map=new HashMap<>();
                map.put("recordId",getAskId());
                map.put("status","5");
                map.put("addTime", DateFormatUtils.formatDate(System.currentTimeMillis()));
                params.add(map);

                NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onSuccess(ResultModel<String> result) {
                        if(result.data != null) {
                            sendMessage(result.data);
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                    }
                });
                // checkCanAsk ignores this return value.
                return false;
            }
        });

    }

    String getAskId() {
        // Joins the target id and mpiId with "+", e.g. 12 and "abc" give "12+abc"; checkCanAsk
        // builds the same format.
        return signVo.getTargetId()+"+" + signVo.mpiId;
    }

    String getGroupChatId() {
        // The target id as text, used as the target of the private-conversation wrapper in
        // sendMessage.
        return String.valueOf(signVo.getTargetId());
    }

    public void sendMessage(final String groupId) {
        // Messages are sent in this order: symptoms if any tags are selected, then the
        // consultation text, then each photo. Each send is started without waiting for the
        // previous one, so arrival order is up to RongIM.
        io.rong.imlib.model.Message rongMessage;
        IMKit.refreshUserInfo();
        // With no tag selected no symptom message is sent and stringFall keeps its previous value.
        if (fallList.size() > 0) {
            stringFall = "症状：" + fallList.toString();
            TextMessage imTextMessage = TextMessage.obtain(stringFall);
            rongMessage = io.rong.imlib.model.Message.obtain(groupId, Conversation.ConversationType.GROUP, imTextMessage);
            RongIM.getInstance().sendMessage(rongMessage, null, null, new IRongCallback.ISendMessageCallback() {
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
        // One TextMessage is wrapped twice, as a private message to getGroupChatId() and as a
        // group message to groupId; only groupMessage is passed to sendMessage below.
        TextMessage imTextMessage = TextMessage.obtain(etContent.getText().toString().trim());
        rongMessage = io.rong.imlib.model.Message.obtain(getGroupChatId(), Conversation.ConversationType.PRIVATE, imTextMessage);
        io.rong.imlib.model.Message groupMessage = io.rong.imlib.model.Message.obtain(groupId, Conversation.ConversationType.GROUP, imTextMessage);
        // The extra is {"endStatus":"0"}, set on both wrappers and on the content itself so it
        // travels with the sent message.
        JSONObject content = new JSONObject();
        try {
            content.put("endStatus", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rongMessage.setExtra(content.toString());
        groupMessage.setExtra(content.toString());
        imTextMessage.setExtra(content.toString());
        RongIM.getInstance().sendMessage(groupMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                // Only a successful text send opens the group chat, inserts a local notice as an
                // incoming message from the index info's signId, and finishes this screen. On
                // error the screen stays open and the error is only logged.
                RongIM.getInstance().startGroupChat(
                        baseActivity,
                        groupId,
                        "群聊"
                );
                InformationNotificationMessage notification_message = InformationNotificationMessage.obtain("请您耐心等待,您的家医团队会尽快回复您的问题.");
                RongIM.getInstance().insertIncomingMessage(io.rong.imlib.model.Conversation.ConversationType.GROUP, groupId,
                        String.valueOf(application.getIndexInfo().signId), new io.rong.imlib.model.Message.ReceivedStatus(1), notification_message, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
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

            // Each photo path from pictureLay becomes its own image message to the same group; the
            // same file Uri is used for both the thumbnail and the full image.
            for (final String img : pictureLay.getLocalPaths()) {
                ImageMessage imgTextMessage = ImageMessage.obtain(Uri.fromFile(new File(img)), Uri.fromFile(new File(img)));
               final io.rong.imlib.model.Message rongImageMessage = io.rong.imlib.model.Message.obtain(groupId, Conversation.ConversationType.GROUP, imgTextMessage);
                RongIM.getInstance().sendImageMessage(rongImageMessage, null, null, new RongIMClient.SendImageMessageWithUploadListenerCallback() {
                    @Override
                    public void onAttached(final io.rong.imlib.model.Message message, final RongIMClient.UploadImageStatusListener uploadImageStatusListener) {
                        // RongIM waits here while the file is uploaded to the app's own
                        // file/upload endpoint. The int "body" of the reply is a file id, turned
                        // into an image URL and reported through success; a failed reply or
                        // request reports error.
                        ArrayMap<String, String> header = new ArrayMap<>();
                        header.put("X-Access-Token", application.getAccessToken());
                        NetClient.uploadHead(baseActivity, Constants.HttpApiUrl + "file/upload", img,
                                "file", header, NullModel.class, "body",
                                new NetClient.Listener<NullModel>() {
                                    @Override
                                    public void onPrepare() {

                                    }

                                    @Override
                                    public void onSuccess(ResultModel<NullModel> result) {
                                        if (result.isSuccess()) {
                                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result.json);
                                            if (jsonObject.containsKey("body")) {
                                                int fileId = jsonObject.getIntValue("body");
                                                AppLogger.d("\nfileId=" + fileId);
                                                String headerUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, fileId);
                                                uploadImageStatusListener.success(Uri.parse(headerUrl));
                                            }
                                        }else{
                                            uploadImageStatusListener.error();
                                        }

                                    }

                                    @Override
                                    public void onFaile(Throwable e) {
                                        uploadImageStatusListener.error();
                                    }
                                });

                    }

                    @Override
                    public void onProgress(io.rong.imlib.model.Message message, int progress) {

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


    public void checkCanAsk(final com.dallavan.baselib.ui.base.BaseActivity baseActivity, final Handler.Callback callback) {
        // A non-null callback is run at once with an empty Message and the method returns. The
        // status query below uses the same "targetId+mpiId" id as getAskId and runs only when
        // callback is null. A reply of "-1" or "1" leads to the callback, any other reply shows a
        // toast, and a null reply counts as a failure.
        if (callback != null) {
            callback.handleMessage(Message.obtain());
            return;
        }
        final AppApplication appApplication = (AppApplication)baseActivity.getApplication();
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.imService");
        header.put("X-Service-Method", "getStatusByRecordId");
        header.put("X-Access-Token", appApplication.getAccessToken());
        ArrayList<String> params = new ArrayList<>();
        params.add(this.signVo.getTargetId()+"+"+signVo.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                baseActivity.dismissLoadingDialog();
                if (result.data != null) {
                    if (TextUtils.equals("-1", result.data) || TextUtils.equals("1", result.data)) {
                        callback.handleMessage(Message.obtain());
                    } else {
                        showToast("当前咨询未结束");
                    }
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                baseActivity.showToast("请求失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The photo dialog is dismissed so its window does not outlive the activity, and
        // pictureLay is cleared before super.onDestroy runs.
        if (builder != null) {
            builder.dismiss();
        }
        if (pictureLay!=null){
            pictureLay.clear();
        }
        super.onDestroy();
    }
}
