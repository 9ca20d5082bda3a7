/*
 * Masks the middle of a phone number, keeping the first three and last four characters.
 */
package com.dk.frame.utils;

public class PhoneUtils {

    /** "13812345678" becomes "138****5678"; shorter or null input is returned as it is. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // The middle is always replaced by exactly four asterisks, so a 12-character input gives
        // an 11-character result.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
