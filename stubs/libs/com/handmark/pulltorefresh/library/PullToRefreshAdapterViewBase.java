/*
 * Stand-in for Android-PullToRefresh's adapter-view base (com.handmark.pulltorefresh.library), which
 * no registry here serves: hands the adapter and item clicks on to the wrapped list, and loads
 * more when a scroll of the list comes to rest at its end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Coming to rest at the end of a scroll starts a refresh here, whereas the library
        // refreshes only on a pull.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && isReadyForPullEnd()
                && view.canScrollVertically(-1)) {
            pulledToEnd();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
