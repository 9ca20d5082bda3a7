/*
 * A horizontal tab bar whose tabs each come from a TabManager.Tab. addTab inflates one view per
 * tab, binds its icon, badge and title, gives it an equal weighted share of the width and keeps
 * its holder in a SparseArray keyed by tab id. The tab id is also the view id, which
 * setSelectedTab uses to select one tab and clear the rest. Building the widget registers it with
 * the TabManager singleton.
 */
package com.calvenor.merchant.weight;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.utils.TabManager;

public class TabWidget extends LinearLayout {
    /**
     * Keyed by tab id. Adding a tab whose id is already present replaces the holder, while the
     * earlier view stays in the layout.
     */
    private SparseArray<TabHolder> tabHolders = new SparseArray<>();

    private class TabHolder {
        public TabManager.Tab tab;
        public View rootView;
        public ImageView iconView;
        public ImageView newBadgeView;
        public TextView titleView;

        public View inflate(LayoutInflater inflater) {
            rootView = inflater.inflate(R.layout.mw_common_tab, null);
            iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
            newBadgeView = (ImageView) rootView.findViewById(R.id.iv_new);
            titleView = (TextView) rootView.findViewById(R.id.tvTab);
            return rootView;
        }

        public void bind(TabManager.Tab tab) {
            this.tab = tab;
            // The view id becomes the tab id; setSelectedTab matches against it.
            rootView.setId(this.tab.getId());
            // The icon is looked up by drawable name; getIdentifier returns 0 when no drawable has
            // that name.
            iconView.setImageResource(getDrawableResId(tab.getIconResName()));
            newBadgeView.setVisibility(tab.isShowNew() ? VISIBLE : GONE);
            titleView.setText(tab.getName());
            titleView.setTag(tab.getId());
        }

        /**
         * Only sets the selected state; how it looks is left to the views' own drawables and
         * colors.
         */
        public void setSelected(boolean selected) {
            iconView.setSelected(selected);
            titleView.setSelected(selected);
        }
    }


    public TabWidget(Context context) {
        super(context);
        setupTabBar();
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTabBar();
    }

    /**
     * Runs from both constructors. The cast requires the widget's context to be a
     * FragmentActivity, or a ClassCastException is thrown while building it.
     */
    private void setupTabBar() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.mw_tab_normal));
        invalidate();

        // TabManager 实例化，需要activity实例
        TabManager.getInstance().init((FragmentActivity) getContext(), this);
    }

    public void addTab(final TabManager.Tab tab, final TabManager.TabClickListener listener) {
        if (tab == null) {
            return;
        }
        final TabHolder holder = new TabHolder();
        View view = holder.inflate(LayoutInflater.from(getContext()));
        holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
        holder.newBadgeView = (ImageView) view.findViewById(R.id.iv_new);
        holder.titleView = (TextView) view.findViewById(R.id.tvTab);
        holder.bind(tab);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does not change the selection; that happens only through setSelectedTab.
                if (listener != null) {
                    listener.onClick(tab);
                }
            }
        });
        tabHolders.put(tab.getId(), holder);
        // Weight 1 on every tab splits the bar's width equally among them.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        addView(view);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clearing the holders keeps setSelectedTab from touching tabs that are no longer shown.
        tabHolders.clear();
    }

    public void setSelectedTab(int id) {
        if (tabHolders.size() == 0)
            return;
        for (int i = 0; i < tabHolders.size(); i++) {
            TabHolder holder = tabHolders.valueAt(i);
            // Every holder is visited, so the previous selection is cleared in the same pass; an
            // id that matches no tab leaves all tabs unselected.
            if (id == holder.rootView.getId()) {
                holder.setSelected(true);
            } else {
                holder.setSelected(false);
            }
        }
    }

    /**
     * 根据名称获取drawable的资源id
     */
    private int getDrawableResId(String tabName) {

        return getContext().getApplicationContext().getResources().getIdentifier(tabName, "drawable", getContext().getPackageName());
    }
}
