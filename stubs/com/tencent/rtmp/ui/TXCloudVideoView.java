/*
 * Stand-in for Tencent's com.tencent.rtmp.ui.TXCloudVideoView (not available here): the container
 * a video stream is shown in. It keeps the render surface given to it even while that surface is
 * shown elsewhere (the floating window), until TRTCCloud stops the stream.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.liteav.renderer.TXCGLSurfaceView;

public class TXCloudVideoView extends FrameLayout {
    private TXCGLSurfaceView glSurfaceView;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The render surface of the stream shown in this view, or null. */
    public TXCGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public void addVideoView(TXCGLSurfaceView view) {
        glSurfaceView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Stand-in only: the stream shown here stopped; its surface leaves wherever it is shown. */
    public void removeVideoView() {
        if (glSurfaceView != null && glSurfaceView.getParent() != null) {
            ((ViewGroup) glSurfaceView.getParent()).removeView(glSurfaceView);
        }
        glSurfaceView = null;
    }
}
