/*
 * Stand-in for AndPermission's Rationale (com.yanzhenjie.permission, obfuscated here as h), which
 * no registry here serves: a request paused to explain itself, to be resumed or cancelled.
 */
package com.yanzhenjie.permission;

public interface h {

    /** Goes on to ask Android for the permissions. */
    void resume();

    /** Gives up; the denied method is called. */
    void cancel();
}
