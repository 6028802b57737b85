/*
 * Shows the policy-explanation screen: findView binds the ImageView and sets the title and a back
 * action. setBitmapToImg re-encodes a bitmap as PNG, decodes it back in horizontal strips of at
 * most 3000 pixels with a BitmapRegionDecoder, draws the strips one below another onto a new
 * full-size ARGB_8888 bitmap and shows that in the image view.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 政策解读
 */

public class ZcjdActivity extends BaseActivity {

    ImageView mImageView1;
    /**
     * Reused by setBitmapToImg for each strip's bounds; it is overwritten before every decode.
     */
    Rect mRect = new Rect();

    /**
     * 加载主界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zcjd);
        findView();

    }


    /**
     * 设置动作条
     */
    @Override
    public void findView() {
        mImageView1=(ImageView)findViewById(R.id.img);
        findActionBar();
        actionBar.setTitle("医改政策解答");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public String getText() {
                return null;
            }
        });

    }

    private void setBitmapToImg(Bitmap bitmap) {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // PNG ignores the quality value and is lossless, so the decoder sees the same pixels
            // as the input bitmap.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            BitmapRegionDecoder mBitmapDecoder = BitmapRegionDecoder.newInstance(new ByteArrayInputStream(outStream.toByteArray()),
                    true);

            int width = mBitmapDecoder.getWidth();
            int height = mBitmapDecoder.getHeight(); //获取图片高宽
            BitmapFactory.Options mTmpOptions = new BitmapFactory.Options();

            //取多个小bitmap
            int num = height / 3000;     //分割的份数
            // Example: height 7500 gives num = 2 and has = 1500, so the strips cover 0–3000,
            // 3000–6000 and 6000–7500.
            int has = height % 3000;
            List<Bitmap> bitmapList = new ArrayList<Bitmap>();
            if(num == 0){ //图片高度不足3000时直接使用原图
                // Here the caller's own bitmap goes into the list, so the loop below recycles it
                // and the caller must not use it afterwards.
                bitmapList.add(bitmap);
            }else {
                for (int i = 0; i < num; i++) {
                    mRect.set(0, i * 3000, width, (i + 1) * 3000);
                    bitmapList.add(mBitmapDecoder.decodeRegion(mRect, mTmpOptions));
                }
                if (has > 0) {
                    mRect.set(0, num * 3000, width, height);
                    bitmapList.add(mBitmapDecoder.decodeRegion(mRect, mTmpOptions));
                }
            }

            Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newBitmap);
            int tmp = 0;
            Paint paint = new Paint();
            for(int i = 0 ; i<bitmapList.size() ; i++){
                Bitmap tmpBt = bitmapList.get(i);
                cv.drawBitmap(tmpBt, 0, tmp, paint);
                // Each strip is drawn at the running sum of earlier strip heights, then recycled
                // once it has been copied onto newBitmap.
                tmp = tmp + tmpBt.getHeight();
                tmpBt.recycle();
            }
            mImageView1.setImageBitmap(newBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
