/*
 * Builds the bottom tab bar and swaps the content area between tabs. init loads the Tab configs
 * from the object cache, or else from a JSON file in assets. It indexes them by id in tabMap, adds
 * a button for each to the TabWidget and selects id 0. A click or selectTab then either shows a
 * fragment in frame_container or starts an activity. The fragment is created by reflection the
 * first time, and the previous one is hidden. The singleton keeps the activity, widget and current
 * fragment between calls, so switches do nothing until init has stored an activity.
 */
package com.calvenor.merchant.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.dk.frame.cache.ObjectCache;
import com.dk.frame.json.JsonHelper;
import com.dk.frame.utils.IntentUtils;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseFragment;
import com.calvenor.merchant.weight.TabWidget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 该类用于管理app里的tab切换的逻辑 Tab占据android底部的part，Tab下面相关联的一个Fragment
 */
public class TabManager {
	// 配置文件位置
	private final String configFileName = "DKTabCfg.dk";
	private static TabManager instance = null;

	// 标志fragment是否是从原来存在的
	public boolean fragmentReused = false;
	private FragmentActivity activity = null;
	// tab标签与fragment对应关系表
	public HashMap<Integer, Tab> tabMap = null;
	private ArrayList<Tab> tabs = null;

	private boolean tabsLoaded = false;

	private int selectedId = 0;

	private TabWidget tabWidget = null;
	/**
	 * The fragment now shown. The next switch to a different fragment hides it, and choosing an
	 * activity tab leaves it unchanged.
	 */
	private BaseFragment currentFragment = null;

	public static synchronized TabManager getInstance() {
		if (instance == null) {
			instance = new TabManager();
		}
		return instance;
	}

	public TabManager() {
		tabMap = null;
		tabs = null;
		tabsLoaded = false;
		selectedId = 0;
	}

	public void init(final FragmentActivity fActivity, final TabWidget tabWidget) {
		if (fActivity == null || tabWidget == null) {
			return;
		}

		activity = fActivity;
		this.tabWidget = tabWidget;
		tabsLoaded = false;

		// 清除已有的tab数据
		clearTabs();

		// clearTabs has just emptied tabMap, so this branch runs on every init and the tab list is
		// always reloaded.
		if (tabMap == null || tabMap.size() == 0) {
			// 从cache
			tabs = loadCachedTabs();
			if (tabs == null || tabs.size() == 0) {
				// 从默认配置，也就是asset中读取
				tabs = loadTabsFromAssets(activity.getApplicationContext());
			}

			// An empty but non-null list passes this check and produces a bar with no buttons and
			// nothing selected.
			if (tabs == null) {
				Toast.makeText(activity, "tabs config is empty", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		setupTabs(tabs, true);
	}

	/**
	 * 清除已有的tab数据
	 */
	private void clearTabs() {
		if (tabs != null) {
			tabs.clear();
		}
		if (tabMap != null) {
			tabMap.clear();
		}
	}

	/**
	 * 设置tab
	 * 
	 * @param tabList
	 * @param selectFirstTab 是否需要在setup后选中第一个tab
	 */
	private void setupTabs(final ArrayList<Tab> tabList, final boolean selectFirstTab) {
		tabWidget.removeAllViews();

		tabs = tabList;

		tabMap = new HashMap<Integer, Tab>();
		// Tabs sharing an id each get a button, but tabMap keeps only the last of them, so
		// clicking any of them opens that one.
		for (Tab tab : tabs) {
			tabMap.put(tab.getId(), tab);
		}

		// 创建按钮
		if (tabMap.size() > 0) {
			for (int i = 0; i < tabs.size(); i++)
				tabWidget.addTab(tabs.get(i), tabClickListener);

			if (selectFirstTab) {
				// Selects the tab whose id is 0, wherever it sits in the list. If no tab has id 0,
				// switchToTab finds nothing and no content is shown.
				selectTab(0);
			}
		}
	}

	/**
	 * 读缓存里面的tab
	 * 
	 * @return
	 */
	private ArrayList<Tab> loadCachedTabs() {
		return (ArrayList<Tab>) ObjectCache.get(activity.getApplicationContext()).getAsObject("tabConfig");
	}

	/**
	 * 切换界面
	 * 
	 * @param tabId
	 */
	public synchronized void switchToTab(int tabId, Bundle bundle) {

		if (activity == null || activity.isFinishing()) {
			return;
		}

		// The tag is the id as text, e.g. "3" for tab 3, so a fragment added here is found again
		// by findFragmentByTag on later switches instead of being created twice.
		String fragmentTag = String.valueOf(tabId);

		Tab selectedTab = tabMap.get(tabId);
		if (selectedTab == null) {
			return;
		}

		// 切换fragment
		if (selectedTab.type == 0) {
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
			boolean createdNew = false;
			if (fragment == null) {
				// Only ids 0 to 10 may create a fragment. A tab with another id and no existing
				// fragment falls through to the null return below.
				switch (tabId) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					fragment = (BaseFragment) createInstance(selectedTab.getPackageName());
					createdNew = true;
					break;
				default:
					break;
				}
			}

			// Also reached when createInstance cannot load or construct the class; then nothing is
			// selected or shown.
			if (fragment == null) {
				return;
			}

			if (tabWidget != null) {
				tabWidget.setSelectedTab(tabId);
			}

			// 这里此处判断，防止重复创建fragment
			fragmentReused = false;
			// Switching to the fragment already shown skips hide and show, and leaves
			// fragmentReused false.
			if (fragment != currentFragment) {
				if (currentFragment != null) {
					transaction.hide(currentFragment);
				}
				if (createdNew) {
					transaction.add(R.id.frame_container, fragment, fragmentTag);
				} else {
					// 说明fragment是重用的
					fragmentReused = true;
					transaction.show(fragment);
				}

				currentFragment = fragment;
			}

			if (bundle != null) {
				// Called before the transaction commits, so a newly created fragment gets the
				// bundle before it is attached.
				fragment.onReceiveBundle(bundle);
			}

			// commitAllowingStateLoss does not throw if the activity has already saved its state,
			// but this change may then be lost on restore.
			transaction.commitAllowingStateLoss();

			// 立即提交显示
			activity.getSupportFragmentManager().executePendingTransactions();
		} else if (selectedTab.type == 1) {
			// Activity tabs leave the widget selection and currentFragment as they were. Tabs of
			// any type other than 0 or 1 do nothing.
			IntentUtils.startActivity(activity, selectedTab.getPackageName());
		}
	}

	/**
	 * 切换界面
	 * 
	 * @param tabId
	 */
	public synchronized void selectTab(int tabId) {
		switchToTab(tabId, null);
	}

	/**
	 * 从assets里的配置文件里读取tab
	 * 
	 * @param ctx
	 * @return
	 */
	private ArrayList<Tab> loadTabsFromAssets(final Context ctx) {

		String defaultConfig = readAssetText(ctx.getApplicationContext());
		// readAssetText returns an empty string when the file cannot be opened, which ends here as
		// null.
		if (defaultConfig == null || defaultConfig.equals("")) {
			return null;
		}
		return (ArrayList<Tab>) JsonHelper.getInstance().parseArray(defaultConfig, Tab.class);
	}

	/**
	 * 读取assets里面的配置内容
	 * 
	 * @param ctx
	 * @return
	 */
	private String readAssetText(final Context ctx) {
		String ret = "";
		try {
			InputStream is = ctx.getAssets().open(configFileName);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			StringBuffer buffer = new StringBuffer("");
			// Every line, including the last, is followed by "\n", whatever line endings the file
			// used.
			while ((line = br.readLine()) != null) {
				buffer.append(line);
				buffer.append("\n");
			}
			ret = buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	// Tab
	public static class Tab implements Serializable {
		/** Tab ID */
		public int id = 0;

		/** Tab 类型 0：fragment；1：activity */
		public int type;

		public String name;

		/** Tab icon的资源名 */
		public String iconResName;

		/** 要创建的Fragment类名，或要启动的Activity */
		public String packageName = null;

		// 标签的new提示数量
		public AtomicInteger newCount = new AtomicInteger(0);

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconResName() {
			return iconResName;
		}

		public void setIconResName(String iconResName) {
			this.iconResName = iconResName;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public int getNewCount() {
			return newCount.get();
		}

		public void setNewCount(final int newCount) {
			this.newCount.set(newCount);
		}

		/**
		 * Can go below zero; isShowNew treats any count of zero or less as nothing new.
		 */
		public int decrementNewCount() {
			return newCount.decrementAndGet();
		}

		public int incrementNewCount() {
			return newCount.incrementAndGet();
		}

		public boolean isShowNew() {
			return newCount.get() > 0;
		}
	}

	private TabClickListener tabClickListener = new TabClickListener() {

		@Override
		public void onClick(final Tab tab) {
			selectedId = tab.getId();

			selectTab(tab.getId());
		}
	};

	/**
	 * 创建对象
	 * 
	 * @param className
	 * @return
	 */
	public Object createInstance(final String className) {
		Object obj = null;
		try {
			Class<?> cls = Class.forName(className);
			// Needs a public no-argument constructor. Any failure is printed and yields null.
			obj = cls.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	public interface TabClickListener {
		public void onClick(Tab tab);
	}
}
