/*
 * Stand-in for AndPermission's @PermissionNo (com.yanzhenjie.permission, obfuscated here as f),
 * which no registry here serves: marks the method called with the denied permissions of request a().
 */
package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface f {
    int a();
}
