/*
 * Null-tolerant blank check.
 */
package com.dk.frame.utils;

public class StringUtils {
	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank because trim removes them, so "  " gives true.
		return (str == null) || (str.trim().length() == 0);
	}
}
