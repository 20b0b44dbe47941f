/*
 * Shows a list of withdrawal records, each with a status label and icon, the bank name with the
 * last four card digits, the user name, the time, and the amount to two decimals. getView stores
 * the record for the position in a field and initView reads it, so the record must be set before
 * initView runs.
 */
package com.android.ymyj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.entity.RecordMoney;

import java.text.DecimalFormat;
import java.util.List;

public class Record_listView_adapter extends BaseAdapter{
	
	private Context context;
	private List<RecordMoney> list; 
	private TextView record_state,record_text,record_time,record_price;
	private ImageView record_image;
	private View view;
	private RecordMoney recordMoney;
	
	public Record_listView_adapter(Context context,List<RecordMoney> list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call without reusing convertView, so the red text color
		// set for a failed record never leaks into another row.
		view=LinearLayout.inflate(context, R.layout.record_money,null);
		recordMoney = list.get(position);
		initView();
		return view;
	}
	
	public void initView(){
		record_state = (TextView) view.findViewById(R.id.record_state);
		record_text = (TextView) view.findViewById(R.id.record_text);
		record_time = (TextView) view.findViewById(R.id.record_time);
		record_price = (TextView) view.findViewById(R.id.record_price);
		record_image = (ImageView) view.findViewById(R.id.record_image);
		// The state must be numeric or valueOf throws; a value other than 0, 1 or 2 leaves the
		// layout's default label and image.
		switch(Integer.valueOf(recordMoney.getState())){//0为成功 1为失败 2为审核
			case 0:record_state.setText("提现成功");record_image.setImageResource(R.drawable.moneyok);break;
			case 1:record_state.setText("提现失败");record_state.setTextColor(context.getResources().getColor(R.color.money_error));record_image.setImageResource(R.drawable.moneyerror);break;
			case 2:record_state.setText("正在审核");record_image.setImageResource(R.drawable.tixian);break;
		}
		String card = recordMoney.getCard();
		// Keeps the last four characters of the card, for example "6222000011112222" gives "2222";
		// a card shorter than four characters throws StringIndexOutOfBoundsException.
		String tail = card.substring(card.length()-4,card.length());
		record_text.setText(recordMoney.getCrname()+"("+tail+") "+recordMoney.getUname());
		record_time.setText(recordMoney.getTime());
		Float f = Float.valueOf(recordMoney.getPrice());
		// Always shows two decimals, for example "12.5" becomes "12.50" and "3" becomes "3.00".
		DecimalFormat df = new DecimalFormat("0.00");
		record_price.setText(df.format(f));
	}
}
