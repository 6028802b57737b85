// Stand-in for RongCloud's text message (io.rong.message.TextMessage), part of the RongCloud IM SDK
// that no registry serves: a text and an extra string, sent as UTF-8 JSON.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "rc:text", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {

    private String content;
    private String extra;

    public TextMessage() {
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.has("content") ? json.optString("content") : null;
            extra = json.has("extra") ? json.optString("extra") : null;
        } catch (JSONException e) {
            content = null;
        }
    }

    public TextMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
