/*
 * A chat message type tagged "app:custom" that carries six optional strings. For sending, encode
 * turns the fields into a UTF-8 JSON object, and the byte[] constructor reads that JSON back when
 * a message arrives. For passing between components, writeToParcel and the Parcel constructor move
 * the same fields through a Parcel. Both pairs must agree: the JSON key names must match in encode
 * and decode, and the parcel read order must match the write order.
 */
package com.bs.cloud.activity.app.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:custom", flag = 3)
public class BSCustomMessage extends MessageContent {

    private String userContent;

    private String sureName;

    private String cancelName;

    private String targetId;

    private String otherName;

    /**
     * CustomizeMessageItemProvider writes a small JSON string such as {"endStatus":"1"} here when
     * a button is tapped.
     */
    private String extra;//确认和取消的事件回传

    /**
     * Used to build an outgoing message; every field starts null until set.
     */
    public BSCustomMessage() {
    }

    /**
     * Decodes the JSON produced by encode. A field is set only when its key is present, so missing
     * keys leave it null.
     */
    public BSCustomMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("userContent")) {
                setUserContent(jsonObj.optString("userContent"));
            }
            if (jsonObj.has("sureName")) {
                setSureName(jsonObj.optString("sureName"));
            }
            if (jsonObj.has("cancelName")) {
                setCancelName(jsonObj.optString("cancelName"));
            }
            if (jsonObj.has("targetId")) {
                setTargetId(jsonObj.optString("targetId"));
            }
            if (jsonObj.has("otherName")) {
                setOtherName(jsonObj.optString("otherName"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
        } catch (Exception e) {
            // Malformed bytes or JSON are only printed. Fields set before the failure keep their
            // values and the rest stay null, so a bad payload yields a partly or wholly empty
            // message rather than an exception.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // On Android, putting a null value removes the key, so null fields are left out of the
        // JSON. Decoding then leaves them null, which keeps the round trip consistent.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("userContent", userContent);
            jsonObj.put("sureName", sureName);
            jsonObj.put("cancelName", cancelName);
            jsonObj.put("targetId", targetId);
            jsonObj.put("otherName", otherName);
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 encoding is unavailable; callers then get null instead of bytes.
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor below. Reordering or adding
        // a field here needs the same change there.
        ParcelUtils.writeToParcel(dest, userContent);
        ParcelUtils.writeToParcel(dest, sureName);
        ParcelUtils.writeToParcel(dest, cancelName);
        ParcelUtils.writeToParcel(dest, targetId);
        ParcelUtils.writeToParcel(dest, otherName);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<BSCustomMessage> CREATOR = new Parcelable.Creator<BSCustomMessage>() {

        @Override
        public BSCustomMessage createFromParcel(Parcel source) {
            return new BSCustomMessage(source);
        }

        @Override
        public BSCustomMessage[] newArray(int size) {
            return new BSCustomMessage[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a mismatch would silently
     * put values into the wrong fields.
     */
    public BSCustomMessage(Parcel in) {

        setUserContent(ParcelUtils.readFromParcel(in));
        setSureName(ParcelUtils.readFromParcel(in));
        setCancelName(ParcelUtils.readFromParcel(in));
        setTargetId(ParcelUtils.readFromParcel(in));
        setOtherName(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));

    }


    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String content) {
        this.userContent = content;
    }

    public String getSureName() {
        return sureName;
    }

    public void setSureName(String sureName) {
        this.sureName = sureName;
    }

    public String getCancelName() {
        return cancelName;
    }

    public void setCancelName(String cancelName) {
        this.cancelName = cancelName;
    }


    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
