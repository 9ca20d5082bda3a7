package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * Register answer. Only its presence is checked; the follow-up login returns the user.
 */
public class RspRegisterInfo implements Serializable {
}
