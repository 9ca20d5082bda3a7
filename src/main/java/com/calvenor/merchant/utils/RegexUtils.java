/*
 * Deletes every match of a caller's Java regex from a string and passes null through unchanged.
 */
package com.calvenor.merchant.utils;

/**
 * Text clean-up for input fields.
 */
public class RegexUtils {

    /** text without every match of regex. */
    public static String removeMatches(String text, String regex) {
        return text == null ? null : text.replaceAll(regex, "");
    }
}
