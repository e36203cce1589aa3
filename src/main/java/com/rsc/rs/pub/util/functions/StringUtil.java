/*
 * Thin wrappers over String.replaceAll and String.split.
 */
package com.rsc.rs.pub.util.functions;

import java.util.regex.Pattern;

public class StringUtil {
	//regex 为正则表达式
	public static String replaceAll(String src, String regex, String replacement) {
		return src.replaceAll(regex, replacement);
	}

	public static String[] split(String src) {
		return split(src, ",");
	}

	public static String[] split(String src, String delimiter) {
		// Pattern.quote makes the delimiter literal, and the limit -1 keeps trailing empties, so
		// "a,,b," gives a, "", b, "".
		return src.split(Pattern.quote(delimiter), -1);
	}
}
