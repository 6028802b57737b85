/*
 * Translates between a detect type and its classify code in both directions, using each code's
 * position in one array.
 */
package com.selverio.android.common.utils;

/**
 * The classify codes (classifySn) of the module's measurement kinds, by the detect type the pages
 * use: 0 blood pressure, 1 blood oxygen, 2 temperature, 3 ECG, 4 weight, 5 blood sugar, 6 steps,
 * 7 body fat, 8 heart rate, 9 noise, 10 fetal heart.
 */
public class KeyValueUtils {

    /**
     * The index is the detect type, so the order must stay aligned with the mapping above: type 6
     * gives "013" while type 7 gives "007".
     */
    private static final String[] CLASSIFY_SN = {
            "001", "002", "003", "004", "005", "006", "013", "007", "008", "009", "010"
    };

    /** The classify code of a detect type; "" for an unknown type. */
    public static String getClassifySn(int type) {
        if (type < 0 || type >= CLASSIFY_SN.length) {
            return "";
        }
        return CLASSIFY_SN[type];
    }

    /** The detect type of a classify code; -1 for an unknown code. */
    public static int getTypeByClassifySn(String classifySn) {
        if (classifySn == null) {
            return -1;
        }
        // Needs an exact, case-sensitive match, so "1" or " 001" give -1.
        for (int i = 0; i < CLASSIFY_SN.length; i++) {
            if (CLASSIFY_SN[i].equals(classifySn)) {
                return i;
            }
        }
        return -1;
    }
}
