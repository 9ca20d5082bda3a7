/*
 * Serves PagerFramgent pages to a ViewPager in the order they were added through addFragment. Each
 * tab title is read from the fragment's "title" argument. destroyItem is overridden to do nothing,
 * so pages that scroll out of range are not torn down.
 */
package com.calvenor.merchant.function.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.calvenor.merchant.function.activity.shopmanagement.PagerFramgent;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    List<PagerFramgent> fragments = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds to the end of the list without notifying the pager, so pages are expected to be added
     * before the adapter is attached.
     */
    public void addFragment(PagerFramgent fragment) {
        fragments.add(fragment);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment must have arguments set, or getArguments returns null and this throws; a
        // missing "title" entry gives a null title.
        return fragments.get(position).getArguments().getString("title");
    }
}
