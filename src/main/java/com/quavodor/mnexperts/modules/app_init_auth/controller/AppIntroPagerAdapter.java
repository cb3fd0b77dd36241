/*
 * Fixes the intro pager at four pages: FragmentStatePagerAdapter sizes the pager from getCount and
 * calls getItem once for each position from 0 to 3.
 */
package com.quavodor.mnexperts.modules.app_init_auth.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class AppIntroPagerAdapter  extends FragmentStatePagerAdapter
 {
    final int INTRO_PAGES_COUNT = 4;

    public AppIntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return INTRO_PAGES_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }
}
