package mkcl.os.bsdm.kyplearner.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mkcl.os.bsdm.kyplearner.interfaces.IDateTimePicker;

/**
 * Date picking and the app's date format.
 */
public class LearnerDateTimePicker {

    /**
     * The format of every date the app shows, stores and sends, for example "25-12-2016". Locale.US
     * keeps the digits Latin whatever language is chosen.
     */
    public static SimpleDateFormat dateFormatter_show = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    /**
     * Opens a date picker on today's date; the picked date goes to setDate as dd-MM-yyyy.
     */
    public static void getDate(Activity activity, final IDateTimePicker iDateTimePicker) {
        Calendar today = Calendar.getInstance();
        // The picker opens on today's date. Calendar months are 0-based, and the picker uses the
        // same numbering.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Only the date is set, and the format drops the time of day. A monthOfYear of 5
                // is June, so year 2001, month 5, day 5 gives "05-06-2001".
                picked.set(year, monthOfYear, dayOfMonth);
                iDateTimePicker.setDate(dateFormatter_show.format(picked.getTime()));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
