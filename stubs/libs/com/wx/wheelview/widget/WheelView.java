/*
 * Stand-in for WheelView (com.wx.wheelview.widget.WheelView), which no registry here serves. A
 * ListView that keeps its selected row in the middle: a scroll snaps to the row nearest the
 * centre, a tap selects the tapped row, and either one reports the row to the listener.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView extends ListView {

    /** Skin.None draws no frame around the selected row. */
    public enum Skin {
        /**
         * This stub declares only None, whereas WheelView's Skin also offers Common and Holo,
         * which change how the selected row is drawn.
         */
        None
    }

    /** Colours of the wheel. */
    public static class WheelViewStyle {
        public int backgroundColor = Color.WHITE;
        /** Border colour of the selected row (framed skins only). */
        public int holoBorderColor = Color.TRANSPARENT;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        /** In sp. */
        public int selectedTextSize = 18;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }

    private static final int TEXT_SIZE_SP = 15;

    private final int rowHeight;
    private final Rows rows = new Rows();
    private ArrayWheelAdapter wheelAdapter;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener listener;
    private int currentPosition;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setClipToPadding(false);
        setSelector(android.R.color.transparent);
        super.setAdapter(rows);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToCentre();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        wheelAdapter = adapter;
        rows.notifyDataSetChanged();
    }

    /**
     * The skin argument is ignored in this stub, unlike WheelView, where setSkin picks the look
     * drawn around the selected row.
     */
    public void setSkin(Skin skin) {
        // Skin.None is the only look: no frame, plain rows.
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
        rows.notifyDataSetChanged();
    }

    /** Replaces the rows; the current position is kept, and the middle row shows it (or the last row). */
    public void setWheelData(List<?> data) {
        wheelAdapter.setData(data);
        rows.notifyDataSetChanged();
        centre(shownPosition());
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private int shownPosition() {
        int count = rows.getCount();
        return count == 0 ? 0 : Math.min(currentPosition, count - 1);
    }

    private void centre(int position) {
        setSelectionFromTop(position, 0);
    }

    private void snapToCentre() {
        int middle = getHeight() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getFirstVisiblePosition() + i;
            }
        }
        if (best >= 0) {
            select(best);
        }
    }

    private void select(int position) {
        if (position < 0 || position >= rows.getCount()) {
            return;
        }
        currentPosition = position;
        rows.notifyDataSetChanged();
        centre(position);
        if (listener != null) {
            listener.onItemSelected(position, wheelAdapter.getItem(position));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int pad = Math.max(0, (h - rowHeight) / 2);
        setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
        centre(shownPosition());
    }

    /** The rows of the wheel adapter, sized and coloured by the style. */
    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return wheelAdapter == null ? 0 : wheelAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wheelAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = wheelAdapter.getView(position, convertView, parent);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            if (row instanceof TextView) {
                boolean selected = position == shownPosition();
                ((TextView) row).setTextColor(selected ? style.selectedTextColor : style.textColor);
                ((TextView) row).setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : TEXT_SIZE_SP);
            }
            return row;
        }
    }
}
