/*
 * Renders each AttractComment as one text line of the form "speaker回复target：content", with both
 * names coloured blue. The speaker and target are chosen from the adapter's tag and from the
 * comment's state and reply flags. Every call inflates a new row. The fields replyContent, ss and
 * the two nick names are overwritten on each getView, so they only hold the last row's values.
 * TextSpanClick is a clickable span without underline that shows a toast saying whether the
 * replier or the commenter was tapped.
 */
package com.android.ymyj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ymyj.R;
import com.android.ymyj.entity.AttractComment;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {
	private List<AttractComment> list;
	private TextView replyContent;
	private int tag;
	private Context context;
	private SpannableString ss;
    private String replyNickName;//回复对象
    private String commentNickName;//评论对象

	public ReplyAdapter(Context context,int tag,List<AttractComment> list) {
		this.list = list;
		this.tag = tag;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null; unlike the other adapters, there is no null check.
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
		AttractComment bean = list.get(position);
		// convertView is ignored and a new row is inflated on every call, which is what the
		// ViewHolder lint suppression covers.
		convertView = LayoutInflater.from(context).inflate(R.layout.reply_item, null);
		replyContent = (TextView) convertView.findViewById(R.id.replyContent);
		// Tag 1: state "1" gives 我回复商家, any other state gives 商家回复你, and reply "1" forces 我回复商家.
		// Otherwise: state "2" gives 我回复用户, else 用户回复你, and reply "2" gives 我回复 followed by
		// barvalue, or 用户 when barvalue is empty.
		if (tag == 1) {
            //设置评论回复对象
			replyNickName = "1".equals(bean.getState()) ? "我" : "商家";
            commentNickName = "1".equals(bean.getState()) ? "商家" : "你";
			if ("1".equals(bean.getReply())) {//如果是回复评论的子评论
                replyNickName = "我";
                commentNickName = "商家";
			}
		} else {
            String tempUser = (TextUtils.isEmpty(bean.getBarvalue())) ? "用户" : bean.getBarvalue();
			replyNickName = "2".equals(bean.getState()) ? "我" : "用户";
            commentNickName = "2".equals(bean.getState()) ? "用户" : "你";
			if ("2".equals(bean.getReply())) {//如果是回复评论的子评论
                replyNickName = "我";
                commentNickName = tempUser;
			}
		}
        String replyContentStr = bean.getContent();
        String temp = replyNickName + "回复" + commentNickName;
        ss = new SpannableString(temp + "：" + replyContentStr);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span starts after the two characters of 回复 and stops at the end of the target
        // name, so the colon and the content keep the default colour. For example, "商家回复你：…" is
        // blue at 0–2 and 4–5.
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), replyNickName.length() + 2, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		replyContent.setText(ss);
		return convertView;
	}

	/**
	 * Clicking shows 我是回复的人 when status is true and 我是评论的人 otherwise; updateDrawState removes the
	 * default link underline.
	 */
	private final class TextSpanClick extends ClickableSpan {
		
		private boolean status;
		
		public TextSpanClick(boolean status) {
	      super();
	      this.status = status;
	   }

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			String msgStr;
			if (status) {
				msgStr = "我是回复的人";
			} else {
				msgStr = "我是评论的人";
			}
			Toast.makeText(context, msgStr, Toast.LENGTH_SHORT).show();

		}

	}

}
