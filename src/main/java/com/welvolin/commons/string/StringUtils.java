/*
 * Both checks forward to commons-lang3, where null and zero-length sequences count as empty.
 */
package com.welvolin.commons.string;

/**
 * String checks, handed on to commons-lang3.
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence cs) {
		return org.apache.commons.lang3.StringUtils.isEmpty(cs);
	}

	public static boolean isNotEmpty(CharSequence cs) {
		return org.apache.commons.lang3.StringUtils.isNotEmpty(cs);
	}
}
