/*
 * Shows one row per shop order on an order-confirmation list and writes the user's choices back
 * into each ConfirmationOrderInfo. Each row shows the order number, shop name, item count and
 * total price, and it hosts a nested ListView driven by the child adapter at the same position in
 * item_adapter_list. The invoice popup menu and the remarks field both change the row's info
 * object, so the list passed in holds the edited state. list and item_adapter_list must stay
 * index-aligned.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.entity.ConfirmationOrderInfo;

import java.util.List;

public class Confirmation_order_listview_adapter extends BaseAdapter {

	//上下文
	private Context context;
	//listview数据源
	private List<ConfirmationOrderInfo> list;
	//子listview的布局参数
	private ViewGroup.LayoutParams params;
	/**
	 * Read by position alongside list in getView, so it needs at least as many entries as list or
	 * getView throws.
	 */
	private List<Confirmation_order_listview_item_listview_adapter> item_adapter_list;

	public Confirmation_order_listview_adapter(Context context, List<ConfirmationOrderInfo> list,List<Confirmation_order_listview_item_listview_adapter> item_adapter_list) {
		super();
		this.context = context;
		this.list = list;
		this.item_adapter_list = item_adapter_list;
	}


	@Override
	public int getCount() {
		// A null data source yields an empty list rather than an exception.
		return list!=null?list.size():0;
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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so every bind repeats the findViewById lookups below.
			convertView = LayoutInflater.from(context).inflate(R.layout.confirmation_order_listview_item,null);
		}
		//订单序号
		final TextView tv_order_numble = (TextView) convertView.findViewById(R.id.tv_order_numble);
		//店铺名称
		TextView tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
		//产品详细
		ListView confirmation_order_listview_item_listview = (ListView) convertView.findViewById(R.id.confirmation_order_listview_item_listview);
		//是否开发票
		final TextView tv_invoice = (TextView) convertView.findViewById(R.id.tv_invoice);
		//备注
		final EditText et_remarks = (EditText) convertView.findViewById(R.id.et_remarks);
		//几件商品
		TextView tv_type_numble = (TextView) convertView.findViewById(R.id.tv_type_numble);
		//订单总价
		TextView tv_order_total_price = (TextView) convertView.findViewById(R.id.tv_order_total_price);

		final ConfirmationOrderInfo info = list.get(position);
		Confirmation_order_listview_item_listview_adapter item_adapter = item_adapter_list.get(position);
		
		// position is zero-based, so the first row reads as order 1.
		tv_order_numble.setText("订单"+(position+1)+"：");
		tv_product_name.setText(info.getShopName());
		tv_type_numble.setText(info.getProlist().size()+"件商品");
		tv_order_total_price.setText("￥"+info.getOrder_total_price());
		
		/**
		 * 设置ListView适配器 得到LayoutParams
		 */
		//获取layoutparams
		params = confirmation_order_listview_item_listview.getLayoutParams();
		//设置宽度
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		//按商品数量设置高度
		params.height = (et_remarks.getLayoutParams().height*103/40 * info.getProlist().size())-(et_remarks.getLayoutParams().height *3/40);
		// The height uses integer math on the remarks field height h: h*103/40 per product, minus
		// h*3/40 once. For example, with h=80 and 2 products, 80*103/40=206, times 2 is 412, minus
		// 80*3/40=6, giving 406.
		confirmation_order_listview_item_listview.setLayoutParams(params);
		//将数据源赋予给item_listview
		confirmation_order_listview_item_listview.setAdapter(item_adapter);
		
		// 监听发票
		tv_invoice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// tv_invoice is the anchor the popup is placed against.
				showPopupMenu(tv_invoice);
			}

			private void showPopupMenu(View v) {
				// View当前PopupMenu显示的相对View的位置
				PopupMenu popup = new PopupMenu(context, v);
				Menu menu = popup.getMenu();
				// Item id 1 maps to invoice "0" and id 2 to invoice "1" in the switch below. Id
				// 2's order value of 1 places it after this item.
				menu.add(Menu.NONE, 1,Menu.NONE, "不需要发票");
				menu.add(Menu.NONE, 2,1, "需要发票");
				// menu的item点击事件
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case 1:
							tv_invoice.setText("不需要发票");
							info.setInvoice("0");
							break;
						case 2:
							tv_invoice.setText("需要发票");							
							info.setInvoice("1");
							break;
						default:
							break;
						}

						return false;
					}
				});
				// 显示PopupMenu
				popup.show();
			}
		});
		///监听备注
		if (et_remarks.getTag() instanceof TextWatcher) {
			et_remarks.removeTextChangedListener((TextWatcher) et_remarks.getTag());
		}
		TextWatcher remarksWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the info always holds the field's full current text.
				info.setRemarks(s.toString());
			}
		};
		et_remarks.addTextChangedListener(remarksWatcher);
		// The tag is where the next bind of this view finds the watcher to remove.
		et_remarks.setTag(remarksWatcher);
		return convertView;
	}

}
