/*
 * Count-down that shows the remaining time as HH:MM:SS in a TextView and shows the remaining share
 * of the total time as coloured segments on a SecondaryDialView. The total is the remaining time
 * plus elapsedTimeInMillis, which starts from the constructor's timeElapsed seconds and grows by
 * 1000 ms on every tick, whatever interval is passed. On finish the text and the dial are cleared.
 * Ticks use elapsedTimeInMillis, not timeElapsed.
 */
package com.brironia.icma_android.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.brironia.icma_android.view.SecondaryDialView;

import java.util.concurrent.TimeUnit;

public class ICMACountDownTimer extends CountDownTimer {

    private static final String FORMAT = "%02d:%02d:%02d";
    private String instrumentId;
    private long timeElapsed;
    private TextView dialTime;
    private SecondaryDialView miniDial;
    /**
     * Flips between 0 and 1 on each tick; both branches make the same calls, only in a different
     * order.
     */
    private int miniBlink = 0;
    private String TAG;
    private long elapsedTimeInMillis;

    public ICMACountDownTimer(long millisInFuture, long countDownInterval, String instId, long timeElapsed, TextView dialTime, SecondaryDialView miniDial, String TAG) {
        super(millisInFuture, countDownInterval);
        this.instrumentId = instId;
        this.timeElapsed = timeElapsed;
        this.dialTime = dialTime;
        this.miniDial = miniDial;
        this.TAG = TAG;
        this.elapsedTimeInMillis = timeElapsed * 1000; // seconds to milliseconds
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public long getTimeElapsed() {
        return timeElapsed;
    }

    public void setTimeElapsed(long timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public TextView getDialTime() {
        return dialTime;
    }

    public void setDialTime(TextView dialTime) {
        this.dialTime = dialTime;
    }

    public SecondaryDialView getMiniDial() {
        return miniDial;
    }

    public void setMiniDial(SecondaryDialView miniDial) {
        this.miniDial = miniDial;
    }

    public int getMiniBlink() {
        return miniBlink;
    }

    public void setMiniBlink(int miniBlink) {
        this.miniBlink = miniBlink;
    }


    public long getElapsedTimeInMillis() {
        return elapsedTimeInMillis;
    }

    public void setElapsedTimeInMillis(long elapsedTimeInMillis) {
        this.elapsedTimeInMillis = elapsedTimeInMillis;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each field subtracts the larger units already counted. For example 3725000 ms gives 1
        // hour, 62-60 = 2 minutes and 3725-3720 = 5 seconds, so "01:02:05". Hours are not wrapped,
        // so 100 hours or more print three digits.
        dialTime.setText("" + String.format(FORMAT,
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        long totalTimeInMS = millisUntilFinished + this.elapsedTimeInMillis;
        // The division is on longs, so it truncates before Math.round. For example 30 minutes left
        // after 90 elapsed gives 12*1800000/7200000 = 3 of 12 segments.
        int numberOfSegments = Math.round(12L * millisUntilFinished / totalTimeInMS);
        // Counts one second of elapsed time per tick, so the segment share follows a one-second
        // tick interval.
        this.elapsedTimeInMillis += 1000;
        if (miniBlink == 0) {
            miniDial.setNumberOfSegmentsToColour(numberOfSegments);
            miniDial.setState(2);

            miniDial.invalidate();
            miniBlink = 1;
        } else {
            miniDial.setState(2);

            miniDial.setNumberOfSegmentsToColour(numberOfSegments);
            miniDial.invalidate();
            miniBlink = 0;
        }
    }

    @Override
    public void onFinish() {
        // At the end the dial shows no coloured segments, a fixed fill colour and state 0.
        dialTime.setText("00:00:00");
        miniDial.setNumberOfSegmentsToColour(0);
        miniDial.setFillColour(Color.parseColor("#E2E2E2"));
        miniDial.setState(0);
        miniDial.invalidate();
    }
}
