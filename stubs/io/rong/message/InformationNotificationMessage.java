// Stand-in for RongCloud's notice message (io.rong.message.InformationNotificationMessage), part of
// the RongCloud IM SDK that no registry serves: a grey notice line in a conversation, kept but not
// counted as unread.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Carries a notice text and an extra string, either as JSON bytes or through a Parcel that is read
 * back in write order.
 */
@MessageTag(value = "rc:info", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {

    private String message;
    private String extra;

    public InformationNotificationMessage() {
    }

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage notice = new InformationNotificationMessage();
        notice.message = message;
        return notice;
    }

    public InformationNotificationMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        message = optString(json, "message");
        extra = optString(json, "extra");
    }

    public InformationNotificationMessage(Parcel in) {
        message = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        // Writes only message and extra, while the RongCloud class also encodes sender user info
        // when it is set.
        return encodeJson("message", message, "extra", extra);
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<InformationNotificationMessage> CREATOR =
            new Parcelable.Creator<InformationNotificationMessage>() {
                @Override
                public InformationNotificationMessage createFromParcel(Parcel source) {
                    return new InformationNotificationMessage(source);
                }

                @Override
                public InformationNotificationMessage[] newArray(int size) {
                    return new InformationNotificationMessage[size];
                }
            };
}
