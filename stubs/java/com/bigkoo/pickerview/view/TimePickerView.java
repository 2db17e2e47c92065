// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): shows the
// platform date picker (or the time picker when only hour/minute are shown) inside the range, and
// hands the picked time to the listener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String title;
    private final Calendar start;
    private final Calendar end;
    private final Calendar date = Calendar.getInstance();
    private OnDismissListener dismissListener;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String title,
                          Calendar start, Calendar end) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.title = title;
        this.start = start;
        this.end = end;
    }

    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show(boolean animate) {
        Dialog dialog;
        // Whenever year, month or day is shown, only the platform date dialog opens, so hour,
        // minute and second keep their earlier values; the library shows every chosen column as
        // wheels together.
        if (type[0] || type[1] || type[2]) {
            DatePickerDialog picker = new DatePickerDialog(context, (view, year, month, day) -> {
                date.set(year, month, day);
                listener.onTimeSelect(date.getTime(), null);
            }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            if (start != null) picker.getDatePicker().setMinDate(start.getTimeInMillis());
            if (end != null) picker.getDatePicker().setMaxDate(end.getTimeInMillis());
            dialog = picker;
        } else {
            // This dialog has no seconds and ignores the range.
            dialog = new TimePickerDialog(context, (view, hour, minute) -> {
                date.set(Calendar.HOUR_OF_DAY, hour);
                date.set(Calendar.MINUTE, minute);
                listener.onTimeSelect(date.getTime(), null);
            }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true);
        }
        dialog.setTitle(title);
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) dismissListener.onDismiss(this);
        });
        dialog.show();
    }
}
