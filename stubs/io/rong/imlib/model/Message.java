// Stand-in for RongCloud's message (io.rong.imlib.model.Message), part of the RongCloud IM SDK that
// no registry serves: a body (MessageContent) sent in a conversation, with its sender, direction,
// times, send state and an extra string.
package io.rong.imlib.model;

/**
 * Unlike the SDK's Message, this class does not implement Parcelable, so it cannot be put into an
 * Intent or a Bundle the way the SDK's messages can.
 */
public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum SentStatus {
        SENDING, SENT, FAILED, RECEIVED
    }

    /** The received state's flags; READ is its lowest bit. */
    public static class ReceivedStatus {
        private static final int READ = 1;

        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isRead() {
            return (flag & READ) == READ;
        }

        public void setRead() {
            flag |= READ;
        }
    }

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageDirection messageDirection;
    private SentStatus sentStatus;
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    private long sentTime;
    private long receivedTime;
    private String objectName;
    private MessageContent content;
    private String extra;

    public static Message obtain(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = conversationType;
        message.content = content;
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "Message{" + conversationType + ":" + targetId + ", from " + senderUserId + ", " + objectName
                + ", " + sentStatus + "}";
    }
}
