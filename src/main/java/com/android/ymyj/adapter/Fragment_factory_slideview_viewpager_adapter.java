/*
 * Drives a ViewPager carousel of advertisement images and turns taps on them into navigation. The
 * constructor creates one ImageView per page, and getCount reports that same number of pages.
 * instantiateItem and destroyItem then add or remove the ImageView stored at the page index, so
 * each index keeps one reused view. With more than one ad, the image loader and the click handler
 * map a page back to its ad by the same rule. A tap opens a details screen or the ad release
 * screen, depending on the ad's appfor value.
 */
package com.android.ymyj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.ymyj.activity.Factory_or_shop_details_Activity;
import com.android.ymyj.activity.Release_adver_Activity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.Retail_ADInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.ArrayList;
import java.util.List;

	public class Fragment_factory_slideview_viewpager_adapter extends PagerAdapter {

	    /**
	     * Holds one ImageView per page. Its size always equals getCount, so position % size leaves
	     * every valid position unchanged.
	     */
	    private List<ImageView> imageViewsList;
	    private List<Retail_ADInfo> adList;
	    private Context context;
	    private ViewPager mViewPager;
	    /**
	     * Used only to run the delayed pager advance on the UI thread after a tap.
	     */
	    private Activity activity;

	    /**
	     * adList must be non-null because its size is read at once. The ImageViews are created
	     * only here, so ads added to the list later get no view of their own.
	     */
	    public Fragment_factory_slideview_viewpager_adapter(Context context,
	            ViewPager mViewPager, List<Retail_ADInfo> adList,
	            Activity activity) {
	        this.adList = adList;
	        this.context = context;
	        this.mViewPager = mViewPager;
	        this.activity = activity;
	        imageViewsList = new ArrayList<ImageView>();
	        for (int i = 0; i < adList.size(); i++) {
	            ImageView iv = new ImageView(context);
	            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
	            imageViewsList.add(iv);

	        }
	        // two extra pages wrap around the ends of the carousel
	        if (adList.size() > 1) {
	            for (int i = 0; i < 2; i++) {
	                ImageView iv = new ImageView(context);
	                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
	                imageViewsList.add(iv);
	            }
	        }
	    }

	    @Override
	    public int getCount() {
	        // With n ads above one this returns n + 2, so 3 ads give pages 0 to 4. A single ad
	        // gives one page and an empty list gives none, with no padding pages.
	        return adList.size() > 1 ? adList.size() + 2 : adList.size();
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        int pos = position % imageViewsList.size();
	        ((ViewPager) container).removeView(imageViewsList.get(pos));

	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        // The modulo uses the same divisor as destroyItem, so a page removes exactly the view
	        // it added.
	        final int pos = position % imageViewsList.size();
	        final ImageView iv = imageViewsList.get(pos);
	        ((ViewPager) container).addView(iv);
	        // Page-to-ad rule for n > 1: page 0 shows ad n-1, page n+1 shows ad 0, and page k
	        // shows ad k-1. With 3 ads, pages 0 to 4 show ads 2, 0, 1, 2, 0.
	        if (adList.size() > 1) {
	            if (pos == 0) { 
	            	AsynExcuteFactory.getImageInstance().
	            	asynLoder(Constants.SERVER+"/appimg/adver/"
							+ adList.get(adList.size()-1).getImageUrl(), iv);
	            } else if (pos == adList.size() + 1) { 
	            	AsynExcuteFactory.getImageInstance().
	            	asynLoder(Constants.SERVER+"/appimg/adver/"
							+ adList.get(0).getImageUrl(), iv);
	            } else {
	            	AsynExcuteFactory.getImageInstance().
	            	asynLoder(Constants.SERVER+"/appimg/adver/"
							+ adList.get(pos - 1).getImageUrl(), iv);
	            }
	        } else {
	            // With one ad, position % 1 is always 0, so ad 0 is loaded.
	            AsynExcuteFactory.getImageInstance().
            	asynLoder(Constants.SERVER+"/appimg/adver/"
						+ adList.get(pos).getImageUrl(), iv);
	        }
	        iv.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                // Applies the same page-to-ad rule as the image, so a tap resolves to the ad
	                // whose picture is shown.
	                Retail_ADInfo adInfo = null;
	                if (adList.size() > 1) {
	                    if (pos == 0) {
	                        adInfo = adList.get(adList.size()-1);
	                    } else if (pos == adList.size() + 1) {
	                        adInfo = adList.get(0);
	                    } else {
	                        adInfo = adList.get(pos - 1);
	                    }
	                } else {
	                    adInfo = adList.get(pos);
	                }
	                // "m" and "f" both open the details screen with uid and pid as id and id2, and
	                // differ only in the flag value. "l" leads to ad release, and any other value
	                // makes the tap do nothing.
	                if ("m".equals(adInfo.getAppfor())) {
	                    Intent intent = new Intent(context,
	                            Factory_or_shop_details_Activity.class);
	                    intent.putExtra("id", adInfo.getUid());
	                    intent.putExtra("id2", adInfo.getPid());
	                    intent.addFlags(2);
	                    // Sleeps one second on a worker thread, then moves the pager to the next
	                    // page on the UI thread. With 5 pages, a tap on page 4 goes to (4 + 1) % 5
	                    // = 0. The activity below starts without waiting for this thread.
	                    new Thread(new Runnable() {
	                        public void run() {
	                            try {
	                                Thread.sleep(1000);
	                            } catch (InterruptedException e) {
	                                e.printStackTrace();
	                            }
	                            activity.runOnUiThread(new Runnable() {
	                                public void run() {
	                                    mViewPager.setCurrentItem((pos + 1)
	                                            % imageViewsList.size());

	                                }
	                            });
	                        }
	                    }).start();

	                    context.startActivity(intent);
	                } else if ("f".equals(adInfo.getAppfor())) {
	                    Intent intent = new Intent(context,
	                            Factory_or_shop_details_Activity.class);
	                    intent.putExtra("id", adInfo.getUid());
	                    intent.putExtra("id2", adInfo.getPid());
	                    intent.addFlags(1);
	                    new Thread(new Runnable() {
	                        public void run() {
	                            try {
	                                Thread.sleep(1000);
	                            } catch (InterruptedException e) {
	                                e.printStackTrace();
	                            }
	                            activity.runOnUiThread(new Runnable() {
	                                public void run() {
	                                    mViewPager.setCurrentItem((pos + 1)
	                                            % imageViewsList.size());

	                                }
	                            });
	                        }
	                    }).start();
	                    context.startActivity(intent);
	                }else if("l".equals(adInfo.getAppfor())){
	                	// localUserInfo is read without a null check, so it must be set before any
	                	// tap. A null type shows a login prompt, type "3" shows a notice, and any
	                	// other type opens the release screen.
	                	if (BaseApplication.localUserInfo.getType() == null) {
		                  Utils.toast(context, "请先登录");
		                 } else if("3".equals(BaseApplication.localUserInfo.getType())){
		                        Utils.toast(context,"请先转换身份成为厂商或商家后才能发布广告！");
		                  }else{
		                  Intent intent = new Intent(context, Release_adver_Activity.class);
		                  context.startActivity(intent);
	                  }
	                }
	            }
	        });
	        return iv;
	    }

	}
