/*
 * Read-only carrier of one boolean flag, exposed through getFlag.
 */
package com.calvenor.merchant.function.login.bean;

public class AgreementBean {
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }
}
