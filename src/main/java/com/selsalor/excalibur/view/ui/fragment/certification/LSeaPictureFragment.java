/*
 * Lets the user supply three images (type 1, 2 and 3) for a certification step and then uploads
 * them one after another. Each slot's view click stores the slot number in the shared `type` field
 * and opens a dialog that leads to a camera or gallery activity; `onActivityResult` reads that
 * same `type` to decide which slot the returned picture fills. File paths and uuids are written
 * into fields of the host `LSeaCertificationActivity`, which the upload tasks read back.
 * Submitting starts an `UpLoadTask` for slot 1, and each successful task starts the next one,
 * ending in `callbackActivityWhenFragmentItemClick`.
 */
package com.selsalor.excalibur.view.ui.fragment.certification;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.activity.BasisActivity;
import com.selsalor.excalibur.basis.fragment.BasisFragment;
import com.selsalor.excalibur.controller.net.LSeaBasisClient;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.utils.LSeaImageUtils;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.view.ui.activity.camera.LSeaCameraActivity;
import com.selsalor.excalibur.view.ui.activity.certification.LSeaCertificationActivity;
import com.selsalor.excalibur.view.ui.dialog.camera.LSeaPhotoDiaLog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

public class LSeaPictureFragment extends BasisFragment {

    private View view;
    private TextView tv_click;
    private ImageView iv_front,iv_reverse,iv_appearance;
    private LinearLayout ll_front,ll_reverse,ll_appearance;
    /**
     * Each flag turns true only when a new picture for its slot comes back in onActivityResult;
     * prefilling from failnfoVo leaves them false, so all three slots must be picked again before
     * submitting.
     */
    private boolean front_boolean = false;
    private boolean reverse_boolean = false;
    private boolean appearance_boolean = false;
    /**
     * Slot selector 1, 2 or 3, set by a click listener before the dialog opens and read again when
     * the picker result arrives, so it must not change in between.
     */
    private int type;
    /**
     * Stays 0 unless the host activity carries failnfoVo, in which case it is 2; it only changes
     * which toast wording the submit checks use.
     */
    private int way = 0;
    /**
     * Each task of the upload chain creates the next one, and these fields keep the references.
     */
    private UpLoadTask task1 = null;
    private UpLoadTask task2 = null;
    private UpLoadTask task3 = null;

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking start, paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("AI_Picture_certification");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AI_Picture_certification");
    }

    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lsea_picture,null);
        tv_click = (TextView)view.findViewById(R.id.tv_click_phone);
        iv_front = (ImageView)view.findViewById(R.id.iv_front);
        iv_reverse = (ImageView)view.findViewById(R.id.iv_reverse);
        iv_appearance = (ImageView)view.findViewById(R.id.iv_appearance);
        ll_front = (LinearLayout)view.findViewById(R.id.ll_front);
        ll_reverse = (LinearLayout)view.findViewById(R.id.ll_reverse);
        ll_appearance = (LinearLayout)view.findViewById(R.id.ll_appearance);
        // On resubmission the earlier images are shown from their stored URLs with "&acl=" plus
        // the current acl appended, e.g. figurePic followed by "&acl=" and the acl token.
        if(((LSeaCertificationActivity)getActivity()).failnfoVo != null){
            way = 2;
            LSeaImageUtils.img(getContext(),((LSeaCertificationActivity)getActivity()).failnfoVo.figurePic+ "&acl=" + LseaOftenData.getInstance().getAcl(),iv_front,133,80);
            LSeaImageUtils.img(getContext(),((LSeaCertificationActivity)getActivity()).failnfoVo.nationalPic+ "&acl=" + LseaOftenData.getInstance().getAcl(),iv_reverse,133,80);
            LSeaImageUtils.img(getContext(),((LSeaCertificationActivity)getActivity()).failnfoVo.facePic+ "&acl=" + LseaOftenData.getInstance().getAcl(),iv_appearance,133,80);

            ((LSeaCertificationActivity)getActivity()).begProveVo.figurepic = ((LSeaCertificationActivity)getActivity()).failnfoVo.figurePic;
            ((LSeaCertificationActivity)getActivity()).begProveVo.nationalpic = ((LSeaCertificationActivity)getActivity()).failnfoVo.nationalPic;
            ((LSeaCertificationActivity)getActivity()).begProveVo.facepic = ((LSeaCertificationActivity)getActivity()).failnfoVo.facePic;
            ((LSeaCertificationActivity)getActivity()).frontUuid = ((LSeaCertificationActivity)getActivity()).failnfoVo.figureUuid;
            ((LSeaCertificationActivity)getActivity()).reverseUuid = ((LSeaCertificationActivity)getActivity()).failnfoVo.nationalUuid;
            ((LSeaCertificationActivity)getActivity()).appearanceUuid = ((LSeaCertificationActivity)getActivity()).failnfoVo.faceUuid;
        }
        // Because the old uuids are copied into the activity, a newly picked picture for a slot
        // reuses that uuid, since onActivityResult only makes a uuid when the field is null.
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null when the picker is cancelled or returns a non-OK result, so the slot is left
        // unchanged.
        String picturePath = null;
        // For the album pick, the chosen image's file path is read from the media store DATA
        // column.
        if (requestCode==LSeaConstants.JUMP_ALBUM && resultCode == Activity.RESULT_OK) {
            // 获取选中图片的路径
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // Reads only the first row of the result for the image's DATA column.
            Cursor c = getContext().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            picturePath = c.getString(columnIndex);
            // The path is replaced by the one returned from the compress-and-draw-text utility, so
            // the processed copy is the file that gets uploaded.
            picturePath = LSeaImageUtils.compressImageAndDrawTextToRightBottom(getContext(),picturePath);
        }else if (requestCode == LSeaConstants.JUMP_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data != null){
                // The camera activity hands back the image file path in the "return_path" extra.
                picturePath = data.getStringExtra("return_path");
                picturePath = LSeaImageUtils.compressImageAndDrawTextToRightBottom(getContext(),picturePath);
            }else{
                LSeaLogUtils.e("没有相片返回");
            }
        }
        if(picturePath != null) {
            // Routes the picture to the slot chosen before the picker opened. A uuid is made only
            // once per slot, so picking the front image twice keeps the first uuid and only
            // frontUrl is replaced.
            if(type == 1){
                if (((LSeaCertificationActivity)getActivity()).frontUuid == null){
                    ((LSeaCertificationActivity)getActivity()).frontUuid = LSeaDataUtils.getUuId();
                }
                front_boolean = true;
                ((LSeaCertificationActivity)getActivity()).frontUrl = picturePath;
                LSeaImageUtils.img(getContext(), "file://" + picturePath,iv_front,133,80);
                LSeaLogUtils.e("reverseUuid" + ((LSeaCertificationActivity)getActivity()).frontUuid);
            }else if(type == 2){
                if (((LSeaCertificationActivity)getActivity()).reverseUuid == null){
                    ((LSeaCertificationActivity)getActivity()).reverseUuid = LSeaDataUtils.getUuId();
                }
                reverse_boolean = true;
                ((LSeaCertificationActivity)getActivity()).reverseUrl = picturePath;
                LSeaImageUtils.img(getContext(), "file://" + picturePath,iv_reverse,133,80);
                LSeaLogUtils.e("reverseUuid" + ((LSeaCertificationActivity)getActivity()).reverseUuid);
            }else if(type == 3) {
                if (((LSeaCertificationActivity)getActivity()).appearanceUuid == null){
                    ((LSeaCertificationActivity)getActivity()).appearanceUuid = LSeaDataUtils.getUuId();
                }
                appearance_boolean = true;
                ((LSeaCertificationActivity)getActivity()).appearanceUrl = picturePath;
                LSeaImageUtils.img(getContext(), "file://" + picturePath,iv_appearance,133,80);
                LSeaLogUtils.e("appearanceUuid" + ((LSeaCertificationActivity)getActivity()).appearanceUuid);
            }
        }
    }

    @Override
    public void loadData() {
        // Both the container and the image view of each slot start the same flow with the same
        // slot number.
        ll_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                MobclickAgent.onEvent(getContext(),"muser_takephoto_click");
                showCamera();
            }
        });
        ll_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                MobclickAgent.onEvent(getContext(),"muser_takephoto_click");
                showCamera();
            }
        });
        ll_appearance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                MobclickAgent.onEvent(getContext(),"muser_takephoto_click");
                showCamera();
            }
        });
        iv_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                MobclickAgent.onEvent(getContext(),"muser_takephoto_click");
                showCamera();
            }
        });
        iv_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                MobclickAgent.onEvent(getContext(),"muser_takephoto_click");
                showCamera();
            }
        });
        iv_appearance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                MobclickAgent.onEvent(getContext(),"muser_takephoto_click");
                showCamera();
            }
        });
        tv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slots are checked in the order 1, 2, 3, and the first one not picked stops
                // submission with a toast.
                if (way == 2){
                    if(!front_boolean){
                        ((LSeaCertificationActivity)getContext()).showToast("请重新上传证件正面");
                        return;
                    }
                    if(!reverse_boolean){
                        ((LSeaCertificationActivity)getContext()).showToast("请重新上传证件反面");
                        return;
                    }
                    if(!appearance_boolean){
                        ((LSeaCertificationActivity)getContext()).showToast("请重新上露脸持证照");
                        return;
                    }
                    // Only the front upload starts here; the reverse and face uploads are started
                    // from onPostExecute.
                    task1 = new UpLoadTask(1,((LSeaCertificationActivity)getActivity()).frontUuid,((LSeaCertificationActivity)getActivity()).frontUrl,v);
                    task1.execute();
                }else{
                    if(!front_boolean){
                        ((LSeaCertificationActivity)getContext()).showToast("请上传证件正面");
                        return;
                    }
                    if(!reverse_boolean){
                        ((LSeaCertificationActivity)getContext()).showToast("请上传证件反面");
                        return;
                    }
                    if(!appearance_boolean){
                        ((LSeaCertificationActivity)getContext()).showToast("请上露脸持证照");
                        return;
                    }
                    task1 = new UpLoadTask(1,((LSeaCertificationActivity)getActivity()).frontUuid,((LSeaCertificationActivity)getActivity()).frontUrl,v);
                    task1.execute();
                }
            }
        });
    }

    /**
     * Carries out one upload per instance: doInBackground posts the file under its uuid, and
     * onPostExecute either stops the chain or starts the next slot.
     */
    class UpLoadTask extends AsyncTask<String,Void,String> {
        private String  uuid;
        private String fileUrl ;
        /**
         * The slot this upload belongs to; it hides the fragment's `type` field inside this class.
         */
        private int type ;
        /**
         * The clicked submit view, passed down the chain and finally handed to the host callback.
         */
        private View view;

        public UpLoadTask(int type,String uuid,String fileUrl,View view) {
            this.uuid = uuid ;
            this.fileUrl = fileUrl;
            this.type = type ;
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the returned string decides the next step in
            // onPostExecute.
            return LSeaBasisClient.postFile(uuid,fileUrl);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The response "200005" ends the chain: loading is dismissed and a per-slot toast is
            // shown, so submitting again restarts from slot 1.
            if(s.equals("200005")){
                LSeaLogUtils.e("200005");
                ((LSeaCertificationActivity)getContext()).dimessLoading();
                if(type == 1){
                    ((LSeaCertificationActivity)getContext()).showToast("证件正面照上传失败，请重试！");
                }else if(type == 2){
                    ((LSeaCertificationActivity)getContext()).showToast("证件反面照上传失败，请重试！");
                }else if(type == 3){
                    ((LSeaCertificationActivity)getContext()).showToast("持证露脸照上传失败，请重试！");
                }
            }else{
                LSeaLogUtils.e(s);
                // Any other response counts as success. Type 1 starts type 2, type 2 starts type
                // 3, and type 3 reports an event and calls back the host with the view.
                if(type == 1){
                    LSeaLogUtils.e("走了 1");
                    task2 = new UpLoadTask(2,((LSeaCertificationActivity)getActivity()).reverseUuid,((LSeaCertificationActivity)getActivity()).reverseUrl,view);
                    task2.execute();
                }else if(type == 2){
                    LSeaLogUtils.e("走了 2");
                    task3 = new UpLoadTask(3,((LSeaCertificationActivity)getActivity()).appearanceUuid,((LSeaCertificationActivity)getActivity()).appearanceUrl,view);
                    task3.execute();
                }else if(type == 3){
                    LSeaLogUtils.e("走了 3");
                    MobclickAgent.onEvent(getContext(),"muser_verifyphone_click");
                    callbackActivityWhenFragmentItemClick(view, null);
                }
            }
        }
    }

    @Override
    public void resetData() {

    }

    /**
     * Kept as a field so the anonymous listener can dismiss the dialog it belongs to.
     */
    private LSeaPhotoDiaLog dialog ;
    private void showCamera() {
        // Each of the three choices dismisses the dialog; the camera and album choices first start
        // their permission request.
        dialog = new LSeaPhotoDiaLog(getContext(), new LSeaPhotoDiaLog.OnClickListener() {
            @Override
            public void cameraListener() {
                takePhoto();
                dialog.dismiss();
            }

            @Override
            public void photoListener() {
                photoAlbum();
                dialog.dismiss();
            }

            @Override
            public void delListener() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void takePhoto() {
        ((BasisActivity) getContext()).mRxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // The camera activity is opened only when the SD card check passes.
                    if (LSeaDataUtils.checkSDCard()) {
                        Intent intent = new Intent(getActivity(), LSeaCameraActivity.class);
                        // The slot number goes to the camera activity as the "type" extra, and its
                        // result comes back under JUMP_PHOTO.
                        intent.putExtra("type", type);
                        startActivityForResult(intent, LSeaConstants.JUMP_PHOTO);
                    } else {
                        ((LSeaCertificationActivity)getContext()).showToast("SD卡不可用!");
                    }
                } else {
                    ((LSeaCertificationActivity)getContext()).showToast("权限被拒绝，请手动开启权限");
                }
            }
        });
    }

    private void photoAlbum() {
        ((BasisActivity) getContext()).mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if(granted){
                    // The picked image's content URI comes back under JUMP_ALBUM and is resolved
                    // to a file path in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, LSeaConstants.JUMP_ALBUM);
                }else{
                    ((LSeaCertificationActivity)getContext()).showToast("权限被拒绝，请手动开启权限");
                }
            }
        });

    }
}
