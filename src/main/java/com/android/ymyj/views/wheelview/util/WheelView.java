/*
 * Draws adapter texts in a column, with the current item centred on a shaded band, and changes
 * that item by dragging. A drag adds to offset, which shifts the drawn rows. Each time offset
 * passes half an item height, the current item steps by one and offset moves back by a full item,
 * so offset stays within half a row. Listeners get onScrollingStarted on the first move and
 * onScrollingFinished on up or cancel. With no adapter, or one with no items, nothing is drawn and
 * touches are not taken.
 */
package com.android.ymyj.views.wheelview.util;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.android.ymyj.views.wheelview.adapter.NumericWheelAdapter;

/**
 * 滚轮选择控件：上下拖动选择，中间一行为当前项，松手时回调OnWheelScrollListener。
 */
public class WheelView extends View {
	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int visibleItems = 5;
	private int currentItem;
	private int itemHeight;
	/**
	 * Pixel shift of the rows from their resting place during a drag; it stays between minus and
	 * plus half an item height and is reset to 0 on release.
	 */
	private float offset;
	private float lastY;
	private boolean scrolling;
	private List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		// Each row is twice the 18 sp text size in height.
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	/**
	 * 换数据时当前项保持不变，超出新数据范围时取最后一项
	 */
	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		int count = getCount();
		// Clamps the old index into the new range; for example, index 30 becomes 29 with a 30-item
		// adapter. The min also keeps a cyclic wheel from wrapping to the start.
		setCurrentItem(count > 0 ? Math.min(currentItem, count - 1) : currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener l) {
		listeners.add(l);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCurrentItem(int index) {
		int count = getCount();
		if (count == 0) {
			currentItem = index;
		} else {
			// A cyclic wheel wraps, and the double modulo keeps negatives positive, so -1 with 12
			// items becomes 11; otherwise the index is clamped to 0..count-1.
			currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the last item's text plus one item height of margin.
		int width = getCount() == 0 ? 0 : (int) paint.measureText(adapter.getItemText(getCount() - 1)) + itemHeight;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		float centerY = getHeight() / 2f;
		paint.setColor(0xFFEEEEEE);
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		// One extra row is drawn on each side, so rows sliding in as offset changes are already
		// painted.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + offset;
			paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			// Shifting by half of descent plus ascent puts the text's vertical middle on y.
			canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking the drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : listeners) {
					l.onScrollingStarted(this);
				}
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 向下拖动显示前面的项，向上拖动显示后面的项
			while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				setCurrentItem(currentItem - 1);
				offset -= itemHeight;
			}
			while (offset < -itemHeight / 2f && (cyclic || currentItem < getCount() - 1)) {
				setCurrentItem(currentItem + 1);
				offset += itemHeight;
			}
			// A non-cyclic wheel at its first or last item cannot step, so the offset is capped
			// here to keep rows from drifting past the end.
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The drag ends snapped to the current item, with no settling animation.
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : listeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		}
		// Taking every event is what lets the wheel receive the MOVE and UP that follow a DOWN.
		return true;
	}
}
