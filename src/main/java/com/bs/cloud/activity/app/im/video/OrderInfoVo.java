/*
 * A parcelable order or consultation record that holds doctor and patient details, contact
 * numbers, flags and the consult type, all as public fields. The Parcel constructor and
 * writeToParcel mirror each other field by field. Booleans travel as single bytes. The display
 * getters build patient text from the raw fields. The type checks compare consultType with literal
 * strings, so a null type matches none of them.
 */
package com.bs.cloud.activity.app.im.video;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfoVo implements Parcelable {
    public OrderInfoVo() {
    }

    public String consultId;
    public String status;
    public String doctorId;
    public String doctorCode;
    public String doctorName;
    public String patientName;
    public String patientSex;
    public String patientAge;
    public String consultType;
    public String consultAskTelephone;
    public String doctorTelephone;
    public boolean isFzpy;
    public boolean isCloud;
    public boolean isOrgAppoint;
    public int timeFlag;
    public String serialNumber;
    public String patientMedicalCardNumber;
    public String patientMedicalCardType;

    protected OrderInfoVo(Parcel in) {
        consultId = in.readString();
        status = in.readString();
        doctorId = in.readString();
        doctorCode = in.readString();
        doctorName = in.readString();
        patientName = in.readString();
        patientSex = in.readString();
        patientAge = in.readString();
        consultType = in.readString();
        consultAskTelephone = in.readString();
        doctorTelephone = in.readString();
        // Each boolean was written as byte 1 or 0. Any nonzero byte is read back as true.
        isFzpy = in.readByte() != 0;
        isCloud = in.readByte() != 0;
        isOrgAppoint = in.readByte() != 0;
        timeFlag = in.readInt();
        serialNumber = in.readString();
        patientMedicalCardNumber = in.readString();
        patientMedicalCardType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(consultId);
        dest.writeString(status);
        dest.writeString(doctorId);
        dest.writeString(doctorCode);
        dest.writeString(doctorName);
        dest.writeString(patientName);
        dest.writeString(patientSex);
        dest.writeString(patientAge);
        dest.writeString(consultType);
        dest.writeString(consultAskTelephone);
        dest.writeString(doctorTelephone);
        // This byte order must match the three readByte calls in the Parcel constructor.
        dest.writeByte((byte) (isFzpy ? 1 : 0));
        dest.writeByte((byte) (isCloud ? 1 : 0));
        dest.writeByte((byte) (isOrgAppoint ? 1 : 0));
        dest.writeInt(timeFlag);
        dest.writeString(serialNumber);
        dest.writeString(patientMedicalCardNumber);
        dest.writeString(patientMedicalCardType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderInfoVo> CREATOR = new Creator<OrderInfoVo>() {
        @Override
        public OrderInfoVo createFromParcel(Parcel in) {
            return new OrderInfoVo(in);
        }

        @Override
        public OrderInfoVo[] newArray(int size) {
            return new OrderInfoVo[size];
        }
    };

    public String getPatientSex() {
        // Only the exact string "1" gives 男. Any other value, including null or empty, gives 女.
        return "1".equals(patientSex) ? "男" : "女";
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPatientInfo() {
        // Joins name, sex label and age with two spaces. For example, a name of Li, sex "1" and
        // age "30" give "Li  男  30". A null name or age appears as the text null through string
        // concatenation.
        return patientName + "  " + getPatientSex() + "  " + getPatientAge();
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientAgeAndSex() {
        // Same as getPatientInfo without the name, so the result starts with two spaces. Sex "2"
        // and age "5" give "  女  5".
        return "  " + getPatientSex() + "  " + getPatientAge();
    }

    public boolean isVideoOrTelConsult(){
        // Calling equals on the literal keeps a null consultType from throwing and makes it return
        // false.
        return "video".equals(consultType) || "tel".equals(consultType);
    }

    public boolean isVideoConsult(){
        return "video".equals(consultType);
    }
    /**
     * Tests consultType against "cloudVisit". It does not read the parcelled boolean field of the
     * same name, so the two can disagree.
     */
    public boolean isCloud(){
        return "cloudVisit".equals(consultType);
    }

    public boolean isCloudOrOrgan(){
        // True for either "cloudVisit" or "organ". The comparison is case-sensitive.
        return "cloudVisit".equals(consultType) || "organ".equals(consultType);
    }

    public boolean isTelConsult(){
        return "tel".equals(consultType);
    }
}
