// Stand-in for the DatePicker library's Chinese theme (cn.aigestudio.datepicker.bizs.themes.DPCNTheme),
// not served here: default colours, which callers override one by one.
package cn.aigestudio.datepicker.bizs.themes;

public class DPCNTheme extends DPTheme {

    @Override
    public int colorBG() {
        return 0xFFFFFFFF;
    }

    @Override
    public int colorTitleBG() {
        return 0xFFF37B7A;
    }

    @Override
    public int colorTitle() {
        return 0xEEFFFFFF;
    }

    @Override
    public int colorToday() {
        return 0x88F37B7A;
    }

    @Override
    public int colorG() {
        return 0xEE333333;
    }

    @Override
    public int colorWeekend() {
        return 0xEEF78082;
    }
}
