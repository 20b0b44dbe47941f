/*
 * Lists the price offers (UserCommitPrice) made against a purchase request. The constructor's tag
 * picks both the row layout and the content. With tag 1, the offer-manager layout shows invoice,
 * payment, quotation and address, with the price texts colored from index 3. Otherwise, prices are
 * visible only to the offer's submitter or to reUserid and are masked for anyone else. Child views
 * are cached per row through ViewHolder's SparseArray kept in the row's tag.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.UserCommitPrice;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.RoundImageView;

import java.util.List;

public class DetailsIteamAdapter extends BaseAdapter {
	private Context context;

	private List<UserCommitPrice> list;

	/**
	 * Fixed for the adapter's life, so every recycled row already has the layout this value
	 * selects.
	 */
	private int tag;

	private String purchaseName;
	private String reUserid;

	public DetailsIteamAdapter(Context context, int tag, String reUserid,
			List<UserCommitPrice> list, String purchaseName) {
		this.context = context;
		this.tag = tag;
		this.reUserid = reUserid;
		this.list = list;
		this.purchaseName = purchaseName;
	}

	@Override
	public int getCount() {
		// No null guard: list must be non-null.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Layout choice and the later branch both read tag, so they always agree for a given
			// view.
			convertView = LayoutInflater.from(context).inflate(

			tag == 1 ? R.layout.purchase_offer_manager
					: R.layout.home_list_item, null);
		}
		/** 数据绑定 */
		// 我的数据
		RoundImageView detail_head = ViewHolder.get(convertView,
				R.id.image_user);

		TextView detail_user = ViewHolder.get(convertView, R.id.text_user);
		TextView detail_price = ViewHolder.get(convertView, R.id.user_price);
		TextView detail_time = ViewHolder.get(convertView, R.id.text_data);
		TextView detail_sum = ViewHolder.get(convertView, R.id.text_sum);
		UserCommitPrice user = list.get(position);

		// An empty or null barvalue falls back to "暂无".
		detail_user.setText(TextUtils.isEmpty(user.getBarvalue()) ? "暂无"
				: user.getBarvalue());

		// When the time text contains ".0", its last two characters are dropped, e.g. "12:30:00.0"
		// becomes "12:30:00".
		detail_time
				.setText(user.getTime().contains(".0") ? user.getTime()
						.substring(0, user.getTime().length() - 2) : user
						.getTime());

		if (tag == 1) {
			// 采集商家

			TextView tv_invoice = ViewHolder
					.get(convertView, R.id.tv_invoice);
			TextView tv_pay = ViewHolder.get(convertView, R.id.tv_pay);
			TextView tv_offer = ViewHolder.get(convertView, R.id.tv_offer);
			TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);

			String singleValue = "单价：￥" + user.getPrice();

			// With an empty priceall, the text becomes "总价：￥总价无".
			String sumValue = "总价：￥"
					+ (!Utils.isNotEmpty(user.getPriceall()) ? "总价无"
							: user.getPriceall());
			tv_invoice.setText(isContentEmpty(user.getInvoice()));
			tv_pay.setText(isContentEmpty(user.getTrading()));
			tv_offer.setText(isContentEmpty(user.getQuotation()));
			tv_address.setText(isContentEmpty(user.getRecaddress()));

			// The range from 3 to the end covers everything after the three-character label "单价：".
			// The same offset fits "总价：".
			Utils.reStrColor(context, detail_price, singleValue, 3,
					singleValue.length());
			Utils.reStrColor(context, detail_sum, sumValue, 3,
					sumValue.length());
		} else {
			// BaseApplication.localUserInfo must be set before a non-1 tag list is shown.
			String cuId = BaseApplication.localUserInfo.getID();

			// Both comparisons call equals on a value from the offer or the constructor, so rluid
			// and reUserid must be non-null.
			if (user.getRluid().equals(cuId) || reUserid.equals(cuId)) {// 自己和发布商品可以显示价格
				detail_price.setText("单价：￥" + user.getPrice());
				detail_sum
						.setText(!Utils.isNotEmpty(user.getPriceall()) ? "￥总价无"
								: "总价：￥" + user.getPriceall());
			} else {
				detail_price.setText("****");
				detail_sum.setText("****");
			}
		}
		// The head image uses barvalue2 under the server's "/appimg/user/" path for both layouts.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/user/"+user.getBarvalue2(), detail_head);
		return convertView;
	}

	/**
	 * The first get on a view creates the SparseArray and stores it as the view's tag. Each id is
	 * then found once and served from the array afterwards. Any other use of this view's tag
	 * breaks the cast.
	 */
	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View view, int id) {
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}
	}

	/**
	 * Returns "暂无" for null or empty text, otherwise the text unchanged.
	 */
	public String isContentEmpty(String str) {

		return TextUtils.isEmpty(str) ? "暂无" : str;
	}

}
