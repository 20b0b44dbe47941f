/*
 * Shows a five-tab order screen where a ViewPager of order lists is kept in step with a row of
 * radio buttons and a sliding underline. The start page comes from the launching Intent: first
 * from the "msg" extra in onCreate, then possibly from the Intent's flag bits in onResume. Button
 * clicks move the pager, and the inner page listener moves the underline and checks the matching
 * button. The underline width is also the step between tabs, so the layout must have the pager,
 * buttons and indicator before any listener fires.
 */
package com.android.ymyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Order_viewpager_adapter;
import com.android.ymyj.utils.Utils;

public class OrderManager_Activity extends FragmentActivity implements
		View.OnClickListener {
	private RadioButton or_all;
	private RadioButton or_waitpay;
	private RadioButton or_waitsend;
	private ViewPager order_veiwpager;
	private RadioButton or_waitget;
	private RadioButton or_ok;	
	private TextView or_line_indicator;
	private ImageView order_back;
	private ImageView iv_cart;
	/**
	 * Page index taken from the Intent flags in onResume; it is still 0 when onCreate uses it.
	 */
	private int pageflag = 0;
	/**
	 * 各指示器之间的偏移量
	 */
	private int offsetWidth = 0;
	/**
	 * Screen width in pixels, used only to size the underline.
	 */
	private int screenWith = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// The launching Intent's flag bits are read as a page index. onResume runs after onCreate,
		// so a value of 1 to 4 overrides the page chosen from "msg"; any other (0, or a push's
		// NEW_TASK flags) keeps that choice.
		pageflag = getIntent().getFlags();
		if(pageflag > 0 && pageflag <= 4)
		{
			order_veiwpager.setCurrentItem(pageflag);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordermanager_activity);
		or_ok = (RadioButton) findViewById(R.id.or_ok);
		or_waitget = (RadioButton) findViewById(R.id.or_waitget);
		order_back = (ImageView) findViewById(R.id.order_back);
		iv_cart = (ImageView) findViewById(R.id.iv_cart);
		or_all = (RadioButton) findViewById(R.id.or_all);
		or_waitpay = (RadioButton) findViewById(R.id.or_waitpay);
		or_waitsend = (RadioButton) findViewById(R.id.or_waitsend);		
		or_line_indicator = (TextView) findViewById(R.id.or_line_indicator);
		order_veiwpager = (ViewPager) findViewById(R.id.order_veiwpager);

		// 設置缓存的页面数量
		order_veiwpager.setOffscreenPageLimit(0);
		order_veiwpager.setCurrentItem(pageflag);
		or_waitget.setOnClickListener(this);
		or_ok.setOnClickListener(this);
		or_line_indicator.setOnClickListener(this);
		or_all.setOnClickListener(this);
		or_waitpay.setOnClickListener(this);		
		or_waitsend.setOnClickListener(this);		
		
		screenWith = Utils.getScreenWidth(this);
		ViewGroup.LayoutParams lp = or_line_indicator.getLayoutParams();
		// The underline is one fifth of the screen, one slot per tab, and the same value is the
		// step between tabs; for a 1080 px screen both are 216 px.
		offsetWidth = lp.width = screenWith / 5;
		or_line_indicator.setLayoutParams(lp);
		
		Order_viewpager_adapter adapter = new Order_viewpager_adapter(
				getSupportFragmentManager());
		order_veiwpager.setAdapter(adapter);
		order_veiwpager.setOnPageChangeListener(new MyPageChangeListener());
		order_back.setOnClickListener(this);
		iv_cart.setOnClickListener(this);
		
		// 根据传入的msg显示相应界面
		int tag = getIntent()
				.getIntExtra("msg", 0);
		// Values 0 to 4 pick the matching tab; any other value matches no case and leaves the
		// pager where it already is.
		switch (tag) {
		case 0:
			order_veiwpager.setCurrentItem(0);
			break;
		case 1:
			order_veiwpager.setCurrentItem(1);
			break;
		case 2:
			order_veiwpager.setCurrentItem(2);
			break;
		case 3:
			order_veiwpager.setCurrentItem(3);
			break;
		case 4:
			order_veiwpager.setCurrentItem(4);
			break;
		}

	}


	public void initView() {

	}

	/** 按钮点击监听方法 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_back:
			this.finish();
			// The exit animation is set right after finish() so the closing screen slides out left
			// to right.
			this.overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.iv_cart:
			// The cart screen opens on top of this one, so returning from it comes back to the
			// same tab.
			Intent shopping_cart_intent = new Intent(this,Shopping_cart_Activity.class);
			startActivity(shopping_cart_intent);
			this.overridePendingTransition(R.anim.activity_in_rightleft,R.anim.activity_out_rightleft);
			break;
		case R.id.or_all:
			order_veiwpager.setCurrentItem(0);
			break;
		case R.id.or_waitpay:
			order_veiwpager.setCurrentItem(1);
			break;
		case R.id.or_waitsend:
			order_veiwpager.setCurrentItem(2);
			break;
		case R.id.or_waitget:
			order_veiwpager.setCurrentItem(3);			
			break;
		case R.id.or_ok:
			order_veiwpager.setCurrentItem(4);
			break;
		// Tapping the underline closes the screen, the same as the back arrow.
		case R.id.or_line_indicator:		
			this.finish();
			this.overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		default:
			break;
		}

	}

	/**
	 * Moves the underline with the pager and keeps the radio buttons in step; pos remembers the
	 * last selected page so the underline can be snapped back to it.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 只有在手动滑动时为true
		 */
		private boolean isAnim = false;
		private int pos = 0;

		/**
		 * state滑动中的状态 有三种状态（0，1，2） 1：正在拖动 2：自动滑向目标页 0：空闲。
		 */
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case 0:
				// On idle the underline snaps to the last selected tab, e.g. pos 2 with 216 px
				// steps gives 432 px.
				or_line_indicator.setTranslationX(pos * offsetWidth);
				break;
			case 1:
				// Only a finger drag turns on live following in onPageScrolled.
				isAnim = true;
				break;
			case 2:
				// Once the pager settles by itself, live following stops and the underline jumps
				// straight to the stored tab.
				isAnim = false;
				or_line_indicator.setTranslationX(pos * offsetWidth);

				break;
			}

		}

		/**
		 * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
		 * offsetPixels:当前页面偏移的像素位置
		 */
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			/**
			 * 1.当左右滑动时候，如果右滑，随着position Offset的逐渐增大 随之偏移量也逐渐增大。 2.
			 * 如果positionOffset的不是0，不然会出现抖动，产生毛边。
			 */
			if (isAnim && positionOffset != 0) {
				// The underline follows the drag in proportion; at position 1 with offset 0.5 and
				// 216 px steps it sits at 1.5 × 216 = 324 px.
				or_line_indicator.setTranslationX(offsetWidth
						* (position + positionOffset));
			}

		}

		public void onPageSelected(int position) {
			// Only indexes 0 to 4 have a button, so any other index checks none but still moves
			// the underline.
			if (position == 0) {
				or_all.setChecked(true);
			} else if (position == 1) {
				or_waitpay.setChecked(true);
			} else if (position == 2) {
				or_waitsend.setChecked(true);
			} else if (position == 3) {
				or_waitget.setChecked(true);
			} else if (position == 4) {
				or_ok.setChecked(true);							
			}			
			/**
			 * position*offsetWidth此处应用了属性动画 简单来说改变了这个view的x坐标。注意：此动画与补间动画不一样
			 * 补间动画改变的是view绘制的位置，实际的位置还是原来的未发生改变。而属性动画改变的是实际值。
			 */
			or_line_indicator.setTranslationX(offsetWidth * position);
			// 将当前position赋值给pos
			pos = position;
		}
	}

}
