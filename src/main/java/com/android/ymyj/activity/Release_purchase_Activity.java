/*
 * Screen for posting a purchase request: it gathers a product name, quantity, price range, pay
 * type, invoice choice, delivery address and start and end dates, then posts them as form fields
 * to the server. onCreate wires the views and starts initData, which fills the type spinner from
 * the category response; the map it keeps turns the chosen label into the tid sent on publish. The
 * address comes from the local my_address table in onResume, or from the address list screen
 * through onActivityResult. The shared flags field decides which address screen the button opens,
 * and the flag string tells the date dialog which field to fill.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.MyAddressInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every tappable view, the invoice popup menu's listener and the
 * type spinner's listener.
 */
public class Release_purchase_Activity extends Activity implements View.OnClickListener,PopupMenu.OnMenuItemClickListener,AdapterView.OnItemSelectedListener{
	
	private ImageView iv_back;
	private TextView tv_invoice,tv_starttime,tv_endtime,tv_contact,
	tv_type;
	private TextView tv_pay;
	private TextView tv_address, tv_address_choice;
	/**
	 * Set to "start" or "end" just before a date dialog opens and read in onDateSet; any value
	 * other than "start" writes the end date.
	 */
	private String flag;
	private List<Map<String,String>> list;
	/**
	 * Maps each spinner label to the type id sent as tid; it stays null until the category request
	 * succeeds with a non-empty result.
	 */
	private Map<String,String>map_type;
	private Spinner sp_type;
	private EditText et_name,et_numble,et_price1,et_price2,tv_getadress;
	private MyAddressInfo addressInfo;
	private MyDBOpenHelper helper;
	private String uid;
	private static final int REQUESTCODE = 1;
	/**
	 * True once an address is known; the address button then opens the address list for a result
	 * instead of the add-address screen.
	 */
	private boolean flags = false;
	/**
	 * Sent as pinvo: "0" for no invoice, "1" for invoice, switched by onMenuItemClick.
	 */
	private String invoice = "0";
	/**
	 * Sent as pay; this default matches one of the two options in showPay, so publishing without
	 * opening the menu still sends a listed value.
	 */
	private String payType = "线下交易";
	/**
	 * Never changed here, so the type field always goes out as "0".
	 */
	private int purtype = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_purchase);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_invoice = (TextView) findViewById(R.id.tv_invoice);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_pay = (TextView) findViewById(R.id.tv_payment);// 支付方式
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address_choice = (TextView) findViewById(R.id.tv_address_choice);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		et_name = (EditText) findViewById(R.id.et_name);
		et_numble = (EditText) findViewById(R.id.et_numble);
		et_price1 = (EditText) findViewById(R.id.et_price1);
		et_price2 = (EditText) findViewById(R.id.et_price2);
		sp_type = (Spinner) findViewById(R.id.sp_type);
		
		tv_starttime.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_invoice.setOnClickListener(this);
		tv_address_choice.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		tv_contact.setOnClickListener(this);
		sp_type.setOnItemSelectedListener(this);
		
		Utils.setNumPoint(et_numble);
		Utils.setPricePoint(et_price1);
		Utils.setPricePoint(et_price2);
		
		// Read once and used both as rluid on publish and as the key for the local address query.
		uid = BaseApplication.localUserInfo.getID();
		initData();//获取网络数据
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			Utils.showHideKeyBorad(this.getCurrentFocus(), false);// 隐藏键盘
			finish();
			this.overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.tv_contact: //立即发布
			String name = et_name.getText().toString().trim();
			String numble = et_numble.getText().toString();
			String type = map_type.get(sp_type.getSelectedItem().toString());
			String price1 = et_price1.getText().toString();
			String price2 = et_price2.getText().toString();
			// Both bounds are joined into one field, so min "10" and max "20" are sent as "10-20".
			String price = price1 + "-" +price2;
			String address = tv_address.getText().toString();
			String startTime = tv_starttime.getText().toString();
			String endtime = tv_endtime.getText().toString();
			
			// All seven fields must be non-empty to publish; otherwise the else branch reports
			// only the first missing one, in the order the fields are listed.
			if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(numble) && !TextUtils.isEmpty(price1) && !TextUtils.isEmpty(price2)
					&& !TextUtils.isEmpty(address) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endtime)){
				
				// The button is disabled while the request is in flight so a second tap cannot
				// post twice; both callbacks re-enable it.
				tv_contact.setText("正在发布…");
				tv_contact.setEnabled(false);
				String url = Constants.SERVER+"/mallApp/pur/set.htm?";
				Map<String, String> map = new HashMap<String, String>();
				map.put("rluid", uid);
				map.put("pname", name);
				map.put("pnum", numble);
				map.put("tid", type);
				map.put("pquote", price);
				map.put("pay", payType);
				map.put("pinvo", invoice);
				map.put("phid", address);
				// The literal text "null" is sent, not an absent field.
				map.put("recadd", "null");
				map.put("pstartime", startTime);
				map.put("pendtime", endtime);
				map.put("type", String.valueOf(purtype));
				
				AsynHttpUtils.getInstance().sendPost(url, map, new AsynHttpUtils.ResultCallBack() {
					
					@Override
					public void onSuccess(String info) {
						System.out.println("发布：" + info);
						// Only a response body of exactly "true" counts as success; any other body
						// is shown as a network error and the button is reset.
						if("true".equals(info)){
							Utils.toast(Release_purchase_Activity.this, "发布成功！");
							tv_contact.setText("发布成功！");
							tv_contact.setEnabled(true);
							finish();
						}else {
							Utils.toast(Release_purchase_Activity.this, "网络访问异常！请稍后再试");
							tv_contact.setText("立即发布");
							tv_contact.setEnabled(true);
						}						
					}
					
					@Override
					public void onFailure(String errorCode) {
						Utils.toast(getApplicationContext(), "网络连接错误,请查看网络是否打开");
						tv_contact.setText("立即发布");
						tv_contact.setEnabled(true);
					}
				});
				
			}else{
				if (TextUtils.isEmpty(name)) {
					Utils.toast(this, "请填写商品名称");
					return;
				}
				if (TextUtils.isEmpty(numble)) {
					Utils.toast(this, "请填写采购数量");
					return;
				}
				if (TextUtils.isEmpty(price1)) {
					Utils.toast(this, "请填写报价要求区间");
					return;
				}
				if (TextUtils.isEmpty(price2)) {
					Utils.toast(this, "请填写报价要求区间");
					return;
				}
				if (TextUtils.isEmpty(address)) {
					Utils.toast(this, "请填写收货地址");
					return;
				}
				if (TextUtils.isEmpty(startTime)) {
					Utils.toast(this, "请填写开始日期");
					return;
				}
				
				// Reached only when every earlier check passed, so the end date is the empty
				// field.
				Utils.toast(this, "请填写截止日期");
			}
			
			break;
		case R.id.tv_payment:
			showPay(tv_pay);
			break;
		case R.id.tv_invoice: //是否发票
			showPopupMenu(tv_invoice);
			break;
		case R.id.tv_starttime: //选择开始日期
			flag = "start";
			Fragment_date_picker dateStart = new Fragment_date_picker();
			dateStart.show(getFragmentManager(), "datePicker");
			break;
		case R.id.tv_endtime: //选择截止日期
			flag = "end";
			Fragment_date_picker datePicker = new Fragment_date_picker();
			datePicker.show(getFragmentManager(), "datePicker");
			break;
		case R.id.tv_address_choice://选择地址
			
			// With a known address the user picks from the list and the result returns through
			// onActivityResult; otherwise the add-address screen opens without a result and
			// onResume re-reads the database afterwards.
			if(flags){
				Intent address_intent = new Intent(Release_purchase_Activity.this,
						My_address_Activity.class);
				address_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivityForResult(address_intent, REQUESTCODE);
			}else{
				Intent address_intent = new Intent(Release_purchase_Activity.this,
						Add_address_Activity.class);
				address_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(address_intent);
			}
			
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;

		default:
			break;
		}
	}
	
	public void showPopupMenu(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		Menu menu = popup.getMenu();
		// Item ids 1 and 2 are matched in onMenuItemClick, which maps them to invoice "0" and "1".
		menu.add(Menu.NONE, 1, 0, "不需要发票");
		menu.add(Menu.NONE, 2, 1, "需要发票");
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}
	
	public void showPay(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		Menu menu = popup.getMenu();
		menu.add(Menu.NONE, 1, 0, "线上交易");
		menu.add(Menu.NONE, 2, 1, "线下交易");

		// A separate anonymous listener is used because this menu reuses ids 1 and 2, which the
		// activity's own onMenuItemClick already treats as invoice choices.
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case 1:
					tv_pay.setText("线上交易");
					payType = "线上交易";
					break;
				case 2:
					tv_pay.setText("线下交易");
					payType = "线下交易";
					break;

				default:
					break;
				}
				return false;
			}
		});
		popup.show();
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			tv_invoice.setText("不需要发票");
			invoice="0";
			break;
		case 2:
			tv_invoice.setText("需要发票");
			invoice="1";
			break;

		default:
			break;
		}
		return false;
	}

	//获取网络数据
	private void initData() {
		    String url = Constants.SERVER+"/mallApp/webtype/queryby.htm?";
			AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>(){

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.toast(getApplicationContext(), getString(R.string.networkfail));
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					// The parsed response is a list of maps, and the element at index 1 is kept as
					// the label-to-id map for the spinner.
					list = AsynExcuteFactory.getNetWorkerInstance().getTypeInfo(info.result);
				if(list == null || list.size()==0){
					return;
				}else{
					map_type = list.get(1);
				}
				// The spinner entries are this map's keys, in the map's iteration order, and the
				// same keys look the ids back up when publishing.
				String[] list_type = (String[])map_type.keySet().toArray(new String[0]);
				ArrayAdapter<String> adapter = new ArrayAdapter<String> (Release_purchase_Activity.this,android.R.layout.simple_spinner_item,list_type);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_type.setAdapter(adapter);
					
				}
			});
				
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the selected type label into the unit text after the currency prefix.
		tv_type.setText("元 / " + sp_type.getSelectedItem().toString());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The database is queried only while no address is known, so returning from the
		// add-address screen picks up a new row, while an address already chosen from the list is
		// not overwritten.
		if(!flags){
			addressInfo = find();
			if(addressInfo != null){
				flags = true;
				tv_address.setText(addressInfo.getName() + "    " + "\n"
						+ addressInfo.getAddress() + "\n邮编："
						+ addressInfo.getCode());
			}
			
		}
		
	}

	private MyAddressInfo find() {
		helper = new MyDBOpenHelper(Release_purchase_Activity.this);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Takes at most one row for this user, the one with the largest state value.
		Cursor cursor = db
				.rawQuery("select * from my_address where userId=? " +
						"order by state desc limit 0,1 "
				, new String[] { uid });
		// Columns are read by position and column 1 is skipped; if no row matches, the field keeps
		// its previous value and that is returned, which is null on first use.
		while (cursor.moveToNext()) {

			addressInfo = new MyAddressInfo();
			addressInfo.setId(cursor.getInt(0));
			addressInfo.setName(cursor.getString(2));
			addressInfo.setPhone(cursor.getString(3));
			addressInfo.setCode(cursor.getString(4));
			addressInfo.setAddress(cursor.getString(5));
			addressInfo.setState(cursor.getInt(6));
		}
		cursor.close();
		db.close();
		return addressInfo;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// On RESULT_OK the chosen address arrives as the serializable extra "addressInfo"; any
		// other result clears flags so the next onResume queries the database again.
		case REQUESTCODE:if(resultCode == RESULT_OK){
			 addressInfo = (MyAddressInfo) data.getSerializableExtra("addressInfo");
			 tv_address.setText(addressInfo.getName() + "\t\t\t" + "\n"
					 +addressInfo.getAddress() + "\n邮编："
				+ addressInfo.getCode());
		 }else{
			 flags =  false;
		 }
			break;

		 default:
			 break;
		 }
	}
	
	//日期选择控件
		public class Fragment_date_picker extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog opens on today's date.
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if ("start".equals(flag)) {
			// DatePicker months are zero-based, so 1 is added, and nothing is zero-padded: month
			// index 2 and day 5 give "-3-5" after the year.
			tv_starttime.setText(year + "-" + (month + 1) + "-" + day);
		} else {
			tv_endtime.setText(year + "-" + (month + 1) + "-" + day);
		}

	}
}
	
}
