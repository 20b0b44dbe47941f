/*
 * Supplies the home screen's three-page pager: position 0 gives Fragment_home, 1 gives
 * Fragment_factory, and 2 gives Fragment_mine. FragmentPagerAdapter calls getItem only when the
 * fragment manager holds no fragment for that position.
 */
package com.android.ymyj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.ymyj.fragment.Fragment_factory;
import com.android.ymyj.fragment.Fragment_home;
import com.android.ymyj.fragment.Fragment_mine;

/**
 * 主页界面展示的Fragment适配器
 */
public class Viewager_content_adapter extends FragmentPagerAdapter {
	public Viewager_content_adapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// There is no default case, so any other position returns null; getCount limits positions
		// to 0–2.
		switch (i) {
			case 0:
				fragment = new Fragment_home();
				break;
			case 1:
				fragment = new Fragment_factory();
				break;
			case 2:
				fragment = new Fragment_mine();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}
}
