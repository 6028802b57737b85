// Stand-in for the RongCloud IM SDK (not served here): a local, in-memory IM that lets the app run without the RongCloud service.
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Iterator;
import java.util.List;

/** The IM client: callbacks, codes and the conversations kept in memory. */
public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN, NOT_CONNECTED, PARAMETER_ERROR
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_CONN_NOT_AUTHRORIZED
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** Told by the app when its own upload of an image message ends. */
    public abstract static class UploadImageStatusListener {
        public abstract void update(int progress);

        public abstract void error();

        public abstract void success(Uri uri);
    }

    /** Sending an image whose upload the app does itself. */
    public abstract static class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Drops the conversation's messages; true when there were any. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed = false;
        List<Message> all = io.rong.imkit.RongIM.getInstance().messages();
        synchronized (all) {
            for (Iterator<Message> it = all.iterator(); it.hasNext(); ) {
                Message m = it.next();
                if (m.getConversationType() == type && targetId != null && targetId.equals(m.getTargetId())) {
                    it.remove();
                    removed = true;
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }
}
