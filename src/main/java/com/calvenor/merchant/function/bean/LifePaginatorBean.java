/*
 * Tracks paging for one list; page changes only through setPage, and page_size has no setter, so
 * every request asks for 10 items.
 */
package com.calvenor.merchant.function.bean;

/**
 * Paging state of a list: the page to ask for next, starting at 1, and the fixed page size.
 */
public class LifePaginatorBean {

	private int page = 1;
	private int page_size = 10;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}
}
