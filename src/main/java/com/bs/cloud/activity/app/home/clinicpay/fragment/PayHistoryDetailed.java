/*
 * Shows the details of one paid clinic record passed in as the "item" extra, usually by
 * PayHistoryActivity. findView binds the views and the action bar; taskGetData then fills the text
 * fields, chooses which status section to hide, builds a barcode of the fee number in the
 * background, and adds one row per guide entry to the remark area. taskGetData writes into the
 * views, so it must run after findView.
 */
package com.bs.cloud.activity.app.home.clinicpay.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.clinicpay.RecordGuidesVo;
import com.bs.cloud.model.clinicpay.RecordVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.zxing.BarcodeCreater;
import com.dallavan.baselib.util.NumUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PayHistoryDetailed extends BaseActivity {

    TextView tvFeeNo, tvNum, tvProName, tvDate, tvPrice, tvPerson, tvRemark, tv_yibao, tv_fapiao;
    ImageView ivBarcode;
    LinearLayout layRemark, lay_tk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_history_detailed);
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        tvFeeNo = findViewById(R.id.tvFeeNo);
        tvNum = findViewById(R.id.tvNum);

        tvProName = findViewById(R.id.tvProName);
        tvDate = findViewById(R.id.tvDate);
        tvPrice = findViewById(R.id.tvPrice);
        tvPerson = findViewById(R.id.tvPerson);
        tvRemark = findViewById(R.id.tvRemark);
        tv_yibao = findViewById(R.id.textView_yibao);
        lay_tk = findViewById(R.id.lay_tk);
        ivBarcode = findViewById(R.id.ivBarcode);
        layRemark = findViewById(R.id.layRemark);
        tv_fapiao = findViewById(R.id.tv_dingdan_number);
        // The hospital name that PayHistoryActivity sends is read here into a local only.
        String cardNo = (String) getIntent().getSerializableExtra("orgFullName");
        findActionBar();
        actionBar.setTitle("详情");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
    }

    private void taskGetData() {
        // A missing "item" extra gives a null vo, and the first setText below then throws.
        final RecordVo vo = (RecordVo) getIntent().getSerializableExtra("item");
        tvFeeNo.setText(vo.invoiceNo);
        tv_fapiao.setText("发票号: " + vo.invoiceNo);
        // Integer.valueOf throws NumberFormatException if feeNo is null, not numeric, or outside
        // int range. The same frontCompWithZore(..., 10) string is drawn into the barcode, so the
        // text and the barcode match.
        tvNum.setText("单号: " + DateUtil.frontCompWithZore(Integer.valueOf(vo.feeNo), 10));
        tvProName.setText("收费项目: " + vo.feeType);
        tvDate.setText("时间: " + DateUtil.getDateTime("yyyy-MM-dd", vo.feeDate));
        tv_yibao.setText("医保金额: ￥" + NumUtil.numberFormat(vo.insuranceFee));
        tvPrice.setText("合计金额: ￥" + NumUtil.numberFormat(vo.totalFee));
        tvPerson.setText("付款方式: " + ((vo.tollCollectorName == null) ? "" : vo.tollCollectorName));
        tvRemark.setText("备注: " + ((vo.feeDesc != null) ? vo.feeDesc : ""));
        // Exactly one section is hidden: flags "1", "2" or null hide the lay_tk block; any other
        // flag hides view_show.
        if ("1".equals(vo.executeFlag) || "2".equals(vo.executeFlag) || vo.executeFlag == null) {
            lay_tk.setVisibility(View.GONE);
        } else {
            findViewById(R.id.view_show).setVisibility(View.GONE);
        }
        // The barcode is built off the main thread. The subscribeOn nearest the source (io)
        // decides where subscribe runs, so the later subscribeOn(mainThread) does not move the
        // work; observeOn delivers the bitmap on the main thread.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                int widthPixels = AppApplication.getWidthPixels();
                // Size is half the screen width by that half divided by 2.5: a 1080-pixel screen
                // gives 540 by 216. The cast truncates the height, and 1081 pixels gives the same
                // size.
                emitter.onNext(BarcodeCreater.creatBarcode(baseContext, DateUtil.frontCompWithZore(Integer
                        .valueOf(vo.feeNo), 10), widthPixels / 2, (int) (((double) (widthPixels / 2)) / 2.5),
                        true));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                ivBarcode.setImageBitmap(bitmap);
            }

            // An exception while building the barcode ends up here, and the image is simply left
            // empty.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
        initRemarkLay(layRemark, vo);
    }

    /**
     * 初始化备注
     */
    private void initRemarkLay(LinearLayout lay, RecordVo record) {
        // The old rows are cleared first, so calling this again does not duplicate entries. A null
        // or empty guides list leaves the area empty.
        lay.removeAllViews();
        if (record.guides == null || record.guides.isEmpty()) {
            return;
        }
        View view;
        TextView tvName;
        ImageView ivImg;
        for (RecordGuidesVo vo : record.guides) {
            view = LayoutInflater.from(baseContext).inflate(R.layout.item_history_remark, null);
            tvName = view.findViewById(R.id.tvName);
            ivImg = view.findViewById(R.id.ivFlag);
            tvName.setText(vo.itemName);
            ivImg.setImageResource(R.drawable.gray1_circle);
            lay.addView(view);
        }
    }
}
