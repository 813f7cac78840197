/*
 * Supplies a two-page pager whose page count and tab titles both come from titles. Position 0
 * creates a FamilyFragment and any other position a FilialFragment. FragmentPagerAdapter calls
 * getItem only when its FragmentManager holds no fragment for that page yet.
 */
package com.mellevan.children.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mellevan.children.fragment.FamilyFragment;
import com.mellevan.children.fragment.FilialFragment;

public class FamilyFilialPagerAdapter extends FragmentPagerAdapter {

    public String[] titles = {"爱家人", "尽孝心"};

    public FamilyFilialPagerAdapter(FragmentManager fm) {
        super(fm);
    }



    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0){
            return new FamilyFragment();
        } else {
            return new FilialFragment();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
       return titles[position];
    }
}
