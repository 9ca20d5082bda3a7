/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry here
 * serves. Written from this app's callers: a vertical container around one refreshable view that,
 * in PULL_FROM_END mode (the one mode the app sets), starts a refresh when the user pulls up or
 * scrolls to its end, shows a line of text while refreshing, and stops when the caller calls
 * onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which edge may be pulled to start a refresh; none until one is set. */
    public enum Mode {
        /**
         * This is the only mode in this stub, and none is set at first, so nothing refreshes until
         * setMode is called; the library also has PULL_FROM_START (its default), BOTH and
         * DISABLED, among others.
         */
        PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView endIndicator;
    private final int pullDistance;
    private Mode mode;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean tracking;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        endIndicator = new TextView(context);
        endIndicator.setText("正在加载…");
        endIndicator.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        endIndicator.setPadding(pad, pad, pad, pad);
        endIndicator.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        // The layout's visibility belongs to this container, not to the wrapped view.
        refreshableView.setVisibility(VISIBLE);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Builds the wrapped view; the layout's attributes are handed on to it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        endIndicator.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = !refreshing;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A refresh starts here only on release after an upward drag of four touch slops,
                // whereas the library drags a loading view along with the finger.
                if (tracking && ev.getY() - downY <= -pullDistance && isReadyForPullEnd()) {
                    pulledToEnd();
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts a refresh at the end when the mode permits it and none is running; the listener is
     * told once, and the indicator stays until onRefreshComplete().
     */
    protected final void pulledToEnd() {
        if (refreshing || mode != Mode.PULL_FROM_END) {
            return;
        }
        refreshing = true;
        endIndicator.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }
}
