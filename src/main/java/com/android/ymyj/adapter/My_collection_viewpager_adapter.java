/*
 * Supplies the two pages of the collection screen: position 0 builds the product-collection
 * fragment and position 1 builds the factory-collection fragment. getCount fixes the count at 2,
 * which keeps getItem inside its two cases. FragmentPagerAdapter calls getItem only when it holds
 * no fragment for that page yet.
 */
package com.android.ymyj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.ymyj.fragment.Fragment_my_collection_factory;
import com.android.ymyj.fragment.Fragment_my_collection_product;

/**
 * 我的收藏：商品、厂家两页
 */
public class My_collection_viewpager_adapter extends FragmentPagerAdapter {

	public My_collection_viewpager_adapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new Fragment_my_collection_product();
			break;
		case 1:
			fragment = new Fragment_my_collection_factory();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
