/*
 * A ListView that, when its height is not fixed, makes itself as tall as its items, so it can sit
 * inside a scrolling parent. onMeasure lets ListView measure first. In AT_MOST or UNSPECIFIED mode
 * it then sums the heights of up to 99 items plus one divider per counted item, capped by the
 * parent's limit under AT_MOST. An EXACTLY height is kept.
 */
package com.calvenor.merchant.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements View.OnTouchListener,
		AbsListView.OnScrollListener {
	private int scrollState = -1;// ListView滚动状态

	public NestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list is its own scroll and touch listener, so outside code that sets either one
		// replaces these.
		this.setOnScrollListener(this);
		this.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (getAdapter() != null && getAdapter().getCount() > 99
				&& scrollState == SCROLL_STATE_FLING) {
			scrollBy(0, 1);
		}
		// Returning false lets ListView handle the touch as usual.
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (getAdapter() != null && getAdapter().getCount() > 99
				&& scrollState == SCROLL_STATE_FLING) {
			scrollBy(0, -1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightmode = MeasureSpec.getMode(heightMeasureSpec);
		int heightsize = MeasureSpec.getSize(heightMeasureSpec);
		int height;
		// listView的高度不是固定值时才进入,按子项高度之和计算
		if (!(heightmode == MeasureSpec.EXACTLY)) {
			height = 0;// 规定初始化高度
			ListAdapter adapter = this.getAdapter();// 获取ListView的adapter
			if (adapter != null
					&& !adapter.isEmpty()) {// ListView的adapter不能为null而且也不能没有内容，所以getCount() != 0
				int count = adapter.getCount();// 获取子项的个数
				for (int index = 0; index < count && index < 99; ++index) {

					// Each item view is built fresh, with no convertView, so measuring costs one
					// view creation per counted item.
					View listItem = adapter.getView(index, null, this);
					if (listItem instanceof ViewGroup) {

						listItem.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
					}
					listItem.measure(widthMeasureSpec, heightMeasureSpec);// 让view测量自己
					// Example: three items of 100 px with a 2 px divider give 300 + 2 * 3 = 306.
					height += listItem.getMeasuredHeight();
				}
				// 最多计算99个子项
				height += this.getDividerHeight() * Math.min(count, 99);
			}

			if (heightmode == MeasureSpec.AT_MOST) {
				if (height > heightsize) {// 实际高度大于规定高度
											// 取规定高度
					height = heightsize;
				}
			}
		} else {
			height = this.getMeasuredHeight();
		}
		// The width from ListView's own measurement is kept; only the height is replaced.
		this.setMeasuredDimension(this.getMeasuredWidth(), height);
	}
}
