/*
 * Lists the products the current user has collected, read from my_collection rows with type "1".
 * As in the other collection tabs, onActivityCreated loads the rows synchronously, then either
 * shows tv_product_nodata or binds My_collection_listview_adapter with the "1" type. A tap opens
 * Factory_product_details_Activity with the row's rid as "id" and pid as "id2".
 */
package com.android.ymyj.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Factory_product_details_Activity;
import com.android.ymyj.adapter.My_collection_listview_adapter;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.MyCollectionInfo;
import com.android.ymyj.service.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class Fragment_my_collection_product extends Fragment {
	private ListView fragment_my_collection_product_listview;
	private MyDBOpenHelper helper;
	private List<MyCollectionInfo> list;

	private String userId;
	private TextView tv_product_nodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root_product = inflater.inflate(
				R.layout.fragment_my_collection_product, container, false);
		return root_product;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If no user is logged in, the placeholder "-1" keeps the query's bind argument non-null,
		// which rawQuery requires.
		userId = BaseApplication.localUserInfo.getID() == null ? "-1"
				: BaseApplication.localUserInfo.getID();
		fragment_my_collection_product_listview = (ListView) getActivity()
				.findViewById(R.id.fragment_my_collection_product_listview);

		tv_product_nodata = (TextView) getActivity().findViewById(
				R.id.tv_product_nodata);
		// This sets the list field, which the size check and the click listener then read; the
		// returned reference is not used.
		query_my_collection_product();
		if (list.size() == 0) {
			tv_product_nodata.setVisibility(View.VISIBLE);
		} else {
			My_collection_listview_adapter adapter = new My_collection_listview_adapter(
					getActivity(), list, "1");
			fragment_my_collection_product_listview.setAdapter(adapter);
		}
		// This is registered regardless of whether any rows exist; an empty list has no items to
		// click.
		fragment_my_collection_product_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								Factory_product_details_Activity.class);

						// Products need both ids, rid under "id" and pid under "id2", while the
						// factory and shop tabs pass only rid.
						intent.putExtra("id", list.get(position).getRid());
						intent.putExtra("id2", list.get(position).getPid());
						startActivity(intent);

					}
				});
	}

	private List<MyCollectionInfo> query_my_collection_product() {
		helper = new MyDBOpenHelper(getActivity());
		// This opens a fresh helper and database on every call, on the UI thread; both are
		// released at the end of the method.
		SQLiteDatabase db = helper.getReadableDatabase();
		list = new ArrayList<MyCollectionInfo>();
		// Type "1" marks collected products
		Cursor cursor = db.rawQuery(
				"select * from my_collection where userId=? and type = ?",
				new String[] { userId, "1" });
		while (cursor.moveToNext()) {
			MyCollectionInfo info = new MyCollectionInfo();
			// The values are mapped by column index from select *, so inserting a column before
			// price in the table would shift every field.
			info.setRid(cursor.getString(0));
			info.setPid(cursor.getString(1));
			info.setName(cursor.getString(2));
			info.setDesc(cursor.getString(3));
			info.setImageUrl(cursor.getString(4));
			info.setPrice(cursor.getString(5));
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}
}
