/*
 * Stand-in for AndPermission's @PermissionYes (com.yanzhenjie.permission, obfuscated here as g),
 * which no registry here serves: marks the method called with the granted permissions of request a().
 */
package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface g {
    int a();
}
