/*
 * Runs an ad carousel for the shop screen over a list of Retail_ADInfo, with a "current/total"
 * counter kept up to date by a page-change listener on mViewPager. getCount makes paging appear to
 * wrap by repeating the ad list ten times. instantiateItem maps each page to an ad and to a pooled
 * ImageView by modulo, reattaches the view and loads its image. A tap routes on appfor, and "l"
 * opens the ad-release screen only for a signed-in user whose type is not "3".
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
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_shop_slideview_viewpager_adapter extends PagerAdapter {
	private List<ImageView> imageViewsList = null;
	private List<View> dotViewsList;
	private List<Retail_ADInfo> list;
	private Context context;
	private ViewPager fragment_shop_slideview_viewpager;

	public Fragment_shop_slideview_viewpager_adapter(Context context,
			ViewPager mViewPager, LinearLayout dotLayout,
			final TextView tv_sadver_num, final List<Retail_ADInfo> list,
			ViewPager fragment_shop_slideview_viewpager) {
		this.list = list;
		this.context = context;
		this.fragment_shop_slideview_viewpager = fragment_shop_slideview_viewpager;
		if (list.size() != 0) {
			tv_sadver_num.setText("1/" + list.size());
		}
		imageViewsList = new ArrayList<ImageView>();
		// Two ads get four views, so the current page and its two neighbours never map to the same
		// view. With two views, pages p-1 and p+1 would need the same view at once.
		for (int i = 0; i < (list.size() == 2 ? 4 : list.size()); i++) {
			ImageView itemView1 = new ImageView(context);
			itemView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageViewsList.add(itemView1);
		}
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// With four ads, page 9 maps to ad 1 and shows "2/4".
				int startIndex = position % list.size();
				tv_sadver_num.setText((startIndex + 1) + "/"
						+ list.size());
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
		// Ad counts above one give ten rounds of the list, so four ads give 40 pages. Zero or one
		// ad is shown without repeats.
		return list.size() > 1 ? list.size() * 10
				: list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Nothing is removed here. Pooled views stay attached until instantiateItem moves them.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int i = position % list.size();
		final ImageView iv = imageViewsList.get(position % imageViewsList.size());
		// Android's addView rejects a child that already has a parent, so a reused view is
		// detached from wherever it was last shown.
		ViewParent vp = iv.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(iv);
		}
		((ViewPager) container).addView(iv);
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/adver/"+list.get(i).getImageUrl(), iv);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pos is the ad index, not the page position, so setCurrentItem gets page pos+1 of
				// the looped range.
				int pos = i;
				Retail_ADInfo info = list.get(pos);
				if ("m".equals(info.getAppfor())) {
					Intent intent = new Intent(context,
							Factory_or_shop_details_Activity.class);
					intent.putExtra("id", info.getUid());
					intent.putExtra("id2", info.getPid());
					intent.addFlags(2);
					fragment_shop_slideview_viewpager.setCurrentItem(pos+1);
					context.startActivity(intent);
				} else if ("f".equals(info.getAppfor())) {
					Intent intent = new Intent(context,
							Factory_or_shop_details_Activity.class);
					intent.putExtra("id", info.getUid());
					intent.putExtra("id2", info.getPid());
					intent.addFlags(1);
					fragment_shop_slideview_viewpager.setCurrentItem(pos+1);
					context.startActivity(intent);
				} else if ("l".equals(info.getAppfor())) {
					// A null user type shows a sign-in toast, type "3" shows a toast about
					// switching identity, and only any other type opens the release screen.
					if (BaseApplication.localUserInfo.getType() == null) {
						Utils.toast(context, "请先登录");
					} else if ("3".equals(BaseApplication.localUserInfo
							.getType())) {
						Utils.toast(context, "请先转换身份成为厂商或商家后才能发布广告！");
					} else {
						Intent intent = new Intent(context,
								Release_adver_Activity.class);
						context.startActivity(intent);
					}
				}
			}
		});
		return iv;
	}
}
