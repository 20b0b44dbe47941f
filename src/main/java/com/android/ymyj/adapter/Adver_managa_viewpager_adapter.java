/*
 * Supplies the three pages of the user's ads to a ViewPager by position: under review, published
 * and rejected. FragmentPagerAdapter calls getItem only when a page is first needed, and each call
 * builds a new fragment.
 */
package com.android.ymyj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.ymyj.fragment.Fragment_adver_has_passed;
import com.android.ymyj.fragment.Fragment_adver_not_passed;
import com.android.ymyj.fragment.Fragment_adver_under_review;

/**
 * 我的广告：审核中、已发布、未通过三页
 */
public class Adver_managa_viewpager_adapter extends FragmentPagerAdapter {

	public Adver_managa_viewpager_adapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new Fragment_adver_under_review();
			break;
		case 1:
			fragment = new Fragment_adver_has_passed();
			break;
		case 2:
			fragment = new Fragment_adver_not_passed();
			break;
		}
		// A position outside 0 to 2 returns null, so getCount must stay at 3 to match the cases.
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}
}
