// Stand-in for the DatePicker library's pick modes (cn.aigestudio.datepicker.cons.DPMode), not served here.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    /** One date is picked and reported at once. */
    SINGLE,
    /** Several dates are picked. */
    MULTIPLE,
    /** Only shows the month. */
    NONE
}
