/*
 * Formats a chart value, taken as epoch milliseconds, as a 24-hour HH:mm label in the device's
 * default time zone. For example, 45000000 gives 12:30 when that zone is UTC.
 */
package com.melbetec.barometerinsb;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats chart values (milliseconds) as time labels
 */
class ChartTimeLabelFormat extends Format {

    final ActivityBigChart chart;

    ChartTimeLabelFormat(ActivityBigChart chart) { this.chart = chart; }

    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    @Override
    public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {

        // longValue drops any fraction, and an object that isn't a Number throws
        // ClassCastException.
        long datetime = ((Number) object).longValue();

        Date date = new Date(datetime);

        return timeFormat.format(date, buffer, field);
    }

    @Override
    public Object parseObject(String string, ParsePosition position) {

        return null;
    }
}
