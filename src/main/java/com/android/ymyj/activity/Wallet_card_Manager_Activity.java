/*
 * Lists the current user's saved bank cards from the local wallet_card table and, when opened for
 * selection, returns the tapped card to the caller. getData reads the rows, installs a new
 * Card_manager_list_adapter and ends the pull-to-refresh. It runs on every onResume and on each
 * pull, so a card added in Wallet_Add_Card_Activity shows up on return. The item listener is
 * installed only when the launching intent's flags equal 1.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Card_manager_list_adapter;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.RecordMoney;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.MyCusListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现方式：银行卡管理;
 */
public class Wallet_card_Manager_Activity extends Activity implements
		View.OnClickListener {
	private ImageView wallet_card_back;
	private TextView wallet_card_add;
	private MyCusListView card_manager_list;
	private MyDBOpenHelper helper;
	private List<RecordMoney> list;
	private RecordMoney recordMoney;
	private TextView wallet_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_card_manager_activity);

		initializeControl();

	}

	private void initializeControl() {
		wallet_card_back = (ImageView) findViewById(R.id.wallet_card_back);
		wallet_card_add = (TextView) findViewById(R.id.wallet_card_add);
		card_manager_list = (MyCusListView) findViewById(R.id.card_manager_list);
		wallet_title = (TextView) findViewById(R.id.wallet_title);

		wallet_card_back.setOnClickListener(this);
		wallet_card_add.setOnClickListener(this);

		card_manager_list.setOnRefreshListener(new MyCusListView.OnRefreshListener() {

			@Override
			public void toRefresh() {
				getData();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();

		// A flag value of exactly 1 selects pick mode; any other value leaves the screen as a
		// plain card manager.
		if (getIntent().getFlags() == 1) {
			wallet_title.setText("选择银行帐号：");

			Utils.toast(this, "选择银行账号");

			card_manager_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Subtracts one from the clicked position to index the list, so a
							// click reported at position 1 returns the first card.
							RecordMoney recordMoney = list.get(position - 1);
							// The result reuses the launching intent, adding the chosen card under
							// the "recordMoney" key before finishing with RESULT_OK.
							Intent data = getIntent();
							data.putExtra("recordMoney", recordMoney);

							setResult(RESULT_OK, data);
							finish();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_card_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.wallet_card_add:
			Intent intent = new Intent(this, Wallet_Add_Card_Activity.class);
			startActivity(intent);
			break;
		}
	}

	public void getData() {
		helper = new MyDBOpenHelper(this);
		SQLiteDatabase db = helper.getReadableDatabase();
		list = new ArrayList<RecordMoney>();

		// Sorting by flag descending puts the default card (flag 1) first, which the adapter
		// relies on when it shows the default label only at position 0.
		Cursor cursor = db
				.rawQuery("select * from wallet_card where uid=? order by flag desc",new String[] {
								BaseApplication.localUserInfo.getID() });

		while (cursor.moveToNext()) {
			recordMoney = new RecordMoney();
			// Columns are read by index, so this mapping follows the table's column order: id,
			// account name, card number, bank name, flag.
			recordMoney.setId(cursor.getInt(0));
			recordMoney.setUname(cursor.getString(1));
			recordMoney.setCard(cursor.getString(2));
			recordMoney.setCrname(cursor.getString(3));
			recordMoney.setFlag(cursor.getInt(4));

			System.out.println(recordMoney.toString());
			list.add(recordMoney);
		}

		Card_manager_list_adapter adapter = new Card_manager_list_adapter(
				this, list);
		card_manager_list.setAdapter(adapter);
		adapter.notifyDataSetInvalidated();
		card_manager_list.onRefreshFinished();
		// An empty result still installs an empty adapter, then prompts the user to add a card.
		if (list.isEmpty()) {
			Utils.toast(this, "请先添加银行帐号");
		}

		cursor.close();
		db.close();

	}
}
