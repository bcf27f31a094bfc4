/*
 * Stand-in for the base library's date picker builder.
 */
package com.jd.yocial.baselib.widget.picker.date;

public class DatePickerBuilder {
    private final DateSelectorPicker picker = new DateSelectorPicker();

    public DatePickerBuilder setTitle(String title) {
        picker.title = title;
        return this;
    }

    public DatePickerBuilder setSelectListener(DateSelectorPicker.OnDateSelectListener listener) {
        picker.listener = listener;
        return this;
    }

    public DateSelectorPicker build() {
        return picker;
    }
}
