/*
 * Supplies a three-page pager. Each page is a FragmentProductShopRetailFragment that receives the
 * same list plus a number chosen by position: 26, 27 or 28.
 */
package com.android.ymyj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.ymyj.fragment.FragmentProductShopRetailFragment;

import java.util.ArrayList;

public class ResearchAllAdapter extends FragmentPagerAdapter {
    private ArrayList list;

    public ResearchAllAdapter(FragmentManager fm, ArrayList list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        //根据位置判断界面的类型
        switch (position) {
            case 0:
                fragment = new FragmentProductShopRetailFragment(26,list);
                break;
            case 1:
                fragment = new FragmentProductShopRetailFragment(27,list);
                break;
            case 2:
                fragment = new FragmentProductShopRetailFragment(28,list);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
