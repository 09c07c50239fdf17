/*
 * Formats and parses dates using three fixed SimpleDateFormat patterns, chosen through the
 * EDatePattern enum, which can also be looked up from its pattern string. Both conversions build a
 * new formatter on each call, so no formatter is shared between threads. Null or unparsable input
 * gives null instead of an exception.
 */
package com.jalneren.mysuperlist.infra.utils;

import android.annotation.SuppressLint;

import com.jalneren.mysuperlist.infra.log.MslLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <h1>MslDateUtils</h1>
 * 
 * <p>
 * Date and Time utilities.
 * </p>
 * 
 */
public final class MslDateUtils {
	// ///////////////////////////
	// Static Definitions //
	// /////////////////////////
	public static final String TAG = "MslDateUtils";

	public static final String MAIN_MSL_PATTERN_STR = "dd/MM/yyyy";
	public static final String FEEDS_PATTERN_STR = "dd-MM-yyyy HH:mm:ss";
	public static final String FEEDS_PATTERN_NO_HOURS_STR = "dd-MM-yyyy";

	// ///////////////////////////
	// Static Functions //
	// /////////////////////////

	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date, EDatePattern datePattern) {
		// Initialize the SimpleDateFormat.
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern.getPattern());
		// A null date yields null rather than an exception, but a null datePattern has already
		// thrown on the line above.
		return (date != null ? sdf.format(date) : null);
	}

	@SuppressLint("SimpleDateFormat")
	public static Date parseDate(String dateStr, EDatePattern datePattern) {
		// Initialize the SimpleDateFormat.
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern.getPattern());
		Date parsedDate = null;
		// Null, empty or whitespace-only input skips parsing and returns null. SimpleDateFormat is
		// lenient by default, so a day of 32 rolls into the next month instead of failing.
		if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(dateStr)) {
			try {
				parsedDate = sdf.parse(dateStr);
			} catch (ParseException e) {
				MslLogger.e(
						TAG,
						"parseDate() failed!, dateStr="
								+ dateStr
								+ ", datePattern"
								+ datePattern);
				// The failure is also sent to the remote exception log before null is returned.
				MslLogger.getInstance().logRemoteException(e);
				parsedDate = null;
			}
		}
		return parsedDate;
	}

	// ///////////////////////////
	// Enum Definitions //
	// /////////////////////////

	public static enum EDatePattern {
		MAIN_MSL_PATTERN(MAIN_MSL_PATTERN_STR), FEEDS_PATTERN(
				FEEDS_PATTERN_STR), FEEDS_PATTERN_NO_HOURS(
				FEEDS_PATTERN_NO_HOURS_STR);

		private final String mPattern;

		private EDatePattern(String pattern) {
			this.mPattern = pattern;
		}

		public String getPattern() {
			return this.mPattern;
		}

		/**
		 * Returns {@link EDatePattern} according to the given text.
		 * 
		 * @param text
		 *            The pattern string.
		 * 
		 * @return The {@link EDatePattern}.
		 */
		public static EDatePattern fromText(String text) {
			EDatePattern datePattern = null;
			if (text != null) {
				for (EDatePattern e : EDatePattern.values()) {
					// Matching is against the pattern string itself, ignoring case, so
					// "DD-MM-YYYY" returns FEEDS_PATTERN_NO_HOURS. Unknown or null text returns
					// null.
					if (text.equalsIgnoreCase(e.mPattern)) {
						datePattern = e;
						break; // break out of the loop.
					}
				}
			}
			return datePattern;
		}
	}

	// ///////////////////////////
	// Constructor //
	// /////////////////////////

	/**
	 * This class cannot be instantiated.
	 */
	private MslDateUtils() {
	}
}
