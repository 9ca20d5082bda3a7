/*
 * Carries one boolean flag, fixed at construction and read through getFlag.
 */
package com.calvenor.merchant.function.login.bean;

public class AutoLoginBean {
    private boolean flag;

    public AutoLoginBean(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
