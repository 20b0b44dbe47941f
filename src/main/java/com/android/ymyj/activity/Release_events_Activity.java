/*
 * Lets the user publish an event made of an image plus a title, content, start date and end date.
 * The image comes from the gallery or camera and is cropped into one fixed file on external
 * storage. Tapping the publish text saves the text fields on a background thread, and a Handler
 * takes the returned id back to the UI thread. A nonzero id starts uploadImg, which uploads the
 * cropped file and then links the returned image name to that id; if either step fails, the event
 * is deleted by id and publishing can be retried. initPhotoData must run before any photo action
 * so parentUri points at the temp file, and the flag field tells the shared date picker which text
 * view to fill.
 */
package com.android.ymyj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布活动
 */
public class Release_events_Activity extends Activity implements View.OnClickListener,PopupMenu.OnMenuItemClickListener{

	private ImageView iv_back,iv_logo;
	private TextView tv_start,tv_end,tv_contact;
	private EditText et_title,et_content;
	private ProgressDialog pd;
	
	/**
	 * Set only after a crop returns; a non-null value is the first precondition checked before
	 * publishing.
	 */
	private Bitmap bitmap;
	
	private String uid;
	/**
	 * Event id returned by the save request; the text "0" means the save failed.
	 */
	private String _id;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_events);
		
		findView();
		addListener();
		
		// Sent to the server as rluid when the event is saved.
		uid = BaseApplication.localUserInfo.getID();
		// Runs before any photo action so parentUri is ready; if storage is not mounted, parentUri
		// stays null.
		initPhotoData();
	}


	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
	}


	private void addListener() {
		iv_back.setOnClickListener(this);
		iv_logo.setOnClickListener(this);
		
		tv_start.setOnClickListener(this);
		tv_end.setOnClickListener(this);
		tv_contact.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// Hides the keyboard for the focused view before the activity closes.
				Utils.showHideKeyBorad(getCurrentFocus(), false);
				finish();
				overridePendingTransition(R.anim.activity_in_leftright,R.anim.activity_out_leftright);
				break;
			case R.id.iv_logo:
				CustomAlertDialog();
				break;
			case R.id.tv_contact:	//发布
				final String title = et_title.getText().toString().trim();
				final String content = et_content.getText().toString().trim();
				final String start = tv_start.getText().toString().trim();
				final String end = tv_end.getText().toString().trim();
				
				// All five inputs are required; otherwise the else branch toasts only the first
				// missing one, in the order image, title, content, start, end.
				if(bitmap != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) 
						&& !TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
					
					tv_contact.setText("正在发布…");
					// Disabled so a second publish cannot start while requests are in flight;
					// every failure path enables it again.
					tv_contact.setEnabled(false);
					pd = ProgressDialog.show(Release_events_Activity.this, null, "正在发布…");
					
					// Created on the UI thread, so handleMessage may touch views; the worker sends
					// what=1 with the raw response string as obj.
					final Handler handle = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							int key = msg.what;
							switch (key) {
								case 1://发布活动
									_id = (String) msg.obj;
									// Any response other than "0" is taken as the new event id,
									// and the image upload starts with type "5".
									if(!"0".equals(_id)) {
										uploadImg(parentUri,"5",_id);
									} else {
										Utils.toast(Release_events_Activity.this, "发布活动失败！请稍后再试");
										
										tv_contact.setText("立即发布");
										tv_contact.setEnabled(true);
										if(pd != null)
											pd.dismiss();
									}
									break;
								default:
									break;
							}
						}
					};
					new Thread(){
						public void run() {
							String path = Constants.SERVER+"/mallApp/evs/saveByUid.htm?";
							
							// The arguments after the path alternate between parameter names and
							// their values.
							String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(path, 
									"rluid",uid,"title",title,"content",content,"starttime",start,"endtime",end);
							
							Message msg = handle.obtainMessage(1, data);
							handle.sendMessage(msg);
						};
					}.start();
				} else {
					if(bitmap == null)
						Utils.toast(this, "请上传图片");
					else if(TextUtils.isEmpty(title))
						Utils.toast(this, "请填写标题");
					else if(TextUtils.isEmpty(content))
						Utils.toast(this, "请填写内容");
					else if(TextUtils.isEmpty(start))
						Utils.toast(this, "请选择开始时间");
					else
						Utils.toast(this, "请选择结束时间");
				}
				
				break;
			case R.id.tv_start:
				// Set before the picker opens; onDateSet reads it to decide which view gets the
				// date.
				flag = "start";
			    // create an instance of the DatePickerDialog Fragment class
			    Fragment_date_picker datePicker = new Fragment_date_picker();
			    // show the datePickerDialog
			    datePicker.show(getFragmentManager(), "datePicker");
				break;
			case R.id.tv_end:
				flag = "end";
				Fragment_date_picker datePicker1 = new Fragment_date_picker();
			    // show the datePickerDialog
				datePicker1.show(getFragmentManager(), "datePicker");
				break;
		}
	}
	
	/**
	 * Either "start" or "end"; any other value, null included, makes onDateSet fill the end date.
	 */
	private String flag;
	/**
	 * DatePickerDialog 设置
	 */
	@SuppressLint("ValidFragment")
	public static class Fragment_date_picker extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {
		
		// onCreateDialog creates a new dialog window for the picker
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// After the fragment is recreated, copies the flag saved in onSaveInstanceState back
			// onto the activity.
			if (savedInstanceState != null) {
				((Release_events_Activity) getActivity()).flag = savedInstanceState.getString("flag");
			}
			// 当前日期
			Calendar calendar = Calendar.getInstance();
		    int year = calendar.get(Calendar.YEAR);
		    int month = calendar.get(Calendar.MONTH);
		    int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Opens at today's date, with this fragment receiving the chosen date.
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
			return dialog;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putString("flag", ((Release_events_Activity) getActivity()).flag);
		}
	
		// onDateSet() callback method
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Release_events_Activity activity = (Release_events_Activity) getActivity();
			// The picker's month is zero-based and nothing is zero-padded, so month 2 and day 7
			// are written as "-3-7".
			if("start".equals(activity.flag)) {	//开始时间
			    // set selected date into textview
				activity.tv_start.setText(new StringBuilder().append(year).append("-")
	                .append(month + 1).append("-").append(day).toString());
			} else {
				activity.tv_end.setText(new StringBuilder().append(year).append("-")
		                .append(month + 1).append("-").append(day).toString());
			}
		}
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			// Item id 1 opens the gallery and item id 2 opens the camera; false is returned in
			// every case.
			case 1:	//相册
				gallery();
				break;
			case 2:	//相机
				camera();
				break;
		}
		return false;
	}
	
	
	/**
	 * parentAddr is the temp directory; parentUri is the file Uri of imagezoom.jpg and serves as
	 * the camera output, the crop output and the upload source.
	 */
	private String parentAddr;	//父路径
	private File parentFile;
	private Uri parentUri;	//文件地址 
	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 0;
	private static final int PHOTO_REQUEST_CAREMA = 1;
	private static final int PHOTO_REQUEST_CUT = 2;
	
	//获取文件路径
	private void initPhotoData() {
		String sdStatus = Environment.getExternalStorageState();
		// When storage is not mounted, only a toast is shown and parentUri remains null.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { 
			Utils.toast(this, "尚未安装SD卡，无法获取图片!");
		} else {
			String mSdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();// 获取跟目录  
			parentAddr = mSdCardDir + "/YMYJ_TempPic/";
			parentFile = new File(parentAddr);
			if (!parentFile.exists()) {
				parentFile.mkdirs();// 创建文件夹
			}
			File zoomFile = new File(parentAddr, "imagezoom.jpg");
			if (!zoomFile.exists()) {
				zoomFile = new File(parentAddr, "imagezoom.jpg");// 随便起个名字保存图片
			}
			// Every capture and crop overwrites this same file.
			parentUri = Uri.fromFile(zoomFile);
		}
 
	}
 
	// 打开相册
	public void gallery() {  
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setDataAndType(parentUri, "image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
 
	}
 
	// 打开相机
	public void camera() { 
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to parentUri, so its result is cropped from parentUri
		// rather than from the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri);  
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}
 
	/** 
	 * 裁剪图片方法实现 
	 *  
	 */ 
	@SuppressLint("NewApi")
	private void crop(Uri uri) {   
		// The cropped output is written to parentUri; with return-data false, the result is read
		// back from that file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true"); 
		intent.putExtra("return-data", false);	// 不返回 return-data时，data.getData()返回null,在onActivityResult根据Uri来找到图片
		
		intent.putExtra("noFaceDetection", true);  
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);  
	}
 
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely, including the super call.
		if (resultCode == RESULT_OK) { 
			switch (requestCode) {   
			case PHOTO_REQUEST_GALLERY:  
				if (data != null) { 
					// The picked image's Uri is cropped, and the crop writes into the temp file.
					crop(data.getData());
				}
				break;  
			case PHOTO_REQUEST_CAREMA:  
				// If storage was unavailable at creation, initPhotoData is retried so that crop
				// gets a target.
				if(parentUri == null){
					initPhotoData();
					crop(parentUri);
				}else{
					crop(parentUri);
				}
				break;  
			case PHOTO_REQUEST_CUT:  
				if (data != null) {
					// The image is decoded from the temp file, not from the intent; data is only
					// checked for null.
					bitmap = Utils.getBitmapFromUri(parentUri, this);
			        setNewLayoutParams(iv_logo);
		        	iv_logo.setImageBitmap(bitmap);
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void setNewLayoutParams(View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Expands the image view to its parent, and FIT_CENTER scales the cropped image inside it.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(params);
        ((ImageView) v).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
	
	/**
	 * 上传图片
	 */
	private void uploadImg(Uri uri,final String type,final String _id) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8"); 
		//使用addBodyParameter上传二进制文件  
		params.addBodyParameter("file", new File(uri.getPath())); 
		
		String path = Constants.SERVER+"/mallApp/UploadImage?type=" + type;
		
		http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {  
			@Override
		    public void onSuccess(ResponseInfo<String> responseInfo) { 
		    	// The response body is the server-side image name, which is then linked to the
		    	// event.
		    	final String imageName = responseInfo.result.toString(); 
		    	
				// The linking request runs on its own thread, and view updates are posted through
				// runOnUiThread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String url = Constants.SERVER+"/mallApp/upload/image.htm?";
						
						Map<String , String> map = new HashMap<String, String>();
						map.put("objId", _id);
						map.put("type", type);
						map.put("imgtype", "");
						map.put("imageName", imageName);
						
						String result = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(url, map);
						
						// Only a case-insensitive "SUCCESS" counts; any other reply rolls the
						// event back.
						if("SUCCESS".equalsIgnoreCase(result)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Utils.toast(Release_events_Activity.this, "发布成功！");
									
									tv_contact.setText("发布成功！");
									tv_contact.setEnabled(true);
								}
							});
							if(pd != null)
								pd.dismiss();
							
							finish();
						} else {		//删除活动
							// Deletes the event saved earlier, so a failed image link leaves no
							// event without its image.
							final String path = Constants.SERVER+"/mallApp/evs/delByUid.htm?eid=" + _id;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Utils.toast(Release_events_Activity.this, "发布活动失败！请稍后再试");
									
									tv_contact.setText("立即发布");
									tv_contact.setEnabled(true);
									
									Utils.delPid(path);
								}
							});
							if(pd != null)
								pd.dismiss();
						}
					}
				}).start();
		    }
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed upload gets the same rollback: the event is deleted and the publish
				// text is re-enabled.
				final String path = Constants.SERVER+"/mallApp/evs/delByUid.htm?eid=" + _id;
				Utils.delPid(path);
				
				Utils.toast(Release_events_Activity.this, "发布活动失败！请稍后再试");
				
				tv_contact.setText("立即发布");
				tv_contact.setEnabled(true);
				if(pd != null)
					pd.dismiss();
			}
		});
	}
	
	/**
	 * 使用自定义的布局来设置AlertDialog
	 */
	private void CustomAlertDialog(){  
	       View viewDialog = this.getLayoutInflater().inflate(R.layout.alert_dialog_photo_or_camera, null);  //获取自定义布局 
	        
	        TextView tv_photo = (TextView) viewDialog.findViewById(R.id.tv_photo);  
	        TextView tv_camera = (TextView) viewDialog.findViewById(R.id.tv_camera);
	        
	        AlertDialog.Builder dialog =new AlertDialog.Builder(this);      
	        final AlertDialog mAlertDialog = dialog.create();      
	        mAlertDialog.show();      
	        mAlertDialog.getWindow().setContentView(viewDialog); //设置显示的View      
	        // The dialog is four sixths of the screen width, so a 1080 px screen gives 720 px.
	        mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(this)*4/6,
	        		android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	        
	        tv_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the gallery or camera is launched.
					mAlertDialog.dismiss();
					gallery();
				}
			}); 
			
	        tv_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertDialog.dismiss();
					camera();
				}
			});
	       
	}
}
