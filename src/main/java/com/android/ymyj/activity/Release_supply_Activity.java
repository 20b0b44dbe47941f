/*
 * Collects a purchase request (product name, quantity, type, price, invoice choice, delivery
 * address, deadline) and posts it to the server as query parameters. On create it wires the views
 * and fetches the type list that fills the spinner. onResume loads the user's stored address from
 * the local SQLite table, and the address row opens either the address list for a result or the
 * add-address screen, depending on whether an address was found. The date dialog and the invoice
 * popup write into fields and views that onClick reads when the publish button is tapped. The
 * publish button disables itself while the request runs and re-enables on failure or on any reply
 * other than "true".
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
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 供求发布页
 */
public class Release_supply_Activity extends Activity implements View.OnClickListener,PopupMenu.OnMenuItemClickListener,AdapterView.OnItemSelectedListener {
	private ImageView iv_back;
	/**
	 * tv_contact doubles as the publish button; tv_address holds the formatted address text that
	 * is sent as phid.
	 */
	private TextView tv_type,tv_invoice,tv_endtime,tv_contact,tv_address,tv_address_choice;
	private EditText et_name,et_numble,et_price;
	private Spinner sp_type;
	/**
	 * Becomes true once a saved address has been shown; it selects which address screen
	 * tv_address_choice opens and stops onResume from re-reading the database.
	 */
	private boolean flags=false;
	private static final int REQUESTCODE=1;
	private MyAddressInfo addressInfo;
	private MyDBOpenHelper helper;
	private String uid;
	
	/**
	 * Sent as pinvo: "0" for no invoice, "1" for invoice, set from the popup menu items.
	 */
	private String invoice="0";
	/**
	 * Maps each type name shown in the spinner to the id sent as tid; stays null until initData
	 * succeeds with a non-empty list.
	 */
	private Map<String, String> map_type;
	private List<Map<String, String>> list;
	/**
	 * Sent as the type parameter; nothing here changes it, so every request carries 1.
	 */
	private int purtype=1;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_supply);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_invoice=(TextView) findViewById(R.id.tv_invoice);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_address_choice=(TextView) findViewById(R.id.tv_address_choice);
		tv_endtime=(TextView) findViewById(R.id.tv_endtime);
		tv_contact=(TextView) findViewById(R.id.tv_contact);
		et_name=(EditText) findViewById(R.id.et_name);
		et_numble=(EditText) findViewById(R.id.et_numble);
		et_price=(EditText) findViewById(R.id.et_price);
		sp_type=(Spinner) findViewById(R.id.sp_type);
		iv_back.setOnClickListener(this);
		tv_invoice.setOnClickListener(this);
		tv_address_choice.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		tv_contact.setOnClickListener(this);
		sp_type.setOnItemSelectedListener(this);
		
		Utils.setNumPoint(et_numble);
		Utils.setPricePoint(et_price);
		// find in onResume filters on this id and the publish request sends it as rluid, so it
		// must be set before either runs.
		uid=BaseApplication.localUserInfo.getID();
		initData();
	}
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.iv_back:
				finish();
				overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
				break;
			case R.id.tv_invoice:
				showPopupMenu(tv_invoice);
				break;
			case R.id.tv_endtime:
				// The dialog writes the picked date into tv_endtime through the host activity.
				Fragment_date_picker dialog = new Fragment_date_picker();  
		        dialog.show(getFragmentManager(), "datePicker"); 
				break;
			case R.id.tv_address_choice:
				// With a saved address, the list screen returns a choice through onActivityResult;
				// without one, the add screen is started plainly and onResume re-reads the
				// database on return because flags is still false.
				if(flags){
					Intent address_intent=new Intent(this,My_address_Activity.class);
					address_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivityForResult(address_intent,REQUESTCODE);
				}else{
					Intent address_intent=new Intent(this, Add_address_Activity.class);
					address_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(address_intent);
				}
				// Applies to both branches, sliding the next screen in from the right.
				overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
				break;
			case R.id.tv_contact:
				String name=et_name.getText().toString().trim();
				String numble=et_numble.getText().toString();
				// map_type and the spinner adapter exist only after initData's request has
				// succeeded. Before that, type stays null.
				String type=(map_type==null||sp_type.getSelectedItem()==null)?null:map_type.get(sp_type.getSelectedItem().toString());
				String price=et_price.getText().toString();
				String address=tv_address.getText().toString();
				String endtime=tv_endtime.getText().toString();
				// All five values must be non-blank before sending; the type is not among the
				// checked values.
				if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(numble)
						&&!TextUtils.isEmpty(price)&&!TextUtils.isEmpty(address)
						&&!TextUtils.isEmpty(endtime)){
					// Disabling the button blocks repeated submissions while the request is in
					// flight.
					tv_contact.setText("正在发布…");
					tv_contact.setEnabled(false);
				String url=Constants.SERVER+"/mallApp/pur/set.htm?";
					RequestParams params=new RequestParams();
					params.addQueryStringParameter("rluid", uid);
					params.addQueryStringParameter("pname", name);
					params.addQueryStringParameter("pnum", numble);
					params.addQueryStringParameter("tid", type);
					params.addQueryStringParameter("pquote", price);
					params.addQueryStringParameter("pinvo", invoice);
					params.addQueryStringParameter("phid", address);
					params.addQueryStringParameter("pendtime", endtime);
					params.addQueryStringParameter("type", String.valueOf(purtype));
					AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.toast(getApplicationContext(), "网络连接错误,请查看网络是否打开");
							tv_contact.setText("立即发布");
							tv_contact.setEnabled(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Only the exact body "true" counts as success and closes the screen;
							// any other body restores the button for another try.
							if("true".equals(responseInfo.result)){
								Utils.toast(Release_supply_Activity.this, "发布成功！");
								tv_contact.setText("发布成功！");
								tv_contact.setEnabled(true);
								Release_supply_Activity.this.finish();
							}else{
								Utils.toast(Release_supply_Activity.this, "网络访问异常！请稍后再试");
								tv_contact.setText("立即发布");
								tv_contact.setEnabled(true);
							}
						}
					});
				}else{
					 // Fields are checked in on-screen order and only the first blank one is
					 // reported; break leaves the switch right after that toast.
					 if(TextUtils.isEmpty(name)){
							Utils.toast(this, "请填写商品名称");
							break;
						}
						if(TextUtils.isEmpty(numble)){
							Utils.toast(this, "请填写采购数量");
							break;
						}
						
						if(TextUtils.isEmpty(price)){
							Utils.toast(this, "请填写报价要求");
							break;
						}
						if(TextUtils.isEmpty(address)){
							Utils.toast(this, "请填写收货地址");
							break;
						}
						// Reached only when name, quantity, price and address are all filled, so
						// the deadline is the blank field.
						Utils.toast(this, "请填写截止日期");
				}
				break;
		}
	}
	
	public void showPopupMenu(View v) {

		PopupMenu popup = new PopupMenu(this, v);

		// 获取上面创建的Menu

		Menu menu = popup.getMenu();

		// Item ids 1 and 2 are the values onMenuItemClick switches on to set invoice.
		menu.add(Menu.NONE, 1, 0, "不需要发票");
		menu.add(Menu.NONE, 2, 1, "需要发票");

		popup.setOnMenuItemClickListener(this);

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
		// Returning false leaves the click unconsumed; the text and invoice value are already
		// updated by then.
		return false;
	}
	
	/**
	 * Nested class; it writes tv_endtime of the hosting activity.
	 */
	public static class Fragment_date_picker extends DialogFragment implements DatePickerDialog.OnDateSetListener{

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The dialog opens on today's date.
			final Calendar calendar = Calendar.getInstance();  
	        int year = calendar.get(Calendar.YEAR);  
	        int month = calendar.get(Calendar.MONTH);  
	        int day = calendar.get(Calendar.DAY_OF_MONTH);  
	        return new DatePickerDialog(getActivity(), this, year, month, day);  
		}
		/**
		 * Calendar months start at 0, so the stored text adds one: month index 11 on day 3 gives
		 * "year-12-3", with no zero padding. The cast means this dialog only works when shown by
		 * Release_supply_Activity.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			 ((Release_supply_Activity) getActivity()).tv_endtime.setText(year+"-"+(month+1)+"-"+day);
		}
		
	}
	
	private void initData(){
		String url=Constants.SERVER+"/mallApp/webtype/queryby.htm?";
		AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.toast(getApplicationContext(), getString(R.string.networkfail));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				// getTypeInfo parses the reply into a list of maps; a null or empty result leaves
				// the spinner empty and map_type null.
				list=AsynExcuteFactory.getNetWorkerInstance().getTypeInfo(responseinfo.result);
				if(list==null||list.size()==0){
					return;
				}
				// The second map serves as the name-to-id lookup: its keys become the spinner
				// entries, and onClick maps the selected key back to its id.
				map_type=list.get(1);
				String[] list_type=map_type.keySet().toArray(new String[]{});
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(Release_supply_Activity.this, android.R.layout.simple_spinner_item, list_type);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_type.setAdapter(adapter);
			}
		});
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Shows the unit prefix "元/ " followed by the selected type name.
		tv_type.setText("元/ "+sp_type.getSelectedItem().toString());
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * While flags is false, the local table is queried each time the screen returns to the
	 * foreground, which picks up an address just saved on the add-address screen.
	 */
	protected void onResume(){
		super.onResume();
		if(!flags){
			addressInfo=find();
			if(addressInfo!=null){
				flags=true;
				tv_address.setText(addressInfo.getName()+"    "+addressInfo.getPhone()+"\n"+addressInfo.getAddress()+"\n邮编："+addressInfo.getCode());
			}
		}
	}
	private MyAddressInfo find() {
		helper=new MyDBOpenHelper(this);
		SQLiteDatabase database=helper.getReadableDatabase();
		// Sorting by state descending and keeping one row returns this user's row with the highest
		// state.
		Cursor cursor=database.rawQuery("select * from my_address where userId=? order by state desc limit 0,1 ", new String[]{uid});
		// The limit allows at most one row; column indexes 0 and 2 to 6 follow the table's column
		// order, with column 1 skipped.
		while(cursor.moveToNext()){
			addressInfo=new MyAddressInfo();
			addressInfo.setId(cursor.getInt(0));
			addressInfo.setName(cursor.getString(2));
			addressInfo.setPhone(cursor.getString(3));
			addressInfo.setCode(cursor.getString(4));
			addressInfo.setAddress(cursor.getString(5));
			addressInfo.setState(cursor.getInt(6));
		}
		cursor.close();
		database.close();
		// With no matching row this returns whatever addressInfo already held, which is null on
		// first use.
		return addressInfo;
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case REQUESTCODE:
				// On OK the chosen address replaces the shown one; any other result clears flags
				// so the next onResume reloads from the database.
				if(resultCode==RESULT_OK){
					addressInfo=(MyAddressInfo) data.getSerializableExtra("addressInfo");
					tv_address.setText(addressInfo.getName() +"\t\t\t"+addressInfo.getPhone()+"\n"+addressInfo.getAddress()+"\n邮编："+addressInfo.getCode());
				}else{
					flags=false;
				}
				break;
		}
	}
}
