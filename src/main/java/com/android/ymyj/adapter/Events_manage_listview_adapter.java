/*
 * Lists events with image, title, content and start and end values, reusing row views through a
 * ViewHolder kept in the tag. When key is 1, a delete control asks for confirmation, then a
 * background thread requests deletion by eid. Its reply goes through a Handler created inside the
 * confirm callback. Only a reply of "true" removes the event from the list and refreshes the
 * adapter.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.EventsInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.List;

public class Events_manage_listview_adapter extends BaseAdapter {

	// 上下文
	private Context context;
	// 数据源
	private List<EventsInfo> list;

	/**
	 * Only 1 leaves the delete control visible. The value is fixed per adapter, so the GONE state
	 * set on a recycled row stays correct.
	 */
	private int key;

	public Events_manage_listview_adapter(Context context,
			List<EventsInfo> list, int key) {
		super();
		this.context = context;
		this.list = list;
		this.key = key;
	}

	@Override
	public int getCount() {
		// Null data source means no rows.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.events_manage_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			viewHolder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.tv_start = (TextView) convertView
					.findViewById(R.id.tv_start);
			viewHolder.tv_end = (TextView) convertView.findViewById(R.id.tv_end);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final EventsInfo info = list.get(position);

		// Event images are read from the product image path using the event's img value.
		AsynExcuteFactory.getImageInstance().asynLoder(
				Constants.SERVER+"/appimg/product/" + info.getImg(), viewHolder.iv_logo);

		viewHolder.tv_title.setText("标题：" + info.getTitle());

		viewHolder.tv_content.setText("内容：" + info.getContent());

		viewHolder.tv_start.setText("开始：" + info.getStart());

		viewHolder.tv_end.setText("结束：" + info.getEnd());
		
		//根据传递过的key判断是否显示删除键 key==1表示我的商家活动,点击事件只配给这个功能使用，其他功能不能使用
		if(key!=1)viewHolder.tv_delete.setVisibility(View.GONE);
		
		// 删除点击事件
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			// The listener is attached even when the control is hidden, and it captures this row's
			// info, so a delete always targets the event bound at that time.
			@Override
			public void onClick(View v) {

				// 弹出对话框显示是否删除动作
				Utils.showDialog(context, "温馨提示", "确定删除此活动吗?",
						new Utils.ShowDialogInterface() {

							@Override
							public void setCancleButton() {
							}

							// Builds the Handler here, which ties it to the looper of the thread
							// that runs this callback. That is where the list update happens.
							@Override
							public void setEnsureButton() {
								// 如果确定删除的话调用联网删除事件
								/** 执行删除事件 */
								final Handler handle = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										// This local key is the message code, not the adapter's
										// key field.
										int key = msg.what;
										switch (key) {
										case 1:
											String data = (String) msg.obj;
											// Only the exact string "true" counts as success. A
											// null or any other reply shows the failure toast.
											if ("true".equals(data)) {
												// Removing by the info object, not by position,
												// still hits the right event if rows shifted since
												// this view was bound.
												Utils.toast(context, "删除成功！");
												
												//将当前位置的数据删除
												list.remove(info);
												//并且更新适配器
												notifyDataSetChanged();
											}else{
												Utils.toast(context, "删除失败，请检查网络连接");
											}
											break;
										default:
											break;
										}
									}
								};
								// The network call runs off the calling thread, and its result is
								// passed back through handle.
								new Thread() {
									@Override
									public void run() {
										// The event id is the only query parameter.
										String path = Constants.SERVER+"/mallApp/evs/delByUid.htm"
												+ "?eid=" + info.getEid();
										String data = AsynExcuteFactory
												.getNetWorkerInstance()
												.getJsonData(path);
										// what=1 routes to the success check above, and obj
										// carries the raw reply, which may be null.
										Message msg = handle.obtainMessage(1,data);
										handle.sendMessage(msg);
									}
								}.start();

							}
						});
			}
		});

		return convertView;
	}

	/**
	 * Caches the six child views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		public ImageView iv_logo;
		public TextView tv_delete;
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_start;
		public TextView tv_end;
	}

}
