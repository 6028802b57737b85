/*
 * Runs the identity step of family-doctor signing: it fills the user's name and card details from
 * cached user info, then loads the signed-resident list to choose what to show. A user whose own
 * entry has signBigState "1" gets a dialog that closes the screen. Any other user with an ID
 * string gets front and back photo buttons; without one, an error view is shown. Each photo goes
 * from camera to file, is downscaled off the main thread if needed, and is uploaded. Once both
 * file ids are stored in mSignSubmitExtraVo, verifyInfo and then checkPolicVerify decide between
 * the success and fail views. mTarget, mTargetFileName, isVerify and mSignSubmitExtraVo carry
 * state between these asynchronous steps.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.appeal.AppealExplainActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.home.fragment.homesecond.HomeFragment3;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.databinding.ActivitySigndocFlow2Binding;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.bs.cloud.model.signdoctor.SignVerifyVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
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

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

/**
 * 家庭医生
 */
public class SignFlow2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in onCreate before findView and setData run; every view below is reached through it.
     */
    ActivitySigndocFlow2Binding mBinding;
    public String signApplyTime;

    /**
     * Path the camera writes to, set in showCamera just before capture and read back in
     * onActivityResult; a later capture overwrites it.
     */
    String mTargetFileName;
    /**
     * Preview for the capture in progress (front or back), set in onClick; the upload callback
     * uses its id to choose which file id field to fill and where to show the image.
     */
    SimpleDraweeView mTarget;

    /**
     * Full signed-resident list from getSignState, forwarded to the next screen; stays null until
     * that request returns a non-empty list.
     */
    ArrayList<FamilyMemberVo> allList;
    FamilyMemberVo familyMemberVo;
    /**
     * Entries of allList whose mpiId matches the current user, rebuilt on each getSelectedList
     * call.
     */
    ArrayList<FamilyMemberVo> selectedList;

    /**
     * Holds the two upload file ids, mpiId and tenant id for the next screen; verifyInfo may
     * replace the whole object with the server's record, so later reads see only what that record
     * holds.
     */
    SignSubmitExtraVo mSignSubmitExtraVo = new SignSubmitExtraVo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be bound before findView and setData touch any view; getSignState then
        // decides which section becomes visible.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_signdoc_flow2);
        findView();
        setData();

        //判断签约状态
        getSignState();
    }

    /**
     * With a null user nothing is set; with a null certificate only the name is filled.
     */
    public void setData() {
        UserInfoVo userInfo = application.getUserInfo();
        if (userInfo != null) {
            mBinding.sfName.setText(userInfo.personName);
            if (userInfo.certificate != null) {
                String cardType = ModelCache.getInstance().getMyCardTypeStr1(userInfo.certificate.certificateType);
                mBinding.sfCardType.setText(cardType);
                mBinding.sfCard.setText(CommonUtil.getCardStr(userInfo.certificate.certificateNo));
            }
        }
    }

    /**
     * 显示上传图片控件
     */
    public void viewUpload() {
        // Both buttons route to onClick, which records the target preview before opening the
        // camera.
        mBinding.sfIdcardLayout.setVisibility(View.VISIBLE);

        EffectUtil.addClickEffect(mBinding.sfUploadFront).setOnClickListener(this);
        EffectUtil.addClickEffect(mBinding.sfUploadBack).setOnClickListener(this);
    }

    /**
     * 不是身份证显示
     */
    public void viewNotIsIdCard() {

        mBinding.sfIdcardError.setVisibility(View.VISIBLE);
    }

    /**
     * 身份证验证成功显示
     */
    public void viewResultSuccess() {

        // Setting isVerify makes later verifyInfo calls return at once; the enabled next button
        // leads to SignFlow2ChoosePeopleTypeAct through onClick.
        isVerify = true;
        mBinding.sfResultSuccess.setVisibility(View.VISIBLE);
        mBinding.sfNext.setEnabled(true);
        mBinding.sfNext.setOnClickListener(this);
    }


    /**
     * 身份证验证失败显示
     */
    public void viewResultFail() {

        // Next is enabled here as well, and the appeal link is exposed alongside it.
        mBinding.sfResultFaild.setVisibility(View.VISIBLE);
        mBinding.sfNext.setEnabled(true);
        mBinding.sfNext.setOnClickListener(this);

        EffectUtil.addClickEffect(mBinding.sfResultFaildGo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sf_next:
                Intent intent = new Intent(baseContext, SignFlow2ChoosePeopleTypeAct.class);
                intent.putExtra("allList", allList);
                intent.putExtra("selectedList", selectedList);
                // The submit record travels under its class's simple name as the extra key, next
                // to the two lists.
                intent.putExtra(mSignSubmitExtraVo.getClass().getSimpleName(), mSignSubmitExtraVo);
                startActivity(intent);
                break;


            case R.id.sf_result_faild_go:
                startActivity(new Intent(baseContext, AppealExplainActivity.class));//跳转到申诉引导
                break;

            case R.id.sf_upload_back:
                // The target must be recorded before the camera starts, since the upload callback
                // reads it to place the result.
                mTarget = mBinding.sfImgBack;
                showCamera();
                break;

            case R.id.sf_upload_front:
                mTarget = mBinding.sfImgFront;
                showCamera();
                break;
        }
    }

    private void showCamera() {
        // granted is true only when both storage and camera permissions are given; otherwise only
        // a toast is shown.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // A fresh file per capture; the Uri built from it is passed as
                            // EXTRA_OUTPUT, so the camera writes the picture to that file rather
                            // than returning it in the result intent.
                            mTargetFileName = getSDHeaderImageUrl();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext,intent,new File(mTargetFileName)));
                            // 0表示最低画质
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                            // The same request code is matched in onActivityResult; the two must
                            // change together.
                            startActivityForResult(intent, 40120);
                        } else {
                            showToast("获取相机权限失败");
                        }
                    }
                });
    }

    /**
     * 获取图片文件存放路径
     */
    public String getSDHeaderImageUrl() {
        // The name is the store directory plus the current time in milliseconds, e.g. 123 gives
        // "<storeDir>123.jpg".
        return application.getStoreDir() + System.currentTimeMillis() + ".jpg";
    }


    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture (result not OK) starts no upload and leaves the stored file ids
        // unchanged.
        if (requestCode == 40120 && resultCode == RESULT_OK) {
            // Decoding and thumbnailing run on the thread pool; only the upload starts back on the
            // main thread.
            new AsyncTask<Object, String, String>() {
                @Override
                protected String doInBackground(Object... params) {
                    String smallFile = mTargetFileName;

                    // 加载图片对象
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the image dimensions into options without decoding pixels, which
                    // keeps the size check cheap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mTargetFileName, options);

                    // 判断图片宽度是否超过屏幕宽度
                    if (options.outWidth > ViewUtil.getScreenWidth(baseContext)) {
                        // 获取缩略图
                        smallFile = ImageUtils.getThumbnails(mTargetFileName, application.getStoreImageDir(), 1);
                    }

                    // Example: a 3000 px wide photo on a 1080 px wide screen returns a thumbnail
                    // path under the store image dir, while an 800 px wide photo keeps the
                    // original path.
                    return smallFile;
                }

                @Override
                protected void onPostExecute(String smallFile) {
                    // Runs on the main thread, so uploadImage can show its loading dialog
                    // directly.
                    uploadImage(smallFile);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sends the file as multipart field "file" to file/upload with the access token header; the
     * result's "body" value is taken as the integer file id.
     */
    private void uploadImage(String file) {
        showLoadingDialog();

        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Access-Token", application.getAccessToken());
        NetClient.uploadHead(baseActivity,
                Constants.HttpApiUrl + "file/upload",
                file,
                "file",
                headers,
                NullModel.class,
                "body",
                new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // The id is read from the raw JSON, and only when the "body" key
                            // exists; otherwise nothing is stored or shown.
                            JSONObject jsonObj = JSON.parseObject(result.json);
                            if (jsonObj.containsKey("body")) {
                                int fileId = jsonObj.getIntValue("body");
                                AppLogger.d("\nfileId=" + fileId);

                                // The preview's id picks the field: front fills idCardPicFront,
                                // back fills idCardPicCon, both stored as strings.
                                switch (mTarget.getId()) {
                                    case R.id.sf_img_front:
                                        mSignSubmitExtraVo.idCardPicFront = fileId + "";
                                        break;
                                    case R.id.sf_img_back:
                                        mSignSubmitExtraVo.idCardPicCon = fileId + "";
                                        break;
                                }

                                // The preview URL is sized to the target view's layout width.
                                ImageUtil.showNetWorkImage(mTarget,
                                        ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, fileId), mTarget.getLayoutParams().width), 0);

                                // Verification waits for both ids: uploading the front first sets
                                // only idCardPicFront, and the later back upload triggers
                                // verifyInfo. Re-uploading afterwards calls it again, where
                                // isVerify may stop it.
                                if (!TextUtils.isEmpty(mSignSubmitExtraVo.idCardPicCon) && !TextUtils.isEmpty(mSignSubmitExtraVo.idCardPicFront)) {

                                    //验证身份证
                                    verifyInfo();
                                }
                            }
                        } else {
                            showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        // A failed upload only closes the dialog; the stored id for that side
                        // stays as it was.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Set by viewResultSuccess and by any successful checkPolicVerify response; once true,
     * verifyInfo returns without a request.
     */
    boolean isVerify;

    /**
     * 验证身份证
     */
    void verifyInfo() {

        // Skipping here also avoids showing a loading dialog that no request would dismiss.
        if (isVerify) {
            return;
        } else {
            showLoadingDialog("核对用户信息中，请耐心等待...");
        }

        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signVerificationInfoService");
        headers.put("X-Service-Method", "getVerificationInfoByMpiId");
        headers.put("X-Access-Token", application.getAccessToken());

        // Params go as the user's mpiId, then the tenant id, in that order.
        ArrayList<String> params = new ArrayList<>();
        params.add(application.getUserInfo().mpiId);
        params.add("hcn.chaoyang");//租户
        NetClient.post(baseActivity,
                "*.jsonRequest",
                headers,
                params,
                SignSubmitExtraVo.class,
                new NetClient.Listener<SignSubmitExtraVo>() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(ResultModel<SignSubmitExtraVo> result) {
                        if (result.isSuccess()) {

                            // Non-null data means a stored record exists, which is adopted and
                            // shown as success. Null data passes on to checkPolicVerify with the
                            // loading dialog still open, for that request to dismiss.
                            if (result.data != null) {
                                mSignSubmitExtraVo = result.data;
                                viewResultSuccess();
                                dismissLoadingDialog();
                            } else {
                                checkPolicVerify();
                            }

                        } else {
                            dismissLoadingDialog();
                            showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Sends the cached certificate number and then the person name, in that order.
     */
    void checkPolicVerify() {//调取验证身份证接口

        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signVerificationInfoService");
        headers.put("X-Service-Method", "checkIdIdentity");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> params = new ArrayList<>();
        params.add(application.getUserInfo().certificate.certificateNo);
        params.add(application.getUserInfo().personName);
        NetClient.post(baseActivity,
                "*.jsonRequest",
                headers,
                params,
                SignVerifyVo.class,
                new NetClient.Listener<SignVerifyVo>() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(ResultModel<SignVerifyVo> result) {

                        dismissLoadingDialog();
                        if (result.isSuccess()) {

                            // isVerify is set for every successful response, pass or fail, so
                            // verifyInfo won't ask again; data.isSuccess() alone picks the success
                            // or fail view.
                            isVerify = true;
                            if (result.data != null && result.data.isSuccess()) {
                                viewResultSuccess();
                            } else {
                                viewResultFail();
                            }

                        } else {
                            showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Called once from onCreate; onPrepare shows the loading dialog again, so both calls rely on
     * showLoadingDialog being repeatable.
     */
    private void getSignState() {//分析签约结果

        ArrayList<String> params1 = new ArrayList<>();
        ArrayMap<String, String> headers1 = new ArrayMap<>();
        headers1.put("X-Service-Id", "cas.signService");
        headers1.put("X-Service-Method", "signedResidentList");
        headers1.put("X-Access-Token", application.getAccessToken());
        params1.add(application.getUserInfo().mpiId);

        showLoadingDialog();
        NetClient.post(baseActivity,
                "*.jsonRequest",
                headers1,
                params1,
                FamilyMemberVo.class,
                new NetClient.Listener<ArrayList<FamilyMemberVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<FamilyMemberVo>> result) {

                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // With an empty list goSign is not called, so neither viewUpload nor
                            // viewNotIsIdCard runs and allList stays null.
                            if (!result.isEmpty()) {
                                allList = result.data;
                                getSelectedList(allList);
                                // goSign must run after getSelectedList, because it reads
                                // selectedList, which is rebuilt there on every call.
                                // Both it and the mpiId below run only when getSelectedList found
                                // the current user's mpiId in the returned list.
                                if (!selectedList.isEmpty()) {
                                    goSign(allList);
                                    mSignSubmitExtraVo.mpiId = selectedList.get(0).mpiId;
                                }
                                // The tenant id is set for any non-empty list, even when the user
                                // has no matching entry.
                                mSignSubmitExtraVo.tenantId = "hcn.chaoyang";
                            }
                        } else {
                            showToast(result.getToast());
                            // Reuses onFaile only to dismiss the loading dialog.
                            onFaile(null);
                        }

                    }

                    @Override
                    public void onFaile(Throwable t) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Keeps every entry whose mpiId equals the current user's, so duplicates all stay and
     * familyMemberVo ends as the last match. Example: relation "0" sets isLeader to true, while
     * "1" or null leaves it unchanged.
     */
    private void getSelectedList(ArrayList<FamilyMemberVo> signed) {
        selectedList = new ArrayList<>();
        if (signed != null && signed.size() > 0) {
            for (int i = 0; i < signed.size(); i++) {
                if (application.getUserInfo().mpiId.equals(signed.get(i).mpiId)) {
                    familyMemberVo = signed.get(i);
                    if (!TextUtils.isEmpty(familyMemberVo.relation) && TextUtils.equals(familyMemberVo.relation, "0")) {
                        familyMemberVo.isLeader = true;
                    }
                    selectedList.add(familyMemberVo);

                }
            }
        }
    }

    private void goSign(ArrayList<FamilyMemberVo> allList) {

        // Only the first selected entry decides: signBigState "1" leads to dialogs that finish the
        // activity when tapped, and any other value, null included, goes to the ID check.
        if (selectedList.get(0).signBigState != null && selectedList.get(0).signBigState.equals("1")) {

            // When the first entry of allList reports iftime(), a dialog using HomeFragment3.telNo
            // is requested, with text without a number when telNo is null; the dialog below is
            // requested after it either way.
            if (allList.get(0).iftime()) {
                // Needs a MainTabActivity registered with ActivityManager whose first fragment is
                // a HomeFragment3; otherwise the lookup or cast throws.
                HomeFragment3 homeFragment3 = (HomeFragment3) ((MainTabActivity) ActivityManager.getInstance().findActivities(MainTabActivity.class).get(0)).mFragmentList.get(0);
                showDialog("提示", HomeFragment3.telNo == null ? "您提交的签约未通过，请到您所申请的社区卫生服务中心-家医签约服务中心咨询" : ("您提交的签约未通过，咨询请致电" + HomeFragment3.telNo), new View.OnClickListener() {
                    public void onClick(View v) {
                        dismissAlertDialog();
                        finish();
                    }
                }, false);
            }
            // Tapping the button closes the dialog and finishes this activity.
            showDialog("提示", "您已提交签约申请，请等待医生审核。", new View.OnClickListener() {
                public void onClick(View v) {
                    dismissAlertDialog();
                    finish();
                }
            }, false);

        } else {
            // Without an ID string the upload buttons are never shown, so no capture or
            // verification can start.
            if (!isIdcard()) {
                viewNotIsIdCard();
                return;
            }

            viewUpload();
        }
    }

    /**
     * True only when user info exists and getIdcardStr() is non-empty; a null user counts as no ID
     * card.
     */
    private boolean isIdcard() {

        UserInfoVo userInfo = application.getUserInfo();
        if (userInfo == null) {
            return false;
        } else if (!TextUtils.isEmpty(userInfo.getIdcardStr())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void findView() {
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
