/*
 * Builds an AlertDialog around a DatePicker, plus a 24-hour TimePicker when asked, from settings
 * gathered by a fluent Builder. create() reads the title, the button texts, cancelable and
 * showTime when it runs. The positive click handler reads showTime, the listener and dateFormat
 * from the Builder at the moment it is pressed. It copies the picker values into a Calendar,
 * formats it with the SimpleDateFormat pattern and passes the resulting string to the listener.
 */
package com.almerio.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date (and optionally time) picker dialog, made with {@link Builder}.
 */
public class DateTimePickerDialog {

    public static class Builder {
        private final Context context;
        private String title;
        private String dateFormat;
        private String positiveText;
        private String negativeText;
        /**
         * Defaults to false, so unless it is set the dialog cannot be cancelled with the back key.
         */
        private boolean cancelable;
        private boolean showTime;
        private OnDateTimeSetListener listener;

        /**
         * Gets the picked date formatted with the dialog's date format.
         */
        public interface OnDateTimeSetListener {
            void onDateTimeSet(String date);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A SimpleDateFormat pattern, e.g. yyyy-MM-dd.
         */
        public Builder setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether a time picker is shown below the date picker.
         */
        public Builder setShowTime(boolean showTime) {
            this.showTime = showTime;
            return this;
        }

        public Builder setListener(OnDateTimeSetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds the dialog; the positive button passes the picked date to the listener.
         */
        public Dialog create() {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            final DatePicker datePicker = new DatePicker(context);
            layout.addView(datePicker);
            // The time picker exists only when showTime is true, and every later use of it is
            // guarded by the same flag.
            final TimePicker timePicker = showTime ? new TimePicker(context) : null;
            if (showTime) {
                // The time picker shows hours 0..23 instead of AM/PM.
                timePicker.setIs24HourView(true);
                layout.addView(timePicker);
            }

            // Only the positive button gets a handler; the negative button gets null, so it just
            // closes the dialog.
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(layout)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The Calendar starts at the current moment, so fields not set below
                            // keep their current values. Without the time picker, hour and minute
                            // are the present time, and the seconds are the present time in every
                            // case.
                            Calendar calendar = Calendar.getInstance();
                            // DatePicker months are zero-based like Calendar's, so getMonth()
                            // passes straight through; picking March gives month index 2.
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            if (showTime) {
                                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                                calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                            }
                            if (listener != null) {
                                // A new formatter is created on each click, using the device
                                // locale. With yyyy-MM-dd, month index 2 and day 5 print as -03-05
                                // after the year.
                                listener.onDateTimeSet(new SimpleDateFormat(dateFormat, Locale.getDefault()).format(calendar.getTime()));
                            }
                        }
                    })
                    .setNegativeButton(negativeText, null)
                    .create();
        }
    }
}
