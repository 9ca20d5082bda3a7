/*
 * Wraps the list of settlement-discount choices; each nested Bean pairs a display label with its
 * numeric fraction, and the outer object only carries that list.
 */
package com.calvenor.merchant.enter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The settlement discounts a storefront may choose, under "info". value is the fraction kept by
 * the merchant (0.85 is shown as "8.5折"), name the label shown.
 */
public class RspSettlementDiscountBean implements Serializable {

	/**
	 * No default list is created, so info stays null until it is set.
	 */
	private List<Bean> info;

	public List<Bean> getInfo() {
		return info;
	}

	public void setInfo(List<Bean> info) {
		this.info = info;
	}

	public static class Bean implements Serializable {

		private String name;
		/**
		 * Held as a binary double, so a value such as 0.85 is not stored exactly.
		 */
		private double value;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public double getValue() {
			return value;
		}

		public void setValue(double value) {
			this.value = value;
		}
	}
}
