/*
 * Shows a user's favourite products, trade fairs or factories, chosen by flag, with a logo loaded
 * in the background and a checkbox that toggles the favourite in the my_collection table. Rows are
 * never removed from the list; an unchecked row stays visible and its position is recorded in
 * uncollected so the box redraws correctly when the view is reused. Checking inserts a row built
 * from the item, and unchecking deletes it by pid for products or by shopId otherwise, limited to
 * this flag as type and the current user id. The flag also picks the image folder and whether the
 * price or the type label is hidden.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.entity.MyCollectionInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 收藏列表适配器
 * 
 */
public class My_collection_listview_adapter extends BaseAdapter {

	private Context context;
	private List<MyCollectionInfo> list;
	/**
	 * Compared as the strings "1" and "3"; it picks the image folder, the hidden field, the delete
	 * key and the stored type.
	 */
	private String flag;
	private MyDBOpenHelper helper;
	/** Rows unchecked here; the list holds only favourites, so every other row is checked. */
	private Set<Integer> uncollected = new HashSet<Integer>();

	public My_collection_listview_adapter(Context context, List<MyCollectionInfo> list, String flag) {
		super();
		this.context = context;
		this.list = list;
		this.flag = flag;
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
		ViewHolder viewHolder;
		// Inflate and look up the children only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_collection_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.collection = (CheckBox) convertView.findViewById(R.id.cb_collection);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置控件
		viewHolder.name.setText(list.get(position).getName());
		viewHolder.desc.setText(list.get(position).getDesc());
		viewHolder.price.setText("价格：￥"+list.get(position).getPrice());
		//订货会和生产厂家界面将价格字段隐藏
		if("1".equals(flag)){// 1是商品 ， 2是订货会, 3生产厂家
			// Products load their image from /appimg/product/, all other kinds from /appimg/logo/.
			String url = Constants.SERVER+"/appimg/product/"+list.get(position).getImageUrl();
			AsynExcuteFactory.getImageInstance().asynLoder(url,viewHolder.iv);
			// Products hide the type label; other kinds keep it and hide the price instead.
			viewHolder.type.setVisibility(View.GONE);
		} else{
			String url = Constants.SERVER+"/appimg/logo/"+list.get(position).getImageUrl();
			AsynExcuteFactory.getImageInstance().asynLoder(url,viewHolder.iv);
			viewHolder.price.setVisibility(View.GONE);
		}
		
		// Factories get their own type-label background; for flag "2" the label keeps whatever the
		// layout gives it.
		if("3".equals(flag)){
			viewHolder.type.setBackgroundResource(R.drawable.iv_factory_bg);
		}
		// A recycled view still carries the previous row's listener; clearing it first keeps
		// setChecked from inserting or deleting for the wrong position.
		viewHolder.collection.setOnCheckedChangeListener(null);
		// Checked unless this position was unchecked earlier, e.g. position 3 unchecked and then
		// scrolled back into view redraws as unchecked.
		viewHolder.collection.setChecked(!uncollected.contains(position));
		viewHolder.collection.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					uncollected.remove(position);
					Utils.toast(context, "已收藏");
					addcollection();
				}else{
					uncollected.add(position);
					Utils.toast(context, "取消收藏");
					delcollection();
				}
			}
			
			// Re-inserts the whole record with type and user id, which the delete queries later
			// match on.
			private void addcollection() {
				SQLiteDatabase db = helper.getWritableDatabase();
				if("1".equals(flag)){
					db.execSQL("insert into my_collection (shopId,pid,name,desc,imageUrl,price,type,userId) values (?,?,?,?,?,?,?,?)", 
						new Object[]{list.get(position).getRid(),list.get(position).getPid(),list.get(position).getName(),list.get(position).getDesc(),
										list.get(position).getImageUrl(),list.get(position).getPrice(),flag,userId()});
				}
				else{
					// Non-product favourites store an empty pid, since they are keyed by shopId
					// (the item's rid).
					db.execSQL("insert into my_collection (shopId,pid,name,desc,imageUrl,price,type,userId) values (?,?,?,?,?,?,?,?)", 
							new Object[]{list.get(position).getRid(),"",list.get(position).getName(),list.get(position).getDesc(),
							list.get(position).getImageUrl(),list.get(position).getPrice(),flag,userId()});
				}
				db.close();
			}
			
			private void delcollection() {
				SQLiteDatabase db = helper.getWritableDatabase();
				if("1".equals(flag)){
					// The type is matched as well, so the same id used in different types deletes
					// only this type's row, and the user too, so only this user's row.
					db.execSQL("delete from my_collection where pid = ? and type=? and userId=?", new Object[]{list.get(position).getPid(),flag,userId()});
				}
				else{
					// Non-products are matched on shopId, which holds the item's rid.
					db.execSQL("delete from my_collection where shopId = ? and type=? and userId=?", new Object[]{list.get(position).getRid(),flag,userId()});
				}
				db.close();
				
			}
		});
		return convertView;
	}

	/** The logged-in user's id, "-1" for a guest, as the collection fragments query it. */
	private static String userId() {
		// Read on every call, so a change of logged-in user applies to the next toggle.
		return BaseApplication.localUserInfo.getID() == null ? "-1" : BaseApplication.localUserInfo.getID();
	}

	class ViewHolder {
		public ImageView iv;
		public TextView type, name, desc, price;
		public CheckBox collection;
	}

}
