// Stand-in for the DatePicker library's theme (cn.aigestudio.datepicker.bizs.themes.DPTheme), not
// served here: the colours a DatePicker paints with.
package cn.aigestudio.datepicker.bizs.themes;

public abstract class DPTheme {

    public abstract int colorBG();

    public abstract int colorTitleBG();

    public abstract int colorTitle();

    public abstract int colorToday();

    public abstract int colorG();

    public abstract int colorWeekend();
}
