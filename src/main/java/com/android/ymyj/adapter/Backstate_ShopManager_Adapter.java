/*
 * Lists a salon's products in the back office and lets the user take one off sale. getView reuses
 * rows through ViewHolder, fills name, shelving time and image, and shows stock and price unless
 * type is "1". The button opens a confirm dialog. Confirming sends a GET to one of two removal
 * endpoints chosen by type, and on success the product is removed from the shared list and the
 * rows redrawn.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.BackstateProduct;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 美容院后台--商品管理--适配器
 */
public class Backstate_ShopManager_Adapter extends BaseAdapter {

	private Context context;
	private List<BackstateProduct> pru;
	/**
	 * "1" hides stock and price and uses delFProById; any other value, including null, shows the
	 * full row and uses delProById.
	 */
	private String type;

	public Backstate_ShopManager_Adapter(Context context,
			List<BackstateProduct> pru, String type) {
		this.context = context;
		this.pru = pru;
		this.type = type;
	}

	@Override
	public int getCount() {

		return pru.size();
	}

	@Override
	public Object getItem(int position) {

		return pru.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder view;
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_manager, null);
			view.title = (TextView) convertView.findViewById(R.id.h_title);
			view.button = (Button) convertView.findViewById(R.id.btn);
			view.shelvesTime = (TextView) convertView
					.findViewById(R.id.h_zhengfu);
			view.num = (TextView) convertView.findViewById(R.id.h_city);
			view.price = (TextView) convertView.findViewById(R.id.h_content);
			view.imagpro = (ImageView) convertView
					.findViewById(R.id.image_product);

			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		// Captured as final so the dialog and HTTP callbacks act on this row's product even after
		// the view is recycled.
		final BackstateProduct basp = pru.get(position);
		view.title.setText(basp.getP_name());
		view.button.setText("下架商品");
		view.shelvesTime.setText("商品上架时间：" + basp.getP_time());

		String url = Constants.SERVER+"/appimg/product/" + basp.getP_imgurl();

		AsynExcuteFactory.getImageInstance().asynLoder(url, view.imagpro);

		if (!"1".equals(type)) {
			view.num.setText("库存数量：" + basp.getP_invert());
			view.price.setText("商品价格：" + basp.getP_price() + "元");
		} else {
			view.num.setVisibility(View.GONE);
			view.price.setVisibility(View.GONE);
		}

		view.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utils.showDialog(context, "提示", "是否下架商品？",
						new Utils.ShowDialogInterface() {

							@Override
							public void setEnsureButton() {

								String url;
								// Example: with type "1" and product id 42 the request goes to
								// /mallApp/webpro/delFProById.htm?pid=42 on Constants.SERVER.
								if ("1".equals(type)) {
									url = Constants.SERVER+"/mallApp/webpro/delFProById.htm?pid="
											+ basp.getP_id();
								} else {
									url = Constants.SERVER+"/mallApp/webpro/delProById.htm?pid="
											+ basp.getP_id();
								}

								AsynExcuteFactory
										.getHttpUtils()
										.send(HttpRequest.HttpMethod.GET,
												url,
												new RequestCallBack<String>() {

													@Override
													public void onFailure(
															HttpException arg0,
															String arg1) {
														// Network or HTTP errors only show a toast; the list
														// stays unchanged.
														Utils.toast(context,
																"下架商品失败");
													}

													@Override
													public void onSuccess(
															ResponseInfo<String> info) {

														// Any successful HTTP response removes the product
														// locally without inspecting the body; removal is by
														// object, so positions shifted since binding do not
														// matter.
														pru.remove(basp);
														notifyDataSetChanged();

														Utils.toast(context,
																"下架商品成功");
													}
												});
							}

							@Override
							public void setCancleButton() {

							}
						});
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView title;
		Button button;
		ImageView imagpro;
		TextView shelvesTime;// 商品上架时间
		TextView num;// 库存
		TextView price;// 商品价格
	}
}
