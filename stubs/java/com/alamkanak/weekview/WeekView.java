// A small stand-in for the Android week view library (com.alamkanak.weekview), whose served version
// lacks the members this app calls.
package com.alamkanak.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows a few consecutive days side by side as columns of 24 hours, under a row of day labels and
 * beside a column of hour labels. The first day shown is the selected date. Events come from the
 * MonthChangeListener and are drawn as rectangles in their colour with their name; overlapping
 * events share the column width. The hours scroll vertically; a horizontal drag or fling moves
 * the days when the scrolling speed and fling setting allow it. A tap or long press reports the
 * event under the finger with its rectangle, or else the tapped time.
 */
public class WeekView extends View {

    /** Called when an event is tapped. */
    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    /** Called when an event is long pressed. Implementing it is optional. */
    public interface EventLongPressListener {
        default void onEventLongPress(WeekViewEvent event, RectF eventRect) {
        }
    }

    /** Called when a tap lands on no event; time is the tapped day and minute. */
    public interface EmptyViewClickListener {
        void onEmptyViewClicked(Calendar time);
    }

    /** Called when a long press lands on no event; time is the pressed day and minute. */
    public interface EmptyViewLongPressListener {
        void onEmptyViewLongPress(Calendar time);
    }

    /** A part of an event that falls on one day, in minutes of that day. */
    private static final class Segment {
        final WeekViewEvent event;
        final float start, end;
        int column, columns;

        Segment(WeekViewEvent event, float start, float end) {
            this.event = event;
            this.start = start;
            this.end = end;
        }
    }

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint fill = new Paint();
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint eventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d", Locale.getDefault());
    private final OverScroller scroller = new OverScroller(getContext());
    private final GestureDetector gestures;
    /** The events drawn last, each with its rectangle, for hit testing. */
    private final List<WeekViewEvent> shownEvents = new ArrayList<>();
    private final List<RectF> shownRects = new ArrayList<>();

    private EventClickListener eventClickListener;
    private EventLongPressListener eventLongPressListener;
    private EmptyViewClickListener emptyViewClickListener;
    private EmptyViewLongPressListener emptyViewLongPressListener;
    private MonthLoader monthLoader;
    private final DateTimeInterpreter dateTimeInterpreter = (hour, amPm) -> String.valueOf(hour % 12 + 12 * amPm);

    /** The first day shown; the month is 0-based, as in Calendar.MONTH. */
    private int selectedYear, selectedMonth, selectedDate;
    private int numberOfVisibleDays = 3;
    private boolean horizontalFlingEnabled = true;
    private float xScrollingSpeed = 1f;
    private boolean showNowLine = true;
    private int nowLineColor = Color.RED;
    private int nowLineThickness = Math.round(2 * density);
    private int hourSeparatorColor = Color.LTGRAY;
    private int hourSeparatorHeight = Math.max(1, Math.round(density));
    private int todayBackgroundColor = Color.rgb(230, 240, 255);
    private int dayBackgroundColor = Color.WHITE;
    private int eventColor = Color.rgb(100, 150, 220);
    private float hourHeight = 50 * density;
    private float padding = 4 * density;

    /** Pixels scrolled down from midnight, and pixels dragged sideways from the first day. */
    private float offsetY, offsetX;
    /** 0 until a drag picks an axis, then 'x' or 'y' until the finger lifts. */
    private char dragAxis;
    private float timeColumnWidth, headerHeight, dayWidth;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH);
        selectedDate = today.get(Calendar.DAY_OF_MONTH);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(12 * density);
        eventTextPaint.setColor(Color.BLACK);
        eventTextPaint.setTextSize(12 * density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (dragAxis == 0) {
                    dragAxis = Math.abs(dx) > Math.abs(dy) ? 'x' : 'y';
                }
                if (dragAxis == 'x') {
                    offsetX += dx * xScrollingSpeed;
                } else {
                    offsetY += dy;
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (dragAxis == 'x') {
                    if (horizontalFlingEnabled && xScrollingSpeed > 0) {
                        offsetX = 0;
                        moveFirstDay(vx < 0 ? numberOfVisibleDays : -numberOfVisibleDays);
                    }
                } else {
                    scroller.fling(0, Math.round(offsetY), 0, Math.round(-vy), 0, 0, 0, Math.round(maxOffsetY()));
                    postInvalidateOnAnimation();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int hit = eventAt(e.getX(), e.getY());
                if (hit >= 0 && eventClickListener != null) {
                    eventClickListener.onEventClick(shownEvents.get(hit), shownRects.get(hit));
                } else if (hit < 0 && emptyViewClickListener != null) {
                    Calendar time = timeAt(e.getX(), e.getY());
                    if (time != null) {
                        emptyViewClickListener.onEmptyViewClicked(time);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int hit = eventAt(e.getX(), e.getY());
                if (hit >= 0 && eventLongPressListener != null) {
                    eventLongPressListener.onEventLongPress(shownEvents.get(hit), shownRects.get(hit));
                } else if (hit < 0 && emptyViewLongPressListener != null) {
                    Calendar time = timeAt(e.getX(), e.getY());
                    if (time != null) {
                        emptyViewLongPressListener.onEmptyViewLongPress(time);
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A sideways drag settles on the nearest whole day.
            if (dayWidth > 0 && offsetX != 0) {
                int days = Math.round(offsetX / dayWidth);
                offsetX = 0;
                moveFirstDay(days);
            }
            dragAxis = 0;
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        timeColumnWidth = labelPaint.measureText("00:00") + 2 * padding;
        headerHeight = labelPaint.getTextSize() + 2 * padding;
        dayWidth = (getWidth() - timeColumnWidth) / Math.max(1, numberOfVisibleDays);
        if (dayWidth <= 0) {
            return;
        }
        int firstColumn = (int) Math.floor(offsetX / dayWidth);
        Calendar first = firstDay();
        first.add(Calendar.DAY_OF_MONTH, firstColumn);
        Calendar last = (Calendar) first.clone();
        last.add(Calendar.DAY_OF_MONTH, numberOfVisibleDays + 1);
        // Loading may call goToHour, so the offset is clamped afterwards.
        List<WeekViewEvent> events = monthLoader == null ? new ArrayList<WeekViewEvent>() : monthLoader.load(first, last);
        offsetY = Math.max(0, Math.min(offsetY, maxOffsetY()));

        shownEvents.clear();
        shownRects.clear();
        Calendar today = Calendar.getInstance();
        float gridTop = headerHeight - offsetY;
        canvas.save();
        canvas.clipRect(timeColumnWidth, 0, getWidth(), getHeight());
        Calendar day = (Calendar) first.clone();
        for (int column = firstColumn; column <= firstColumn + numberOfVisibleDays; column++) {
            float left = timeColumnWidth + column * dayWidth - offsetX;
            boolean isToday = sameDay(day, today);
            fill.setColor(isToday ? todayBackgroundColor : dayBackgroundColor);
            canvas.drawRect(left, headerHeight, left + dayWidth, getHeight(), fill);
            fill.setColor(hourSeparatorColor);
            for (int hour = 1; hour < 24; hour++) {
                float y = gridTop + hour * hourHeight;
                canvas.drawRect(left, y, left + dayWidth, y + hourSeparatorHeight, fill);
            }
            canvas.drawRect(left, headerHeight, left + hourSeparatorHeight, getHeight(), fill);
            drawEvents(canvas, events, day, left, gridTop);
            if (showNowLine && isToday) {
                // A line marks a moment, so it is never drawn thicker than five minutes.
                float y = gridTop + (today.get(Calendar.HOUR_OF_DAY) * 60 + today.get(Calendar.MINUTE)) * hourHeight / 60;
                float half = Math.min(nowLineThickness, hourHeight / 12) / 2;
                fill.setColor(nowLineColor);
                canvas.drawRect(left, y - half, left + dayWidth, y + half, fill);
            }
            // The day label row stays on top of the scrolled hours.
            fill.setColor(Color.WHITE);
            canvas.drawRect(left, 0, left + dayWidth, headerHeight, fill);
            canvas.drawText(dayFormat.format(day.getTime()), left + padding, headerHeight - padding, labelPaint);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        canvas.restore();

        fill.setColor(Color.WHITE);
        canvas.drawRect(0, 0, timeColumnWidth, getHeight(), fill);
        canvas.save();
        canvas.clipRect(0, headerHeight, timeColumnWidth, getHeight());
        for (int hour = 1; hour < 24; hour++) {
            String label = dateTimeInterpreter.interpretTime(hour % 12, hour / 12) + ":00";
            canvas.drawText(label, padding, gridTop + hour * hourHeight + labelPaint.getTextSize() / 2, labelPaint);
        }
        canvas.restore();
    }

    /** Lays out and draws the parts of events that fall on day, side by side where they overlap. */
    private void drawEvents(Canvas canvas, List<WeekViewEvent> events, Calendar day, float left, float gridTop) {
        long dayStart = day.getTimeInMillis();
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        long dayEnd = next.getTimeInMillis();
        List<Segment> segments = new ArrayList<>();
        for (WeekViewEvent event : events) {
            long start = event.getStartTime().getTimeInMillis();
            long end = Math.max(event.getEndTime().getTimeInMillis(), start + 1);
            if (start < dayEnd && end > dayStart) {
                float from = start <= dayStart ? 0 : minuteOfDay(event.getStartTime());
                float to = end >= dayEnd ? 24 * 60 : minuteOfDay(event.getEndTime());
                segments.add(new Segment(event, from, Math.max(to, from + 15)));
            }
        }
        segments.sort((a, b) -> Float.compare(a.start, b.start));
        // Each run of overlapping segments shares the width; a segment takes the first free column.
        List<Segment> run = new ArrayList<>();
        List<Float> columnEnds = new ArrayList<>();
        for (int i = 0; i <= segments.size(); i++) {
            Segment s = i < segments.size() ? segments.get(i) : null;
            boolean runEnds = s == null || columnEnds.stream().allMatch(end -> end <= s.start);
            if (runEnds) {
                for (Segment r : run) {
                    r.columns = columnEnds.size();
                }
                run.clear();
                columnEnds.clear();
            }
            if (s == null) {
                break;
            }
            int column = 0;
            while (column < columnEnds.size() && columnEnds.get(column) > s.start) {
                column++;
            }
            if (column == columnEnds.size()) {
                columnEnds.add(s.end);
            } else {
                columnEnds.set(column, s.end);
            }
            s.column = column;
            run.add(s);
        }
        for (Segment s : segments) {
            float width = (dayWidth - 2 * padding) / s.columns;
            RectF rect = new RectF(left + padding + s.column * width, gridTop + s.start * hourHeight / 60,
                    left + padding + (s.column + 1) * width - 1, gridTop + s.end * hourHeight / 60 - 1);
            fill.setColor(s.event.getColor() != 0 ? s.event.getColor() : eventColor);
            canvas.drawRect(rect, fill);
            String name = s.event.getName() == null ? "" : s.event.getName();
            int textWidth = (int) Math.max(1, rect.width() - 2 * padding);
            StaticLayout text = StaticLayout.Builder.obtain(name, 0, name.length(), eventTextPaint, textWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
            canvas.save();
            canvas.clipRect(rect);
            canvas.translate(rect.left + padding, rect.top + padding);
            text.draw(canvas);
            canvas.restore();
            shownEvents.add(s.event);
            shownRects.add(rect);
        }
    }

    /** Index of the topmost drawn event containing the point, or -1. */
    private int eventAt(float x, float y) {
        if (x < timeColumnWidth || y < headerHeight) {
            return -1;
        }
        for (int i = shownRects.size() - 1; i >= 0; i--) {
            if (shownRects.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /** The day and minute under the point, or null outside the hour grid. */
    private Calendar timeAt(float x, float y) {
        if (x < timeColumnWidth || y < headerHeight || dayWidth <= 0) {
            return null;
        }
        int column = (int) Math.floor((x - timeColumnWidth + offsetX) / dayWidth);
        int minute = (int) ((y - headerHeight + offsetY) * 60 / hourHeight);
        Calendar time = firstDay();
        time.add(Calendar.DAY_OF_MONTH, column);
        time.set(Calendar.HOUR_OF_DAY, Math.min(minute / 60, 23));
        time.set(Calendar.MINUTE, Math.min(minute, 24 * 60 - 1) % 60);
        return time;
    }

    /** Midnight of the selected date. */
    private Calendar firstDay() {
        return new GregorianCalendar(selectedYear, selectedMonth, selectedDate);
    }

    private void moveFirstDay(int days) {
        Calendar first = firstDay();
        first.add(Calendar.DAY_OF_MONTH, days);
        selectedYear = first.get(Calendar.YEAR);
        selectedMonth = first.get(Calendar.MONTH);
        selectedDate = first.get(Calendar.DAY_OF_MONTH);
        invalidate();
    }

    private float maxOffsetY() {
        return Math.max(0, 24 * hourHeight - (getHeight() - headerHeight));
    }

    private static float minuteOfDay(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Scrolls so that the given hour (fractions allowed) is at the top of the grid. */
    public void goToHour(double hour) {
        scroller.forceFinished(true);
        offsetY = (float) (hour * hourHeight);
        invalidate();
    }

    /** Drops the loaded events, so the month listener is asked again on the next draw. */
    public void notifyDatasetChanged() {
        if (monthLoader != null) {
            monthLoader.clear();
        }
        invalidate();
    }

    public DateTimeInterpreter getDateTimeInterpreter() {
        return dateTimeInterpreter;
    }

    public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
        monthLoader = listener == null ? null : new MonthLoader(listener);
        invalidate();
    }

    public void setOnEventClickListener(EventClickListener listener) {
        eventClickListener = listener;
    }

    public void setEventLongPressListener(EventLongPressListener listener) {
        eventLongPressListener = listener;
    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        emptyViewClickListener = listener;
    }

    public void setEmptyViewLongPressListener(EmptyViewLongPressListener listener) {
        emptyViewLongPressListener = listener;
    }

    /** Sets the day of month of the first day shown. */
    public void setSelectedDate(int date) {
        selectedDate = date;
        invalidate();
    }

    /** Sets the month of the first day shown; 0-based, as in Calendar.MONTH. */
    public void setSelectedMonth(int month) {
        selectedMonth = month;
        invalidate();
    }

    public void setSelectedYear(int year) {
        selectedYear = year;
        invalidate();
    }

    public void setNumberOfVisibleDays(int days) {
        numberOfVisibleDays = Math.max(1, days);
        invalidate();
    }

    public void setHorizontalFlingEnabled(boolean enabled) {
        horizontalFlingEnabled = enabled;
    }

    /** Scales sideways drags; 0 keeps the days from moving. */
    public void setXScrollingSpeed(float speed) {
        xScrollingSpeed = speed;
    }

    public void setShowNowLine(boolean show) {
        showNowLine = show;
        invalidate();
    }

    public void setNowLineColor(int color) {
        nowLineColor = color;
        invalidate();
    }

    /** In pixels; drawn at most five minutes' height thick. */
    public void setNowLineThickness(int thickness) {
        nowLineThickness = thickness;
        invalidate();
    }

    public void setHourSeparatorColor(int color) {
        hourSeparatorColor = color;
        invalidate();
    }

    /** In pixels. */
    public void setHourSeparatorHeight(int height) {
        hourSeparatorHeight = height;
        invalidate();
    }

    public void setTodayBackgroundColor(int color) {
        todayBackgroundColor = color;
        invalidate();
    }

    /** The background of every day but today. */
    public void setDayBackgroundColor(int color) {
        dayBackgroundColor = color;
        invalidate();
    }

    public void setEventTextColor(int color) {
        eventTextPaint.setColor(color);
        invalidate();
    }

    /** In pixels. */
    public void setEventTextSize(int size) {
        eventTextPaint.setTextSize(size);
        invalidate();
    }
}
