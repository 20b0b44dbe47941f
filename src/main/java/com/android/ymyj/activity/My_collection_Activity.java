/*
 * Shows the user's collections as swipeable fragment pages with radio-button tabs and a sliding
 * underline. setAdapter sizes the underline to half the screen width and stores that as the step
 * per page, then attaches the pager adapter and a page listener. Tab clicks move the pager; the
 * inner listener moves the underline and checks the matching tab as pages scroll or change,
 * sharing offsetWidth with the outer activity. Only pages 0 and 1 are mapped to tabs.
 */
package com.android.ymyj.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.My_collection_viewpager_adapter;
import com.android.ymyj.utils.Utils;

public class My_collection_Activity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView iv_back;
	private RadioButton rb_product, rb_shop, rb_factory;
	private TextView tv_line_indicator;
	private ViewPager my_collection_veiwpager;
	/**
	 * Underline width in pixels, which is also the distance it moves per page.
	 */
	private int offsetWidth = 0;
	/**
	 * Screen width in pixels, read once in setAdapter.
	 */
	private int screenWith = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection);

		findView();
		addListener();
		setAdapter();
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rb_product = (RadioButton) findViewById(R.id.rb_product);
		rb_shop = (RadioButton) findViewById(R.id.rb_shop);
		rb_factory = (RadioButton) findViewById(R.id.rb_factory);
		tv_line_indicator = (TextView) findViewById(R.id.tv_line_indicator);
		my_collection_veiwpager = (ViewPager) findViewById(R.id.my_collection_veiwpager);
	}

	private void addListener() {
		iv_back.setOnClickListener(this);
		rb_product.setOnClickListener(this);
		rb_shop.setOnClickListener(this);
		rb_factory.setOnClickListener(this);
	}

	private void setAdapter() {

		screenWith = Utils.getScreenWidth(this);
		ViewGroup.LayoutParams lp = tv_line_indicator.getLayoutParams();
		// Half the screen width fits two tabs, for example a 1080-pixel screen gives a 540-pixel
		// underline.
		lp.width = screenWith/2;
		// With 540 as the step, page 0 puts the underline at 0 and page 1 at 540.
		offsetWidth = lp.width;
		tv_line_indicator.setLayoutParams(lp);

		My_collection_viewpager_adapter adapter = new My_collection_viewpager_adapter(
				getSupportFragmentManager());
		my_collection_veiwpager.setAdapter(adapter);
		// The listener must be attached after offsetWidth is set, since every position it computes
		// multiplies by it.
		my_collection_veiwpager
				.setOnPageChangeListener(new MyPageChangeListener());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		// Each tab click just moves the pager; the page listener then updates the underline and
		// the checked tab.
		case R.id.rb_product:
			my_collection_veiwpager.setCurrentItem(0);
			break;
		case R.id.rb_factory:
			my_collection_veiwpager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * True only while the user is dragging, so the underline follows the finger only during a
		 * manual swipe.
		 */
		private boolean isAnim = false;
		/**
		 * Last selected page, used to snap the underline back to a whole-page position.
		 */
		private int pos = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE: // 闲置
				// When scrolling stops the underline snaps to pos times the step, which removes
				// any fractional leftover from dragging.
				tv_line_indicator
						.setTranslationX((float) (pos * offsetWidth));
				break;
			case ViewPager.SCROLL_STATE_DRAGGING: // 拖拽
				// A drag starts live tracking in onPageScrolled.
				isAnim = true;
				break;
			case ViewPager.SCROLL_STATE_SETTLING: // 描定
				// Once the pager settles, live tracking stops and the underline jumps straight to
				// the last selected page.
				isAnim = false;
				tv_line_indicator
						.setTranslationX((float) (pos * offsetWidth));
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// A zero offset means the pager sits exactly on a page, which the snap handles;
			// otherwise, for example position 0 with offset 0.5 and a 540 step, the underline
			// moves to 270.
			if (isAnim && positionOffset != 0) {
				tv_line_indicator
						.setTranslationX((float) offsetWidth
								* (position + positionOffset));
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab buttons in step with swipes; any page index other than 0 or 1 leaves
			// the tabs unchanged.
			switch (position) {
			case 0:
				rb_product.setChecked(true);
				break;
			case 1:
				rb_factory.setChecked(true);
				break;
			default:
				break;
			}
			// The underline moves to the new page at once and pos is stored for the later snaps.
			tv_line_indicator
					.setTranslationX((float) offsetWidth
							* position);
			pos = position;
		}

	}
}
