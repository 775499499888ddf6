/*
 * Turns chart axis values, read as whole minutes since the epoch, into HH:mm labels for an LED
 * metrics graph. getFormattedValue turns the value into a Date and formats it with uiSTF. Neither
 * formatter sets a time zone, so both use the device default zone. convertTimeInLocal turns
 * incoming timestamp strings into the same HH:mm form.
 */
package com.brironia.icma_android.ult.led.view;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.brironia.icma_android.model.LedMetricRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class LedTimeValueFormatter implements IAxisValueFormatter {

    SimpleDateFormat incomingSTF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    SimpleDateFormat uiSTF = new SimpleDateFormat("HH:mm", Locale.US);

    private List<LedMetricRecord> ledMetricRecordList;

    public LedTimeValueFormatter(List<LedMetricRecord> ledMetricRecordList) {
        this.ledMetricRecordList = ledMetricRecordList;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        try {
            // The cast drops any fraction before scaling, so 1.9 becomes 1 minute, which is 60000
            // ms.
            long millis = TimeUnit.MINUTES.toMillis((long) value);
            Date f = new Date(millis);
            String formattedLedTimeString = uiSTF.format(f);
            return formattedLedTimeString;
        } catch (Exception e) {
            // Any failure is logged and the label falls through to an empty string.
            Log.e("ICMA LED GRAPH", e.getMessage());
        }
        return "";
    }

    /**
     * Parses with incomingSTF, where the trailing Z is a literal character and not a zone. It then
     * adds the default zone's offset taken at the current moment, not at the parsed instant, and
     * formats as HH:mm. On a ParseException it logs and returns an empty string.
     */
    private String convertTimeInLocal(String ledTimeReceived) {
        long msecSince1970 = System.currentTimeMillis();
        Date msecSince1970Date = new Date(msecSince1970);

        Long newTime = 0l;
        try {
            newTime = incomingSTF.parse(ledTimeReceived).getTime();
            TimeZone tz = TimeZone.getDefault();
            long offset = tz.getOffset(msecSince1970Date.getTime());
            newTime = newTime + offset;
            return uiSTF.format(newTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("ICMA", "led time parsing error");
        return "";
    }
}
