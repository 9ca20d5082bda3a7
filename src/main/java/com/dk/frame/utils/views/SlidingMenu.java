/*
 * Stacks up to three children in this RelativeLayout: an optional left view, an optional right
 * view, and a full-size SlidingView that holds the center view and draws above the two side views.
 * setLeftView and setRightView must run before setCenterView, because setCenterView hands the side
 * views that are set at that moment to the SlidingView. The listener and ignore-rect setters pass
 * through to that SlidingView.
 */
package com.dk.frame.utils.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	private SlidingView slidingView;
	private View  rightView;
	private View  leftView;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置左边显示的视图
	 * @param left
	 */
	public void setLeftView(View left){
		// The left view keeps its own width and fills the height, at RelativeLayout's default
		// top-left position.
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		this.addView(left,lp);
		this.leftView = left;
	}
	/**
	 * 设置右边显示的视图
	 * @param right
	 */
	public void setRightView(View right){
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		this.addView(right,lp);
		this.rightView =right;
	}
	/**
	 * 设置主面板显示的视图
	 * @param center
	 */
	public void setCenterView(View center){
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each call adds a new SlidingView; being added after the side views, it is drawn on top
		// of them.
		slidingView = new SlidingView(getContext());
		this.addView(slidingView,lp);
		slidingView.setView(center);
		slidingView.invalidate();
		// Side views not yet set are passed as null here.
		slidingView.setMenuView(leftView);
		slidingView.setDetailView(rightView);
	}

	/**
	 * Requires setCenterView to have run, since slidingView is null until then.
	 */
	public void setSlidingLeftShowListener(SlidingView.SlidingLeftShowListener slidingLeftShowListener){
		slidingView.setSlidingLeftShowListener(slidingLeftShowListener);
	}

	public void setIgnoreTouchRect(Rect ignoreTouchRect) {
		// Before setCenterView the rect is dropped, not kept for later.
		if(slidingView ==null){
			return;
		}
		slidingView.setIgnoreTouchRect(ignoreTouchRect);
	}
}
