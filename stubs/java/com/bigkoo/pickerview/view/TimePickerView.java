// Stand-in for the com.bigkoo.pickerview library, which no registry serves: a date picker (android.widget.DatePicker
// in spinner mode) put into the custom layout's "timepicker" container, limited to the given range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends PickerDialog {
    private final DatePicker datePicker;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener,
            Calendar startDate, Calendar endDate, OnTimeSelectListener listener) {
        this(context, layoutRes, customListener, spinner(context), startDate, endDate, listener);
    }

    private TimePickerView(Context context, int layoutRes, CustomListener customListener, DatePicker datePicker,
            Calendar startDate, Calendar endDate, OnTimeSelectListener listener) {
        super(context, layoutRes, "timepicker", datePicker, customListener);
        this.datePicker = datePicker;
        this.listener = listener;
        datePicker.setMinDate(startDate.getTimeInMillis());
        datePicker.setMaxDate(endDate.getTimeInMillis());
    }

    /**
     * The Holo style has the spinner mode (the Material one shows a calendar).
     */
    @SuppressWarnings("deprecation")
    private static DatePicker spinner(Context context) {
        DatePicker picker = new DatePicker(context, null, 0, android.R.style.Widget_Holo_DatePicker);
        picker.setCalendarViewShown(false);
        return picker;
    }

    @Override
    public void returnData() {
        listener.onTimeSelect(new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth()).getTime(), root);
    }
}
