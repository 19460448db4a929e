/*
 * Stateless static helpers that turn server text into numbers and numbers back into display text.
 * The parsers return 0 instead of throwing. The formatters always use US symbols, so the decimal
 * mark is a dot whatever the device locale. The masking helpers hide part of a card number or a
 * name before it reaches a view.
 */
package com.mitalin.buluolicai.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import android.widget.TextView;

/**
 * Number, money and text helpers shared by every screen.
 */
public class QntUtils {

	/**
	 * Fills the %s of a URL pattern, e.g. ("asset/%s/account/detail", "13800001234") gives
	 * "asset/13800001234/account/detail". Absolute patterns stay absolute and relative ones stay
	 * relative.
	 */
	public static String getURL(String pattern, String arg) {
		// Extra arguments are ignored, so a pattern with no %s comes back unchanged. A pattern
		// with two %s throws MissingFormatArgumentException, and any literal % in the pattern is
		// read as a conversion.
		return String.format(pattern, arg);
	}

	/**
	 * Parses a number; null, empty or non-numeric text gives 0.
	 */
	public static double getDouble(String s) {
		try {
			// A null s throws NullPointerException inside the try, and the catch turns it into 0
			// like any text that will not parse. "NaN" and "Infinity" still parse as those values.
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Parses a whole number; null, empty or non-numeric text gives 0.
	 */
	public static int getInt(String s) {
		try {
			// Decimal text such as "12.5" is not a whole number and gives 0. So does anything
			// outside the int range, e.g. "3000000000".
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getString(int i) {
		return String.valueOf(i);
	}

	/**
	 * Money with two decimals and no grouping, e.g. 1234.5 gives "1234.50", so getDouble reads it
	 * back.
	 */
	public static String getFormat(double d) {
		// The 0 before the point keeps one integer digit, so 0.5 gives "0.50". DecimalFormat
		// rounds half-even, so 0.125 gives "0.12" while 0.375 gives "0.38".
		return new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US)).format(d);
	}

	/**
	 * One decimal, e.g. a rate of 8 gives "8.0".
	 */
	public static String getFormatOne(double d) {
		return new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US)).format(d);
	}

	/**
	 * Drops the fraction, e.g. 45.7 gives 45.
	 */
	public static int getDoubleToInt(double d) {
		// The cast truncates toward zero, so -45.7 gives -45. Values beyond the int range clamp to
		// Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
		return (int) d;
	}

	/**
	 * Money text without its decimals, e.g. "50.00" gives "50".
	 */
	public static String getSubString(String money) {
		// Only the first dot counts. Text with no dot comes back unchanged, and a null money
		// throws.
		int point = money.indexOf(".");
		return point < 0 ? money : money.substring(0, point);
	}

	/**
	 * The characters from begin to end (exclusive) that the string holds: a short or empty string
	 * gives a short or empty piece.
	 */
	public static String getSubStringW(String s, int begin, int end) {
		// begin is clamped to 0..length and end to begin..length, so a reversed range gives ""
		// instead of throwing. For example, ("abc", 1, 10) gives "bc".
		int b = Math.max(0, Math.min(begin, s.length()));
		return s.substring(b, Math.max(b, Math.min(end, s.length())));
	}

	/**
	 * "true" (any case) gives true; anything else, null included, gives false.
	 */
	public static boolean getBoolean(String s) {
		return Boolean.parseBoolean(s);
	}

	/**
	 * A card number shown as its first four digits, "****" and its last four.
	 */
	public static String getBankCode(String card) {
		// Numbers under 8 characters are returned unmasked, because the first four and last four
		// digits would overlap. For example, "6225123412345678" gives "6225****5678".
		if (card.length() < 8) {
			return card;
		}
		return card.substring(0, 4) + "****" + card.substring(card.length() - 4);
	}

	/**
	 * Shows a real name with its first character hidden, e.g. 张三 becomes *三.
	 */
	public static void getReanName(String name, TextView textView) {
		// A name of one character, or an empty one, is shown as it stands, without a mask.
		if (name.length() > 1) {
			textView.setText("*" + name.substring(1));
		} else {
			textView.setText(name);
		}
	}
}
