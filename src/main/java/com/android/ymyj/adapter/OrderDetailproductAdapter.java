/*
 * Lists the products of one order, each row showing the paid price, quantity, name (pp_bar) and an
 * image loaded from /appimg/product/ plus pp_bar2. A fresh row is inflated on every getView call,
 * ignoring convertView. getView stores the inflated row and the current item in fields, and
 * initView finds the children inside that stored row, so initView only works after view has been
 * set. The name and image keep their layout defaults when their fields are empty.
 */
package com.android.ymyj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.Orderpro;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.List;

/**
 * 订单详情商品列表适配器
 * 
 * 
 */
public class OrderDetailproductAdapter extends BaseAdapter {
	private Context context;
	private List<Orderpro> list;
	private View view;
	private TextView ord_detail_proname;
	private TextView ord_detail_pronum;
	private TextView ord_detail_proprice;
	private Orderpro orderPro;
	private ImageView ord_detail_proImage;

	public OrderDetailproductAdapter(Context context, List<Orderpro> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Unlike the other adapters, a null list is not handled here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null item leaves the freshly inflated row with its layout defaults.
		orderPro = list.get(position);

		view = LayoutInflater.from(context).inflate(
				R.layout.product_detail_adapter, null);
		// Must follow the inflate above, since initView searches the view field.
		initView();
		if (orderPro != null) {
			ord_detail_proprice.setText(orderPro.getPayprice());
			ord_detail_pronum.setText(orderPro.getPaynum());
			// Name and image are set only when their fields are non-empty, so blank values keep
			// the layout text and image.
			if (Utils.isNotEmpty(orderPro.getPp_bar())) {
				ord_detail_proname.setText(orderPro.getPp_bar());
			}
			if (Utils.isNotEmpty(orderPro.getPp_bar2())) {
				AsynExcuteFactory
						.getImageInstance()
						.asynLoder(
								Constants.SERVER+"/appimg/product/"
										+ orderPro.getPp_bar2(),
								ord_detail_proImage);

			}
		}
		return view;
	}

	/**
	 * Fills the child-view fields from the row currently held in view; calling it before getView
	 * has inflated a row has no view to search.
	 */
	public void initView() {

		ord_detail_proImage = (ImageView) view
				.findViewById(R.id.ord_detail_proImage);
		ord_detail_proname = (TextView) view
				.findViewById(R.id.ord_detail_proname);
		ord_detail_proprice = (TextView) view
				.findViewById(R.id.ord_detail_proprice);
		ord_detail_pronum = (TextView) view
				.findViewById(R.id.ord_detail_pronum);
	}

}
