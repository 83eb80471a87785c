/*
 * Feeds a ViewPager the fragments of a list it is given, one page per element. Position n returns
 * element n and the page count is the list size, so the list order is the page order.
 */
package com.cydavel.nature.modules.goodsdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of GoodsDetailsActivity: goods, detail and comments fragments, in list order.
 */
public class GoodsDetailFramgnetAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public GoodsDetailFramgnetAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
