// Stand-in for RongCloud's IM client (io.rong.imlib.RongIMClient), part of the RongCloud IM SDK that
// no registry serves. It talks to the in-memory IMServer instead of RongCloud: connect with a token
// the server issued, send messages (kept in the user's local conversations and handed to the
// server), receive what the server delivers (kept, counted as unread unless that conversation is
// open, and passed to the receive listener), insert local messages, list and remove conversations.
// Callbacks come on the main thread, after the call returns.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class RongIMClient {

    /**
     * These are plain constants here; the RongCloud SDK's ErrorCode has many more values, and each
     * one carries a numeric code given by getValue.
     */
    public enum ErrorCode {
        /** Not connected: connect first. */
        NOT_CONNECTED,
        /** The body's class has no @MessageTag, or the message lacks a target. */
        PARAMETER_ERROR,
        /** The app reported that the picture could not be uploaded. */
        UPLOAD_FAILED,
        /** No such conversation. */
        NOT_FOUND
    }

    public enum ConnectionErrorCode {
        /** The server issued no such token. */
        TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public interface ConnectionStatusListener {
        /**
         * Only three states exist here, and nothing in this class ever calls a
         * ConnectionStatusListener; the RongCloud SDK has more states, such as NETWORK_UNAVAILABLE
         * and KICKED_OFFLINE_BY_OTHER_CLIENT, and reports each change to the listener set with
         * setConnectionStatusListener.
         */
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages of the same batch follow. */
        boolean onReceived(Message message, int left);
    }

    /** Given to onAttached of an image send: the app uploads the picture and reports here. */
    public static class UploadImageStatusListener {
        private final Message message;
        private final SendImageMessageWithUploadListenerCallback callback;
        private boolean done;

        UploadImageStatusListener(Message message, SendImageMessageWithUploadListenerCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public void update(final int progress) {
            getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(message, progress);
                }
            });
        }

        /** The picture is at uploadedUri: the message goes out with that address. */
        public void success(Uri uploadedUri) {
            if (done) {
                return;
            }
            done = true;
            if (message.getContent() instanceof ImageMessage) {
                ((ImageMessage) message.getContent()).setRemoteUri(uploadedUri);
            }
            getInstance().deliverToServer(message, callback);
        }

        public void error() {
            if (done) {
                return;
            }
            done = true;
            message.setSentStatus(Message.SentStatus.FAILED);
            getInstance().changed();
            getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(message, ErrorCode.UPLOAD_FAILED);
                }
            });
        }
    }

    public static abstract class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);
    }

    /** Hears every change of the local conversations (the IM kit's pages redraw on it). */
    public interface OnChangeListener {
        void onChanged();
    }

    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static final RongIMClient INSTANCE = new RongIMClient();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(InformationNotificationMessage.class);
    }

    /** A conversation of the local store, with its messages oldest first. */
    private static final class Record {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;

        Record(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Map<String, Record>> stores = new HashMap<>();
    private final List<OnChangeListener> changeListeners = new ArrayList<>();
    private static OnReceiveMessageListener onReceiveMessageListener;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private String openKey;
    private int nextMessageId = 1;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    // ---- message types ----

    public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    /** The body of a message as it came over the wire, or null for a type not registered here. */
    static MessageContent decode(String objectName, byte[] body) {
        Class<? extends MessageContent> type;
        synchronized (RongIMClient.class) {
            type = TYPES.get(objectName);
        }
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) body);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type + " needs a public constructor taking byte[]", e);
        }
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    // ---- connection ----

    public static void connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = getInstance();
        client.status = ConnectionStatusListener.ConnectionStatus.CONNECTING;
        client.post(new Runnable() {
            @Override
            public void run() {
                String userId = IMServer.userIdOf(token);
                if (userId == null) {
                    client.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                    if (callback != null) {
                        callback.onError(ConnectionErrorCode.TOKEN_INCORRECT);
                    }
                    return;
                }
                client.currentUserId = userId;
                client.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (callback != null) {
                    // The database is always reported as opened here, since nothing is opened; the
                    // RongCloud SDK can also report DATABASE_OPEN_ERROR.
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(userId);
                }
                IMServer.attach(client, userId);
                client.changed();
            }
        });
    }

    public void logout() {
        IMServer.detach(this);
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        currentUserId = null;
        openKey = null;
        changed();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    // ---- sending ----

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored, here and in sendImageMessage; in the RongCloud SDK
        // they give the text and data of the push notification that an offline receiver gets.
        if (!prepareOutgoing(message, callback == null ? null : new Failure() {
            @Override
            public void fail(ErrorCode code) {
                callback.onError(message, code);
            }
        })) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }
        });
        deliverToServer(message, callback);
    }

    public void sendImageMessage(final Message message, String pushContent, String pushData,
                                 final SendImageMessageWithUploadListenerCallback callback) {
        if (!prepareOutgoing(message, new Failure() {
            @Override
            public void fail(ErrorCode code) {
                callback.onError(message, code);
            }
        })) {
            return;
        }
        final UploadImageStatusListener upload = new UploadImageStatusListener(message, callback);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message, upload);
            }
        });
    }

    private interface Failure {
        void fail(ErrorCode code);
    }

    /** Fills in the sender and state and keeps the message locally; false (reported) when it cannot go. */
    private boolean prepareOutgoing(Message message, final Failure failure) {
        final ErrorCode error;
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (message.getTargetId() == null || message.getConversationType() == null || message.getContent() == null
                || message.getContent().getClass().getAnnotation(MessageTag.class) == null) {
            error = ErrorCode.PARAMETER_ERROR;
        } else {
            error = null;
        }
        if (error != null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (failure != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        failure.fail(error);
                    }
                });
            }
            return false;
        }
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName(message.getContent().getClass().getAnnotation(MessageTag.class).value());
        if ((flagOf(message.getContent()) & MessageTag.ISPERSISTED) != 0) {
            message.setMessageId(nextMessageId++);
            record(message.getConversationType(), message.getTargetId(), true).messages.add(message);
        }
        changed();
        return true;
    }

    private void deliverToServer(final Message message, final Object callback) {
        IMServer.accept(new IMServer.Envelope(message.getConversationType(), message.getTargetId(),
                message.getSenderUserId(), message.getObjectName(), message.getContent().encode(), message.getExtra(),
                message.getSentTime()));
        message.setSentStatus(Message.SentStatus.SENT);
        changed();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof IRongCallback.ISendMessageCallback) {
                    ((IRongCallback.ISendMessageCallback) callback).onSuccess(message);
                } else if (callback instanceof SendImageMessageWithUploadListenerCallback) {
                    ((SendImageMessageWithUploadListenerCallback) callback).onSuccess(message);
                }
            }
        });
    }

    // ---- receiving ----

    /** A message from the server (called by IMServer). */
    void receive(final IMServer.Envelope envelope, final int left) {
        post(new Runnable() {
            @Override
            public void run() {
                MessageContent content = decode(envelope.objectName, envelope.body);
                if (content == null || currentUserId == null) {
                    return;
                }
                Message message = Message.obtain(envelope.targetId, envelope.type, content);
                message.setSenderUserId(envelope.senderUserId);
                message.setObjectName(envelope.objectName);
                message.setExtra(envelope.extra);
                message.setSentTime(envelope.sentTime);
                message.setReceivedTime(System.currentTimeMillis());
                message.setMessageDirection(Message.MessageDirection.RECEIVE);
                message.setSentStatus(Message.SentStatus.RECEIVED);
                keepIncoming(message);
                if (onReceiveMessageListener != null) {
                    onReceiveMessageListener.onReceived(message, left);
                }
            }
        });
    }

    private void keepIncoming(Message message) {
        int flag = flagOf(message.getContent());
        if ((flag & MessageTag.ISPERSISTED) != 0) {
            message.setMessageId(nextMessageId++);
            Record record = record(message.getConversationType(), message.getTargetId(), true);
            record.messages.add(message);
            if ((flag & MessageTag.ISCOUNTED) != 0 && !key(record.type, record.targetId).equals(openKey)
                    && !message.getReceivedStatus().isRead()) {
                record.unread++;
            }
        }
        changed();
    }

    /** Puts a message into a local conversation as if it had been received; nothing is sent. */
    public void insertIncomingMessage(final Conversation.ConversationType type, final String targetId, final String senderUserId,
                                      final Message.ReceivedStatus receivedStatus, final MessageContent content,
                                      final ResultCallback<Message> callback) {
        if (currentUserId == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ErrorCode.NOT_CONNECTED);
                    }
                }
            });
            return;
        }
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag == null ? null : tag.value());
        message.setReceivedStatus(receivedStatus != null ? receivedStatus : new Message.ReceivedStatus(0));
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setSentTime(System.currentTimeMillis());
        message.setReceivedTime(message.getSentTime());
        keepIncoming(message);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }

    // ---- conversations ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private Map<String, Record> store() {
        if (currentUserId == null) {
            return null;
        }
        Map<String, Record> store = stores.get(currentUserId);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(currentUserId, store);
        }
        return store;
    }

    private Record record(Conversation.ConversationType type, String targetId, boolean create) {
        Map<String, Record> store = store();
        if (store == null) {
            return null;
        }
        Record record = store.get(key(type, targetId));
        if (record == null && create) {
            record = new Record(type, targetId);
            store.put(key(type, targetId), record);
        }
        return record;
    }

    /** The current user's conversations, the latest message first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        Map<String, Record> store = store();
        if (store == null) {
            return list;
        }
        for (Record record : store.values()) {
            Conversation conversation = new Conversation(record.type, record.targetId);
            conversation.setUnreadMessageCount(record.unread);
            if (!record.messages.isEmpty()) {
                conversation.setLatestMessage(record.messages.get(record.messages.size() - 1));
            }
            list.add(conversation);
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return list;
    }

    /** The messages of one conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        Record record = record(type, targetId, false);
        return record == null ? new ArrayList<Message>() : new ArrayList<>(record.messages);
    }

    /** The conversation now on screen (null: none); its unread count goes to zero and stays there. */
    public void setOpenConversation(Conversation.ConversationType type, String targetId) {
        openKey = type == null ? null : key(type, targetId);
        if (type != null) {
            Record record = record(type, targetId, false);
            if (record != null && record.unread > 0) {
                record.unread = 0;
                changed();
            }
        }
    }

    public void removeConversation(final Conversation.ConversationType type, final String targetId,
                                   final ResultCallback<Boolean> callback) {
        Map<String, Record> store = store();
        final boolean removed = store != null && store.remove(key(type, targetId)) != null;
        if (removed) {
            changed();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(removed);
                }
            }
        });
    }

    public void getTotalUnreadCount(final ResultCallback<Integer> callback) {
        int total = 0;
        Map<String, Record> store = store();
        if (store != null) {
            for (Record record : store.values()) {
                total += record.unread;
            }
        }
        final int count = total;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(count);
                }
            }
        });
    }

    // ---- change listeners ----

    public void addOnChangeListener(OnChangeListener listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        changeListeners.remove(listener);
    }

    /** Tells the change listeners that what the pages show has changed (e.g. a user's name). */
    public void notifyChanged() {
        changed();
    }

    private void changed() {
        post(new Runnable() {
            @Override
            public void run() {
                for (OnChangeListener listener : new ArrayList<>(changeListeners)) {
                    listener.onChanged();
                }
            }
        });
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Drops every local conversation and the connection (IMServer.reset). */
    void forgetAll() {
        stores.clear();
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        currentUserId = null;
        openKey = null;
        onReceiveMessageListener = null;
        changed();
    }
}
