/*
 * Shows one of three lists taken from a list of lists handed in at construction: code 26 shows
 * products from element 0, 27 supply and purchase entries from element 1, and 28 merch entries
 * from element 2. onCreateView picks the branch, loads that element into an adapter, and wires
 * pull-to-refresh to reload the same element. It also sets a click listener that opens the
 * matching detail screen with the clicked item. code and list live only in fields, so
 * onSaveInstanceState and onCreate carry them across recreation.
 */
package com.android.ymyj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Factory_or_shop_product_details_Activity;
import com.android.ymyj.activity.HomePage_Options_Details;
import com.android.ymyj.activity.Show_single_attract_info_Activity;
import com.android.ymyj.adapter.Factory_or_shop_activity_gridview_adapter;
import com.android.ymyj.adapter.HomePage_Options_Adapter;
import com.android.ymyj.adapter.SupplyAndPurchAdapter;
import com.android.ymyj.entity.AttractInfo;
import com.android.ymyj.entity.ProductInfo;
import com.android.ymyj.entity.PurchaseInfo;
import com.android.ymyj.entity.SupplyAndPurchInfo;
import com.android.ymyj.entity.SupplyInfo;
import com.android.ymyj.views.MyCusListView;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentProductShopRetailFragment extends Fragment {

	/**
	 * Read only in onCreateView; stays 0 after the no-arg constructor unless saved state restores
	 * it, and 0 falls to the default branch.
	 */
	private int code;
	/**
	 * Raw list of lists; each branch reads only its own index, so the list needs an element there
	 * or get throws IndexOutOfBoundsException.
	 */
	private ArrayList list;
	private MyCusListView lv;

	/**
	 * Each is set by its loader below and read by the matching click listener, so only the field
	 * for the current code gets filled.
	 */
	private ArrayList<ProductInfo> productInfoList;
	private ArrayList<SupplyAndPurchInfo> supplyAndPurchInfoList;
	private ArrayList<AttractInfo> merchInfoList;

	public FragmentProductShopRetailFragment() {
		super();
	}

	/**
	 * Stores the values in fields, not in the fragment's arguments Bundle, so after recreation
	 * they come back only through onSaveInstanceState.
	 */
	public FragmentProductShopRetailFragment(int code, ArrayList list) {
		super();
		this.code = code;
		this.list = list;
	}

	// 系统重建页面（如旋转屏幕）时用无参构造，code 和 list 从保存的状态取回
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null on first creation, so the constructor's values stay; when restoring, getInt gives 0
		// for a missing key.
		if (savedInstanceState != null) {
			code = savedInstanceState.getInt("code");
			list = (ArrayList) savedInstanceState.getSerializable("list");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("code", code);
		// Saved with putSerializable, so every object inside the list has to be serializable for
		// the state to be written.
		outState.putSerializable("list", list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentResearchDetail = inflater.inflate(
				R.layout.fragment_research_detail, container, false);
		lv = (MyCusListView) fragmentResearchDetail
				.findViewById(R.id.factory_or_shop_or_retail_listview);
		switch (code) {
		case 26:
			getProductData();
			// Refresh re-runs the loader on the same in-memory list and builds a new adapter;
			// nothing new is fetched here.
			lv.setOnRefreshListener(new MyCusListView.OnRefreshListener() {
				@Override
				public void toRefresh() {
					getProductData();
				}
			});

			setProductListener();
			break;
		case 27:
			getSupplyPurcherData();
			lv.setOnRefreshListener(new MyCusListView.OnRefreshListener() {
				@Override
				public void toRefresh() {
					getSupplyPurcherData();
				}
			});
			setPurchAndSupplyListener();
			break;
		case 28:
			getMerchData();
			lv.setOnRefreshListener(new MyCusListView.OnRefreshListener() {
				@Override
				public void toRefresh() {
					getMerchData();
				}
			});
			setMerchListener();
			break;

		// Any other code, such as 0, leaves the list with no adapter, refresh or click listener.
		default:
			break;
		}

		return fragmentResearchDetail;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setMerchListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				System.out.println("position:" + position);
				Intent intent = new Intent(getActivity(),
						Show_single_attract_info_Activity.class);
				// The cast selects putExtra's Serializable overload; position - 1 skips the header
				// row as in the other listeners.
				intent.putExtra("info", (Serializable) merchInfoList
						.get(position - 1));
				getActivity().startActivity(intent);
			}
		});
	}

	private void setProductListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						Factory_or_shop_product_details_Activity.class);
				intent.putExtra("id", productInfoList.get(position - 1).getU_id());// 发布者的ID
				// id carries the item's U_id and id2 its P_id, both from the same element.
				intent.putExtra("id2", productInfoList.get(position - 1).getP_id());
				startActivity(intent);
			}
		});
	}

	private void setPurchAndSupplyListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The list's refresh header is row 0, so row position shows element position - 1.
				SupplyAndPurchInfo supplyAndPurchInfo = supplyAndPurchInfoList
						.get(position - 1);
				String state = supplyAndPurchInfo.getState();
				Intent intent = new Intent(getActivity(),
						HomePage_Options_Details.class);
				// 填写的是1添加的是supply对象 填写为0添加的是purchaser对象
				if ("0".equalsIgnoreCase(state)) {
					// Argument order differs from SupplyInfo's: phid comes second, rluid follows
					// pay, and an empty string sits before tid.
					PurchaseInfo purchaseInfo = new PurchaseInfo(
							supplyAndPurchInfo.getPid(), supplyAndPurchInfo.getPhid(), supplyAndPurchInfo.getBarvalue(),
							supplyAndPurchInfo.getPendtime(),
							supplyAndPurchInfo.getPinvo(),
							supplyAndPurchInfo.getPdate(),
							supplyAndPurchInfo.getPname(),
							supplyAndPurchInfo.getPnum(),
							supplyAndPurchInfo.getPay(),
							supplyAndPurchInfo.getRluid(),
							supplyAndPurchInfo.getPquote(), "",
							supplyAndPurchInfo.getTid(),supplyAndPurchInfo.getState());

					// addFlags ORs its argument into the current flags, so 0 changes nothing; the
					// supply branch adds 1 instead.
					intent.addFlags(0);
					intent.putExtra("info", purchaseInfo);
				} else {
					// type, barvalue2 and barvalue3 are passed as empty strings.
					SupplyInfo supplyInfo = new SupplyInfo(
							supplyAndPurchInfo.getPid(), "",
							supplyAndPurchInfo.getRluid(),
							supplyAndPurchInfo.getTid(),
							supplyAndPurchInfo.getBarvalue(), 
							supplyAndPurchInfo.getPendtime(),
							supplyAndPurchInfo.getPinvo(),
							supplyAndPurchInfo.getPdate(),
							supplyAndPurchInfo.getPname(),
							supplyAndPurchInfo.getPnum(),
							supplyAndPurchInfo.getPay(),
							supplyAndPurchInfo.getPquote(), "", "", supplyAndPurchInfo.getPhid(),
							supplyAndPurchInfo.getState());
					intent.addFlags(1);
					intent.putExtra("info", supplyInfo);
				}
				getActivity().startActivity(intent);
			}
		});

	}

	// 商品数据
	private void getProductData() {
		// Element 0 must itself be an ArrayList or this cast throws; its items go unchecked
		// because the list is raw, so a wrong item type shows up only when an item is read.
		productInfoList = (ArrayList) list.get(0);
		Factory_or_shop_activity_gridview_adapter productAdpater = new Factory_or_shop_activity_gridview_adapter(
				getActivity(), productInfoList);
		lv.setAdapter(productAdpater);
		productAdpater.notifyDataSetChanged();
		// Called on the first load as well as after each pull.
		lv.onRefreshFinished();
	}

	// 供求信息数据
	private void getSupplyPurcherData() {
		supplyAndPurchInfoList = (ArrayList) list.get(1);
		SupplyAndPurchAdapter supplyAndPurchAdapter = new SupplyAndPurchAdapter(
				getActivity(), supplyAndPurchInfoList);
		lv.setAdapter(supplyAndPurchAdapter);
		supplyAndPurchAdapter.notifyDataSetChanged();
		lv.onRefreshFinished();
	}

	// 招商信息数据
	private void getMerchData() {
		merchInfoList = (ArrayList) list.get(2);
		HomePage_Options_Adapter merchAdapter = new HomePage_Options_Adapter(
				getActivity(), merchInfoList, 1);
		lv.setAdapter(merchAdapter);
		merchAdapter.notifyDataSetChanged();
		lv.onRefreshFinished();
	}
}
