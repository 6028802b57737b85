/*
 * Collects a feedback report (text up to 200 characters, one category, an optional contact phone
 * and up to three photos) and uploads it as a multipart request. findView wires the widgets, and
 * onClick keeps the four category boxes mutually exclusive and routes the submit tap through
 * validate, submit and taskUpload. Photos come from the camera or gallery: a picture slot tap
 * requests permissions, showCamera opens a chooser, and onActivityResult passes the chosen Uri to
 * handleImage. handleImage resamples the image off the main thread and hands the thumbnail and the
 * saved file path to the PictureLay, whose local paths are what gets uploaded.
 */
package com.bs.cloud.activity.app.my.feedback;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.FileUriPermissionCompat;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.PictureLay;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox cb_other, cb_privacy, cb_problem, cb_suggest, cb_ifshowphone;
    private RelativeLayout rl_question_type, rl_phone_no;
    private TextView tv_other, tv_privacy, tv_problem, tv_suggest;
    private EditText ed_phonenum;
    private TextView tv_questiontype;
    private TextView tv_submit;

    private String phonenum;
    private LinearLayout ll_divider;

    /**
     * Only read inside the question-type row's click handler.
     */
    private boolean flagTask = false;

    /**
     * Full-screen dialog created once in findView and reused by showCamera; onDestroy dismisses
     * it.
     */
    private Dialog builder; // 选择器

    private View viewDialog;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells camera (0) from album
     * (1) results by these values.
     */
    private int REQUEST_CODE = 10;
    private int REQUEST_CAMERA = 0;
    private int REQUEST_ALBUM = 1;
    /**
     * Absolute path of the file the camera app is asked to write; set by getFile just before the
     * capture intent and checked for existence when the result returns.
     */
    private String pathS;

    /**
     * Content Uri of that same file, handed to the camera as EXTRA_OUTPUT and later used as the
     * picture's source Uri.
     */
    private Uri cameraUri;
    EditText et_feedback;
    private InputMethodManager imm;
    TextView tv_room_to_input;
    TextView tv_room_to_pic;
    private static final int MAX_TXT_NUM = 200; // 描述文字限制字数
    private String feedbacktype;

    /**
     * Pixel sizes derived from dp in findView; picWidth also sets the thumbnail resample width in
     * handleImage.
     */
    int picHeight;
    int picWidth;
    int picMargin;

    PictureLay pictureLay;
    View mainView;
    String feedBack;
    /**
     * Cap on photo slots given to the PictureLay; the "/3" counter texts assume this value.
     */
    final int MAX_PIC_NUM = 3;
    /**
     * imgDir holds the resampled images that are uploaded; imgCacheDir holds the raw camera
     * captures.
     */
    String imgDir;
    String imgCacheDir;
    int addDrawable = R.drawable.add_picture;
    int delDrawable = R.drawable.delete_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera target so a capture result still finds its file after the
        // activity was recreated while the camera app was in front.
        if (savedInstanceState != null) {
            pathS = savedInstanceState.getString("pathS");
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        setContentView(R.layout.activity_feedback);
        // Both directories must be set before any photo flow starts, since getFile and handleImage
        // build paths from them.
        imgDir = application.getStoreImageDir("feedback");
        imgCacheDir = application.getCacheDir("feedback");

        findView();
        setClick();



    }

    void setClick() {
        // Touching blank space moves focus off the text fields and hides the keyboard; returning
        // false lets the touch continue to other handlers.
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                return false;
            }
        });
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("意见反馈");
        // Back hides the keyboard first so it does not stay up over the previous screen.
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                hideKeyboard();
                back();
            };

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        // Text-only action (drawable 0) that opens the list of the user's earlier feedback.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                Intent intent =new Intent(FeedbackActivity.this,MyFeedbacksActivity.class);
                startActivity(intent);
            }
            @Override
            public int getDrawable() {
               return 0;
            }
            @Override
            public String getText() {
                return "我的反馈";
            }
        });
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        pictureLay = (PictureLay) findViewById(R.id.layImg);
        mainView = findViewById(R.id.mainView);

        et_feedback = (EditText) findViewById(R.id.et_feedback);
        // Emoji filtering is attached before the length filter and counter watcher below, so both
        // fields share the same cleaning.
        et_feedback.addTextChangedListener(new FilterEmoji(et_feedback, this));
        imm.showSoftInput(et_feedback, 0);
        et_feedback.requestFocus();
        tv_room_to_input = (TextView) findViewById(R.id.tv_room_to_input);
        tv_room_to_pic = (TextView) findViewById(R.id.tv_room_to_pic);
        // The length filter keeps the text at or below 200, so the counter below never has to
        // handle a longer string.
        et_feedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TXT_NUM)});
        tv_room_to_input.setText("200/200");
        tv_room_to_pic.setText("0/3");

        // Updates the remaining-characters label: 150 characters shows "50/200", and exactly 200
        // shows "0/200".
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int curSize = s.length();
                if (curSize < MAX_TXT_NUM)
                    tv_room_to_input.setText((MAX_TXT_NUM - s.length()) + "/" + MAX_TXT_NUM);
                if (curSize == MAX_TXT_NUM) {
                    tv_room_to_input.setText("0/" + MAX_TXT_NUM);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        rl_question_type = (RelativeLayout) findViewById(R.id.rl_question_type);
        rl_phone_no = (RelativeLayout) findViewById(R.id.rl_phone_no);
        tv_questiontype = (TextView) findViewById(R.id.tv_questiontype);
        rl_question_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagTask) {
                }
            }
        });

        cb_other = (CheckBox) findViewById(R.id.cb_other);
        cb_other.setOnClickListener(this);
        cb_privacy = (CheckBox) findViewById(R.id.cb_privacy);
        cb_privacy.setOnClickListener(this);
        cb_problem = (CheckBox) findViewById(R.id.cb_problem);
        cb_problem.setOnClickListener(this);
        cb_suggest = (CheckBox) findViewById(R.id.cb_suggest);
        cb_suggest.setOnClickListener(this);
        cb_ifshowphone = (CheckBox) findViewById(R.id.cb_ifshowphone);
        cb_ifshowphone.setOnClickListener(this);
        // 分隔线装饰
        ll_divider = (LinearLayout) findViewById(R.id.ll_divider);

        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setOnClickListener(this);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);
        tv_problem = (TextView) findViewById(R.id.tv_problem);
        tv_problem.setOnClickListener(this);
        tv_suggest = (TextView) findViewById(R.id.tv_suggest);
        tv_suggest.setOnClickListener(this);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        ed_phonenum = (EditText) findViewById(R.id.ed_phonenum);
        // Prefills the contact field with the logged-in user's phone; the filter below caps it at
        // 11 characters.
        ed_phonenum.setText(application.getUserPhone());
        ed_phonenum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        ed_phonenum.addTextChangedListener(new FilterEmoji(ed_phonenum, this));

        // Default category code; taskUpload overwrites it from whichever category box is checked.
        feedbacktype = "01";// 默认为建议

        builder = new Dialog(this, R.style.dialog_fullscreen);

        picMargin = DensityUtil.dip2px(5);
        picHeight = DensityUtil.dip2px(100);
        picWidth = DensityUtil.dip2px(100);
        // A slot tap opens the photo chooser only when that slot holds no picture yet; a delete
        // tap removes the picture and refreshes the "n/3" counter.
        pictureLay.setDefault(MAX_PIC_NUM, picMargin, picWidth, picHeight, addDrawable, delDrawable, new PictureLay.Listener() {
            @Override
            public void onPicClick(PictureLay root, ImageView iv, ImageView delIv) {
                if (!root.hasCurData()) {
                    checkCameraPermission();
                }
            }

            @Override
            public void onDelClick(PictureLay root, ImageView iv, ImageView delIv) {
                root.deletePic();
                tv_room_to_pic.setText(root.getPictureCount() + "/3");
            }
        });
        // Adds the first empty "add picture" slot the user taps to start attaching photos.
        pictureLay.addDefPic();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Showing the phone row also shows its divider so both appear and disappear together.
            case R.id.cb_ifshowphone:
                if (cb_ifshowphone.isChecked()) {
                    rl_phone_no.setVisibility(View.VISIBLE);
                    ll_divider.setVisibility(View.VISIBLE);
                } else {
                    rl_phone_no.setVisibility(View.GONE);
                    ll_divider.setVisibility(View.GONE);
                }
                break;
            // Each category branch handles both the checkbox and its label, checks only its own
            // box and darkens only its own label. A tap on an already checked box toggles it off
            // first, and the branch then checks it again, so one category always stays selected
            // after any tap.
            case R.id.tv_suggest:
            case R.id.cb_suggest:
                cb_other.setChecked(false);
                cb_suggest.setChecked(true);
                cb_problem.setChecked(false);
                cb_privacy.setChecked(false);
                tv_other.setTextColor(getResources().getColor(R.color.gray_text));
                tv_suggest.setTextColor(getResources().getColor(R.color.black_text));
                tv_problem.setTextColor(getResources().getColor(R.color.gray_text));
                tv_privacy.setTextColor(getResources().getColor(R.color.gray_text));
                break;
            case R.id.tv_problem:
            case R.id.cb_problem:
                cb_other.setChecked(false);
                cb_suggest.setChecked(false);
                cb_problem.setChecked(true);
                cb_privacy.setChecked(false);
                tv_other.setTextColor(getResources().getColor(R.color.gray_text));
                tv_suggest.setTextColor(getResources().getColor(R.color.gray_text));
                tv_problem.setTextColor(getResources().getColor(R.color.black_text));
                tv_privacy.setTextColor(getResources().getColor(R.color.gray_text));
                break;
            case R.id.tv_privacy:
            case R.id.cb_privacy:
                cb_other.setChecked(false);
                cb_suggest.setChecked(false);
                cb_problem.setChecked(false);
                cb_privacy.setChecked(true);
                tv_other.setTextColor(getResources().getColor(R.color.gray_text));
                tv_suggest.setTextColor(getResources().getColor(R.color.gray_text));
                tv_problem.setTextColor(getResources().getColor(R.color.gray_text));
                tv_privacy.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case R.id.cb_other:
            case R.id.tv_other:
                cb_other.setChecked(true);
                cb_suggest.setChecked(false);
                cb_problem.setChecked(false);
                cb_privacy.setChecked(false);
                tv_other.setTextColor(getResources().getColor(R.color.black_text));
                tv_suggest.setTextColor(getResources().getColor(R.color.gray_text));
                tv_problem.setTextColor(getResources().getColor(R.color.gray_text));
                tv_privacy.setTextColor(getResources().getColor(R.color.gray_text));
                break;
            case R.id.tv_submit:
                // Nothing is sent unless the content and, when shown, the phone pass validate.
                if (validate()) submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        ArrayList<String> pics = new ArrayList<>();

        pics.add("/storage/emulated/0/Android/data/com.bs.cloud.pub.tongxiang/files/hcn3/0.jpg");
        // Sends the local paths of the photos held by the PictureLay.
        taskUpload(pictureLay.getLocalPaths());
    }

    /**
     * Returns false with a toast when the feedback text is empty, or when the phone row is enabled
     * and the trimmed phone is empty; the phone format itself is not checked.
     */
    private boolean validate() {
        if (StringUtil.isEmpty(et_feedback.getText().toString())) {
            et_feedback.requestFocus();
            Toast.makeText(baseContext, " 反馈信息为空，请输入", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (cb_ifshowphone.isChecked() == true) {
            String phonenum = ed_phonenum.getText().toString().trim();
            if (phonenum == null || "".equals(phonenum)) {
                Toast.makeText(baseContext, " 手机号为空，请输入", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the auth header and form fields, then uploads the fields and the given files in one
     * request to the feedback endpoint.
     */
    private void taskUpload(List<String> files) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Access-Token", application.getAccessToken());

        ArrayMap<String, String> params = new ArrayMap<>();

        boolean isShow = cb_ifshowphone.isChecked();
        // Maps the checked box to its code: suggest "01", problem "02", other "03", privacy "04".
        // If several were checked the last test wins, and if none is, the previous value is kept.
        if (cb_other.isChecked()) feedbacktype = "03";
        if (cb_suggest.isChecked()) feedbacktype = "01";
        if (cb_problem.isChecked()) feedbacktype = "02";
        if (cb_privacy.isChecked()) feedbacktype = "04";
        // The phone field is sent only when the user chose to show it; otherwise the key is
        // absent.
        if (isShow)
            params.put("phoneNo", ed_phonenum.getText().toString().trim());
        params.put("classify", feedbacktype);
        params.put("content", et_feedback.getText().toString());
        params.put("uuid", TPreferences.getInstance().getStringData("deviceId"));
        params.put("userId", loginUser.id);
        params.put("productCode", "hcn.chaoyang.patient_android");

        Log.e("uuid", params.toString());
        // A loading dialog covers the request; on a server-side failure the server's message is
        // toasted, while a transport failure only closes the dialog.
        NetClient.uploadFile(baseActivity, Constants.HttpApiUrl + "file/addFeedback", params, files, header, NullModel.class, "body",
                new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            showSubmitSucess();
                        } else showToast(result.getToast());
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        dismissLoadingDialog();
                    }
                });


    }


    /**
     * Builds one Uri from either result path, rejects a picture already in the layout, then
     * processes it. Request codes other than the two photo ones leave the Uri null and end here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri urlContent = null;
        if (requestCode == REQUEST_CAMERA) {
            // pathS was set by getFile before launch; if the camera produced no file (for example
            // the user backed out) nothing is added.
            File imgFile = new File(pathS);
            if (!imgFile.exists()) return;
            urlContent = cameraUri;
        } else if (requestCode == REQUEST_ALBUM) {
            if (data == null) return;
            urlContent = data.getData();
        }

        if (urlContent == null) return;
        if (pictureLay.isRepeat(urlContent)) {
            Toast.makeText(this, "请不要选择两张一样的图片", Toast.LENGTH_SHORT).show();
            return;
        }
        handleImage(urlContent);

    }

    /**
     * Saves the pending camera target that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pathS", pathS);
        outState.putParcelable("cameraUri", cameraUri);
    }

    /**
     * On an io thread makes two resampled copies of the image: a thumbnail at picWidth for display
     * and a 1280-wide copy saved under imgDir for upload. It emits the thumbnail first and the
     * file path second.
     */
    private void handleImage(Uri uri) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                //生成缩略图
                Bitmap bitmap = ImageUtil.resampleImage(getContentResolver(), uri, picWidth, true);
                //生成拍照后的图，保存
                Bitmap camBitmap = ImageUtil.resampleImage(getContentResolver(), uri, 1280, false);
                String imgName = imgDir + System.currentTimeMillis() + ".jepg";
                ImageUtil.saveBitmap(camBitmap, imgName);
                // The full-size bitmap is only needed to write the file, so it is released right
                // after saving.
                camBitmap.recycle();

                emitter.onNext(bitmap);
                emitter.onNext(imgName);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoadingDialog();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).compose(RxLifecycle.bindUntilEvent(this.lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            Bitmap bitmap;
            String imgName;

            @Override
            public void onSubscribe(Disposable d) {

            }

            // Values are told apart by type, so the order of the two emissions does not matter.
            @Override
            public void onNext(Object value) {
                if (value instanceof Bitmap)
                    bitmap = (Bitmap) value;
                if (value instanceof String)
                    imgName = (String) value;
            }

            // On failure the dialog is closed and no picture is added.
            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
            }

            // Fills the tapped slot with the thumbnail, stored path and source Uri (the Uri is
            // used for the repeat check), then refreshes the photo counter.
            @Override
            public void onComplete() {
                dismissLoadingDialog();
                pictureLay.setPic(bitmap, imgName, uri);
                tv_room_to_pic.setText(pictureLay.getPictureCount() + "/3");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog here keeps the window from leaking when the activity goes away
        // while the chooser is open.
        if (builder != null)
            builder.dismiss();

        if (pictureLay != null)
            pictureLay.clear();
        super.onDestroy();
    }

    // 检测相机权限
    private void checkCameraPermission() {
        // Asks for storage read/write and camera together; on true the chooser dialog opens,
        // otherwise a toast reports the failure.
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//写文件
                Manifest.permission.READ_EXTERNAL_STORAGE,//读文件
                Manifest.permission.CAMERA
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean)
                    showCamera();
                else
                    showToast("获取相机权限失败");
            }
        });
    }

    /**
     * Shows the reused dialog and inflates a fresh chooser layout into it on every call, sized to
     * the full screen width. Each button closes the dialog and starts its own picker.
     */
    public void showCamera() {
        builder.show();
        viewDialog = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.dialog_photo, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setContentView(viewDialog, layoutParams);

        Button tv_title = (Button) viewDialog.findViewById(R.id.tv_title);
        tv_title.setText("添加照片");
        viewDialog.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // External storage must be mounted because the capture file goes into imgCacheDir.
                if (checkSDCard()) {
                    builder.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // getFile also records pathS; the adapted Uri is what the camera writes to and
                    // what onActivityResult later uses.
                    cameraUri = FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext, intent, getFile());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    Toast.makeText(FeedbackActivity.this, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                }

            }

        });
        viewDialog.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (checkSDCard()) {
                    Intent intent;
                    // 根据版本号不同使用不同的Action
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                    } else {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    }
                    startActivityForResult(intent, REQUEST_ALBUM);
                } else {
                    Toast.makeText(FeedbackActivity.this, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        viewDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED.
     */
    private boolean checkSDCard() {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * Names the capture file from the current time in milliseconds and records its path in pathS
     * as a side effect, so calling it again replaces the pending camera target.
     */
    public File getFile() {
        long currentTimeMillis = System.currentTimeMillis();
        File outputImage = new File(imgCacheDir, currentTimeMillis + ".jpeg");


        pathS = outputImage.getAbsolutePath();
        return outputImage;
    }


    /**
     * Confirmation dialog whose button hides the keyboard and leaves the screen.
     */
    private void showSubmitSucess() {
        showDialog(baseContext, "提示", "感谢反馈，您的问题我们已记录。", null, "知道了", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                back();
            }
        }, null, false);
    }

}
