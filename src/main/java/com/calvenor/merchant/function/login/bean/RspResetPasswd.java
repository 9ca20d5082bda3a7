/*
 * Serializable type with no fields or methods of its own.
 */
package com.calvenor.merchant.function.login.bean;

import java.io.Serializable;

public class RspResetPasswd implements Serializable {
}
