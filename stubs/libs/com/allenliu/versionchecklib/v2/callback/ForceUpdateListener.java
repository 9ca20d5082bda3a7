/*
 * Stand-in for the version checker's ForceUpdateListener (com.allenliu.versionchecklib.v2), which no
 * registry here serves: told when the user turns down an update that is required.
 */
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
