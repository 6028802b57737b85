/*
 * Shows the user's invitation details and a QR code that links to the app download address.
 * onCreate sets up the views and starts getData, which fetches the invitation record. On success
 * the record is stored in inviteVo, and only then is taskQrCode run, because getParam reads the
 * invitation code from it. The QR bitmap is built on a background thread and kept in bitmap[0],
 * which onDestroy recycles.
 */
package com.bs.cloud.activity.app.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.barcode.ResidentVerVo;
import com.bs.cloud.model.my.InviteVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.zxing.BarcodeCreater;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 我的二维码
 */
public class MyQrCodeActivity extends BaseFrameActivity{
    private LinearLayout llInviteArea;
    private LinearLayout llQrArea;
    private TextView tvInviteCode;
    private TextView tvInviteNum;
    private ImageView ivBarcode;
    private InviteVo inviteVo;

    /**
     * One-element holder for the latest QR bitmap. The background task writes it and onDestroy
     * recycles it.
     */
    Bitmap[] bitmap = new Bitmap[1];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_qr_code);

        findView();

        getData();
    }

    /**
     * Builds the QR content URL from the download address plus the encoded user parameters, then
     * renders it with the rounded avatar as the centre logo.
     */
    private void taskQrCode(){
        UserInfoVo user = application.getUserInfo();
        // With no user info the avatar path is empty, so the URL is built from the image host
        // alone.
        String headImgUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, user == null ? "" : user.avatar);
        // Asks for an avatar sized to 50dp in pixels, the size of the logo drawn inside the code.
        final String headerUrl = ImageSizeUtil.getHeaderUrl(headImgUrl, DensityUtil.dip2px(50));
        String url = Constants.HttpDownloadUrl + "?data=" + getParam();
        System.out.println(url);

        final String barCode = url;
        // Does the image work off the main thread, because the avatar may need a network download.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // The QR code is square and 60% of the screen width; on a 1080 px wide screen,
                // 1080*60/100 = 648 px per side.
                int size = AppApplication.getWidthPixels()*60/100;



                Bitmap bitmap = null;
                // Tries the disk cache first and downloads only on a cache miss.
                if(!TextUtils.isEmpty(headerUrl)){
                    bitmap =  ImageUtil.getDiskCacheBitmap(headerUrl);
                    if(bitmap==null)
                        bitmap = ImageUtil.getRemoteBitmap(headerUrl);
                }
                // A missing or failed avatar falls back to the bundled default picture, so the
                // code always has a logo.
                if(bitmap==null){
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_none);
                }
                bitmap = ImageUtil.makeRoundCorner(bitmap);

                // Stores the result in the field so onDestroy can free it.
                MyQrCodeActivity.this.bitmap[0] = BarcodeCreater.createQrLogo(barCode, size, size, bitmap);
                emitter.onNext(MyQrCodeActivity.this.bitmap[0]);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>(){

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        ivBarcode.setImageBitmap(bitmap);
                    }


                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Packs the login user id, the person id and the invitation code into a ResidentVerVo and
     * returns its toBase64 form. Each field is set only when its source is present, so missing
     * data leaves that field unset.
     */
    private String getParam() {
        LoginUser loginUser = application.getLoginUser();
        UserInfoVo user = application.getUserInfo();
        ResidentVerVo residentVerVo = new ResidentVerVo();
        if (loginUser != null)residentVerVo.uid = loginUser.userId;
        if (user != null) residentVerVo.mpiId = user.mpiId;
        if (inviteVo!=null)residentVerVo.sCode =inviteVo.invitationCode;
        return  residentVerVo.toBase64();
    }

    @Override
    public void findView() {
        findActionBar();
        initPtrFrameLayout();

        actionBar.setTitle("我的二维码");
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

        ivBarcode = (ImageView) findViewById(R.id.ivBarcode);
        tvInviteCode = (TextView) findViewById(R.id.tvInviteCode);
        tvInviteNum = (TextView) findViewById(R.id.tvInviteNum);
        llInviteArea = (LinearLayout) findViewById(R.id.llInviteArea);
        llQrArea = (LinearLayout) findViewById(R.id.llQrArea);

        // The QR area is hidden only when the app-id string resource equals this literal; every
        // other build shows it.
        if ("hcn.chaoyang".equals(getString(R.string.common_appid_benxicenter))){
            llQrArea.setVisibility(View.GONE);
        }else {
            llQrArea.setVisibility(View.VISIBLE);
        }



    }

    @Override
    protected void onDestroy() {
        if(bitmap[0]!=null){
            bitmap[0].recycle();
            bitmap[0] = null;
        }
        super.onDestroy();
    }

    /**
     * Requests the invitation detail. The service and method are named in headers, the access
     * token authenticates the call, and the parameter list is empty.
     */
    private void getData() {
        ArrayMap<String,String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.personService");
        headers.put("X-Service-Method", "getInvitationDetail");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList params = new ArrayList<>();


        NetClient.post(baseActivity, "*.jsonRequest", headers, params,
                InviteVo.class,
                new NetClient.Listener<InviteVo>() {
                    @Override
                    public void onPrepare() {
                        // Shows both the title spinner and the loading view while the request is
                        // in flight.
                        actionBar.startTitleRefresh();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<InviteVo> result) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        // Three outcomes: data present fills the views and builds the QR, an empty
                        // result hides the invite area and shows the empty view, and a server
                        // failure shows its toast and reuses the failure path.
                        if(result.isSuccess()){
                            if(!result.isEmpty()){
                                restoreView();
                                inviteVo = result.data;
                                tvInviteCode.setText(StringUtil.notNull(inviteVo.invitationCode,getString(R.string.common_empty)));

                                // A missing invitee count is shown as 0.
                                long v = inviteVo.inviteeNum==null?0:inviteVo.inviteeNum;
                                tvInviteNum.setText("我已成功推荐了"+v+"位好友");

                                //获取二维码
                                taskQrCode();
                            }else{
                                llInviteArea.setVisibility(View.GONE);
                                showEmptyView();
                            }
                        }else{
                            showToast(result.getToast());
                            // Passes null because there is no exception, only a failed result, and
                            // onFaile does not read its argument.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        actionBar.endTitleRefresh();
                        llInviteArea.setVisibility(View.GONE);
                        refreshComplete();
                        showErrorView();
                    }
                });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public boolean isEmpty() {
        return inviteVo==null;
    }
}
