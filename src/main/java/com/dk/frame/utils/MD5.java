package com.dk.frame.utils;

public class MD5 {

    /** Lower-case hex MD5 (Md5Utils2). */
    public static String performMD5(String text) {
        return Md5Utils2.md5(text);
    }
}
