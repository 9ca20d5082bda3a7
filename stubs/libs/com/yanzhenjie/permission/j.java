/*
 * Stand-in for AndPermission's RationaleListener (com.yanzhenjie.permission, obfuscated here as j),
 * which no registry here serves: told when a request should explain itself before asking again.
 */
package com.yanzhenjie.permission;

public interface j {
    void a(int requestCode, h rationale);
}
