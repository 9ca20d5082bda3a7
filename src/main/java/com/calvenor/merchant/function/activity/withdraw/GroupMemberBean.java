/*
 * A plain serializable holder, so a chosen bank can travel as an Intent extra. BankPickerActivity
 * fills all three fields from one resource entry and orders the beans by their letter before
 * display.
 */
package com.calvenor.merchant.function.activity.withdraw;

import java.io.Serializable;

/**
 * One bank of the bank picker: its code (sent as the bank id when a corporate account is bound),
 * its name, and the upper-case letter it is listed under.
 */
public class GroupMemberBean implements Serializable {

    private String id;
    private String name;
    /**
     * This is the key GroupMemberComparator is given when the list is sorted.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
