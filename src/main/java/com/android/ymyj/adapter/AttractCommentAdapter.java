/*
 * Shows comments as rows with author name, content, time and avatar, plus an optional nested list
 * of replies. Child views are found through ViewHolder.get, which caches them per row. When tag is
 * 1, the reply label and replies appear only for the local user's own comments that already have
 * replies. Tapping the label posts the row position to the handler, and getReplyComment appends a
 * new reply to that row's list for the next redraw.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.AttractComment;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.views.NoScrollListView;
import com.android.ymyj.views.RoundImageView;

import java.util.List;

public class AttractCommentAdapter extends BaseAdapter {

	private Context context;
	private List<AttractComment> list;
	private Handler handler;
	/**
	 * Mode value from the caller; only 1 turns on the reply label rule, and it is also passed to
	 * ReplyAdapter.
	 */
	private int tag;

	public AttractCommentAdapter(Context context, List<AttractComment> list,
			Handler handler, int tag) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.tag = tag;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.show_single_item, null);
		}

		RoundImageView detail_head = ViewHolder.get(convertView,
				R.id.image_user);
		TextView detail_username = ViewHolder.get(convertView,
				R.id.show_single_username);
		TextView detail_time = ViewHolder.get(convertView,
				R.id.show_single_time);
		TextView detail_conntent = ViewHolder.get(convertView,
				R.id.show_single_content);

		TextView replyText = ViewHolder.get(convertView, R.id.replyText);
		NoScrollListView replyList = ViewHolder.get(convertView, R.id.replyList);

		AttractComment user = list.get(position);

		detail_username.setText(user.getBarvalue());
		detail_conntent.setText(user.getContent());
		detail_time.setText(user.getTime());

		// With tag 1 the label shows only when rluid equals the local user id and the comment has
		// at least one reply; other tags leave the visibility from the layout or the recycled row.
		if (tag == 1) {
			replyText
					.setVisibility(user.getRluid().equals(
							BaseApplication.localUserInfo.getID())
							&& user.getList().size() > 0 ? View.VISIBLE
							: View.GONE);
		}

		// 自己的评论且没有头像名时使用本地用户头像
		String url = TextUtils.isEmpty(user.getBarvalue2())
				&& user.getRluid().equals(
						BaseApplication.localUserInfo.getID()) ? Constants.SERVER+"/appimg/user/"+BaseApplication.localUserInfo
				.getImagePath()
				: Constants.SERVER+"/appimg/logo/"
						+ user.getBarvalue2();

		AsynExcuteFactory.getImageInstance().asynLoder(url, detail_head);
		
		// The reply adapter is built only when the label is visible, so rows with hidden replies
		// skip that work.
		if (replyText.getVisibility() == View.VISIBLE) {
			replyList.setSelector(R.color.lucency);

			ReplyAdapter adapter = new ReplyAdapter(context, tag,
					user.getList());
			replyList.setAdapter(adapter);
		}

		replyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (handler != null) {
					// Message what is 1 and obj is the boxed row position, which the handler can
					// pass back to getReplyComment.
					handler.sendMessage(handler.obtainMessage(1, position));
				}
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View view, int id) {
			// The cache is a SparseArray keyed by view id and kept as the row's tag, so the first
			// call on a row creates it and later calls reuse it.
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

	public void getReplyComment(AttractComment bean, int position) {
		List<AttractComment> rList = list.get(position).getList();
		// Inserting at size() appends, so the new reply goes last; the adapter must be notified
		// before it appears.
		rList.add(rList.size(), bean);
	}
}
