// Stand-in for RongCloud's parcel helper (io.rong.common.ParcelUtils), part of the RongCloud IM SDK
// that no registry serves: writes a string that may be null to a Parcel and reads it back.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    private static final int NULL = 0;
    private static final int PRESENT = 1;

    public static void writeToParcel(Parcel out, String value) {
        if (value == null) {
            out.writeInt(NULL);
        } else {
            out.writeInt(PRESENT);
            out.writeString(value);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == PRESENT ? in.readString() : null;
    }
}
