/*
 * Three user states; ordinal() follows declaration order, NOLOGIN 0 to ONLINE 2.
 */
package com.calvenor.merchant.function.bean;

public enum eUserStatus {
	NOLOGIN,
	OFFLINE,
	ONLINE,
}
