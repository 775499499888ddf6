// A small stand-in for the Android week view library (com.alamkanak.weekview), whose served version
// lacks the members this app calls.
package com.alamkanak.weekview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks a MonthChangeListener for the events of whole months and keeps each answer until cleared.
 */
public class MonthLoader {

    /** Supplies the events of one month. */
    public interface MonthChangeListener {
        /**
         * @param newMonth the 1-based month, so January is 1
         */
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

    private final MonthChangeListener listener;
    /** Keyed by year * 12 + 0-based month. */
    private final Map<Integer, List<? extends WeekViewEvent>> months = new HashMap<>();

    MonthLoader(MonthChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the events of every month from the one before first to the one after last. Each month
     * is asked for once until clear(). Events are not filtered by month, because a listener may
     * return an event under a neighbouring month.
     */
    List<WeekViewEvent> load(Calendar first, Calendar last) {
        List<WeekViewEvent> events = new ArrayList<>();
        int from = first.get(Calendar.YEAR) * 12 + first.get(Calendar.MONTH) - 1;
        int to = last.get(Calendar.YEAR) * 12 + last.get(Calendar.MONTH) + 1;
        for (int key = from; key <= to; key++) {
            List<? extends WeekViewEvent> month = months.get(key);
            if (month == null) {
                month = listener.onMonthChange(key / 12, key % 12 + 1);
                months.put(key, month == null ? new ArrayList<WeekViewEvent>() : month);
            }
            if (month != null) {
                events.addAll(month);
            }
        }
        return events;
    }

    /** Forgets every loaded month, so the next load asks the listener again. */
    void clear() {
        months.clear();
    }
}
