/*
 * Lets the user take or pick three identity photos for a friend and submit them for verification.
 * A tapped slot's index is kept in type, the photo comes back through onActivityResult, and it is
 * compressed, given a new uuid and shown in that slot. On submit, all three files are uploaded in
 * order on a background thread, then the encrypted form naming those uuids is sent. On success, a
 * refresh broadcast is sent and the page closes.
 */
package com.selsalor.excalibur.view.ui.activity.friends;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.net.LSeaBasisClient;
import com.selsalor.excalibur.controller.net.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.net.LSeaNetListener;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.utils.LSeaAsyncTaskUtils;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.utils.LSeaImageUtils;
import com.selsalor.excalibur.view.ui.activity.LSeaActionBarActivity;
import com.selsalor.excalibur.view.ui.activity.camera.LSeaCameraActivity;
import com.selsalor.excalibur.view.ui.dialog.camera.LSeaPhotoDiaLog;

import java.util.HashMap;

/**
 * 亲友实名认证：审核中（1）和已认证（2）只显示状态；未认证（0）、已取消（3）、失败（9）可拍证件正面、反面、持证照，
 * 上传后提交（首次 POST，重新认证 PATCH 亲友图片接口），成功后发出刷新广播并关闭
 */
public class LSeaAuthFActivity extends LSeaActionBarActivity {

    private TextView tv_name, tv_idcard, tv_status, tv_submit;
    private LinearLayout ll_photos;
    /**
     * The three arrays share indexes: 0 is the front, 1 the reverse and 2 the appearance photo,
     * matching the views found in findViews.
     */
    private final ImageView[] slots = new ImageView[3];
    /**
     * Local path of each slot's processed image; null until a photo is chosen.
     */
    private final String[] paths = new String[3];
    /**
     * Name each slot's file is uploaded under; submit sends it with .jpg added.
     */
    private final String[] uuids = new String[3];
    /**
     * The slot being filled; set when a slot is tapped and read again in onActivityResult.
     */
    private int type;
    private int fgIdtstatus;
    private AsyncTask<?, ?, ?> uploadTask;
    private LSeaLocalDataTask submitTask;

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("亲友认证");
        setContentView(R.layout.activity_lsea_auth_f);
    }

    @Override
    protected void findViews() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
        slots[0] = (ImageView) findViewById(R.id.iv_front);
        slots[1] = (ImageView) findViewById(R.id.iv_reverse);
        slots[2] = (ImageView) findViewById(R.id.iv_appearance);
    }

    @Override
    protected void logicData() {
        // A missing status extra counts as CONFIRM, which later makes submit use POST.
        fgIdtstatus = getIntent().getIntExtra("fgIdtstatus", LSeaConstants.CONFIRM);
        tv_name.setText(getIntent().getStringExtra("nmPernSect"));
        tv_idcard.setText(getIntent().getStringExtra("idCard"));
        boolean canSubmit = true;
        if (fgIdtstatus == LSeaConstants.PROCESS) {
            tv_status.setText("认证审核中");
            canSubmit = false;
        } else if (fgIdtstatus == LSeaConstants.WIN) {
            tv_status.setText("已认证");
            canSubmit = false;
        } else if (fgIdtstatus == LSeaConstants.LOSE) {
            tv_status.setText("认证失败，请重新上传");
        } else {
            tv_status.setText("请上传亲友的证件照片");
        }
        // Only the in-review and verified states hide the photo row and submit; a failed state and
        // every other status allow upload.
        ll_photos.setVisibility(canSubmit ? View.VISIBLE : View.GONE);
        tv_submit.setVisibility(canSubmit ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addListener() {
        for (int i = 0; i < slots.length; i++) {
            final int index = i;
            slots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = index;
                    choosePhoto();
                }
            });
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] names = {"请上传证件正面", "请上传证件反面", "请上传持证露脸照"};
                // Checks the slots in order and stops at the first gap. With only the front set,
                // the reverse hint shows and nothing uploads.
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i] == null) {
                        showToast(names[i]);
                        return;
                    }
                }
                upload();
            }
        });
    }

    private void choosePhoto() {
        // A one-element array lets the listener reach the dialog it is passed to, since a local
        // would not be assigned until the constructor returns.
        final LSeaPhotoDiaLog[] dialog = new LSeaPhotoDiaLog[1];
        dialog[0] = new LSeaPhotoDiaLog(baseContext, new LSeaPhotoDiaLog.OnClickListener() {
            @Override
            public void cameraListener() {
                dialog[0].dismiss();
                // type goes to the camera page, which puts it in the file name.
                startActivityForResult(new Intent(baseContext, LSeaCameraActivity.class).putExtra("type", type), LSeaConstants.JUMP_PHOTO);
            }

            @Override
            public void photoListener() {
                dialog[0].dismiss();
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), LSeaConstants.JUMP_ALBUM);
            }

            @Override
            public void delListener() {
                dialog[0].dismiss();
            }
        });
        dialog[0].show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or pick leaves the slot as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = null;
        if (requestCode == LSeaConstants.JUMP_PHOTO) {
            path = data.getStringExtra("return_path");
        } else if (requestCode == LSeaConstants.JUMP_ALBUM && data.getData() != null) {
            Uri uri = data.getData();
            // The picked image's file path is read from the DATA column. A null cursor or an empty
            // result leaves path null, and nothing changes.
            String[] columns = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(columns[0]));
                }
                cursor.close();
            }
        }
        if (path != null) {
            // Every new photo gets a fresh uuid, so retaking a slot uploads under a new name.
            paths[type] = LSeaImageUtils.compressImageAndDrawTextToRightBottom(baseContext, path);
            uuids[type] = LSeaDataUtils.getUuId();
            LSeaImageUtils.img(baseContext, "file://" + paths[type], slots[type], 133, 80);
        }
    }

    /** 依次上传三张照片，全部成功后提交 */
    private void upload() {
        // The loading dialog stays up through both upload and submit. It is dismissed in submit's
        // callbacks or when an upload fails.
        showLoading();
        uploadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                for (int i = 0; i < paths.length; i++) {
                    // Uploads in slot order and stops at the first result equal to ERROR_200005;
                    // any other result counts as success.
                    if (LSeaConstants.ERROR_200005.equals(LSeaBasisClient.postFile(uuids[i], paths[i]))) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                // onPostExecute runs on the main thread, so submit can start the next request from
                // here.
                if (ok) {
                    submit();
                } else {
                    dimessLoading();
                    showToast("照片上传失败，请重试！");
                }
            }
        }.execute();
    }

    private void submit() {
        HashMap<String, String> vo = new HashMap<>();
        vo.put("idPern", LseaOftenData.getInstance().getUserVo().idPern);
        // The friend's idPern extra is sent as idPernRl, while idPernrl is sent under its own key.
        vo.put("idPernRl", getIntent().getStringExtra("idPern"));
        vo.put("idPernrl", getIntent().getStringExtra("idPernrl"));
        vo.put("sdCerttp", getIntent().getStringExtra("sdCerttp"));
        vo.put("figurepic", uuids[0] + ".jpg");
        vo.put("nationalpic", uuids[1] + ".jpg");
        vo.put("facepic", uuids[2] + ".jpg");
        HashMap<String, String> body = new HashMap<>();
        body.put("data", LSeaDataUtils.getEncrypt(JSON.toJSONString(vo), LseaOftenData.getInstance().getLSeaAclVo().secret));
        // Only CONFIRM counts as a first submission; a failed status, for example, goes by PATCH
        // to getModifyPic.
        boolean first = fgIdtstatus == LSeaConstants.CONFIRM;
        submitTask = new LSeaLocalDataTask(first ? LSeaConstants.POST : LSeaConstants.PATCH, new LSeaNetListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String url, String json) {
                dimessLoading();
                showToast("已提交，请等待审核");
                sendBroadcast(new Intent(LSeaConstants.REFRESH));
                finish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                dimessLoading();
                showToast(strMsg);
            }
        });
        String url = first ? LSeaNetUrl.getInstance().getFriendPic() : LSeaNetUrl.getInstance().getModifyPic();
        submitTask.execute(url + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey, LSeaDataUtils.hashMapToJson(body));
    }

    @Override
    protected void onDestroy() {
        if (uploadTask != null) {
            // cancel(true) also interrupts an upload still running in the background.
            uploadTask.cancel(true);
        }
        LSeaAsyncTaskUtils.cancelTask(submitTask);
        super.onDestroy();
    }
}
