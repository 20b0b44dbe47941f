/*
 * Lays a menu view under a content view in one RelativeLayout, and opens the menu by sliding the
 * content right with a 250 ms animation until only a strip behindOffset wide remains. setMenu and
 * setContent must both be called before showMenu, showContent or any touch while the menu is open,
 * because those use both views without checks. The showing flag drives visibility, layout and
 * touch handling.
 */
package com.android.ymyj.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单：菜单（behind）在下，内容（above）在上。打开时内容向右滑开，只留出behindOffset宽的一条，
 * 点这一条收起菜单。
 */
public class SlidingMenu extends RelativeLayout {
	private View menu;
	private View content;
	private int behindOffset;
	private boolean showing;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置菜单（behind）视图
	 */
	public void setMenu(View v) {
		if (menu != null) {
			removeView(menu);
		}
		menu = v;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		// Index 0 draws the menu under the content. Its right margin makes it exactly as wide as
		// the part that the sliding content uncovers.
		addView(menu, 0, lp);
		menu.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 设置内容（above）视图
	 */
	public void setContent(View v) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 菜单打开时内容露出的宽度（像素）
	 */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		if (menu != null) {
			((LayoutParams) menu.getLayoutParams()).rightMargin = offset;
			requestLayout();
		}
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		if (showing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		showing = true;
		menu.setVisibility(View.VISIBLE);
		// Example: with a width of 1080 and an offset of 200, the content moves by 880, leaving a
		// 200-pixel strip of it visible at the right.
		content.animate().translationX(getWidth() - behindOffset).setDuration(250);
	}

	public void showContent() {
		showing = false;
		content.animate().translationX(0).setDuration(250).withEndAction(new Runnable() {
			@Override
			public void run() {
				// showing is checked again because showMenu may have run during the animation;
				// hiding the menu then would leave the opened area blank.
				if (!showing) {
					menu.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After a size change the open translation is recomputed from the new width, so the strip
		// keeps the behindOffset width.
		if (changed && showing && content != null) {
			content.setTranslationX(getWidth() - behindOffset);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the menu is open, touches on the visible strip of content are taken from the
		// children, and onTouchEvent closes the menu when the finger lifts. Touches on the menu
		// itself pass through to it.
		return showing && ev.getX() >= content.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (showing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return showing;
	}
}
