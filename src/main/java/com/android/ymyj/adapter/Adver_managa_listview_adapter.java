/*
 * Binds a beauty salon's advert entries to list rows and lets the user delete one. getView reuses
 * row views through ViewHolder and fills image, name, description, duration and state from
 * AdverManagaInfo. It also wires the delete label to a confirm dialog. Confirming sends a GET to
 * the delete endpoint with the advert's pid, and only a body of exactly "true" removes the item
 * from the shared list and redraws the rows.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.AdverManagaInfo;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.List;

/**
 * 美容院--广告管理--列表适配器
 */
public class Adver_managa_listview_adapter extends BaseAdapter {

	private Context context;
	private List<AdverManagaInfo> list;
	private String flag;

	public Adver_managa_listview_adapter(Context context,
			List<AdverManagaInfo> list, String flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before data arrives.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A recycled row already carries its ViewHolder as tag, so the lookups happen once per
		// inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_adver_managa_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.state = (TextView) convertView
					.findViewById(R.id.tv_state);
			viewHolder.update = (TextView) convertView
					.findViewById(R.id.tv_update);
			viewHolder.delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			viewHolder.query = (TextView) convertView
					.findViewById(R.id.tv_query);
			viewHolder.control = (LinearLayout) convertView
					.findViewById(R.id.ll_control);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final AdverManagaInfo info = list.get(position);

		// The image URL is the server root plus /appimg/adver/ plus the file name stored on the
		// entry.
		String url = Constants.SERVER+"/appimg/adver/"
				+ info.getImg();
		AsynExcuteFactory.getImageInstance().asynLoder(url, viewHolder.iv);

		viewHolder.name.setText(info.getName());
		viewHolder.desc.setText(info.getDesc());
		// Shows the stored time followed by a month unit, e.g. a time of 3 displays as 播放天数：3月.
		viewHolder.time.setText("播放天数：" + info.getTime() + "月");
		viewHolder.state.setText(info.getState());
		// A new listener is set on each bind, so a recycled row always deletes the entry it
		// currently shows.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showDialog(context, "温馨提示", "确定删除此广告吗?", new Utils.ShowDialogInterface() {
					@Override
					public void setEnsureButton() {
						AsynHttpUtils.getInstance().sendGet(Constants.SERVER + "/mallApp/webAdver/delAdver.htm?adid=" + info.getPid(),
								new AsynHttpUtils.ResultCallBack() {
									@Override
									public void onSuccess(String result) {
										// Any body other than the literal "true" is passed to
										// onFailure, which reports it with the network-failure
										// toast.
										if ("true".equals(result)) {
											// Removes by object rather than by position, so rows
											// shifted since binding do not change which entry
											// goes.
											list.remove(info);
											notifyDataSetChanged();
											Utils.toast(context, "删除成功！");
										} else {
											onFailure(result);
										}
									}

									@Override
									public void onFailure(String errorCode) {
										Utils.toast(context, "删除失败，请检查网络连接");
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

	class ViewHolder {
		public ImageView iv;
		public TextView name;
		public TextView desc;
		public TextView time;
		public TextView state;
		public TextView update;// 更新
		public TextView delete;// 删除
		public TextView query;// 查询
		public LinearLayout control;// 控制
	}
}
