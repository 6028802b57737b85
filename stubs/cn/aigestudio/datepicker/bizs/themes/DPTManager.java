// Stand-in for the DatePicker library's theme manager (cn.aigestudio.datepicker.bizs.themes.DPTManager),
// not served here: holds the theme that new DatePickers use.
package cn.aigestudio.datepicker.bizs.themes;

public class DPTManager {

    private static DPTManager instance;

    private DPTheme theme = new DPCNTheme();

    public static synchronized DPTManager getInstance() {
        if (instance == null) {
            instance = new DPTManager();
        }
        return instance;
    }

    public void initCalendar(DPTheme theme) {
        if (theme != null) {
            this.theme = theme;
        }
    }

    public DPTheme getTheme() {
        return theme;
    }
}
