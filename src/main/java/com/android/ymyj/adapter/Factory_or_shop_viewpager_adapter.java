/*
 * Supplies the tab fragments for a factory or shop page, chosen by a type string. "2" gives three
 * fragments: Fragment_new_product, Fragment_sales_volume and Fragment_price_level. "3" gives two:
 * Fragment_new_product_factory and Fragment_invite_business.
 */
package com.android.ymyj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.ymyj.fragment.Fragment_invite_business;
import com.android.ymyj.fragment.Fragment_new_product;
import com.android.ymyj.fragment.Fragment_new_product_factory;
import com.android.ymyj.fragment.Fragment_price_level;
import com.android.ymyj.fragment.Fragment_sales_volume;

/**
 * 工厂和店铺viewpager对应Fragment适配器
 */
public class Factory_or_shop_viewpager_adapter extends FragmentPagerAdapter {
	
	/**
	 * getItem matches only "2" and "3", while getCount returns 3 for "2" and 2 for any other
	 * value.
	 */
	private String type;

	public Factory_or_shop_viewpager_adapter(FragmentManager fm, String type) {
		super(fm);
		this.type = type;
	}

	/**
	 * Each call builds a new fragment. FragmentPagerAdapter asks for it only the first time a
	 * position is needed and reuses the attached fragment afterwards.
	 */
	@Override
	public Fragment getItem(int arg0) {
		if("2".equals(type)){
			switch (arg0) {
			case 0:
				return new Fragment_new_product();
			case 1:
				return new Fragment_sales_volume();
			case 2:
				return new Fragment_price_level();
			default:
				break;
			}
		}else if("3".equals(type)){
			switch (arg0) {
			case 0:
				return new Fragment_new_product_factory();
			case 1:
				return new Fragment_invite_business();
			default:
				break;
			}
		}
		
		return null;
	}

	@Override
	public int getCount() {
		//若是工厂只有两个菜单
		return "2".equals(type) ? 3 : 2;
	}

}
