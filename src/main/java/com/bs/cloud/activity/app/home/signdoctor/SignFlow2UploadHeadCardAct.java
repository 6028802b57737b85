/*
 * Lets the user take two hand-held card photos with the system camera, shrinks any photo wider
 * than the screen, uploads each one and stores the file id the server returns in the sign-up data
 * passed between steps. Tapping an upload area does two things: it records that area's image view
 * in mTarget, and it opens the camera on a new file whose path is kept in mTargetFileName. When
 * the camera returns, a background task checks the width and hands the path to uploadImage. A
 * successful upload puts the id into the front or second field, chosen by mTarget. It then shows
 * the server copy and enables the next button once both ids are set.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.ralvomex.xlibs.utils.ViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.databinding.ActSignFlow2UploadHeadcardBinding;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.FileUriPermissionCompat;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selverio.android.common.utils.ImageUtils;

import java.io.File;

/**
 * 签约资料 第二步
 */
@Deprecated
public class SignFlow2UploadHeadCardAct extends BaseActivity implements View.OnClickListener {
    ActSignFlow2UploadHeadcardBinding mBinding;

    /**
     * Sign-up data from the previous step. Upload results are written into it, and the same object
     * is forwarded to the signature step.
     */
    SignSubmitExtraVo mSignSubmitExtraVo;
    /**
     * Image view the pending photo belongs to. It is set just before the camera opens and read
     * again when the upload answers, so it decides which field gets the file id.
     */
    SimpleDraweeView mTarget;
    /**
     * Path the camera writes to. It is assigned in showCamera and read by the background task
     * after the camera returns.
     */
    String mTargetFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = (ActSignFlow2UploadHeadcardBinding) DataBindingUtil.setContentView(this, R.layout.act_sign_flow2_upload_headcard);

        // The extra key is the class's simple name, the same key this activity uses when it
        // forwards the object.
        mSignSubmitExtraVo = (SignSubmitExtraVo) getIntent().getSerializableExtra(SignSubmitExtraVo.class.getSimpleName());

        initUI();
        findView();
    }

    private void initData() {


    }

    @Override
    public void findView() {
        // addClickEffect returns the same view, so the listener is chained onto it. Both upload
        // areas share this activity as listener, and onClick tells them apart by view id.
        EffectUtil.addClickEffect(mBinding.sfUploadFirst).setOnClickListener(this);
        EffectUtil.addClickEffect(mBinding.sfUploadSecond).setOnClickListener(this);
        mBinding.sfNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sf_upload_first:
                // The target must be chosen before the camera opens, because the upload result is
                // later matched back to it.
                mTarget = mBinding.sfImgFirst;
                showCamera();
                break;
            case R.id.sf_upload_second:
                mTarget = mBinding.sfImgSecond;
                showCamera();
                break;
            case R.id.sf_next:
                // The signature step receives the same SignSubmitExtraVo, including whatever file
                // ids the uploads have stored in it.
                Intent intent = new Intent(baseContext, SignFlow2SinatureAct.class);
                intent.putExtra(mSignSubmitExtraVo.getClass().getSimpleName(), mSignSubmitExtraVo);
                startActivity(intent);
                break;
        }
    }

    private void showCamera() {
        // 跳到系统相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The assignment inside the call records the path for onActivityResult. The helper turns
        // the file into a URI the camera app is allowed to write to.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriPermissionCompat.adaptUriAndGrantPermission(
                baseContext, intent, new File(mTargetFileName = getSDHeaderImageUrl())));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        // 40120 is the request code that onActivityResult checks. A capture that does not return
        // RESULT_OK is ignored there.
        startActivityForResult(intent, 40120);
    }

    public String getSDHeaderImageUrl() {
        // The store directory is joined to the millisecond time without a separator, so it must
        // already end with one. Each capture gets a new name unless two happen within the same
        // millisecond.
        return application.getStoreDir() + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 40120 && resultCode == Activity.RESULT_OK) {
            AsyncTask<Object, String, String> task = new AsyncTask<Object, String, String>() {
                @Override
                protected String doInBackground(Object... arg0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the image dimensions into options, without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mTargetFileName, options);
                    // Only photos wider than the screen go through getThumbnails into the image
                    // directory. For example, a 4000-pixel-wide photo on a 1080-pixel screen is
                    // thumbnailed, while a 720-pixel one is uploaded as is.
                    if (options.outWidth > ViewUtil.getScreenWidth(baseContext)) {
                        return ImageUtils.getThumbnails(mTargetFileName, application.getStoreImageDir(), 1);
                    } else {
                        return mTargetFileName;
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    // onPostExecute runs on the main thread, which lets uploadImage show its
                    // loading dialog.
                    uploadImage(result);
                }
            };
            // Runs on the shared thread pool rather than the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path) {
        showLoadingDialog();

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("X-Access-Token", application.getAccessToken());

        // The photo is sent in the form field "file". The reply is typed as NullModel because the
        // id is read from the raw JSON below.
        NetClient.uploadHead(baseActivity, Constants.HttpApiUrl + "file/upload", path, "file", arrayMap, NullModel.class,
                "body", new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            JSONObject jo = JSON.parseObject(result.json);
                            if (jo.containsKey("body")) {
                                // "body" holds the numeric file id, which the rest of the flow
                                // stores as a string.
                                int fileId = jo.getIntValue("body");
                                AppLogger.d("\nfileId=" + fileId);

                                switch (mTarget.getId()) {
                                    case R.id.sf_img_first:
                                        mSignSubmitExtraVo.handheldPicFront = "" + fileId;
                                        break;
                                    case R.id.sf_img_second:
                                        mSignSubmitExtraVo.handheldPicCon = "" + fileId;
                                        break;
                                }
                                // Loads the server copy of the image, sized to the target view's
                                // layout width.
                                ImageUtil.showNetWorkImage(mTarget,
                                        ImageSizeUtil.getHeaderUrl(
                                                ImageUrlUtil.getUrl(Constants.HttpImgUrl, fileId),
                                                mTarget.getLayoutParams().width), 0);

                                // Next is enabled only when both ids are non-empty. After
                                // uploading only the front photo, the button is left as it was.
                                if (!TextUtils.isEmpty(mSignSubmitExtraVo.handheldPicCon) && !TextUtils.isEmpty(mSignSubmitExtraVo.handheldPicFront)) {
                                    mBinding.sfNext.setEnabled(true);
                                }
                            }
                        } else {
                            showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        // On failure the dialog is hidden and nothing is recorded.
                        dismissLoadingDialog();
                    }
                });
    }

    private void initUI() {
        findActionBar();
        actionBar.setTitle("家庭医生");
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
    }
}
