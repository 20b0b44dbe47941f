/*
 * Lists the ads from the host activity's intent extra adver_not_passed. Views are inflated in
 * onCreateView but looked up in onActivityCreated, which toggles between the list and the no-data
 * text by list size and then binds an adapter.
 */
package com.android.ymyj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Adver_managa_listview_adapter;
import com.android.ymyj.entity.AdverManagaInfo;

import java.util.List;

public class Fragment_adver_not_passed extends Fragment {

	private ListView fragment_adver_not_passed_listview;
	private TextView tv_adver_not_passed_nodata;
	private List<AdverManagaInfo> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root_adver_not_passed = inflater.inflate(
				R.layout.fragment_adver_not_passed, container, false);
		return root_adver_not_passed;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up on the activity, not on root_adver_not_passed, so this depends on the
		// fragment's view having been added to the activity by now.
		fragment_adver_not_passed_listview = (ListView) getActivity()
				.findViewById(R.id.fragment_adver_not_passed_listview);
		tv_adver_not_passed_nodata = (TextView) getActivity().findViewById(
				R.id.tv_adver_not_passed_nodata);

		list = getActivity().getIntent().getParcelableArrayListExtra(
				"adver_not_passed");
		// A missing extra yields null, and null or zero items both hide the list and show the
		// text.
		if (null == list || list.size() == 0) {
			fragment_adver_not_passed_listview.setVisibility(View.GONE); // 显示gone
			tv_adver_not_passed_nodata.setVisibility(View.VISIBLE);
		} else {
			fragment_adver_not_passed_listview.setVisibility(View.VISIBLE);
			tv_adver_not_passed_nodata.setVisibility(View.GONE);
		}
		
		// The third argument is "1" here, "3" in the has-passed fragment and "2" in the
		// under-review one.
		Adver_managa_listview_adapter adapter = new Adver_managa_listview_adapter(
				getActivity(), list, "1");
		fragment_adver_not_passed_listview.setAdapter(adapter);

	}
}
