package com.melbetec.barometerinsb;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps as hours and minutes.
 */
class HourMinuteFormat extends Format {

    /** Formatter for {@link java.util.Date} values. */
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);
    
    /** Instance of the container fragment */
    final PressureFragment owner;


    /**
     * Constructor
     */
    HourMinuteFormat(PressureFragment o) {

        // Set the owner
        owner = o;
    }


    /**
     * The value must be a Number of epoch milliseconds, or the cast throws. It prints 24-hour time
     * such as 14:05 in the default time zone.
     */
    @Override
    public StringBuffer format(Object value, StringBuffer buffer, FieldPosition field) {
        long timestamp = ((Number) value).longValue();
        Date date = new Date(timestamp);
        return formatter.format(date, buffer, field);
    }

    /**
     * Parsing is not supported, so this always returns null. The SimpleDateFormat is not
     * thread-safe, so use one instance from one thread at a time.
     */
    @Override
    public Object parseObject(String string, ParsePosition position) {
        return null;
    }

}
