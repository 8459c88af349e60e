/*
 * Stands for Android-PickerView's TimePickerBuilder and TimePickerView
 * (com.bigkoo.pickerview, artifact com.contrarywind:Android-PickerView), which no reachable
 * registry serves; the profile screen imports the builder under this short name. It has the calls
 * that screen makes and shows the platform's date picker dialog: the range and the preset date
 * apply, the chosen day is handed to the listener with the view passed to show. Labels are not
 * drawn by that dialog.
 */
package picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerBuilder {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar date;
    private int submitColor;
    private int cancelColor;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }

    public static class TimePickerView {
        private final TimePickerBuilder builder;

        TimePickerView(TimePickerBuilder builder) {
            this.builder = builder;
        }

        public void show(final View v) {
            Calendar preset = builder.date != null ? builder.date : Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(builder.context, (picker, year, month, day) -> {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, day);
                builder.listener.onTimeSelect(chosen.getTime(), v);
            }, preset.get(Calendar.YEAR), preset.get(Calendar.MONTH), preset.get(Calendar.DAY_OF_MONTH));
            if (builder.startDate != null) {
                dialog.getDatePicker().setMinDate(builder.startDate.getTimeInMillis());
            }
            if (builder.endDate != null) {
                dialog.getDatePicker().setMaxDate(builder.endDate.getTimeInMillis());
            }
            dialog.show();
            if (builder.submitColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
            }
            if (builder.cancelColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
            }
        }
    }
}
