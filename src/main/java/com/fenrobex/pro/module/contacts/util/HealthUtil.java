/*
 * Static helpers for health figures: one turns a distance into a step count using integer
 * arithmetic, and the other builds a styled label whose leading number, the character after it and
 * a trailing unit string each get their own text size and optional colour.
 */
package com.fenrobex.pro.module.contacts.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class HealthUtil {

	public static int countStepsBydistance(int distance, Context context) {
		// Division runs before multiplication, so the result moves in steps of 100: a distance of
		// 150 gives 150/60 = 2, then 200 steps, and any distance under 60 gives 0.
		int steps = distance / 60 * 100;
		return steps;
	}

	public static Spannable formatText(int spanNum, String str, String totalStr,
			int numColor, int strColor) {
		Spannable span = new SpannableString(totalStr);
		int start = 0;
		// totalStr must begin with spanNum's digits. For spanNum 1234, end is 4, so characters 0–3
		// get 20sp and character 4 gets 14sp.
		int end = String.valueOf(spanNum).length();
		span.setSpan(new AbsoluteSizeSpan(20, true), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(14, true), end, end + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// totalStr must end with str, because the last str.length() characters get 11sp.
		span.setSpan(
				new AbsoluteSizeSpan(11, true),
				totalStr.length() - str.length(),
				totalStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A colour of 0 means no colour span. The number colour also covers the single character
		// after the digits.
		if (numColor != 0) {
			span.setSpan(new ForegroundColorSpan(numColor), start, end + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (strColor != 0) {
			span.setSpan(new ForegroundColorSpan(strColor), totalStr.length()
					- str.length(), totalStr.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;

	}
}
