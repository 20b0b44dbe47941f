/*
 * Shows the signed-in user's profile, lets the user edit each field and the face picture, and on
 * submit pushes the changes to the server and the local database. onCreate binds views, fills them
 * from the shared BaseApplication.localUserInfo and registers this activity as the one click
 * listener. Each text field is edited by a child activity whose result is written back into the
 * matching TextView, so the views hold the pending edits. submit later copies those views back
 * into localUserInfo on a worker thread before uploading. A new face comes from the gallery or
 * camera, goes through the system crop screen into a temporary file, and is stored in bitmap so
 * submit knows to upload it.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.PersonalProfileService;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.RoundImageView;

import java.io.File;

/**
 * 个人简介
 *
 */
public class PersonalProfileActivity extends Activity implements
		View.OnClickListener, PopupMenu.OnMenuItemClickListener {
	private PopupMenu popup;
	private TextView personalProfileNickName;
	private TextView personalProfileName;
	private TextView personalProfileGender;
	private TextView personalProfilePhoneNum;
	private TextView personalProfileBirth;
	private TextView personalProfileEmail;
	private TextView personalProfileProvinceCity;
	private TextView personalProfileLocation;
	private TextView personalProfilePersonSignature;
	private Button personalProfilePersonalConfirmSubmit;
	private ImageView back;
	private RoundImageView personalProfileFace;
	private RelativeLayout rl_personal_profile_iv_face;
	private RelativeLayout rl_personal_profile_tv_nickname;
	private RelativeLayout rl_personal_profile_tv_name;
	private RelativeLayout rl_personal_profile_tv_birth;
	private RelativeLayout rl_personal_profile_tv_email;
	private RelativeLayout rl_personal_profile_tv_province_city_location;
	private TextView personal_profile_tv_location_title;
	private TextView personal_profile_tv_personal_signature_title;
	/**
	 * Saved and restored through the instance-state Bundle under the key "mPhoto".
	 */
	private String mPhoto;
	private PersonalProfileService service;
	/**
	 * Set only after a crop succeeds; a non-null value is what makes submit upload the face image.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setInit has to run before initPhotoData, because setInit creates service and then calls
		// setValues, which uses service through setFace.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_profile);
		if (null != savedInstanceState) {
			mPhoto = savedInstanceState.getString("mPhoto");
		}
		setInit();
		setListener();
		initPhotoData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mPhoto", mPhoto);
	}

	/**
	 * 赋值
	 */
	private void setValues() {
		// Reads the shared user record; the province and city are shown joined by one space, the
		// form that getAllInfo splits apart again.
		LocalUserInfo userInfo = BaseApplication.localUserInfo;
		setFace(userInfo.getImagePath());
		personalProfileNickName.setText(userInfo.getNickName());
		personalProfileName.setText(userInfo.getRealName());
		personalProfileGender.setText(userInfo.getGender());
		personalProfilePhoneNum.setText(userInfo.getPhoneNum());
		personalProfileBirth.setText(userInfo.getBirthday());
		personalProfileEmail.setText(userInfo.getMail());
		personalProfileProvinceCity.setText(userInfo.getProvince() + " "
				+ userInfo.getCity());
		personalProfileLocation.setText(userInfo.getAddress());
		personalProfilePersonSignature.setText(userInfo.getPersonalSign());
	}

	/**
	 * 设置头像
	 * 
	 * @param imagePath
	 */
	private void setFace(String imagePath) {
		// 路径为空时先查找本地临时头像
		if (TextUtils.isEmpty(imagePath)) {
			// With no image path, the face is looked up locally under the user ID plus "_temp",
			// the same name getAllInfo gives a user whose image path is null. Whatever is found,
			// null included, is stored on the user record.
			Bitmap localBitmap = service.lookForPic(BaseApplication.localUserInfo.getID() + "_temp");
			if (localBitmap!=null) {
				personalProfileFace.setImageBitmap(localBitmap);
			} else {
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.ic_launcher_ymyj);
			}
			BaseApplication.localUserInfo.setBm(localBitmap);
		} else {
			// With a path, the local lookup uses the path after service.trimSuffix, while the
			// server request uses the full path under SERVER + "/appimg/user/". On a local miss
			// the server image is loaded asynchronously into the view, and then
			// service.savePicToDB is called.
			String mImagePath = service.trimSuffix(imagePath);
			Bitmap localBitmap = service.lookForPic(mImagePath);
			if (localBitmap != null) {
				personalProfileFace.setImageBitmap(localBitmap);
				BaseApplication.localUserInfo.setBm(localBitmap);
			} else {
				AsynExcuteFactory
						.getImageInstance()
						.asynLoder(
								Constants.SERVER+"/appimg/user/"
										+ imagePath,
								personalProfileFace);
				service.savePicToDB();
			}
		}
	}

	private void setInit() {
		// The service must exist before setValues runs at the end of this method.
		service = new PersonalProfileService(this);
		back = (ImageView) findViewById(R.id.iv_back);
		personalProfileNickName = (TextView) findViewById(R.id.personal_profile_tv_nickname);
		personalProfileName = (TextView) findViewById(R.id.personal_profile_tv_name);
		personalProfileGender = (TextView) findViewById(R.id.personal_profile_tv_gender);
		personalProfilePhoneNum = (TextView) findViewById(R.id.personal_profile_phone_num);
		personalProfileBirth = (TextView) findViewById(R.id.personal_profile_tv_birth);
		personalProfileEmail = (TextView) findViewById(R.id.personal_profile_tv_email);
		personalProfileProvinceCity = (TextView) findViewById(R.id.personal_profile_tv_province_city_location);
		personalProfileLocation = (TextView) findViewById(R.id.personal_profile_tv_location);
		personalProfilePersonSignature = (TextView) findViewById(R.id.personal_profile_tv_personal_signature);
		personalProfileFace = (RoundImageView) findViewById(R.id.personal_profile_iv_face);
		rl_personal_profile_iv_face = (RelativeLayout) findViewById(R.id.rl_personal_profile_iv_face);
		rl_personal_profile_tv_nickname = (RelativeLayout) findViewById(R.id.rl_personal_profile_tv_nickname);
		rl_personal_profile_tv_name = (RelativeLayout) findViewById(R.id.rl_personal_profile_tv_name);
		rl_personal_profile_tv_birth = (RelativeLayout) findViewById(R.id.rl_personal_profile_tv_birth);
		rl_personal_profile_tv_email = (RelativeLayout) findViewById(R.id.rl_personal_profile_tv_email);
		rl_personal_profile_tv_province_city_location = (RelativeLayout) findViewById(R.id.rl_personal_profile_tv_province_city_location);
		personal_profile_tv_location_title = (TextView) findViewById(R.id.personal_profile_tv_location_title);
		personal_profile_tv_personal_signature_title = (TextView) findViewById(R.id.personal_profile_tv_personal_signature_title);
		personalProfilePersonalConfirmSubmit = (Button) findViewById(R.id.personal_profile_btn_submit);
		setValues();
	}

	private void setListener() {
		rl_personal_profile_iv_face.setOnClickListener(this);
		rl_personal_profile_tv_nickname.setOnClickListener(this);
		rl_personal_profile_tv_name.setOnClickListener(this);
		// The gender row is clicked on the TextView itself, but the other editable rows use their
		// RelativeLayout containers. Location and signature use their title TextViews.
		personalProfileGender.setOnClickListener(this);
		rl_personal_profile_tv_birth.setOnClickListener(this);
		rl_personal_profile_tv_email.setOnClickListener(this);
		rl_personal_profile_tv_province_city_location.setOnClickListener(this);
		personal_profile_tv_location_title.setOnClickListener(this);
		personal_profile_tv_personal_signature_title.setOnClickListener(this);
		personalProfilePersonalConfirmSubmit.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the screen without submitting, so edits held only in the views are dropped.
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		// Every edit that opens a child activity pairs it with the right-to-left animation, and
		// closing uses the left-to-right one.
		case R.id.rl_personal_profile_iv_face:
			CustomAlertDialog();
			break;
		case R.id.rl_personal_profile_tv_nickname:
			updateNickName();
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		case R.id.rl_personal_profile_tv_name:
			updateName();
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		case R.id.personal_profile_tv_gender:
			updateGender(v);
			break;
		case R.id.rl_personal_profile_tv_birth:
			updateBirthday();
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		case R.id.rl_personal_profile_tv_email:
			updateMail();
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		case R.id.rl_personal_profile_tv_province_city_location:
			updateProvinceAndCity();
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		case R.id.personal_profile_tv_location_title:
			updateLocale();
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		case R.id.personal_profile_tv_personal_signature_title:
			updatePersonSign();
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		case R.id.personal_profile_btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 界面退出时要提交到服务器数据库和同步到本地数据库
	 */
	private void submit() {
		//将头像添加到服务器
		 new Thread(new Runnable() {
			// The steps run in order on a background thread: upload the face if a new one was
			// cropped, copy the views into the user record, upload the record, refetch it from the
			// server, save it locally, then broadcast. The broadcast fires only after the local
			// database update.
			@Override
			public void run() {
				if (bitmap != null) {
					// The upload reads the cropped picture from parentUri, the file the crop step
					// wrote to.
					Utils.uploadFaceImage(parentUri, "0", BaseApplication.localUserInfo.getID());
				}
				// 将当前界面的所有个人信息封装到userInfo
				getAllInfo();
				// 将新数据上传到服务器
				service.uploadUserInfo();
				// 从服务器获取图片名字，更新到本地数据库
				service.getUserInfoFromWeb();
				// 更新本地数据库用户信息
				service.updateUserInfoToDB();
				defineSendBroastcast();
			}
		}).start();
		// finish is called straight after the thread starts and does not wait for the upload.
		finish();
	}

	/**
	 * 从界面获取所有的个人信息
	 */
	public void getAllInfo() {
		LocalUserInfo userInfo = BaseApplication.localUserInfo;
		// A null image path becomes the user ID plus "_temp", the name setFace searches when no
		// path is set. An empty string is not null and is kept as is.
		userInfo.setImagePath(userInfo.getImagePath() != null ? userInfo
				.getImagePath() : userInfo.getID() + "_temp");
		userInfo.setNickName(personalProfileNickName.getText().toString());
		userInfo.setRealName(personalProfileName.getText().toString());
		userInfo.setGender(personalProfileGender.getText().toString());
		userInfo.setPhoneNum(personalProfilePhoneNum.getText().toString());
		userInfo.setMail(personalProfileEmail.getText().toString());
		userInfo.setBirthday(personalProfileBirth.getText().toString());
		String provinceAndCity = personalProfileProvinceCity.getText()
				.toString();
		// Splits the shown "province city" text on spaces. "广东省 深圳市" gives province "广东省" and city
		// "深圳市". "广东省 " splits to one element because split drops trailing empty strings, so index
		// 1 throws and the catch sets city to "". Blank text clears both.
		if (!TextUtils.isEmpty(provinceAndCity.trim())) {
			String[] mProvinceAndCity = provinceAndCity.split(" ");
			userInfo.setProvince(mProvinceAndCity[0]);
			try {
				userInfo.setCity(mProvinceAndCity[1]);
			} catch (Exception e) {
				userInfo.setCity("");
			}
		} else {
			userInfo.setProvince("");
			userInfo.setCity("");
		}
		userInfo.setAddress(personalProfileLocation.getText().toString());
		userInfo.setPersonalSign(personalProfilePersonSignature.getText()
				.toString());
		BaseApplication.localUserInfo = userInfo;
		// 获取省市的id
		service.getProvinceAndCityId();
	}

	private void updatePersonSign() {
		Intent intent = new Intent(PersonalProfileActivity.this,
				UpdatePersonSignActivity.class);
		// Request codes 17 to 23 each pick one child activity and its branch in onActivityResult;
		// they do not overlap the photo codes 0 to 2.
		startActivityForResult(intent, 17);
	}

	private void updateLocale() {
		Intent intent = new Intent(PersonalProfileActivity.this,
				UpdateLocaleActivity.class);
		startActivityForResult(intent, 18);
	}

	private void updateProvinceAndCity() {
		Intent intent = new Intent(PersonalProfileActivity.this,
				UpdateProvinceCityActivity.class);
		startActivityForResult(intent, 23);
	}

	private void updateMail() {
		Intent intent = new Intent(PersonalProfileActivity.this,
				UpdateMailActivity.class);
		startActivityForResult(intent, 19);
	}

	private void updateBirthday() {
		Intent intent = new Intent(PersonalProfileActivity.this,
				UpdateBirthdayActivity.class);
		// The current birthday text is passed to the child activity as the extra "birthday".
		intent.putExtra("birthday", personalProfileBirth.getText().toString());
		startActivityForResult(intent, 20);
	}

	private void updateGender(View v) {
		// Items 11 and 21 are handled in onMenuItemClick, which this popup shares with the face
		// menu's items 31 and 41.
		PopupMenu popup = new PopupMenu(this, v);
		Menu menu = popup.getMenu();
		menu.add(0, 11, 0, getString(R.string.update_gender_man));
		menu.add(0, 21, 0, getString(R.string.update_gender_woman));
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	private void updateName() {
		Intent intent = new Intent(PersonalProfileActivity.this,
				UpdateNameActivity.class);
		startActivityForResult(intent, 21);
	}

	private void updateNickName() {
		Intent intent = new Intent(PersonalProfileActivity.this,
				UpdateNickNameActivity.class);
		startActivityForResult(intent, 22);
	}

	/**
	 * Builds the gallery/camera popup handled by the same onMenuItemClick. The photo row itself
	 * opens CustomAlertDialog instead.
	 */
	private void updateFace(View v) {
		popup = new PopupMenu(this, v);
		Menu menu = popup.getMenu();
		menu.add(0, 31, 0, "从相册选择");
		menu.add(0, 41, 1, "拍照");
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case 11:
			// Gender is changed only in the view here; it reaches the user record through
			// getAllInfo on submit.
			personalProfileGender.setText(getString(R.string.update_gender_man));
			break;
		case 21:
			personalProfileGender.setText(getString(R.string.update_gender_woman));
			break;
		// 从相册中获取
		case 31:
			gallery();
			break;
		// 上传用户头像--照相
		case 41:
			camera();
			break;
		default:
			break;
		}
		// Returns true for every item, unknown IDs included, so the click is always reported as
		// handled.
		return true;
	}

	/*
	 * 初始化临时图片的保存路径
	 */
	private void initPhotoData() {
		// When external storage is not mounted, the user is warned and parentUri stays null. The
		// camera result path checks for that.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Utils.toast(this, "尚未安装SD卡，无法获取图片!");
		} else {
			String mSdCardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// The temporary picture is always imagezoom.jpg under YMYJ_TempPic on external
			// storage, and every camera shot and crop overwrites it.
			parentAddr = mSdCardDir + "/YMYJ_TempPic/";
			parentFile = new File(parentAddr);

			if (!parentFile.exists()) {
				parentFile.mkdirs();

			}
			File zoomFile = new File(parentAddr, "imagezoom.jpg");
			if (!zoomFile.exists()) {
				zoomFile = new File(parentAddr, "imagezoom.jpg");
			}
			// parentUri is the one output target shared by camera, crop and the face upload in
			// submit.
			parentUri = Uri.fromFile(zoomFile);
		}
	}

	// 调用系统相册
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// 意思是仅显示图片的类型，如果使用*，则为游览所有的文件类型
		intent.setDataAndType(parentUri, "image/*");
		// The chosen image's Uri comes back in data.getData and goes to crop. The crop then writes
		// into parentUri.
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 调用系统照相机
	 */
	public void camera() {
		// 指定开启系统相机的Action
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 将拍照所得的相片保存到临时图片路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri);
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

	}

	/**
	 * Built by initPhotoData; null if external storage was not mounted at that time.
	 */
	private Uri parentUri;
	private File parentFile;
	private String parentAddr;
	private static final int PHOTO_REQUEST_GALLERY = 0;// 相册

	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照

	private static final int PHOTO_REQUEST_CUT = 2; // 裁剪

	/**
	 * 调用系统照相机之后进入剪辑界面
	 * 
	 * @param uri
	 *            拍摄后的图片的Uri
	 */

	private void crop(Uri uri) {

		//调用系统自带的裁剪功能
		
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 设置Uri和资源类型
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// With return-data false the cropped bitmap is not carried in the result Intent. The
		// PHOTO_REQUEST_CUT branch therefore reads it back from parentUri.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);// 黑边
		intent.putExtra("scaleUpIfNeeded", true);// 黑边
		
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		// 将剪切的图片保存到目标Uri中
		intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 如果是直接从相册获取
		case PHOTO_REQUEST_GALLERY:
			if (data != null && resultCode == Activity.RESULT_OK) {
				// 启动裁剪系统
				crop(data.getData());
			}
			break;
		// 如果是调用相机拍照时
		case PHOTO_REQUEST_CAREMA:
			// 当parentUri为空时候
			if (parentUri == null && resultCode == Activity.RESULT_OK) {
				initPhotoData();
				crop(parentUri);
			} else if (resultCode == Activity.RESULT_OK) {
				// 启动裁剪系统
				crop(parentUri);
			}
			break;
		//调用裁剪系统裁剪过后在画面显示
		case PHOTO_REQUEST_CUT:
			if (data != null && resultCode == Activity.RESULT_OK) {
				// The cropped file is decoded and passed through Utils.compressImage with 400.0F
				// before display. Keeping the result in bitmap marks the face for upload on
				// submit.
				Bitmap bp = Utils.getBitmapFromUri(parentUri, this);
				bitmap = Utils.compressImage(bp,400.0F);
				personalProfileFace.setImageBitmap(bitmap);
			}
			break;
		case 17:
			// Child results are applied only when the "back" extra is absent or empty. Each code
			// reads its own extra key into its own view.
			if (TextUtils.isEmpty(data.getStringExtra("back"))) {
				String personSign = data.getStringExtra("personsign");
				personalProfilePersonSignature.setText(personSign);
			}
			break;
		case 18:
			if (TextUtils.isEmpty(data.getStringExtra("back"))) {
				String locale = data.getStringExtra("locale");
				personalProfileLocation.setText(locale);
			}
			break;
		case 19:
			if (TextUtils.isEmpty(data.getStringExtra("back"))) {
				String mail = data.getStringExtra("mail");
				personalProfileEmail.setText(mail);
			}
			break;
		case 20:
			if (TextUtils.isEmpty(data.getStringExtra("back"))) {
				String date = data.getStringExtra("date");
				personalProfileBirth.setText(date);
			}
			break;
		case 21:
			if (TextUtils.isEmpty(data.getStringExtra("back"))) {
				String name = data.getStringExtra("name");
				personalProfileName.setText(name);
			}
			break;
		case 22:
			if (TextUtils.isEmpty(data.getStringExtra("back"))) {
				String nickName = data.getStringExtra("nickname");
				personalProfileNickName.setText(nickName);
			}
			break;
		case 23:
			if (TextUtils.isEmpty(data.getStringExtra("back"))) {
				String provinceAndCity = data.getStringExtra("provinceAndCity");
				// When the returned text is exactly "全国 ", with its trailing space, a fixed
				// province and district pair is shown instead. A later split on submit gives two
				// parts.
				if("全国 ".equals(provinceAndCity)) {
					personalProfileProvinceCity.setText("北京市 朝阳区");
				} else {
					personalProfileProvinceCity.setText(provinceAndCity);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	
	
	//发送出去
	public void defineSendBroastcast() {
		// Listeners register for the action "action.loginOrout"; this send carries flags 24.
		Intent intentLogin = new Intent("action.loginOrout");
		intentLogin.putExtra("flags", 24);
		sendBroadcast(intentLogin);
	}
	
	
	//选择相册或拍照
	private void CustomAlertDialog() {
		// The dialog is shown before its content view and size are set, because
		// getWindow().setContentView replaces the window's content after show.
		View view = this.getLayoutInflater().inflate(R.layout.alert_dialog_photo_or_camera, null);
		TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		//创建dialog并显示自定义view
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
		//设置dialog的宽和高 
		mAlertDialog.getWindow().setLayout((Utils.getScreenWidth(this) * 4) / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each choice dismisses the dialog first and then starts the same gallery or
				// camera flow as the popup items 31 and 41.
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
