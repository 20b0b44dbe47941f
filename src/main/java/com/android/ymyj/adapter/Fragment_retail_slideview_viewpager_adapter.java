/*
 * Runs an ad carousel that pages over a list of Retail_ADInfo, shows a "current/total" counter and
 * opens a screen when an ad is tapped. The constructor sets the counter, builds a small pool of
 * ImageViews and puts a page-change listener on mViewPager that keeps the counter in step.
 * getCount multiplies the ad count by ten so paging appears to wrap, and instantiateItem maps each
 * page back to an ad and a pooled view by modulo. A tap routes on the ad's appfor code to a
 * details screen or the ad-release screen.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ymyj.activity.Factory_or_shop_details_Activity;
import com.android.ymyj.activity.Release_adver_Activity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.Retail_ADInfo;
import com.android.ymyj.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class Fragment_retail_slideview_viewpager_adapter extends PagerAdapter {
	private List<ImageView> imageViewsList;
	private List<View> dotViewsList = null;
	private List<Retail_ADInfo> retail_adInfoList;
	private Context context;
	/**
	 * Pager that a tap on an "m" or "f" ad moves before the details screen opens; it is stored
	 * apart from mViewPager, which only gets the counter listener.
	 */
	private ViewPager fragment_retail_slideview_viewpager;

	public Fragment_retail_slideview_viewpager_adapter(Context context,
			ViewPager mViewPager, LinearLayout dotLayout,
			final TextView tv_radver_num, final List<Retail_ADInfo> retail_adInfoList,
			ViewPager fragment_retail_slideview_viewpager) {
		this.retail_adInfoList = retail_adInfoList;
		this.context = context;
		this.fragment_retail_slideview_viewpager = fragment_retail_slideview_viewpager;
		// With no ads the counter text is left as it was.
		if (retail_adInfoList.size() != 0) {
			tv_radver_num.setText("1/" + retail_adInfoList.size());

		}
		// One ImageView per ad (two per ad when there are exactly two ads, so the previous and
		// next pages never share a view), reused by every page that maps to the same view.
		imageViewsList = new ArrayList<ImageView>();
		// Three ads give three views. Two ads give four views, so page 5 uses view 1 and page 6
		// uses view 2.
		int viewCount = retail_adInfoList.size() == 2 ? 4 : retail_adInfoList.size();
		for (int i = 0; i < viewCount; i++) {
			ImageView itemView1 = new ImageView(context);
			itemView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageViewsList.add(itemView1);
		}
		// Only this pager's selection changes drive the counter. Nothing here updates it for other
		// pagers.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Maps a looped page back to its ad, so with three ads page 7 shows "2/3".
				int startIndex = position % retail_adInfoList.size();
				tv_radver_num.setText((startIndex + 1) + "/"
						+ retail_adInfoList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public int getCount() {
		// With three ads there are 30 pages, each ad repeating every three pages. Zero or one ad
		// gives no repeats and no looping.
		return retail_adInfoList.size() > 1 ? retail_adInfoList.size() * 10
				: retail_adInfoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Views are never removed here. They stay attached until instantiateItem reuses them and moves
	 * them to the new page.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With three ads and three views, page 7 uses ad 1 and view 1. The ad index and the view
		// index are worked out separately because two ads share a pool of four views.
		final int i = position % retail_adInfoList.size();
		final ImageView iv = imageViewsList.get(position % imageViewsList.size());
		// A pooled view may still sit in the container from an earlier page. Android's addView
		// throws if the child already has a parent, so it is detached first.
		ViewParent vp = iv.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(iv);
		}
		((ViewPager) container).addView(iv);
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/adver/"+retail_adInfoList.get(i).getImageUrl(), iv);
		iv.setOnClickListener(new View.OnClickListener() {
			// Keeps the ad index (0 to size-1) rather than the page position, so setCurrentItem
			// below gets a page near the start of the looped range.
			int pos = i;
			@Override
			public void onClick(View v) {
				Retail_ADInfo info = retail_adInfoList.get(pos);
				// "m" and "f" both open the details screen with the ad's uid and pid. They differ
				// only in the flag value added to the intent.
				if ("m".equals(info.getAppfor())) {
					Intent intent = new Intent(context,
							Factory_or_shop_details_Activity.class);
					intent.putExtra("id", info.getUid());
					intent.putExtra("id2", info.getPid());
					intent.addFlags(2);
					fragment_retail_slideview_viewpager.setCurrentItem(pos+1);
					context.startActivity(intent);
				} else if ("f".equals(info.getAppfor())) {
					Intent intent = new Intent(context,
							Factory_or_shop_details_Activity.class);
					intent.putExtra("id", info.getUid());
					intent.putExtra("id2", info.getPid());
					intent.addFlags(1);
					fragment_retail_slideview_viewpager.setCurrentItem(pos+1);
					context.startActivity(intent);
				} else if ("l".equals(info.getAppfor())) {
					Intent intent = new Intent(context,
							Release_adver_Activity.class);
					context.startActivity(intent);
				}
			}
		});
		return iv;
	}
}
