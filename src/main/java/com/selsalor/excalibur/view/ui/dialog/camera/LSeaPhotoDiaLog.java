/*
 * Dialog with three choices (camera, album and cancel), each forwarded to one method of the
 * caller's listener.
 */
package com.selsalor.excalibur.view.ui.dialog.camera;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.selsalor.excalibur.R;

/**
 * 选择拍照、相册或取消
 */
public class LSeaPhotoDiaLog extends Dialog {

    /**
     * listener is called without a null check, so it must not be null.
     */
    public LSeaPhotoDiaLog(Context context, final OnClickListener listener) {
        super(context, R.style.LSeaDialog);
        setContentView(R.layout.dialog_lsea_photo);
        // None of the three handlers dismisses the dialog. Closing it is up to the listener, even
        // for cancel.
        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cameraListener();
            }
        });
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.photoListener();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delListener();
            }
        });
    }

    public interface OnClickListener {
        void cameraListener();

        void photoListener();

        void delListener();
    }
}
