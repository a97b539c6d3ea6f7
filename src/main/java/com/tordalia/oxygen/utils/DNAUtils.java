/*
 * Checks the form of resident ID numbers. A 15-digit number needs only a valid birth date; an
 * 18-digit one also needs its last character to equal the check character computed from the first
 * 17 digits.
 */
package com.tordalia.oxygen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DNAUtils {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECKS = "10X98765432";

	/**
	 * 是否为有效的居民身份证号：18位（出生日期有效，校验码按ISO 7064 MOD 11-2，可为X），或15位老号码
	 */
	public static boolean isidentity(String id) {
		if (id == null) {
			return false;
		}
		id = id.toUpperCase(Locale.US);
		// In the 15-digit form, digits 6 to 11 are a date with a two-digit year, and "19" is put
		// in front of them.
		if (id.matches("\\d{15}")) {
			return isDate("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits, modulo 11, indexes CHECKS. Upper-casing earlier
		// lets a lower-case x match.
		return CHECKS.charAt(sum % 11) == id.charAt(17);
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient parsing rejects impossible dates such as month 13 instead of rolling them
		// over. A date later than now is also rejected.
		format.setLenient(false);
		try {
			return !format.parse(yyyyMMdd).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
