// Stand-in for the DatePicker library's calendar manager (cn.aigestudio.datepicker.bizs.calendars.DPCManager),
// not served here: it keeps the dates ("yyyy-M-d") whose cells get a decor background.
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DPCManager {

    private static DPCManager instance;

    private final Set<String> decorBG = new HashSet<>();

    public static synchronized DPCManager getInstance() {
        if (instance == null) {
            instance = new DPCManager();
        }
        return instance;
    }

    /** Forgets every decorated date. */
    public static synchronized void clear() {
        if (instance != null) {
            instance.decorBG.clear();
        }
    }

    public void setDecorBG(List<String> dates) {
        if (dates != null) {
            decorBG.addAll(dates);
        }
    }

    /** Whether the date, written "yyyy-M-d", has a decor background. */
    public boolean isDecorBG(String date) {
        return decorBG.contains(date);
    }
}
