/*
 * Formats a colour as "#RRGGBB" text and drops alpha: 0xFF336699 gives "#336699".
 */
package com.selverio.bluetoothpic.colorpicker;

/**
 * Colour helpers of the device logs.
 */
public class ColorPickerPreference {

    /** An ARGB colour as HTML "#RRGGBB". */
    public static String convertToRGB(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
