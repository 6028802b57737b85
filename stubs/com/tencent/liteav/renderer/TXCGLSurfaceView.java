/*
 * Stand-in for Tencent LiteAV's com.tencent.liteav.renderer.TXCGLSurfaceView (not available here):
 * the render surface of one video stream. No media: a plain coloured view whose content
 * description names the stream's user.
 */
package com.tencent.liteav.renderer;

import android.content.Context;
import android.view.View;

public class TXCGLSurfaceView extends View {

    public TXCGLSurfaceView(Context context) {
        super(context);
    }
}
