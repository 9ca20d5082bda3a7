/*
 * An immutable carrier of a confirmed date: all three fields are final and set once, each the
 * decimal text of a picker wheel value, such as "2024", "3" and "9".
 */
package com.calvenor.merchant.enter.picker.bean;

/**
 * Posted on the event bus by DKYmdPickerActivity when a date is confirmed. Month and day are not
 * zero-padded; the receivers pad them.
 */
public class DateSelectedEvent {

    private final String year;
    private final String month;
    private final String day;

    public DateSelectedEvent(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }
}
