/*
 * Lets the user pick a birthday on three wheels and returns it to PersonalProfileActivity as a
 * yyyy年MM月dd日 string under date, with result code 16. Leaving by the back icon or the back key
 * returns code 16 with only the extra back. initDateTime reads the incoming birthday extra to
 * position the wheels. The shared scroll listener rebuilds the day wheel and the result string
 * whenever a wheel stops.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.ymyj.R;
import com.android.ymyj.views.wheelview.adapter.NumericWheelAdapter;
import com.android.ymyj.views.wheelview.util.OnWheelScrollListener;
import com.android.ymyj.views.wheelview.util.WheelView;

import java.util.Calendar;

public class UpdateBirthdayActivity extends Activity implements View.OnClickListener {
	/**
	 * Default picker date; mMonth is zero-based, so the cur fields below start at 1995, 1, 1
	 * before initDateTime overwrites them.
	 */
	private int mYear = 1995;
	private int mMonth = 0;
	private int mDay = 1;
	private ImageView backIV;
	private Button completeBTN;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private int norYear;
	private int curYear = mYear;
	private int curMonth = mMonth + 1;
	private int curDate = mDay;
	/**
	 * Result text: first the incoming extra, then replaced after each finished scroll.
	 */
	private String yearAndMonthAndDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_birthday);
		setInit();
		setListener();
		initDateTime();
	}

	private void setListener() {
		backIV.setOnClickListener(this);
		completeBTN.setOnClickListener(this);
	}

	private void setInit() {
		backIV = (ImageView) findViewById(R.id.iv_back);
		completeBTN = (Button) findViewById(R.id.btn_complete);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Intent back = new Intent(this, PersonalProfileActivity.class);
			back.putExtra("back", "back");
			setResult(16, back);
			finish();
			break;
		case R.id.btn_complete:
			// If no birthday came in and no wheel was scrolled, the default is returned padded
			// like the scroll listener's dates, so the next opening can read it back.
			if (TextUtils.isEmpty(yearAndMonthAndDay)) {
				yearAndMonthAndDay = "1995年01月01日";
			}
			String date = yearAndMonthAndDay;
			Intent intent = new Intent(this, PersonalProfileActivity.class);
			intent.putExtra("date", date);
			setResult(16,intent);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent back = new Intent(this, PersonalProfileActivity.class);
		back.putExtra("back", "back");
		setResult(16, back);
		finish();
	}

	private void initDateTime() {
		String str = getIntent().getStringExtra("birthday");
		yearAndMonthAndDay = str;
		// The fixed offsets expect the layout the listener produces: in "1995年01月01日" the year is
		// chars 0-3, the month 5-6 and the day 8-9. An empty string falls back to 1995-01-01.
		curYear = "".equals(str) ? 1995 : Integer.parseInt(str.substring(0, 4));
		curMonth = "".equals(str) ? 1 : Integer.parseInt(str.substring(5, 7));
		curDate = "".equals(str) ? 1 : Integer.parseInt(str.substring(8, 10));
		year = (WheelView) findViewById(R.id.year);
		month = (WheelView) findViewById(R.id.month);
		day = (WheelView) findViewById(R.id.day);
		// 获取年份
		Calendar c = Calendar.getInstance();
		norYear = c.get(Calendar.YEAR);// 获取年
		// The year wheel spans 1900 to the current year, so an item index is the year minus 1900:
		// 1995 is item 95.
		NumericWheelAdapter adapter = new NumericWheelAdapter(this, 1900,
				norYear);
		adapter.setLabel("年");
		year.setViewAdapter(adapter);
		year.setCyclic(false);// 是否可循环滑动,前后两年不接壤，所以选择否
		year.addScrollingListener(scrollListener);
		// 获取月份
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
				1, 12, "%02d");
		numericWheelAdapter.setLabel("月");
		month.setViewAdapter(numericWheelAdapter);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		// 获取日期
		initDay(curYear, curMonth);
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);
		// 设置可见条目数量
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		year.setCurrentItem(curYear - 1900);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
	}

	/**
	 * 根据当前的年 、月，获取月份天数
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// A leap year is any year divisible by four: 1996 gives February 29 days, and 1997 gives
		// 28.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * 初始化天的字段
	 */
	private void initDay(int year, int month) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
				1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	/**
	 * 滑动结束监听，获取当前年、月、日
	 */
	private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Runs after any of the three wheels stops, and the day wheel gets a new adapter for
			// the selected month; for example, year item 96 and month item 1 give 1996-02 and 29
			// days.
			int n_year = year.getCurrentItem() + 1900;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);
			// A month or day under 10 gets a leading zero, so items 95, 0 and 8 yield
			// "1995年01月09日".
			yearAndMonthAndDay = new StringBuilder()
					.append((year.getCurrentItem() + 1900)).append("年")
					.append((month.getCurrentItem() + 1) < 10 ? "0"
							+ (month.getCurrentItem() + 1) : (month
							.getCurrentItem() + 1)).append("月")
					.append(((day.getCurrentItem() + 1) < 10) ? "0"
							+ (day.getCurrentItem() + 1) : (day
							.getCurrentItem() + 1)).append("日").toString();

		}
	};
}
