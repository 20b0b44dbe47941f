/*
 * Supplies the five order tabs of a pager, building a new fragment for each position: all orders,
 * awaiting payment, awaiting shipping, awaiting receipt, and completed.
 */
package com.android.ymyj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.ymyj.fragment.Fragment_order_all;
import com.android.ymyj.fragment.Fragment_order_ok;
import com.android.ymyj.fragment.Fragment_order_waitget;
import com.android.ymyj.fragment.Fragment_order_waitpay;
import com.android.ymyj.fragment.Fragment_order_waitsend;

public class Order_viewpager_adapter extends FragmentPagerAdapter{

	public Order_viewpager_adapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment=null;
		switch (position) {
		case 0:fragment=new Fragment_order_all();break;
		case 1:fragment=new Fragment_order_waitpay();break;
		case 2:fragment=new Fragment_order_waitsend();break;
		case 3:fragment=new Fragment_order_waitget();break;
		case 4:fragment=new Fragment_order_ok();break;
		}
		// Positions outside 0 to 4 return null; getCount keeps the pager within that range.
		return fragment;
	}

	@Override
	public int getCount() {
		return 5;
	}
}
