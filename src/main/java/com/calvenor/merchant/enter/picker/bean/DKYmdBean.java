/*
 * Carries the picker's preset date as three strings. DKYmdPickerActivity parses each with
 * Integer.parseInt, so each field must be plain decimal digits, and a leading zero such as "07"
 * reads as 7.
 */
package com.calvenor.merchant.enter.picker.bean;

import java.io.Serializable;

/**
 * The date a DKYmdPickerActivity opens at: year "yyyy", month "MM" and day "dd".
 */
public class DKYmdBean implements Serializable {

    private String year;
    private String month;
    private String day;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
