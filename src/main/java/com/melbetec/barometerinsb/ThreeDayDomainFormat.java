/*
 * Maps chart domain values, read as epoch milliseconds, to 24-hour hour:minute text in the default
 * time zone, so a quarter past nine in the evening becomes "21:15"; parseObject returns null.
 */
package com.melbetec.barometerinsb;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ThreeDayDomainFormat extends Format {
	final PressureFragment fragment;
	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);

	ThreeDayDomainFormat(PressureFragment pressureFragment) {
		this.fragment = pressureFragment;
	}

	/**
	 * Any Number is accepted with its fraction dropped by longValue; a non-Number throws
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
