/*
 * Supplies the four fixed guide pages: getCount reports four, and getItem creates a new guide
 * fragment for each position from 0 to 3.
 */
package com.android.ymyj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.ymyj.fragment.Fragment_guide1;
import com.android.ymyj.fragment.Fragment_guide2;
import com.android.ymyj.fragment.Fragment_guide3;
import com.android.ymyj.fragment.Fragment_guide4;

public class GuideActivity_ViewPager_Adapter extends FragmentPagerAdapter {

	public GuideActivity_ViewPager_Adapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Positions outside 0 to 3 return null. Because getCount is four, the pager asks only for
		// 0 to 3.
		switch (position) {
		case 0:
			fragment = new Fragment_guide1();
			break;
		case 1:
			fragment = new Fragment_guide2();
			break;
		case 2:
			fragment = new Fragment_guide3();
			break;
		case 3:
			fragment = new Fragment_guide4();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 4;
	}

}
