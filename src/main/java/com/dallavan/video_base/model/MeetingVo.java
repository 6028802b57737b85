/*
 * Carries meeting, room and user details as plain public fields and lets them pass between Android
 * components as a Parcelable. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them. Any field added later must go into both methods at the same position.
 */
package com.dallavan.video_base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetingVo implements Parcelable {
    public String startUrl;//跟业务id走的链接
    public String password;
    public String optionJbh;
    public String createTime;
    public String topic;
    public String meetingId;
    public String startTime;
    public String roomCode;
    public String userName;
    public String email;
    public String userPassword;
    public String joinUrl;//跟业务id走的链接
    public String userIdForVideo;
    public String token;//动态生成的会话
    public String startToken;//动态生成的会话
    public String joinToken;//动态生成的会话
    public String meetingNo;
    public int userType;
    public String displayName;
    public String apiKey;
    public String apiSecret;
    public String meetingNum;//业务id
    public String meetingPwd;//业务密码

    public String docName;
    public String docHeaderUrl;
    public String startUserId;//会议发起人的用户id
    public String joinUserId;//用户id
    public int uid;
    public String businessId;
    public String odsAppointmentRecordId;
    public boolean isSponsor;


    public MeetingVo() {

    }

    /**
     * The read order must match writeToParcel entry for entry, because a Parcel stores values
     * without names. startUserId and joinUserId are declared before uid but are read last, after
     * isSponsor, because that is where they are written. If one side shifts, every later field
     * receives the wrong value, and reading an int where a string was written can fail.
     */
    protected MeetingVo(Parcel in) {
        startUrl = in.readString();
        password = in.readString();
        optionJbh = in.readString();
        createTime = in.readString();
        topic = in.readString();
        meetingId = in.readString();
        startTime = in.readString();
        roomCode = in.readString();
        userName = in.readString();
        email = in.readString();
        userPassword = in.readString();
        joinUrl = in.readString();
        userIdForVideo = in.readString();
        token = in.readString();
        startToken = in.readString();
        joinToken = in.readString();
        meetingNo = in.readString();
        userType = in.readInt();
        displayName = in.readString();
        apiKey = in.readString();
        apiSecret = in.readString();
        meetingNum = in.readString();
        meetingPwd = in.readString();
        docName = in.readString();
        docHeaderUrl = in.readString();
        uid = in.readInt();
        businessId = in.readString();
        odsAppointmentRecordId = in.readString();
        // The boolean travels as a byte, and any non-zero byte reads as true.
        isSponsor = in.readByte()!=0;
        startUserId = in.readString();
        joinUserId = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<MeetingVo> CREATOR = new Creator<MeetingVo>() {
        @Override
        public MeetingVo createFromParcel(Parcel in) {
            return new MeetingVo(in);
        }

        @Override
        public MeetingVo[] newArray(int size) {
            return new MeetingVo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes 31 values in a fixed order: 28 strings, the two ints userType and uid, and the
     * isSponsor byte. A string may be null, and readString then returns null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startUrl);
        dest.writeString(password);
        dest.writeString(optionJbh);
        dest.writeString(createTime);
        dest.writeString(topic);
        dest.writeString(meetingId);
        dest.writeString(startTime);
        dest.writeString(roomCode);
        dest.writeString(userName);
        dest.writeString(email);
        dest.writeString(userPassword);
        dest.writeString(joinUrl);
        dest.writeString(userIdForVideo);
        dest.writeString(token);
        dest.writeString(startToken);
        dest.writeString(joinToken);
        dest.writeString(meetingNo);
        dest.writeInt(userType);
        dest.writeString(displayName);
        dest.writeString(apiKey);
        dest.writeString(apiSecret);
        dest.writeString(meetingNum);
        dest.writeString(meetingPwd);
        dest.writeString(docName);
        dest.writeString(docHeaderUrl);
        dest.writeInt(uid);
        dest.writeString(businessId);
        dest.writeString(odsAppointmentRecordId);
        // Encodes isSponsor as 1 or 0, matching the non-zero test on the read side.
        dest.writeByte((byte) (isSponsor?1:0));
        dest.writeString(startUserId);
        dest.writeString(joinUserId);
    }
}
