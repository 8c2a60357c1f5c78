/*
 * Turns a chart value, read as milliseconds since the epoch, into a day.month label using US
 * locale and the device's default time zone. For example, 86400000 gives 02.01 when that zone is
 * UTC.
 */
package com.melbetec.barometerinsb;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats chart values (milliseconds) as day.month labels
 */

class ChartDateLabelFormat extends Format {

    final ActivityBigChart chart;

    ChartDateLabelFormat(ActivityBigChart chart) { this.chart = chart; }

    SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd.MM", Locale.US);

    @Override
    public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {

        // A non-Number argument throws ClassCastException, and a fractional value is truncated to
        // whole milliseconds.
        long datetime = ((Number) object).longValue();

        Date date = new Date(datetime);

        return dayMonthFormat.format(date, buffer, field);
    }

    @Override
    public Object parseObject(String string, ParsePosition position) {

        return null;
    }
}
