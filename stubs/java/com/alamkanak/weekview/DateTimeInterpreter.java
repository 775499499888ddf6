// A small stand-in for the Android week view library (com.alamkanak.weekview), whose served version
// lacks the members this app calls.
package com.alamkanak.weekview;

/**
 * Turns times into the text the week view shows.
 */
public interface DateTimeInterpreter {

    /**
     * Returns the 24-hour hour as plain digits, so it also parses as a number: (2, 1) gives "14".
     *
     * @param hour the 0-11 hour, as in Calendar.HOUR
     * @param amPm 0 for AM and 1 for PM, as in Calendar.AM_PM
     */
    String interpretTime(int hour, int amPm);
}
