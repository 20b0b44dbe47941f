/*
 * Lists the factories the current user has collected, read from the local SQLite table
 * my_collection where type is "3". onActivityCreated resolves the user id, runs the query
 * synchronously on the UI thread, then shows the empty-state text or binds the adapter. A tap
 * opens Factory_or_shop_details_Activity with flag 1 and the row's rid as "id".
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
import com.android.ymyj.activity.Factory_or_shop_details_Activity;
import com.android.ymyj.adapter.My_collection_listview_adapter;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.MyCollectionInfo;
import com.android.ymyj.service.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class Fragment_my_collection_factory extends Fragment {

	private ListView fragment_my_collection_factory_listview;
	private MyDBOpenHelper helper;
	private List<MyCollectionInfo> list;
	private String userId;
	private TextView tv_factory_nodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root_factory = inflater.inflate(
				R.layout.fragment_my_collection_factory, container, false);
		return root_factory;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// "-1" stands in when no user id is set, because Android's rawQuery rejects a null bind
		// argument; only rows saved under "-1" can then match.
		userId = BaseApplication.localUserInfo.getID() == null ? "-1"
				: BaseApplication.localUserInfo.getID();
		fragment_my_collection_factory_listview = (ListView) getActivity()
				.findViewById(R.id.fragment_my_collection_factory_listview);
		tv_factory_nodata = (TextView) getActivity().findViewById(
				R.id.tv_factory_nodata);
		// This fills the list field as a side effect, and the return value is ignored; it must run
		// before the size check below.
		query_my_collection_factory();
		if (list.size() == 0) {
			tv_factory_nodata.setVisibility(View.VISIBLE);
		} else {
			My_collection_listview_adapter adapter = new My_collection_listview_adapter(
					getActivity(), list, "3");
			fragment_my_collection_factory_listview.setAdapter(adapter);

		}
		// The listener is set even when the list is empty; with no rows it never fires.
		fragment_my_collection_factory_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								Factory_or_shop_details_Activity.class);

						// Flag 1 here and flag 2 in the shop collection list send different flags
						// to the same details activity.
						intent.addFlags(1);
						intent.putExtra("id", list.get(position).getRid());
						startActivity(intent);

					}
				});
	}

	private List<MyCollectionInfo> query_my_collection_factory() {
		helper = new MyDBOpenHelper(getActivity());
		SQLiteDatabase db = helper.getReadableDatabase();
		list = new ArrayList<MyCollectionInfo>();
		// Type "3" marks collected factories
		Cursor cursor = db
				.rawQuery(
						"select * from my_collection where userId=? and type=?",
						new String[] { userId, "3" });
		while (cursor.moveToNext()) {
			MyCollectionInfo info = new MyCollectionInfo();

			// Columns are read by position from select *, so the table's column order must be rid,
			// pid, name, desc, image URL, price.
			info.setRid(cursor.getString(0));
			info.setPid(cursor.getString(1));
			info.setName(cursor.getString(2));
			info.setDesc(cursor.getString(3));
			info.setImageUrl(cursor.getString(4));
			info.setPrice(cursor.getString(5));
			list.add(info);
		}
		// The cursor and database are closed once all rows are copied into MyCollectionInfo
		// objects, which do not depend on either.
		cursor.close();
		db.close();
		return list;
	}
}
