package com.melbetec.barometerinsb;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps as day and month.
 */
class DayMonthValueFormat extends Format {

    /** Formatter for {@link java.util.Date} values. */
    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM", Locale.US);
    
    /** Instance of the container Activity */
    final ActivityBigChart chart;


    /**
     * Constructor
     */
    DayMonthValueFormat(ActivityBigChart c) {

        // Set the owner
    	chart = c;
    }


    /**
     * The value must be a Number of epoch milliseconds, or the cast throws. The output has no
     * year, e.g. 05.03 for 5 March.
     */
    @Override
    public StringBuffer format(Object value, StringBuffer buffer, FieldPosition field) {
        long timestamp = ((Number) value).longValue();
        Date date = new Date(timestamp);
        return formatter.format(date, buffer, field);
    }

    /**
     * Parsing is not supported, so this always returns null. The SimpleDateFormat is not
     * thread-safe, so use one instance per thread.
     */
    @Override
    public Object parseObject(String string, ParsePosition position) {
        return null;
    }

}
