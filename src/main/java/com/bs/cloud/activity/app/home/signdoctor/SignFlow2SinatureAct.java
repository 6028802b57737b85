/*
 * Landscape signature screen. The user draws on a PaintView; Done writes the drawing to a PNG file
 * on a background thread and then uploads it. The returned file id becomes the autograph of the
 * SignSubmitExtraVo from the intent. When signId is 0, the verification info is submitted first
 * and the server id is copied in. Either way the object is then posted on EventBus with the
 * loading dialog showing, and onPause closes that dialog.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.PaintView;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignFlow2SinatureAct extends BaseActivity {

    /**
     * Read from the intent under its simple class name; autograph, and possibly id, are written
     * into it before it is posted.
     */
    SignSubmitExtraVo mSignSubmitExtraVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed before the layout is set, so the canvas is laid out in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mSignSubmitExtraVo = (SignSubmitExtraVo) getIntent().getSerializableExtra(SignSubmitExtraVo.class.getSimpleName());
        setContentView(R.layout.act_sign_flow2_signature);
        findView();
        initData();
    }

    @Override
    public void findView() {
        final PaintView sf_cavans = (PaintView) findViewById(R.id.sf_cavans);
        // Needed so that getDrawingCache returns the drawn bitmap when Done is pressed.
        sf_cavans.setDrawingCacheEnabled(true);
        EffectUtil.addClickEffect(findViewById(R.id.sf_repeat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sf_cavans.clear();
            }
        });
        findViewById(R.id.sf_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignFlow2SinatureAct.this.back();
            }
        });
        EffectUtil.addClickEffect(findViewById(R.id.sf_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty canvas stops the flow with a toast, and no file or upload is made.
                if (sf_cavans.isEmpty()) {
                    showToast("请签名");
                } else {
                    new AsyncTask<Object, Object, String>() {
                        @Override
                        protected String doInBackground(Object... params) {
                            Bitmap bitmap = sf_cavans.getDrawingCache();
                            // The file name is the app's image directory plus the current
                            // millisecond timestamp and ".png", so each Done press writes a new
                            // file.
                            String name = application.getStoreImageDir() + System.currentTimeMillis() + ".png";
                            File file = new File(name);
                            // Creates any missing parent directories so the FileOutputStream can
                            // open the file.
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            try {
                                FileOutputStream out = new FileOutputStream(file);
                                // For PNG, Android ignores the quality argument of 90 because the
                                // format is lossless.
                                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                                    out.flush();
                                    out.close();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return name;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            // onPostExecute runs on the main thread, so the upload and its dialog
                            // start from there.
                            uploadImage(s);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

    }

    private void uploadImage(String image) {
        showLoadingDialog();
        // Multipart upload of the file under the part name "file"; the reply is parsed as
        // NullModel, so the file id is read from the raw JSON below.
        String apiUrl = Constants.HttpApiUrl + "file/upload";
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Access-Token", application.getAccessToken());
        NetClient.uploadHead(baseActivity, apiUrl, image, "file", headers, NullModel.class, "body", new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    JSONObject jo = JSON.parseObject(resultModel.json);
                    // If the reply has no "body" key, nothing further happens and no toast is
                    // shown.
                    if (jo.containsKey("body")) {
                        int fileId = jo.getIntValue("body");
                        AppLogger.d("\nfileId=" + fileId);

                        // Stored as a decimal string; for example, file id 123 becomes "123".
                        mSignSubmitExtraVo.autograph = "" + fileId;

                        // Without a sign id the verification info is submitted here first
                        if (mSignSubmitExtraVo.signId == 0) {
                            submitSignExtra(mSignSubmitExtraVo);
                        } else {
                            // signId is already set, so the object is posted directly without the
                            // verification call.
                            showLoadingDialog();
                            EventBus.getDefault().post(mSignSubmitExtraVo);
                        }
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends one map with nine fields taken from item. On success the server's id is copied into
     * item when data is present, and item is then posted on EventBus.
     */
    private void submitSignExtra(final SignSubmitExtraVo item) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signVerificationInfoService");
        headers.put("X-Service-Method", "addVerificationInfo");
        headers.put("X-Access-Token", application.getAccessToken());

        List params = new ArrayList();
        ArrayMap<String, Object> m = new ArrayMap<>();
        m.put("tenantId", item.tenantId);
        m.put("mpiId", item.mpiId);
        m.put("signId", item.signId);
        m.put("idCardPicCon", item.idCardPicCon);
        m.put("idCardPicFront", item.idCardPicFront);
        m.put("handheldPicCon", item.handheldPicCon);
        m.put("handheldPicFront", item.handheldPicFront);
        m.put("autograph", item.autograph);
        m.put("faceSignDate", item.faceSignDate);
        params.add(m);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, SignSubmitExtraVo.class, new NetClient.Listener<SignSubmitExtraVo>() {
            @Override
            public void onPrepare() {
                // uploadImage closed its dialog before calling here, so the dialog is shown again
                // for this request.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<SignSubmitExtraVo> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (resultModel.data != null) {
                        item.id = resultModel.data.id;
                    }
                    // The dialog is reopened before the post and stays up after it; onPause below
                    // is what closes it.
                    showLoadingDialog();
                    EventBus.getDefault().post(item);
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void initData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }
}
