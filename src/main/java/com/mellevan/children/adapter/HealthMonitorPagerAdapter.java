/*
 * Pages through a caller-supplied fragment list under four fixed titles. The list needs at least
 * four fragments in title order, because getCount counts titles while getItem indexes fragments. A
 * page entering the pager is shown in its own transaction, and a page leaving it is hidden rather
 * than removed, so the fragment and its state stay with the FragmentManager.
 */
package com.mellevan.children.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class HealthMonitorPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    public String[] titles = {"血压监测", "体动监测", "呼吸心率", "深浅睡眠"};

    public HealthMonitorPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);

        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    /**
     * Looks the fragment up by index in fragments instead of using the object passed in.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
