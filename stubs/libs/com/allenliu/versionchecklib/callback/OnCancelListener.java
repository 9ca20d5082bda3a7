/*
 * Stand-in for the version checker's OnCancelListener (com.allenliu.versionchecklib), which no
 * registry here serves: told when the user turns the update down.
 */
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
