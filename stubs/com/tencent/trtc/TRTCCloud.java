/*
 * Stand-in for Tencent TRTC SDK's com.tencent.trtc.TRTCCloud (a video call service, not available
 * here). No media and no network: rooms live in this process. enterRoom admits a user with an
 * app id, user id, signature and room number and reports onEnterRoom; the other party of a call
 * (a doctor's device in real use) is let in and out with remoteUserEnter / remoteUserLeave, which
 * report onRemoteUserEnterRoom + onUserVideoAvailable and the reverse; exitRoom reports
 * onExitRoom. Network quality is reported as 0 (unknown). Previews and remote views put a plain
 * render surface into the given TXCloudVideoView. Callbacks arrive on the main thread.
 */
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.liteav.renderer.TXCGLSurfaceView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    /** Error code: entering the room failed. */
    private static final int ERR_ENTER_ROOM_FAILED = -3301;
    private static final int COLOR_LOCAL = Color.rgb(0x26, 0x8B, 0xD2);
    private static final int COLOR_REMOTE = Color.rgb(0x85, 0x99, 0x00);

    private static TRTCCloud sharedInstance;
    /** Remote users present in each room. */
    private static final Map<Integer, Set<String>> ROOMS = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private int roomId;
    private String userId;
    private boolean audioStarted;
    private boolean frontCamera = true;
    private int localFillMode;
    private final Map<String, Integer> remoteFillModes = new HashMap<>();
    private TXCloudVideoView localView;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud();
        }
        return sharedInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            sharedInstance.listener = null;
            sharedInstance.leave();
            sharedInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        if (params == null || params.sdkAppId == 0 || TextUtils.isEmpty(params.userId)
                || TextUtils.isEmpty(params.userSig) || params.roomId <= 0) {
            // Only onError is sent here; the TRTC SDK also reports a failed entry through
            // onEnterRoom with a negative result, which this stub never does.
            post(l -> l.onError(ERR_ENTER_ROOM_FAILED, "enter room failed: incomplete room parameters", null));
            return;
        }
        roomId = params.roomId;
        userId = params.userId;
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
        for (String remote : remoteUsers(roomId)) {
            announceEnter(remote);
        }
        reportQuality();
    }

    public void exitRoom() {
        leave();
        post(l -> l.onExitRoom(0));
    }

    /** Lets the other party of a call into a room. */
    public static synchronized void remoteUserEnter(int roomId, String userId) {
        remoteUsers(roomId).add(userId);
        if (sharedInstance != null && sharedInstance.roomId == roomId) {
            sharedInstance.announceEnter(userId);
            sharedInstance.reportQuality();
        }
    }

    /** The other party of a call leaves (hangs up). */
    public static synchronized void remoteUserLeave(int roomId, String userId) {
        if (!remoteUsers(roomId).remove(userId)) {
            return;
        }
        if (sharedInstance != null && sharedInstance.roomId == roomId) {
            sharedInstance.post(l -> l.onUserVideoAvailable(userId, false));
            sharedInstance.post(l -> l.onRemoteUserLeaveRoom(userId, 0));
        }
    }

    public void startLocalAudio() {
        audioStarted = true;
    }

    public void stopLocalAudio() {
        audioStarted = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setLocalViewFillMode(int mode) {
        localFillMode = mode;
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        remoteFillModes.put(userId, mode);
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        stopLocalPreview();
        this.frontCamera = frontCamera;
        render(view, userId, COLOR_LOCAL);
        localView = view;
    }

    public void stopLocalPreview() {
        if (localView != null) {
            localView.removeVideoView();
            localView = null;
        }
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        stopRemoteView(userId);
        render(view, userId, COLOR_REMOTE);
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        TXCloudVideoView view = remoteViews.remove(userId);
        if (view != null) {
            view.removeVideoView();
        }
    }

    private void announceEnter(String remote) {
        post(l -> l.onRemoteUserEnterRoom(remote));
        post(l -> l.onUserVideoAvailable(remote, true));
    }

    private void reportQuality() {
        final TRTCCloudDef.TRTCQuality local = new TRTCCloudDef.TRTCQuality();
        local.userId = userId;
        final ArrayList<TRTCCloudDef.TRTCQuality> remotes = new ArrayList<>();
        for (String remote : remoteUsers(roomId)) {
            TRTCCloudDef.TRTCQuality quality = new TRTCCloudDef.TRTCQuality();
            quality.userId = remote;
            remotes.add(quality);
        }
        post(l -> l.onNetworkQuality(local, remotes));
    }

    private void leave() {
        roomId = 0;
        stopLocalPreview();
        for (String remote : new ArrayList<>(remoteViews.keySet())) {
            stopRemoteView(remote);
        }
        audioStarted = false;
    }

    private static Set<String> remoteUsers(int roomId) {
        Set<String> users = ROOMS.get(roomId);
        if (users == null) {
            users = new LinkedHashSet<>();
            ROOMS.put(roomId, users);
        }
        return users;
    }

    private static void render(TXCloudVideoView view, String streamUserId, int color) {
        TXCGLSurfaceView surface = new TXCGLSurfaceView(view.getContext());
        surface.setBackgroundColor(color);
        surface.setContentDescription(streamUserId);
        view.addVideoView(surface);
    }

    private interface Callback {
        void call(TRTCCloudListener listener);
    }

    /** Delivers a callback on the main thread to the listener set at that time. */
    private void post(final Callback callback) {
        mainHandler.post(() -> {
            TRTCCloudListener current = listener;
            if (current != null) {
                callback.call(current);
            }
        });
    }
}
