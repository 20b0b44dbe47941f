/*
 * Wraps Universal Image Loader's shared singleton with one set of display options built in the
 * constructor. Those options use the same placeholder drawable for loading, empty URI and failure,
 * cache in memory and on disk, scale exactly, and optionally round corners. asynLoder binds a URL
 * directly to an ImageView and fades it in the first time that URL is shown. asynLoderSize decodes
 * at a requested size and sets the bitmap itself from the callback. The ImageLoader singleton
 * needs its configuration set before either load method is used.
 */
package com.android.ymyj.dao;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.ymyj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载工具类
 * */
public class ImageLoderUtil{
	private DisplayImageOptions options;
	/**
	 * Each instance gets its own listener, but the list of already-shown URIs it checks is static.
	 * As a result, the fade-in happens once per URI across all instances for the life of the
	 * process.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public ImageLoderUtil() {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.iv_displayed)          //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.iv_displayed)  //设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.iv_displayed)       //设置图片加载或解码过程中发生错误显示的图片  
        .cacheInMemory(true)                       //设置下载的图片是否缓存在内存中
        .cacheOnDisc(true)                        //设置下载的图片是否缓存在SD卡中
        .imageScaleType(ImageScaleType.EXACTLY)   //设置图片的缩放方式
        .build();
	}
	/**
	 * Same options as the no-argument constructor plus a RoundedBitmapDisplayer, where roundPixels
	 * is the corner radius in pixels; the fade-in still comes from the listener, not from this
	 * displayer.
	 */
	public ImageLoderUtil(int roundPixels) {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.iv_displayed)          //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.iv_displayed)  //设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.iv_displayed)       //设置图片加载或解码过程中发生错误显示的图片  
        .cacheInMemory(true)                       //设置下载的图片是否缓存在内存中
        .cacheOnDisc(true)                        //设置下载的图片是否缓存在SD卡中
        .imageScaleType(ImageScaleType.EXACTLY)   //设置图片的缩放方式
        .displayer(new RoundedBitmapDisplayer(roundPixels))       //设置圆角显示
        .build();
	}
	/**
	 * 
	 * 
	 * 图片异步加载
	 * */
	public void asynLoder(String imageUrl,ImageView image){
		imageLoader.displayImage(imageUrl, image, options,animateFirstListener);
	}
	public void asynLoderSize(int width,int height,String imageUrl,final ImageView image){
		
		// The width and height are the target size the loader decodes toward, instead of the size
		// of a bound view.
		ImageSize mImageSize = new ImageSize(width,height);
		
		// loadImage is given no target view, so the bitmap reaches the ImageView only through this
		// callback; on failure onLoadingComplete is not called and the view keeps whatever it
		// showed.
		imageLoader.loadImage(imageUrl, mImageSize, options,new SimpleImageLoadingListener(){

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				image.setImageBitmap(loadedImage);
			}
			
		});
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized because completion callbacks can come from separate loads; entries are only
		 * added, one per distinct URI, and never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade. The cast to ImageView holds because asynLoder is the
			// only caller that passes this listener, and it always passes an ImageView.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first load of URL A animates for 500 ms and records A; a later load
				// of A, even into another view, shows without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
