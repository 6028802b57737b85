// Stand-in for RongCloud's image message (io.rong.message.ImageMessage), part of the RongCloud IM
// SDK that no registry serves: a picture given by its local thumbnail and file; once the app has
// uploaded it, the remote address travels with it as UTF-8 JSON.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "rc:image", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {

    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private String extra;

    public ImageMessage() {
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    public ImageMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        remoteUri = toUri(optString(json, "imageUri"));
        thumUri = toUri(optString(json, "thumbUri"));
        extra = optString(json, "extra");
    }

    public ImageMessage(Parcel in) {
        thumUri = toUri(ParcelUtils.readFromParcel(in));
        localUri = toUri(ParcelUtils.readFromParcel(in));
        remoteUri = toUri(ParcelUtils.readFromParcel(in));
        extra = ParcelUtils.readFromParcel(in);
    }

    private static Uri toUri(String value) {
        return value == null ? null : Uri.parse(value);
    }

    private static String text(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    /** The receiving side gets the uploaded picture's address (the local one only if never uploaded). */
    @Override
    public byte[] encode() {
        // The thumbnail travels here only as its address under thumbUri, unlike RongCloud's
        // ImageMessage, which puts the thumbnail picture itself into its JSON as Base64 text.
        return encodeJson("imageUri", text(remoteUri != null ? remoteUri : localUri),
                "thumbUri", text(thumUri), "extra", extra);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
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
        ParcelUtils.writeToParcel(dest, text(thumUri));
        ParcelUtils.writeToParcel(dest, text(localUri));
        ParcelUtils.writeToParcel(dest, text(remoteUri));
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
