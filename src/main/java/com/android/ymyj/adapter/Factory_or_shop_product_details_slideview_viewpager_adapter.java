/*
 * Shows product images in a ViewPager with a row of indicator dots. When there is more than one
 * image, it adds one extra page at each end so the pager can wrap around. The constructor builds
 * the page ImageViews and the dots once. getCount and instantiateItem then map pager positions
 * onto image URLs, which are loaded asynchronously from the server's product image path.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class Factory_or_shop_product_details_slideview_viewpager_adapter
		extends PagerAdapter {
	/**
	 * One ImageView per pager page, looked up by pager position. It holds n views for one image or
	 * none, and n + 2 views otherwise, so its size always equals getCount().
	 */
	private List<ImageView> imageViewsList;
	private String[] imageUrls;

	/**
	 * Static, so every instance shares it. Each construction with non-null URLs replaces it, while
	 * null URLs leave the previous list in place.
	 */
	public static List<View> dotViewsList;


	
	public Factory_or_shop_product_details_slideview_viewpager_adapter(
			Context context, ViewPager mViewPager, LinearLayout dotLayout,
			String[] imageUrls) {
		this.imageUrls = imageUrls;

		// 初始化图片资源
		imageViewsList = new ArrayList<ImageView>();
		if (imageUrls == null) {
			return;
		}

		for (int i = 0; i < imageUrls.length; i++) {
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageViewsList.add(view);
		}
		// 多张图片时首尾各多加一页，用于循环滑动
		if (imageUrls.length > 1) {
			// The two extra views go at the end, but pages are looked up by position only, so
			// which view serves a wrap page does not matter.
			for (int i = 0; i < 2; i++) {
				ImageView view = new ImageView(context);
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageViewsList.add(view);
			}

		}

		dotViewsList = new ArrayList<View>();
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView view = new ImageView(context);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.leftMargin = 5;
			layoutParam.rightMargin = 5;
			dotLayout.addView(view, layoutParam);
			dotViewsList.add(view);

			// There is one dot per real image, not per page, and the first dot starts focused.
			if (i == 0) {
				dotViewsList.get(i).setBackgroundResource(R.drawable.iv_dot_focus);
			}else{
				dotViewsList.get(i).setBackgroundResource(R.drawable.iv_dot_blur);
			}
		}

	}

	public int getCount() {
		if (imageUrls == null) {
			return 0;
		}
		// For example, 3 images give 5 pages: wrap page 0, real pages 1 to 3, and wrap page 4.
		if (imageUrls.length > 1) {
			return imageUrls.length + 2;
		} else {
			return imageUrls.length;
		}
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		// The list is as long as getCount(), so the modulo leaves every valid position unchanged.
		position = position % imageViewsList.size();

		((ViewPager) container).removeView(imageViewsList.get(position));
	}

	public Object instantiateItem(ViewGroup container, int position) {
		position = position % imageViewsList.size();
		ImageView iv = imageViewsList.get(position);
		((ViewPager) container).addView(iv);
		// With 3 images, position 0 loads imageUrls[2] (the last image), position 4 loads
		// imageUrls[0] (the first), and positions 1 to 3 load imageUrls[position - 1]. A single
		// image is just position 0.
		if (imageUrls.length > 1) {
			if (position == 0) {
				AsynExcuteFactory.getImageInstance().asynLoder(
						Constants.SERVER+"/appimg/product/"
								+ imageUrls[imageUrls.length - 1], iv);
			} else if (position == imageUrls.length + 1) {
				AsynExcuteFactory.getImageInstance().asynLoder(
						Constants.SERVER+"/appimg/product/"
								+ imageUrls[0], iv);
			} else {
				AsynExcuteFactory.getImageInstance().asynLoder(
						Constants.SERVER+"/appimg/product/"
								+ imageUrls[position - 1], iv);
			}
		} else

		{
			AsynExcuteFactory.getImageInstance().asynLoder(
					Constants.SERVER+"/appimg/product/"
							+ imageUrls[position], iv);
		}

		// The ImageView itself is the page key, which matches the identity check in
		// isViewFromObject.
		return iv;
	}
}
