/*
 * A parcelable record of one video meeting: its status codes, the patient and doctor names and
 * ids, the meeting id, join and start URLs, and the start time as a long. The reply checks read
 * only connectStatus and compare it with fixed codes, so the other fields do not affect them. The
 * Parcel constructor and writeToParcel must handle the same fields, in the same order and with the
 * same read and write types, for a round trip to rebuild an equal object.
 */
package com.bs.cloud.activity.app.im.video;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetingReplyVo implements Parcelable {
    public int meetingStatus;
    public int businessType;
    public int connectStatus;
    public String patientName;
    public String businessId;
    public int patientUserId;
    public String doctorName;
    public String meetingId;
    public int doctorUserId;
    public int id;
    public String joinUrl;
    public String doctorCode;
    public String startUrl;
    public long meetingStartTime;

    /**
     * 是否已回复
     *
     * @return true表示 接受了或者拒绝了
     */
    public boolean isReplied() {
        // A reply is a connectStatus of 1 or 8. Any other value, including the default 0 on a new
        // instance, counts as not replied.
        return isAccept() || isRefused();
    }

    /**
     * 是否接受
     */
    public boolean isAccept() {
        return connectStatus == 1;
    }

    /**
     * 是否拒绝
     */
    public boolean isRefused() {
        return connectStatus == 8;
    }

    public boolean test2() {
        return connectStatus == 2;
    }

    public boolean test3() {
        return connectStatus == 3;
    }

    public boolean test5() {
        return connectStatus == 5;
    }

    public MeetingReplyVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, dropping or
     * reordering a field on only one side shifts every later value into the wrong field.
     */
    protected MeetingReplyVo(Parcel in) {
        meetingStatus = in.readInt();
        businessType = in.readInt();
        connectStatus = in.readInt();
        patientName = in.readString();
        businessId = in.readString();
        patientUserId = in.readInt();
        doctorName = in.readString();
        meetingId = in.readString();
        doctorUserId = in.readInt();
        id = in.readInt();
        joinUrl = in.readString();
        doctorCode = in.readString();
        startUrl = in.readString();
        // Read as a long to match writeLong. Reading it as an int would lose the high bits.
        meetingStartTime = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays when unparcelling. It
     * delegates to the Parcel constructor.
     */
    public static final Creator<MeetingReplyVo> CREATOR = new Creator<MeetingReplyVo>() {
        @Override
        public MeetingReplyVo createFromParcel(Parcel in) {
            return new MeetingReplyVo(in);
        }

        @Override
        public MeetingReplyVo[] newArray(int size) {
            return new MeetingReplyVo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(meetingStatus);
        dest.writeInt(businessType);
        dest.writeInt(connectStatus);
        dest.writeString(patientName);
        dest.writeString(businessId);
        dest.writeInt(patientUserId);
        dest.writeString(doctorName);
        dest.writeString(meetingId);
        dest.writeInt(doctorUserId);
        dest.writeInt(id);
        dest.writeString(joinUrl);
        dest.writeString(doctorCode);
        dest.writeString(startUrl);
        dest.writeLong(meetingStartTime);
    }
}
