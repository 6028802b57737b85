// Stand-in for the DatePicker library's cell decorator (cn.aigestudio.datepicker.bizs.decors.DPDecor),
// not served here: DatePicker calls it to paint the background of a decorated day cell.
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DPDecor {

    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }

    /** The same with the cell's date ("yyyy-M-d"). */
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String date) {
    }
}
