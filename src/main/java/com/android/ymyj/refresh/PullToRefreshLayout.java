/*
 * Wraps one content view between a pull-down header and a pull-up footer that it inflates itself,
 * and turns vertical drags into an offset that onLayout applies to all three views.
 * dispatchTouchEvent grows pullDown or pullUp by half the finger travel. On release it either
 * starts a refresh or load, pinning the offset at the header or footer height and calling the
 * listener, or snaps back to zero. While refreshing or loading, every drag is ignored, so
 * refreshFinish or loadmoreFinish must be called to end that state after a one-second result
 * message.
 */
package com.android.ymyj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ymyj.R;

/**
 * 下拉刷新、上拉加载的容器。布局里放一个内容控件（实现Pullable，否则按能否继续滚动判断），
 * 头部（head_cus_listview）和底部（load_more）由本控件自己加上。
 * 下拉超过头部高度松开回调onRefresh，上拉超过底部高度松开回调onLoadMore，
 * 完成后调用者须调用refreshFinish / loadmoreFinish。
 */
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * These are the only values the finish methods distinguish; anything other than SUCCEED shows
	 * the failure text.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private View head, content, foot;
	private ImageView headArrow, footArrow;
	private View headProgress, footProgress;
	private TextView headTip, footTip;
	private float lastY;
	/**
	 * Both are offsets in pixels, and at most one is above zero at a time. A pull up only starts
	 * when pullDown is zero, and a pull down only starts when pullUp is zero.
	 */
	private float pullDown, pullUp;
	/**
	 * Set on a release past the threshold and cleared only by the delayed runnable of the matching
	 * finish method.
	 */
	private boolean refreshing, loading;
	private OnRefreshListener listener;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child from XML becomes the content; head and foot are added after it, so
		// they never take index 0. A layout with no children leaves content null, and the pull
		// checks then always allow pulling.
		content = getChildCount() > 0 ? getChildAt(0) : null;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		head = inflater.inflate(R.layout.head_cus_listview, this, false);
		foot = inflater.inflate(R.layout.load_more, this, false);
		addView(head);
		addView(foot);
		headArrow = (ImageView) head.findViewById(R.id.imgRefreshArrow);
		headProgress = head.findViewById(R.id.pbRefreshRound);
		headTip = (TextView) head.findViewById(R.id.txtHeadTip);
		headTip.setText(R.string.pull_to_refresh);
		footArrow = (ImageView) foot.findViewById(R.id.pullup_icon);
		footProgress = foot.findViewById(R.id.loading_icon);
		footTip = (TextView) foot.findViewById(R.id.loadstate_tv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions come only from the offset, and the given bounds are ignored. With pullDown 50
		// the content top is at 50, and a header 60 pixels high spans -10 to 50. At rest the
		// header sits fully above the view and the footer fully below it.
		int top = (int) (pullDown - pullUp);
		int bottom = top + (content == null ? 0 : content.getMeasuredHeight());
		head.layout(0, top - head.getMeasuredHeight(), head.getMeasuredWidth(), top);
		if (content != null) {
			content.layout(0, top, content.getMeasuredWidth(), bottom);
		}
		foot.layout(0, bottom, foot.getMeasuredWidth(), bottom + foot.getMeasuredHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only half the finger travel is applied, so a header 60 pixels high needs 120 pixels
			// of drag before the text switches to release-to-refresh.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			if (refreshing || loading) {
				break;
			}
			// Once pullDown is above zero this branch keeps the gesture even when the finger moves
			// up, so the user can push the header back; Math.max stops it at zero. A fresh pull
			// down needs the content at its top and no pull up open.
			if (pullDown > 0 || (dy > 0 && pullUp == 0 && canPullDown())) {
				pullDown = Math.max(0, pullDown + dy);
				showHead(pullDown >= head.getMeasuredHeight() ? R.string.release_to_refresh : R.string.pull_to_refresh);
			} else if (pullUp > 0 || (dy < 0 && canPullUp())) {
				pullUp = Math.max(0, pullUp - dy);
				showFoot(pullUp >= foot.getMeasuredHeight() ? R.string.release_to_load : R.string.pullup_to_load);
			} else {
				break;
			}
			requestLayout();
			// 拉动时内容控件不再响应这次触摸（不滚动、不点击）
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			// The content receives a cancel instead of the move, so it drops any pending press or
			// scroll. The copied event is recycled right away, and returning true consumes the
			// original move.
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// While busy, a release leaves the offsets alone, so the header or footer stays pinned
			// until the finish call.
			if (refreshing || loading) {
				break;
			}
			// Releasing past the header height pins pullDown at exactly that height, so the header
			// stays fully shown while the listener works. A shorter release falls through to the
			// last branch, which zeroes both offsets.
			if (pullDown > 0 && pullDown >= head.getMeasuredHeight()) {
				refreshing = true;
				pullDown = head.getMeasuredHeight();
				showHead(R.string.refreshing);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (pullUp > 0 && pullUp >= foot.getMeasuredHeight()) {
				loading = true;
				pullUp = foot.getMeasuredHeight();
				showFoot(R.string.loading);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			} else {
				pullDown = 0;
				pullUp = 0;
			}
			requestLayout();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 刷新完毕，refreshResult为SUCCEED或FAIL，显示结果后收起头部
	 */
	public void refreshFinish(int refreshResult) {
		// The arrow is hidden so only the result text shows. After 1000 ms the runnable clears
		// refreshing and the offset and restores the idle text; through showHead this also makes
		// the arrow visible again.
		showHead(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		headArrow.setVisibility(View.GONE);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
				pullDown = 0;
				showHead(R.string.pull_to_refresh);
				requestLayout();
			}
		}, 1000);
	}

	/**
	 * 加载完毕，refreshResult为SUCCEED或FAIL，显示结果后收起底部
	 */
	public void loadmoreFinish(int refreshResult) {
		// Same sequence for the footer. After 1000 ms loading and pullUp are cleared and the
		// footer slides back out of view on the next layout.
		showFoot(refreshResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		footArrow.setVisibility(View.GONE);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				loading = false;
				pullUp = 0;
				showFoot(R.string.pullup_to_load);
				requestLayout();
			}
		}, 1000);
	}

	private boolean canPullDown() {
		if (content instanceof Pullable) {
			return ((Pullable) content).canPullDown();
		}
		// Without Pullable, the content counts as being at its top when it cannot scroll further
		// up (direction -1). A null content always allows pulling.
		return content == null || !content.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		if (content instanceof Pullable) {
			return ((Pullable) content).canPullUp();
		}
		return content == null || !content.canScrollVertically(1);
	}

	/**
	 * The text resource also picks the look. The arrow is hidden and the progress shown only while
	 * refreshing, and the arrow turns 180 degrees once the pull passes the release threshold.
	 */
	private void showHead(int text) {
		headTip.setText(text);
		headArrow.setVisibility(text == R.string.refreshing ? View.GONE : View.VISIBLE);
		headArrow.setRotation(text == R.string.release_to_refresh ? 180 : 0);
		headProgress.setVisibility(text == R.string.refreshing ? View.VISIBLE : View.GONE);
	}

	private void showFoot(int text) {
		footTip.setText(text);
		footArrow.setVisibility(text == R.string.loading ? View.GONE : View.VISIBLE);
		footArrow.setRotation(text == R.string.release_to_load ? 180 : 0);
		footProgress.setVisibility(text == R.string.loading ? View.VISIBLE : View.GONE);
	}
}
