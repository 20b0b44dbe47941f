/*
 * Shows a list of products passed in by a search and opens the product details screen for the
 * tapped row. onCreate reads the list from the intent extra "searchSet" and finds the ListView
 * first, because the adapter and the click listener attached afterwards both need them.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Factory_or_shop_activity_gridview_adapter;
import com.android.ymyj.entity.ProductInfo;

import java.util.ArrayList;

public class ResearchActivity extends Activity {
	private ListView lv;
	private ArrayList<ProductInfo> productInfoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.research_activity);
		//获取数据
		setData();
		//初始化控件
		setInit();
		//setAdapter
		setAdapter();
		//setListener
		setListener();
	}
	
	private void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(ResearchActivity.this , Factory_or_shop_product_details_Activity.class);
				// The row's user id goes as "id" and its product id as "id2"; position indexes the
				// same list the adapter displays.
				intent.putExtra("id", productInfoList.get(position).getU_id());
				intent.putExtra("id2", productInfoList.get(position).getP_id());
				startActivity(intent);
			}
		});
		
	}

	private void setAdapter() {
		Factory_or_shop_activity_gridview_adapter new_product_adapter = new Factory_or_shop_activity_gridview_adapter(this, productInfoList);
		lv.setAdapter(new_product_adapter);
	}

	private void setData() {
		productInfoList = (ArrayList<ProductInfo>) getIntent().getSerializableExtra("searchSet");
	}

	private void setInit() {
		lv = (ListView) findViewById(R.id.research_activity_listview);
	}
}
