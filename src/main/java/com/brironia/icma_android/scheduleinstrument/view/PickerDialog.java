/*
 * A dialog fragment that lets the user pick a date and a time with three NumberPicker wheels
 * reused for both: month, day and year in date mode, or hour, minute and AM/PM in time mode.
 * showPicker builds the dialog from the date set by the caller, setDate and the time branch of
 * onClick reconfigure the wheels, and the selected_* fields carry each mode's values across
 * switches. Changing the month or year wheel rebuilds the day range through onValueChange. OK
 * combines saved and current values in one Calendar and passes the result to the caller's start or
 * end setter, chosen by the title.
 */
package com.brironia.icma_android.scheduleinstrument.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brironia.icma_android.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This is the style based (spinner) custom picker dialog for selecting both date and time.
 */

public class PickerDialog extends DialogFragment implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    /**
     * Working calendar: seeded from the caller's date, tracks month and year while wheels change,
     * and receives the final selection on OK.
     */
    private Calendar mcurrentTime;
    private Dialog datePickerDialog;
    private View datePickerLayout;
    private TextView okButton, cancelButton, selected_date;
    /**
     * The three wheels; their current meaning is marked by their tags, which onValueChange reads.
     */
    private NumberPicker np1, np2, np3;

    /**
     * ll1 and ll2 are the two positions for the time row, upper in time mode and lower in date
     * mode; only one is visible at a time.
     */
    private LinearLayout time_picker_ll1, time_picker_ll2, picker_divider, picker_divider2;
    /**
     * Receives the result; set by the caller or, after recreation, taken from the target fragment.
     */
    private PickerView pickerView;

    /**
     * Labels for month indexes 0 to 11, matching Calendar.MONTH.
     */
    private String[] month_Values = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    /**
     * Day labels, rebuilt for each month with the label for day d at index d-1.
     */
    private String[] date_Values = {};
    /**
     * Thirteen year labels from two years before to ten after the year passed to setDate; the year
     * wheel's value is an index into this array.
     */
    private String[] year_Values = {};

    private int startDateOfMonth;
    private int endDateOfMonth;
    private int year;

    private Date date;
    /**
     * Both formats use Locale.US, so month names and AM/PM markers are English whatever the device
     * locale.
     */
    private SimpleDateFormat uiDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    private SimpleDateFormat uiTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

    private String title;

    /**
     * Values kept across mode switches: month is 0-based, hour is 1 to 12 from the wheel or 0 to
     * 11 from Calendar.HOUR, and am_pm is 0 or 1.
     */
    private int selected_month, selected_day, selected_year, selected_hour, selected_minute, selected_am_pm;

    private String[] hourValues = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * Filled with two-digit labels each time time mode opens.
     */
    private String[] minuteValues = new String[60];
    private String[] am_pm_Values = {"AM", "PM"};

    public PickerView getPickerView() {
        return pickerView;
    }

    public void setPickerView(PickerView resultCode) {
        this.pickerView = resultCode;
    }

    public PickerDialog() {
    }

    public Date getDate() {
        return date;
    }

    /**
     * Must be called before the dialog is created, since showPicker and onSaveInstanceState both
     * read this date.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Shown in the header, and also chooses the result: "starts:" in any letter case sends a start
     * date, anything else an end date.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated after a rotation takes its date and title back from the saved state.
        if (date == null && savedInstanceState != null) {
            date = new Date(savedInstanceState.getLong("date"));
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("date", date.getTime());
        outState.putString("title", title);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return showPicker();
    }

    /**
     * Once the dialog is built exactly one of these is true; OK reads only the active mode's
     * wheels.
     */
    private boolean isTimePickerSelected = false;
    private boolean isDatePickerSelected = false;
    /**
     * False only while a month or year wheel change rebuilds the date columns, so the year labels
     * and time row are left alone; setDate sets it back to true.
     */
    private boolean updateTime = true;

    @SuppressLint("NewApi")
    private Dialog showPicker() {
        mcurrentTime = Calendar.getInstance();
        datePickerLayout = LayoutInflater.from(getContext()).inflate(R.layout.custom_picker, null);
        datePickerDialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setContentView(datePickerLayout);
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView titleTextview = (TextView) datePickerLayout.findViewById(R.id.picker_dialog_title_tv);
        titleTextview.setText(title);

        time_picker_ll1 = (LinearLayout) datePickerLayout.findViewById(R.id.time_picker_ll1);
        time_picker_ll2 = (LinearLayout) datePickerLayout.findViewById(R.id.time_picker_ll2);
        picker_divider = (LinearLayout) datePickerLayout.findViewById(R.id.picker_divider);
        picker_divider2 = (LinearLayout) datePickerLayout.findViewById(R.id.picker_divider2);

        // The dialog opens in date mode, so the time row sits in the lower container.
        time_picker_ll1.setVisibility(View.GONE);
        time_picker_ll2.setVisibility(View.VISIBLE);

        np1 = (NumberPicker) datePickerLayout.findViewById(R.id.np1);
        np2 = (NumberPicker) datePickerLayout.findViewById(R.id.np2);
        np3 = (NumberPicker) datePickerLayout.findViewById(R.id.np3);
        np1.setFocusable(false);
        np2.setFocusable(false);
        np3.setFocusable(false);

        // Only the first and third wheels report changes: in date mode those are month and year,
        // which change the day count, and in time mode their tags match no case in onValueChange.
        np1.setOnValueChangedListener(this);
        np3.setOnValueChangedListener(this);

        selected_date = (TextView) datePickerLayout.findViewById(R.id.selected_date);
        selected_date.setOnClickListener(this);
        // The date label switches back to date mode, so it becomes clickable only while time mode
        // is active.
        selected_date.setClickable(false);

        okButton = (TextView) datePickerLayout.findViewById(R.id.timer_ok_tv);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inactive mode's values are the ones saved at the last switch.
                if (isDatePickerSelected) {
                    selected_month = np1.getValue();
                    // The day wheel's value v is labelled by date_Values[v-1], and the year
                    // wheel's value is an index into year_Values.
                    selected_day = Integer.parseInt(date_Values[np2.getValue() - 1]);
                    selected_year = Integer.parseInt(year_Values[np3.getValue()]);
                } else if (isTimePickerSelected) {
                    selected_hour = np1.getValue();
                    selected_minute = np2.getValue();
                    selected_am_pm = np3.getValue();
                }

                // Calendar.HOUR runs 0 to 11, so the wheel's 12 becomes 0; with AM_PM 1 that is
                // noon, with 0 midnight.
                mcurrentTime.set(Calendar.HOUR, selected_hour % 12);
                mcurrentTime.set(Calendar.DATE, selected_day);
                mcurrentTime.set(Calendar.MONTH, selected_month);
                mcurrentTime.set(Calendar.YEAR, selected_year);
                mcurrentTime.set(Calendar.MINUTE, selected_minute);
                mcurrentTime.set(Calendar.AM_PM, selected_am_pm);

                // A recreated dialog finds its caller as the target fragment that the caller set.
                if (pickerView == null) {
                    pickerView = (PickerView) getTargetFragment();
                }
                if (title.equalsIgnoreCase("starts:")) {
                    pickerView.setStartDate(new Date(mcurrentTime.getTimeInMillis()));
                } else {
                    pickerView.setEndDate(new Date(mcurrentTime.getTimeInMillis()));
                }
                datePickerDialog.dismiss();
            }
        });

        cancelButton = (TextView) datePickerLayout.findViewById(R.id.timer_cancel_tv);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });

        // Seed the saved values from the caller's date; the hour comes from Calendar.HOUR, so 12
        // o'clock reads as 0.
        mcurrentTime.setTimeInMillis(date.getTime());
        selected_month = mcurrentTime.get(Calendar.MONTH);
        selected_day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        selected_year = mcurrentTime.get(Calendar.YEAR);
        selected_hour = mcurrentTime.get(Calendar.HOUR);
        selected_minute = mcurrentTime.get(Calendar.MINUTE);
        selected_am_pm = mcurrentTime.get(Calendar.AM_PM);

        // Build the date wheels for the starting month; updateTime is still true, so year labels,
        // wheel positions and the time row are all created.
        setDate(mcurrentTime.getActualMinimum(Calendar.DAY_OF_MONTH), mcurrentTime.getActualMaximum(Calendar.DAY_OF_MONTH), mcurrentTime.get(Calendar.YEAR));
        isDatePickerSelected = true;

        // Only OK or Cancel close the dialog.
        datePickerDialog.setCancelable(false);
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.show();
        return datePickerDialog;
    }

    /**
     * Positions the date wheels and refreshes the date label from the given date and the saved
     * time; the year wheel takes that year's index in year_Values.
     */
    private void setDateInPicker(int month, int day, int year) {
        np1.setValue(month);
        np2.setValue(day);
        np3.setValue(Arrays.asList(year_Values).indexOf(String.valueOf(year)));

        Calendar mcurrentTime = Calendar.getInstance();
        mcurrentTime.set(Calendar.DATE, day);
        mcurrentTime.set(Calendar.MONTH, month);
        mcurrentTime.set(Calendar.YEAR, year);
        mcurrentTime.set(Calendar.HOUR, selected_hour % 12);
        mcurrentTime.set(Calendar.MINUTE, selected_minute);
        mcurrentTime.set(Calendar.AM_PM, selected_am_pm);
        Date selectedDate = new Date(mcurrentTime.getTimeInMillis());
        selected_date.setText(uiDateFormat.format(selectedDate));
    }

    /**
     * The minute wheel's value equals the minute, and the AM/PM wheel's value is the AM_PM field,
     * 0 or 1.
     */
    private void setTimeInPicker(int hour, int minute, int am_pm) {
        np1.setValue(hour);
        np2.setValue(minute);
        np3.setValue(am_pm);
    }

    @Override
    public void onClick(View view) {
        // Recompute the month's day range and the year from the working calendar before any mode
        // change.
        startDateOfMonth = mcurrentTime.getActualMinimum(Calendar.DAY_OF_MONTH);
        endDateOfMonth = mcurrentTime.getActualMaximum(Calendar.DAY_OF_MONTH);
        year = mcurrentTime.get(Calendar.YEAR);

        // Tapping the date label, clickable only in time mode, saves the time wheels and goes back
        // to date mode.
        if (view.getId() == R.id.selected_date) {
            isTimePickerSelected = false;
            isDatePickerSelected = true;
            selected_date.setClickable(false);

            selected_hour = np1.getValue();
            selected_minute = np2.getValue();
            selected_am_pm = np3.getValue();
            setDate(startDateOfMonth, endDateOfMonth, year);
        } else if ((view.getTag() != null) && view.getTag().toString().equalsIgnoreCase("Picker_Time")) {
            if (!isTimePickerSelected) {
                isTimePickerSelected = true;
                isDatePickerSelected = false;
                selected_date.setClickable(true);

                // Save the date wheels before they are reused for the time.
                selected_month = np1.getValue();
                selected_day = Integer.parseInt(date_Values[np2.getValue() - 1]);
                selected_year = Integer.parseInt(year_Values[np3.getValue()]);

                // Labels are cleared before the ranges change, so an old label array is never
                // paired with a new range.
                np1.setDisplayedValues(null);
                np2.setDisplayedValues(null);
                np3.setDisplayedValues(null);

                np1.setTag("PICKER_HOUR");
                np2.setTag("PICKER_MIN");
                np3.setTag("PICKER_AM_PM");

                np1.setMinValue(1);
                np1.setMaxValue(12);
                np1.setDisplayedValues(hourValues);
                np1.setWrapSelectorWheel(true);

                // Builds "00" to "59": i runs 1 to 60 and the label is i-1, zero-padded when it
                // has one digit, e.g. i=6 gives "05".
                for (int i = 1; i <= 60; i++) {
                    String tempMin = String.valueOf(i - 1);
                    if (tempMin.trim().length() == 1) {
                        tempMin = String.format("%02d", i - 1);
                    }
                    minuteValues[i - 1] = tempMin;
                }

                np2.setMinValue(0);
                np2.setMaxValue(59);
                np2.setDisplayedValues(minuteValues);
                np2.setWrapSelectorWheel(true);

                np3.setMinValue(0);
                np3.setMaxValue(1);
                np3.setDisplayedValues(am_pm_Values);
                np3.setWrapSelectorWheel(true);

                // The time columns start from selected_hour, selected_minute and selected_am_pm.
                setTimeInPicker(selected_hour, selected_minute, selected_am_pm);
                // The time row moves from the lower to the upper container, leaving the lower one
                // empty.
                time_picker_ll2.removeAllViewsInLayout();
                time_picker_ll1.setVisibility(View.VISIBLE);
                time_picker_ll2.setVisibility(View.GONE);

                Calendar mcurrentTime = Calendar.getInstance();
                mcurrentTime.set(Calendar.HOUR, selected_hour % 12);
                mcurrentTime.set(Calendar.MINUTE, selected_minute);
                mcurrentTime.set(Calendar.AM_PM, selected_am_pm);
                mcurrentTime.set(Calendar.DATE, selected_day);
                mcurrentTime.set(Calendar.MONTH, selected_month);
                mcurrentTime.set(Calendar.YEAR, selected_year);
                Date selectedDate = new Date(mcurrentTime.getTimeInMillis());
                selected_date.setText(uiDateFormat.format(selectedDate));
                // The date label turns blue as the way back to date mode, while the time text in
                // the upper row is grey.
                selected_date.setTextColor(Color.rgb(30, 138, 231));
                picker_divider.setVisibility(View.VISIBLE);
                picker_divider2.setVisibility(View.GONE);
                setUpTimeTextView(time_picker_ll1, uiTimeFormat.format(selectedDate), Color.rgb(84, 84, 84));
            }
        }
    }

    /**
     * Turns the wheels into month, day and year columns for a month with the given day range; it
     * also runs after a month or year wheel change, with updateTime false.
     */
    private void setDate(int startDateOfMonth, int endDateOfMonth, int year) {
        picker_divider2.setVisibility(View.VISIBLE);
        selected_date.setTextColor(Color.rgb(84, 84, 84));
        np1.setDisplayedValues(null);
        np2.setDisplayedValues(null);
        np3.setDisplayedValues(null);

        np1.setTag("PICKER_MON");
        np2.setTag("PICKER_DATE");
        np3.setTag("PICKER_YEAR");

        np1.setMinValue(0);
        np1.setMaxValue(11);
        np1.setDisplayedValues(month_Values);
        np1.setWrapSelectorWheel(true);

        // Date loop here.
        date_Values = new String[endDateOfMonth];
        // The array holds endDateOfMonth labels and day i goes to index i-1, which relies on the
        // first day being 1 as getActualMinimum gives; a 30-day month yields labels 1 to 30.
        for (int i = startDateOfMonth; i <= endDateOfMonth; i++) {
            date_Values[i - 1] = String.valueOf(i);
        }

        np2.setMinValue(startDateOfMonth);
        np2.setMaxValue(endDateOfMonth);
        np2.setDisplayedValues(date_Values);
        np2.setWrapSelectorWheel(true);

        // Thirteen years, year-2 to year+10, so the wheel stores indexes 0 to 12.
        int start_year = year - 2;
        int end_year = year + 10;
        // Year loop here.
        if (updateTime) {
            // Year labels are rebuilt only on a full setup, so scrolling month or year keeps the
            // same year list and indexes.
            year_Values = new String[end_year - start_year + 1];
            int tempyear = 0;
            for (int i = start_year; i <= end_year; i++) {
                year_Values[tempyear] = String.valueOf(start_year + tempyear);
                tempyear++;
            }
        }

        np3.setMinValue(0);
        np3.setMaxValue(end_year - start_year);
        np3.setDisplayedValues(year_Values);
        np3.setWrapSelectorWheel(true);
        // Full setup: place the wheels from the saved values and rebuild the time row in the lower
        // container, in blue as the way into time mode.
        if (updateTime) {
            setDateInPicker(selected_month, selected_day, selected_year);

            // Only the time fields are set, so this calendar's date part is today's; only its time
            // is formatted.
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.set(Calendar.HOUR, selected_hour % 12);
            mcurrentTime.set(Calendar.MINUTE, selected_minute);
            mcurrentTime.set(Calendar.AM_PM, selected_am_pm);
            Date selectedDate = new Date(mcurrentTime.getTimeInMillis());
            picker_divider.setVisibility(View.GONE);
            time_picker_ll1.removeAllViewsInLayout();
            time_picker_ll2.removeAllViewsInLayout();
            time_picker_ll1.setVisibility(View.GONE);
            time_picker_ll2.setVisibility(View.VISIBLE);
            setUpTimeTextView(time_picker_ll2, uiTimeFormat.format(selectedDate), Color.rgb(30, 138, 231));
        } else {
            // After a wheel change only the positions are restored; the year index is looked up
            // for the year passed in.
            np1.setValue(selected_month);
            np2.setValue(selected_day);
            np3.setValue(Arrays.asList(year_Values).indexOf(String.valueOf(year)));
            updateTime = true;
        }
    }


    /**
     * Adds a bold "Time:" label and the clickable time text to the given container; the
     * "Picker_Time" tag lets onClick recognise the text.
     */
    private void setUpTimeTextView(LinearLayout view, String time, int color) {
        TextView tv = new TextView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setText("Time:");
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setGravity(Gravity.START);
        int textSize = getContext().getResources().getDimensionPixelOffset(R.dimen.very_large_textsize);
        // The pixel dimension is divided by density because setTextSize takes scaled units, e.g.
        // 48 px at density 2.0 becomes 24.
        textSize = (int) (textSize / getContext().getResources().getDisplayMetrics().density);
        tv.setTextSize(textSize);

        TextView tv2 = new TextView(getContext());
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelOffset(R.dimen.picker_label_height));
        tv2.setLayoutParams(layoutParams);
        tv2.setText(time);
        tv2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tv2.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv2.setTextColor(color);
        textSize = getContext().getResources().getDimensionPixelOffset(R.dimen.very_large_textsize);
        textSize = (int) (textSize / getContext().getResources().getDisplayMetrics().density);
        tv2.setTextSize(textSize);
        tv2.setOnClickListener(this);
        tv2.setTag("Picker_Time");
        view.addView(tv);
        view.addView(tv2);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Rebuild the date columns when the month or year changes
        switch (picker.getTag().toString().toUpperCase()) {
            case "PICKER_MON": {
                updateTime = false;
                // Move to day 1 first so a day missing from the new month cannot roll over: the
                // 31st moved to February would land in March and report March's length.
                mcurrentTime.set(Calendar.DAY_OF_MONTH, 1);
                mcurrentTime.set(Calendar.MONTH, newVal);

                selected_month = mcurrentTime.get(Calendar.MONTH);
                // The current day wheel value is kept and set again by setDate.
                selected_day = np2.getValue();

                setDate(mcurrentTime.getActualMinimum(Calendar.DAY_OF_MONTH), mcurrentTime.getActualMaximum(Calendar.DAY_OF_MONTH), mcurrentTime.get(Calendar.YEAR));
            }
            break;
            case "PICKER_YEAR": {
                updateTime = false;
                mcurrentTime.set(Calendar.DAY_OF_MONTH, 1);
                // The new year comes from the label at the wheel index; day 1 again stops 29
                // February from rolling into March in a non-leap year.
                mcurrentTime.set(Calendar.YEAR, Integer.parseInt(year_Values[newVal]));

                selected_month = mcurrentTime.get(Calendar.MONTH);
                selected_day = np2.getValue();
                selected_year = Integer.parseInt(year_Values[newVal]);

                setDate(mcurrentTime.getActualMinimum(Calendar.DAY_OF_MONTH), mcurrentTime.getActualMaximum(Calendar.DAY_OF_MONTH), mcurrentTime.get(Calendar.YEAR));
            }
            break;
        }
    }

}
