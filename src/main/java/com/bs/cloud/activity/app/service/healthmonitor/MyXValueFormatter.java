/*
 * Turns a chart x-axis position into a text label by using the position as an index into a
 * caller-supplied list, and gives an empty label when no list is set or the index falls outside
 * it.
 */
package com.bs.cloud.activity.app.service.healthmonitor;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

/*
* func:(X轴-标签格式化)
* */
public class MyXValueFormatter implements IAxisValueFormatter{
    private ArrayList<String> mValues;

    /**
     * Must be called before labels can appear; until then every label is empty.
     */
    public void setDataList(ArrayList<String> mValues){
        this.mValues = mValues;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axisBase) {
        if(mValues==null || mValues.isEmpty())
            return "";
        if(value<0 || value>=mValues.size())
            return "";
        // Fractions truncate: for example, 2.7 maps to index 2.
        return mValues.get((int) value);
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
