/*
 * Produces day.month labels, in the default time zone, from chart domain values read as epoch
 * milliseconds, so 14 October gives "14.10"; parseObject returns null regardless of input.
 */
package com.melbetec.barometerinsb;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class TwoWeekDomainFormat extends Format {
	final PressureFragment fragment;
	SimpleDateFormat formatter = new SimpleDateFormat("dd.MM", Locale.US);

	TwoWeekDomainFormat(PressureFragment pressureFragment) {
		this.fragment = pressureFragment;
	}

	/**
	 * Any Number type works, with longValue discarding fractions; other types throw
	 * ClassCastException.
	 */
	public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
		long epoch = ((Number) object).longValue();
		Date date = new Date(epoch);
		return formatter.format(date, buffer, field);
	}

	@Override
	public Object parseObject(String string, ParsePosition position) {
		return null;
	}

}
