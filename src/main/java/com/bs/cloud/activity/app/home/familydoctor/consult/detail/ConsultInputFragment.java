/*
 * Input bar for a family-doctor consultation that sends typed text, held-to-record voice clips and
 * camera or gallery photos to the consult-message upload endpoint. Text goes straight to
 * uploadMsg; voice goes through MediaRecord and handleVoice, and photos through onActivityResult
 * and handleImage, which both work off the main thread and then call uploadMsg with a file path.
 * The consult record from the fragment arguments supplies the ids sent with each message, and the
 * loading dialog is shared across these paths: whichever step shows it first, the upload callbacks
 * dismiss it. A successful upload posts a ConsultInputEvent, and receiving that event clears the
 * text box.
 */
package com.bs.cloud.activity.app.home.familydoctor.consult.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.event.ConsultInputEvent;
import com.bs.cloud.model.home.familydoctor.consult.ConsultDetailSubVo;
import com.bs.cloud.model.home.familydoctor.consult.ConsultRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.CameraPhotoUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.PermissionUtil;
import com.dallavan.baselib.widget.audio.MediaRecord;
import com.dallavan.baselib.widget.dialog.LoadingDialog;
import com.dallavan.baselib.widget.dialog.LoadingDialogSmall;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultInputFragment extends BaseFrameFragment {
    /**
     * Sent as the contentType parameter; uploadMsg compares them by reference, so callers must
     * pass these constants themselves rather than equal strings.
     */
    protected static String CONTENT_TEXT = "01";
    protected static String CONTENT_AUDIO = "02";
    protected static String CONTENT_IMG = "03";
    private ImageView inputVoice;
    private EditText editInput;
    private TextView voiceInput;
    private ImageView inputMore;
    private LinearLayout moreArea;
    private ImageView inputCamera;
    private ImageView inputPicture;

    private LoadingDialog loadingDialog;
    private LoadingDialogSmall loadingDialogSmall;

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private int REQUEST_CAMERA = 0, REQUEST_ALBUM = 1;
    /**
     * Counter shared by getImgFile and getVoiceFile so every generated cache file gets a new
     * number within this fragment instance; it starts again at 0 when the fragment is recreated.
     */
    private int fileRate = 0;
    /**
     * Output URI of the pending camera capture, kept because the camera result intent is not
     * relied on to carry it back.
     */
    private Uri cameraUri;
    private MediaRecord mediaRecord;
    /**
     * Shared by the down, move and up callbacks of the voice button: the Y where the press began
     * and whether the finger has slid far enough up to discard the clip.
     */
    private float voiceInputDownY = 0;
    private boolean voiceInputCancel = false;

    private ConsultRecordVo consultRecordVo;

    /**
     * Passes the record through the arguments bundle so it is restored with the fragment;
     * onActivityCreated reads it back under the same key.
     */
    public static ConsultInputFragment newInstance(ConsultRecordVo consultRecordVo) {
        ConsultInputFragment fragment = new ConsultInputFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("consultRecord", consultRecordVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied by
        // the inflater.
        mainView = inflater.inflate(R.layout.fragment_consult_input, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments consultRecordVo stays null, and uploadMsg then sends no record ids.
        if (getArguments() != null) {
            consultRecordVo = (ConsultRecordVo) getArguments().getSerializable("consultRecord");
        }
        // Views must be looked up before setListener attaches handlers to them.
        findView();
        setListener();
    }

    private void findView() {
        inputVoice = (ImageView) mainView.findViewById(R.id.input_voice);
        editInput = (EditText) mainView.findViewById(R.id.edit_input);
        voiceInput = (TextView) mainView.findViewById(R.id.voice_input);
        inputMore = (ImageView) mainView.findViewById(R.id.input_more);
        moreArea = (LinearLayout) mainView.findViewById(R.id.more_area);
        inputCamera = (ImageView) mainView.findViewById(R.id.input_camera);
        inputPicture = (ImageView) mainView.findViewById(R.id.input_picture);

        loadingDialog = new LoadingDialog();
        loadingDialogSmall = new LoadingDialogSmall();

        // Recorder state changes are reported to mediaRecordInterface, which shows and dismisses
        // the small recording dialog.
        mediaRecord = new MediaRecord(getContext(), mediaRecordInterface);

        EffectUtil.addClickEffect(inputVoice);
        EffectUtil.addClickEffect(inputMore);
        EffectUtil.addClickEffect(inputCamera);
        EffectUtil.addClickEffect(inputPicture);

        // Press-and-hold recording: down starts a new clip file, move toggles the cancel flag, and
        // up or cancel ends the clip through handleVoice.
        EffectUtil.addClickEffectRx(voiceInput, new EffectUtil.Listener() {
            @Override
            public void onDownLisener(View view, MotionEvent motionEvent) {
                voiceInputCancel = false;
                voiceInputDownY = motionEvent.getY();
                mediaRecord.startRecord(getVoiceFile().getPath());
                if (inputInterface != null) {
                    inputInterface.startRecord();
                }
            }

            @Override
            public void onUpLisener(View view, MotionEvent motionEvent) {
                // Ignores the release unless the recorder reports mode 1.
                if (mediaRecord.getCurMode() != 1) {
                    return;
                }
                // A clip with a duration under 1000 is always discarded, even if the user did not
                // slide up to cancel.
                if (mediaRecord.getDuration() < 1000) {
                    showToast(R.string.record_too_short);
                    handleVoice(mediaRecord, true);
                } else {
                    handleVoice(mediaRecord, voiceInputCancel);
                }
            }

            @Override
            public void onCancelLisener(View view, MotionEvent motionEvent) {
                handleVoice(mediaRecord, true);
            }

            @Override
            public void onMoveLisener(View view, MotionEvent motionEvent) {
                float y = motionEvent.getY();
                // Upward distance from the press point; for example a press at y=300 moved to
                // y=180 gives 120, which is over 100 and marks the clip for discard, while moving
                // back to y=250 gives 50 and clears the flag again.
                if (voiceInputDownY - y > 100) {
                    voiceInputCancel = true;
                    loadingDialogSmall.setMassage(getString(R.string.consult_record_let_go));
                } else {
                    loadingDialogSmall.setMassage(getString(R.string.consult_record_sliding_up));
                    voiceInputCancel = false;
                }
            }
        });
    }

    private void setListener() {
        inputVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping both views swaps the text field and the hold-to-talk button, and the
                // extra options panel is always closed.
                editInput.setVisibility(editInput.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                voiceInput.setVisibility(voiceInput.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                moreArea.setVisibility(View.GONE);
                // The keyboard follows the text field: it is shown only when the field has just
                // become visible.
                if (editInput.getVisibility() == View.VISIBLE) {
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });

        inputMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening or closing the camera/gallery panel always hides the keyboard so the two
                // do not overlap.
                moreArea.setVisibility(moreArea.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                hideKeyboard();
            }
        });

        inputCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCameraOrPicture(1);
            }
        });

        inputPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCameraOrPicture(2);
            }
        });

        editInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Send and Done both submit; empty text is not uploaded but the action is still
                // consumed. The field is cleared later, when a ConsultInputEvent arrives.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    String content = editInput.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        uploadMsg(content, null, CONTENT_TEXT);
                    }
                    return true;
                }
                return false;
            }
        });
        editInput.addTextChangedListener(new FilterEmoji(editInput, baseContext));
    }

    /**
     * type 1 opens the camera; any other value opens the gallery picker.
     */
    private void goToCameraOrPicture(final int type) {
        if (AppUtil.checkSDCard()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6 and later the intent is started only when the permission helper
                // returns true; otherwise this tap does nothing further.
                if (PermissionUtil.requestPermission(getContext(), new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1)) {
                    if (type == 1) {
                        Intent intent = CameraPhotoUtil.cameraIntent(baseContext, getImgFile());
                        // Reads back the output URI the camera intent was built with, so
                        // onActivityResult knows where the photo was written.
                        cameraUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        startActivityForResult(CameraPhotoUtil.photoPickIntent(), REQUEST_ALBUM);
                    }
                }
            } else {
                if (type == 1) {
                    Intent intent = CameraPhotoUtil.cameraIntent(baseContext, getImgFile());
                    cameraUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    startActivityForResult(CameraPhotoUtil.photoPickIntent(), REQUEST_ALBUM);
                }
            }
        } else {
            showToast("SD卡不可用!");
        }
    }

    /**
     * Each call increments the counter, so the first call gives consultUpload1.jpeg, the next
     * consultUpload2, and so on, in the consultdoc cache directory.
     */
    public File getImgFile() {
        fileRate++;
        return new File(application.getCacheDir("consultdoc"), "consultUpload" + fileRate + ".jpeg");
    }

    /**
     * Shares the counter with getImgFile, so numbers interleave across photos and clips, e.g. a
     * voice clip after consultUpload1.jpeg becomes consultUpload2.mp3.
     */
    public File getVoiceFile() {
        fileRate++;
        return new File(application.getCacheDir("consultdoc"), "consultUpload" + fileRate + ".mp3");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // The camera result uses the URI saved when the capture started; the gallery result
        // carries the picked URI in the intent data.
        if (requestCode == REQUEST_CAMERA) {
            uri = cameraUri;
        } else if (requestCode == REQUEST_ALBUM) {
            if (data == null) return;
            uri = data.getData();
        }
        if (uri != null) {
            if (requestCode == REQUEST_CAMERA) {
                // The resampled copy goes to a fresh file, so a camera photo written to
                // consultUploadN.jpeg is saved again as consultUploadN+1.jpeg before upload.
                handleImage(uri, getImgFile().getPath());
            } else if (requestCode == REQUEST_ALBUM) {
                handleImage(uri, getImgFile().getPath());
            }
        }
    }

    /*----------------录音事件------------*/
    private MediaRecord.MediaRecordInterface mediaRecordInterface = new MediaRecord.MediaRecordInterface() {
        @Override
        public void onStateChange(int state, String msg) {
            // State 1 opens the small recording dialog with the slide-up prompt that onMoveLisener
            // later updates; state 5 ends the recording and keeps the clip for upload; every other
            // state just closes the dialog.
            if (state == 1) {
                loadingDialogSmall.build(getContext()).show(getString(R.string.consult_record_sliding_up));
            } else if (state == 5) {
                showToast("最大支持60秒");
                handleVoice(mediaRecord, false);
                loadingDialogSmall.dismiss();
            } else {
                loadingDialogSmall.dismiss();
            }
        }
    };

    /**
     * Stops the recorder on an IO thread. When cancelled the recording is stopped without keeping
     * it and nothing is emitted, so onComplete sees a null path and only closes the dialog;
     * otherwise the saved file path is emitted and uploaded as audio.
     */
    private void handleVoice(MediaRecord mediaRecord, boolean cancel) {
        loadingDialogSmall.dismiss();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (cancel) {
                    mediaRecord.stopRecord(false);
                } else {
                    mediaRecord.stopRecord(true);
                    emitter.onNext(mediaRecord.getSaveFilePath().getPath());
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(final Disposable disposable) throws Exception {
                        if (!cancel)
                            loadingDialog.build(getContext()).show(null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<Object, ActivityEvent>bindUntilEvent(baseActivity.lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    String path;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object object) {
                        if (object instanceof String) {
                            path = (String) object;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // The loading dialog is left open when uploading; uploadMsg's callbacks
                        // dismiss it.
                        if (path != null) {
                            uploadMsg(null, path, CONTENT_AUDIO);
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Resamples the image behind uri with ImageUtil using 1280, writes it to path and emits that
     * path; onComplete then uploads it as an image message.
     */
    private void handleImage(final Uri uri, final String path) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                Bitmap bitmap = ImageUtil.resampleImage(
                        baseActivity.getContentResolver(),
                        uri,
                        1280,
                        false);
                ImageUtil.saveBitmap(bitmap, path);
                // The bitmap is recycled once saved, since only the file is used afterwards.
                bitmap.recycle();
                emitter.onNext(path);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(final Disposable disposable) throws Exception {
                        // Runs on the main thread for the same subscribeOn-ordering reason as in
                        // handleVoice.
                        loadingDialog.build(getContext()).show(null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<Object, ActivityEvent>bindUntilEvent(baseActivity.lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    String path;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object object) {
                        if (object instanceof String) {
                            path = (String) object;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error nothing is uploaded, so the dialog is closed here instead.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        uploadMsg(null, path, CONTENT_IMG);
                    }
                });
    }

    /**
     * Sends one message as a multipart upload: content only for text, a single-file list only when
     * a path is given for audio or image, and the record ids whenever the record is present.
     */
    private void uploadMsg(String content, String path, String contentType) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The access token travels as a header, not as a form parameter.
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayMap<String, String> params = new ArrayMap<>();
        if (consultRecordVo != null) {
            params.put("consultServiceRecordId", consultRecordVo.consultServiceRecordId);
            params.put("operateUser", consultRecordVo.mpiId);
            params.put("operateUserName", consultRecordVo.personName);
            params.put("operateUserPicture", consultRecordVo.personHeader);
        }
        // Reference comparison, so only the CONTENT_TEXT constant itself adds the typed content.
        if (contentType == CONTENT_TEXT) {
            params.put("content", content);
        }
        params.put("contentType", contentType);
        params.put("operaterType", "041");
        List<String> filePaths = null;
        if (path != null && contentType != CONTENT_TEXT) {
            filePaths = new ArrayList<>();
            filePaths.add(path);
        }
        NetClient.uploadFile(baseActivity, Constants.HttpApiUrl + "file/consultMsg", params, filePaths, headers, NullModel.class, "body", new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                // Voice and image paths already opened the dialog, so it is opened here only for
                // text messages.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.build(getContext()).show(null);
                }
            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                loadingDialog.dismiss();
                // A successful result posts a ConsultInputEvent with state "02" and the record id;
                // the same event reaches consultInputSuccess, which clears the text box.
                if (resultModel.isSuccess()) {
                    ConsultInputEvent consultInputEvent = new ConsultInputEvent();
                    consultInputEvent.consultState = "02";
                    ConsultDetailSubVo detailVo = new ConsultDetailSubVo();
                    if (consultRecordVo != null) {
                        detailVo.consultServiceRecordId = consultRecordVo.consultServiceRecordId;
                    }
                    consultInputEvent.detailVo = detailVo;
                    EventBus.getDefault().post(consultInputEvent);
                } else if ("300".equals(resultModel.message)) {
                    showToast(R.string.consult_already_close);
                    ConsultInputEvent consultInputEvent = new ConsultInputEvent();
                    consultInputEvent.consultState = "08";
                    ConsultDetailSubVo detailVo = new ConsultDetailSubVo();
                    if (consultRecordVo != null) {
                        detailVo.consultServiceRecordId = consultRecordVo.consultServiceRecordId;
                    }
                    consultInputEvent.detailVo = detailVo;
                    EventBus.getDefault().post(consultInputEvent);
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread for any ConsultInputEvent that EventBus delivers here, including the
     * ones uploadMsg posts, and only empties the text field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void consultInputSuccess(ConsultInputEvent consultInputEvent) {
        editInput.setText("");
    }

    /**
     * Optional listener told when a voice recording starts; null means no one is told.
     */
    private ConsultInputInterface inputInterface;

    /**
     * Callback for the host, called from the voice button's press handler right after the recorder
     * is started.
     */
    public interface ConsultInputInterface {
        void startRecord();
    }

    public void setConsultINputInterface(ConsultInputInterface i) {
        this.inputInterface = i;
    }

    /**
     * Base-class hooks left without behavior in this fragment.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    /**
     * Always reports content, whatever has been typed or sent.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

}
