/*
 * Holds SDK keys, secrets and server address fields as public strings and makes them Parcelable so
 * they can be passed between Android components.
 */
package com.dallavan.video_base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDKInfoVo implements Parcelable {
    public String apiKey;
    public String apiSecret;
    public String appKey;
    public String appSecret;
    public String domain;
    public String ip;
    public String port;

    public SDKInfoVo() {

    }


    /**
     * Reads the seven strings in the same order writeToParcel writes them. Swapping two lines on
     * either side would silently exchange those fields' values.
     */
    protected SDKInfoVo(Parcel in) {
        apiKey = in.readString();
        apiSecret = in.readString();
        appKey = in.readString();
        appSecret = in.readString();
        domain = in.readString();
        ip = in.readString();
        port = in.readString();
    }

    public static final Creator<SDKInfoVo> CREATOR = new Creator<SDKInfoVo>() {
        @Override
        public SDKInfoVo createFromParcel(Parcel in) {
            return new SDKInfoVo(in);
        }

        @Override
        public SDKInfoVo[] newArray(int size) {
            return new SDKInfoVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * port is sent as a string like the other fields, so the reader gets back exactly what was
     * set, including null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apiKey);
        dest.writeString(apiSecret);
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(domain);
        dest.writeString(ip);
        dest.writeString(port);
    }
}
