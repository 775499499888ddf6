package com.brironia.icma_android.application;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Constants shared across screens and network calls.
 */
public class ICMAConstants {

    /** Day sent as "date" to the telemetry and alarm calls; callers set it to GMT before use. */
    public static final DateFormat gmtDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** Moment sent as "date" to the Insight telemetry call; callers set it to GMT before use. */
    public static final DateFormat gmtDateFormatForInsight = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    /** Well-row letters of a plate, in order. */
    public static final List<String> WELL_ALPHABETS = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P");
}
