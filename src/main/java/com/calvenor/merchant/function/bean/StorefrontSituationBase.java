/*
 * Holds a storefront's summary figures as a plain mutable bean: an id, sales, a score, a star
 * rating, a praise count and a price sum. Accessors only store and return values; sales,
 * praiseCount and sumPrice are Strings, so any arithmetic on them needs parsing and null handling.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

public class StorefrontSituationBase implements Serializable
{
	String storefrontId;

	String sales;

	int score;

	/**
	 * A float that reads 0.0 until set; no range is enforced on it.
	 */
	float stars;
	
	String praiseCount;
	
	String sumPrice;

	public String getStorefrontId()
	{
		return storefrontId;
	}

	public void setStorefrontId(String storefrontId)
	{
		this.storefrontId = storefrontId;
	}

	public String getSales()
	{
		return sales;
	}

	public void setSales(String sales)
	{
		this.sales = sales;
	}

	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public float getStars()
	{
		return stars;
	}

	public void setStars(float stars)
	{
		this.stars = stars;
	}

	public String getPraiseCount()
	{
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount)
	{
		this.praiseCount = praiseCount;
	}

	public String getSumPrice()
	{
		return sumPrice;
	}

	public void setSumPrice(String sumPrice)
	{
		this.sumPrice = sumPrice;
	}
}
