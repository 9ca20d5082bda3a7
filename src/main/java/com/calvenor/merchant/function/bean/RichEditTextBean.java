/*
 * Carries the editor's HTML to receivers; text is set by the constructor and has no setter.
 */
package com.calvenor.merchant.function.bean;

/**
 * Event posted by the rich-text editor on save: the edited content as HTML.
 */
public class RichEditTextBean {

	private String text;

	public RichEditTextBean(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
