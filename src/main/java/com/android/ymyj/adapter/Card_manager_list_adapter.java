/*
 * Binds the user's saved bank cards to rows and edits the local wallet_card table directly from
 * them. getView inflates a fresh row each time and stores its child views in fields; setListener
 * then wires those fields, so it must run right after they are assigned in the same call. Row 0 is
 * treated as the default card, matching the flag-descending order the list was loaded in. Deleting
 * removes the card from both list and table. Setting a default moves the flag in the table and
 * swaps the row into first place.
 */
package com.android.ymyj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.RecordMoney;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Utils;

import java.util.List;

/**
 * 扩展--钱包--银行卡管理--适配器
 */
@SuppressWarnings("unused")
public class Card_manager_list_adapter extends BaseAdapter {

	private Context context;
	private List<RecordMoney> list;
	private TextView list_uname;
	private TextView list_card;
	private TextView list_cname;
	private RecordMoney recordMoney;
	private Button card_del;
	private Button card_default;
	private TextView card_text_default;
	private View view;
	private MyDBOpenHelper helper;
	private int flag;

	public Card_manager_list_adapter(Context context, List<RecordMoney> list) {
		this.context = context;
		this.list = list;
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
		return 0;
	}

	@SuppressLint({ "ViewHolder", "CutPasteId" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		view = LinearLayout.inflate(context, R.layout.card_manager_list_adapter, null);

		list_uname = (TextView) view.findViewById(R.id.list_uname);
		list_card = (TextView) view.findViewById(R.id.list_card);
		list_cname = (TextView) view.findViewById(R.id.list_cname);
	
		card_text_default = (TextView) view
				.findViewById(R.id.card_text_default);
		card_default = (Button) view.findViewById(R.id.card_default);
		card_del = (Button) view.findViewById(R.id.card_del);
		
		recordMoney = list.get(position);

		list_uname.setText(recordMoney.getUname());
		list_card.setText(recordMoney.getCard());
		list_cname.setText(recordMoney.getCrname());
		helper = new MyDBOpenHelper(context);

		setListener(position);

		return view;
	}

	/**
	 * 设置监听
	 */
	public void setListener(final int position) {

		// 本行对应的账号，不受后续行绑定的影响
		final RecordMoney current = list.get(position);

		// Only the first row shows the default label; every other row shows the set-default button
		// instead.
		if (position == 0) {
			card_default.setVisibility(View.GONE);
		} else {
			card_text_default.setVisibility(View.GONE);
		}

		card_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.showDialog(context, "删除：", "您确定要删除此账号吗？删除后没法恢复！", new Utils.ShowDialogInterface() {
					
					@Override
					public void setEnsureButton() {
						// The item leaves the in-memory list before its row is deleted by cid, and
						// notifyDataSetChanged then redraws without it.
						list.remove(current);
						SQLiteDatabase db=helper.getReadableDatabase();
						db.execSQL("delete from wallet_card where cid = ? ",new Object[]{current.getId()});
						db.close();
						notifyDataSetChanged();
					}
					
					@Override
					public void setCancleButton() {
						
					}
				}); 
			}
		});

		card_default.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SQLiteDatabase db = helper.getWritableDatabase();
				// First clears flag 1 on all of this user's cards, then sets flag 1 on the chosen
				// card, so the chosen card becomes the user's only default.
				db.execSQL("update wallet_card set flag=? where flag=? and uid=?",
						new Object[] { 0, 1, BaseApplication.localUserInfo.getID() });
				db.execSQL("update wallet_card set flag=? where cid=?",
						new Object[] { 1, current.getId() });
				db.close();

				// Swaps in memory to mirror the flag-descending order: choosing position 2 puts
				// that card at 0 and the old default at 2 without a new query.
				RecordMoney recordMoney = list.get(0);
				list.set(0, list.get(position));
				list.set(position, recordMoney);

				notifyDataSetChanged();
			}
		});
	}
}
