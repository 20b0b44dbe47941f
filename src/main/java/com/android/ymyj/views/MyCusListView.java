/*
 * A pull-to-refresh list whose header is hidden by a top padding of minus its own measured height.
 * While the list is at its top, a downward drag shrinks that negative padding by half the finger
 * distance, which slides the header into view. setState is the one place that updates the arrow,
 * spinner, tip text and padding for each state. Once toRefresh has been called the list stays in
 * REFRESHING and ignores drags until the caller calls onRefreshFinished.
 */
package com.android.ymyj.views;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ymyj.R;

/**
 * 下拉刷新的ListView。唯一的头部（head_cus_listview）占位置0，所以条目点击按position - 1取数据。
 * 下拉超过头部高度后松开，回调OnRefreshListener.toRefresh()，数据加载完后调用onRefreshFinished()收起头部。
 */
public class MyCusListView extends ListView {
	/**
	 * States run DONE to PULL to RELEASE while dragging, then to REFRESHING on release, and back
	 * to DONE after a short pull or onRefreshFinished.
	 */
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private ImageView arrow;
	private ProgressBar progress;
	private TextView tip, lastRefresh;
	private int headHeight;
	private int state = DONE;
	/**
	 * Y where the pull began, or -1 when the list was not at its top, which disables pulling.
	 */
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void toRefresh();
	}

	public MyCusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.head_cus_listview, null);
		arrow = (ImageView) header.findViewById(R.id.imgRefreshArrow);
		progress = (ProgressBar) header.findViewById(R.id.pbRefreshRound);
		tip = (TextView) header.findViewById(R.id.txtHeadTip);
		lastRefresh = (TextView) header.findViewById(R.id.txtLastRefresh);
		// Measured once with unspecified specs so its natural height is known before any layout;
		// that height is the padding that hides it.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = header.getMeasuredHeight();
		// Not selectable and with no data, so it takes position 0 and cannot be clicked.
		addHeaderView(header, null, false);
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	/**
	 * 数据加载完毕，收起头部并记下刷新时间
	 */
	public void onRefreshFinished() {
		if (state == REFRESHING) {
			// Only a refresh that actually ran stamps the time; in any other state the call just
			// resets the header.
			lastRefresh.setText("最近更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
			lastRefresh.setVisibility(View.VISIBLE);
		}
		setState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, the header stays fully shown and moves go straight to the list.
			if (state == REFRESHING) {
				break;
			}
			// If the list reaches its top in mid-drag, the pull is measured from here rather than
			// from the DOWN point.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			// The header follows half the finger distance: with a 100 px header, a 240 px drag
			// gives dy 120, so the state is RELEASE and the top padding is 20.
			int dy = startY < 0 ? 0 : (int) ((ev.getY() - startY) / 2);
			if (dy > 0 && getFirstVisiblePosition() == 0) {
				setState(dy >= headHeight ? RELEASE : PULL);
				header.setPadding(0, dy - headHeight, 0, 0);
				// Keeps the header pinned at the top; returning true stops the list from scrolling
				// during the pull.
				setSelection(0);
				return true;
			}
			// Dragging back up, or the list leaving its top, cancels a pull already in progress.
			if (state != DONE) {
				setState(DONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// Only a pull past the header height starts a refresh; the listener may be null.
			if (state == RELEASE) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.toRefresh();
				}
			} else if (state == PULL) {
				setState(DONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int s) {
		state = s;
		arrow.setVisibility(s == REFRESHING ? View.GONE : View.VISIBLE);
		arrow.setRotation(s == RELEASE ? 180 : 0);
		progress.setVisibility(s == REFRESHING ? View.VISIBLE : View.GONE);
		if (s == DONE) {
			// A top padding of minus the header height hides it exactly; REFRESHING below sets it
			// to 0 to show it whole.
			header.setPadding(0, -headHeight, 0, 0);
			tip.setText(R.string.pull_to_refresh_pull_label);
		} else if (s == PULL) {
			tip.setText(R.string.pull_to_refresh_pull_label);
		} else if (s == RELEASE) {
			tip.setText(R.string.pull_to_refresh_release_label);
		} else {
			header.setPadding(0, 0, 0, 0);
			tip.setText(R.string.pull_to_refresh_refreshing_label);
		}
	}
}
