/*
 * Carries one boolean flag that is fixed when the object is constructed.
 */
package com.calvenor.merchant.function.login.bean;

public class PendingStateBean {
    private boolean flag;

    public PendingStateBean(boolean flag) {
        this.flag = flag;
    }
}
