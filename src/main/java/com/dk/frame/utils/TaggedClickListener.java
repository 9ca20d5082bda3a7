/*
 * Base click listener that carries a caller-chosen tag, so one handler class can tell apart the
 * views it is set on.
 */
package com.dk.frame.utils;

import android.view.View;

/**
 * 抽象点击事件处理类，增加tag属性用于区分点击事件
 */
public abstract class TaggedClickListener implements View.OnClickListener {
	public Object tag;

	public TaggedClickListener(Object _tag) {
		tag = _tag;
	}
}
