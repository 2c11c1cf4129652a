/*
 * Pager adapter that serves tab pages straight from a fragment list, one page per entry in list
 * order.
 */
package com.eltador.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tabbed screen, one fragment per tab. The list is the screen's own, so a change to it
 * shows after notifyDataSetChanged.
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	/**
	 * FragmentPagerAdapter asks for a page here only when it has no fragment for that position
	 * yet, so the stored instance is handed over as is.
	 */
	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}
}
