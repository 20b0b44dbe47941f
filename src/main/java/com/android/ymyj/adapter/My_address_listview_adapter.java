/*
 * Shows a user's saved addresses as list rows, each of which can be made the default, opened for
 * editing or deleted after a confirm dialog. Default status is shown by position alone: row 0
 * shows the state label and hides the "set default" button, and every other row does the reverse.
 * Setting a default updates the my_address table and then swaps the record into slot 0 of the
 * shared list, so the next refresh draws it first. Deleting removes the record from the list, then
 * from the table, and swaps the ListView for the no-data text once the list is empty.
 */
package com.android.ymyj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Add_address_Activity;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.MyAddressInfo;
import com.android.ymyj.utils.Utils;

import java.util.List;

/**
 * 地址列表适配器
 * 
 */
public class My_address_listview_adapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and changed in place by the click handlers (swap on default, remove on
	 * delete), so whoever passed it in sees the same order and contents.
	 */
	private List<MyAddressInfo> list;
	private ListView lv_my_address;
	/**
	 * Made visible, and the list view hidden, when the last address is deleted.
	 */
	private TextView tv_nodata;
	private MyDBOpenHelper helper;

	/**
	 * 地址列表适配器的构造函数
	 * 
	 * @param context
	 * @param list
	 * @param tv_nodata 
	 * @param lv_my_address 
	 */
	public My_address_listview_adapter(Context context, List<MyAddressInfo> list, TextView tv_nodata, ListView lv_my_address) {
		super();
		this.context = context;
		this.list = list;
		this.tv_nodata = tv_nodata;
		this.lv_my_address = lv_my_address;
		// One helper per adapter; each click opens its own database and closes it when done.
		helper = new MyDBOpenHelper(context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflate and look up the children only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_address_listview_item, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			viewHolder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.tv_code = (TextView) convertView
					.findViewById(R.id.tv_code);
			viewHolder.tv_default = (TextView) convertView
					.findViewById(R.id.tv_default);
			viewHolder.tv_updata = (TextView) convertView
					.findViewById(R.id.tv_updata);
			viewHolder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Captured as final with position, so each listener acts on the record bound in this call
		// even after the row view is reused.
		final MyAddressInfo info = list.get(position);

		viewHolder.tv_name.setText(info.getName());
		viewHolder.tv_phone.setText("电话：" + info.getPhone());
		viewHolder.tv_address.setText("地址：" + info.getAddress());
		viewHolder.tv_code.setText("邮编：" + info.getCode());

		// Whether a record is the default is not read from its own state field here; the list
		// order alone decides.
		if (position == 0) {// 只有一个时默认，有多个时设置默认地址以后，有listview通知刷新以后优先上移到第一条

			viewHolder.tv_state.setVisibility(View.VISIBLE);
			viewHolder.tv_default.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_state.setVisibility(View.INVISIBLE);
			viewHolder.tv_default.setVisibility(View.VISIBLE);

		}

		viewHolder.tv_default.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1.1 更新数据库
				SQLiteDatabase db = helper.getWritableDatabase();
				// Clears the user's old default first; running the two updates the other way round
				// would reset the row just marked.
				db.execSQL("update my_address set state=? where state=? and userId=?", new Object[]{0, 1, info.getUserId()});
				db.execSQL("update my_address set state=? where _id=?", new Object[]{1,info.getId()});
				db.close();
				// 1.2 优先级交换
				MyAddressInfo info_temp = list.get(0);
				list.set(0, info);
				list.set(position, info_temp);
				// 更新列表显示
				notifyDataSetChanged();
			}
		});

		viewHolder.tv_updata.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent updata_intent = new Intent(context,
						Add_address_Activity.class);
				// Passing the record as an extra needs MyAddressInfo to be Serializable or
				// Parcelable.
				updata_intent.putExtra("info", info);
				updata_intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// context must be an Activity for the cast on the next line, which sets the slide
				// animation for this launch.
				context.startActivity(updata_intent);
				((Activity) context).overridePendingTransition(R.anim.activity_in_rightleft,R.anim.activity_out_rightleft);
			}
		});
		viewHolder.tv_delete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utils.showDialog(context, "温馨提示", "确定删除此地址吗?",
						new Utils.ShowDialogInterface() {
							@Override
							public void setEnsureButton() {
								//删除listview
								list.remove(info);
								// Runs only when the dialog is confirmed; the list is shortened
								// before notifyDataSetChanged so the removed row disappears.
								if (list.size() == 0) {
									lv_my_address.setVisibility(View.GONE);
									tv_nodata.setVisibility(View.VISIBLE);
								}
								//删除数据库
								SQLiteDatabase db = helper.getReadableDatabase();
								// Removes the row by its _id, the same key the default update
								// uses.
								db.execSQL("delete from my_address where _id = ? ",new Object[]{info.getId()});				
								db.close();
								//更新界面
								notifyDataSetChanged();
							}
							// Cancelling leaves both list and table unchanged.
							@Override
							public void setCancleButton() {
							}
						});
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView tv_state, tv_updata, tv_delete, tv_default, tv_code,
				tv_address, tv_phone, tv_name;
	}

}
