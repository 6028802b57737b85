// Part of the stand-in for the RongCloud IM service (no registry serves its SDK, and its servers are
// not reached): the service side, kept in memory. It issues the token that lets a user connect
// (the app's back end asks for it when it registers the user), keeps every message a client sends
// (messagesTo lists them for the other side or a test), and delivers messages from other parties to
// the connected user, at once or, while that user is offline, at the next connect.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class IMServer {

    /** One message as it travels: its conversation, sender and encoded body. */
    static final class Envelope {
        final Conversation.ConversationType type;
        final String targetId;
        final String senderUserId;
        final String objectName;
        final byte[] body;
        final String extra;
        final long sentTime;

        Envelope(Conversation.ConversationType type, String targetId, String senderUserId, String objectName,
                 byte[] body, String extra, long sentTime) {
            this.type = type;
            this.targetId = targetId;
            this.senderUserId = senderUserId;
            this.objectName = objectName;
            this.body = body;
            this.extra = extra;
            this.sentTime = sentTime;
        }
    }

    private static final Map<String, String> USER_BY_TOKEN = new HashMap<>();
    private static final List<Envelope> SENT = new ArrayList<>();
    private static final Map<String, List<Envelope>> WAITING = new HashMap<>();
    private static RongIMClient client;
    private static String clientUserId;

    private IMServer() {
    }

    /** A new token with which the user can connect. */
    public static synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        USER_BY_TOKEN.put(token, userId);
        return token;
    }

    static synchronized String userIdOf(String token) {
        return token == null ? null : USER_BY_TOKEN.get(token);
    }

    /** The client is online as the user: messages kept for that user go to it now. */
    static void attach(RongIMClient connected, String userId) {
        List<Envelope> waiting;
        synchronized (IMServer.class) {
            client = connected;
            clientUserId = userId;
            waiting = WAITING.remove(userId);
        }
        if (waiting != null) {
            for (int i = 0; i < waiting.size(); i++) {
                connected.receive(waiting.get(i), waiting.size() - 1 - i);
            }
        }
    }

    static synchronized void detach(RongIMClient disconnected) {
        if (client == disconnected) {
            client = null;
            clientUserId = null;
        }
    }

    /** A client sent a message. */
    static synchronized void accept(Envelope envelope) {
        SENT.add(envelope);
    }

    /**
     * The messages that clients sent into a conversation (a user's private chat, by that user's id,
     * or a group, by its id), oldest first, with bodies decoded by the registered message types.
     */
    public static synchronized List<Message> messagesTo(Conversation.ConversationType type, String targetId) {
        List<Message> messages = new ArrayList<>();
        for (Envelope envelope : SENT) {
            if (envelope.type == type && envelope.targetId.equals(targetId)) {
                Message message = Message.obtain(targetId, type, RongIMClient.decode(envelope.objectName, envelope.body));
                message.setSenderUserId(envelope.senderUserId);
                message.setObjectName(envelope.objectName);
                message.setExtra(envelope.extra);
                message.setSentTime(envelope.sentTime);
                message.setMessageDirection(Message.MessageDirection.SEND);
                message.setSentStatus(Message.SentStatus.SENT);
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Another party (senderUserId) sends a message to the user toUserId, in the conversation given
     * by type and targetId as the receiver sees it: for a private chat the sender's id, for a group
     * the group's id.
     */
    public static void deliver(String toUserId, Conversation.ConversationType type, String targetId,
                               String senderUserId, MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(content.getClass() + " has no @MessageTag");
        }
        Envelope envelope = new Envelope(type, targetId, senderUserId, tag.value(), content.encode(), null,
                System.currentTimeMillis());
        RongIMClient online;
        synchronized (IMServer.class) {
            online = toUserId.equals(clientUserId) ? client : null;
            if (online == null) {
                List<Envelope> waiting = WAITING.get(toUserId);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    WAITING.put(toUserId, waiting);
                }
                waiting.add(envelope);
            }
        }
        if (online != null) {
            online.receive(envelope, 0);
        }
    }

    /** Forgets every token, message and connection, on this side and in the client. */
    public static void reset() {
        RongIMClient connected;
        synchronized (IMServer.class) {
            USER_BY_TOKEN.clear();
            SENT.clear();
            WAITING.clear();
            connected = client;
            client = null;
            clientUserId = null;
        }
        RongIMClient.getInstance().forgetAll();
    }
}
