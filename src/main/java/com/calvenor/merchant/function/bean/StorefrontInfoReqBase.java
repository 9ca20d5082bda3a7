/*
 * Wraps a single StorefrontInfoBase under the name info, which is null until set.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

public class StorefrontInfoReqBase implements Serializable
{
	StorefrontInfoBase info;

	public StorefrontInfoBase getInfo()
	{
		return info;
	}

	public void setInfo(StorefrontInfoBase info)
	{
		this.info = info;
	}
}
