// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    /** Text of the axis label at the given axis value. */
    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();
}
