/*
 * Carries one boolean flag, fixed at construction and read through getFlag.
 */
package com.calvenor.merchant.function.login.bean;

public class SwitchStateBean {
    private boolean flag;

    public SwitchStateBean(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
