/*
 * Opens the year-month picker on a Robolectric activity, changes the date inside the dialog and
 * presses its positive button. It then checks that the callback receives a Date carrying the
 * chosen year and month. It runs under the plain Android Application class rather than the app's
 * own.
 */
package com.obraren.jdd.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.entity.YearMonth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class TimePickerUtilsTest {

    @Test
    public void yearMonthPickerReturnsThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Date> picked = new ArrayList<>();

        // The range runs from 2015-01 to 2021-12 with 2019-06 preselected. The callback records
        // every date it is given.
        TimePickerUtils.showYearMonthPicker(activity, new YearMonth(2015, 1), new YearMonth(2021, 12),
                new YearMonth(2019, 6), (date, v) -> picked.add(date), null);

        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2 here is March. The result's Calendar.MONTH
        // of 2 shows the month is not shifted by one on the way back.
        dialog.updateDate(2020, 2, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Calendar result = Calendar.getInstance();
        result.setTime(picked.get(0));
        assertEquals(2020, result.get(Calendar.YEAR));
        assertEquals(2, result.get(Calendar.MONTH));
    }
}
