/*
 * Backs the profile screen by refreshing the shared BaseApplication.localUserInfo from server
 * JSON. It checks for and loads avatar images from the app's cache directories and writes the user
 * to the local table. Avatars are saved under "ymyjImageLoader", named from the image path with
 * its suffix removed by trimSuffix. isTimeOut uses the stored lastTime to decide whether a saved
 * login is older than 90 days.
 */
package com.android.ymyj.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.ymyj.dao.UserDao;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMineService {
	private Context context;
	private UserDao userDao;
	public FragmentMineService(Context context){
		this.context=context;
		userDao=new UserDao(context);
	}
	/**
	 * A parse failure sets the shared user to null, so later readers of
	 * BaseApplication.localUserInfo must expect that.
	 */
	public void saveUserInfo(String temp) {
		BaseApplication.localUserInfo = parseUserInfo(temp);
	}
	private LocalUserInfo parseUserInfo(String json){
		LocalUserInfo localUserInfo=null;
		try {
			// Fields are written into the existing shared object, so a failure partway leaves the
			// earlier fields changed.
			localUserInfo=BaseApplication.localUserInfo;
			JSONArray jArr=new JSONArray("["+json+"]");
			JSONObject js=jArr.getJSONObject(0);
			String id=Utils.isNull(js.getString("rluid"));
			localUserInfo.setID(id);
			String nickName=Utils.isNull(js.getString("uname"));
			localUserInfo.setNickName(nickName);
			String realName=Utils.isNull(js.getString("rname"));
			localUserInfo.setRealName(realName);
			String gender=Utils.isNull(js.getString("gu_sex"));
			localUserInfo.setGender(gender);
			String phoneNum=Utils.isNull(js.getString("gu_tel"));
			localUserInfo.setPhoneNum(phoneNum);
			String birthday=Utils.isNull(js.getString("gu_brith"));
			localUserInfo.setBirthday(birthday);
			String mail=Utils.isNull(js.getString("gu_email"));
			localUserInfo.setMail(mail);
			String imagePath=Utils.isNull(js.getString("gu_logo"));
			localUserInfo.setImagePath(imagePath);
			String personalSign=Utils.isNull(js.getString("gu_sign"));
			localUserInfo.setPersonalSign(personalSign);
			String address=Utils.isNull(js.getString("gu_address"));
			localUserInfo.setAddress(address);
			String province=Utils.isNull(js.getString("provstr"));
			localUserInfo.setProvince(province);
			String city=Utils.isNull(js.getString("citystr"));
			localUserInfo.setCity(city);
			String type=Utils.isNull(js.getString("utype"));
			localUserInfo.setType(type);
		} catch (Exception e) {
			LogUtils.Loge("", e.toString());
			localUserInfo=null;
		}
		return localUserInfo;
	}
	public boolean isImageExist(String path,String imagePath){
		// Resolves imagePath inside the named cache directory in the app's storage and reports
		// only whether that file exists.
		File cacheDir=StorageUtils.getOwnCacheDirectory(context.getApplicationContext(), path);
		File f=new File(cacheDir,imagePath);
		if(f.exists()){
			return true;
		}else{
			return false;
		}
	}
	public Bitmap getLoaclBitmap(String imageCachePath,String picName){
		return Utils.getBitmapFromLocal(context, imageCachePath, picName);
	}
	/**
	 * Cuts at the first dot: "a.b.png" becomes "a", and a name with no dot is returned unchanged.
	 */
	public String trimSuffix(String imagePath){
		String picName=null;
		if(imagePath.contains(".")){
			picName=imagePath.substring(0, imagePath.indexOf("."));
		}else{
			picName=imagePath;
		}
		return picName;
	}
	public Bitmap lookForPic(String picName){
		return Utils.getBitmapFromLocal(context, "ymyjImageLoader", picName);
	}
	/**
	 * Inserts the shared user when no row has its _id; otherwise only the picture path is updated.
	 */
	public void savePicToDB(){
		LocalUserInfo localUserInfo=BaseApplication.localUserInfo;
		Cursor c=userDao.isExist(localUserInfo.getID(),"_id=?");
		if(!(c.moveToNext())){
			userDao.insertUserInfo(localUserInfo);
		}else{
			userDao.updatePicPathToDB(localUserInfo);
		}
	}
	public void savePicToSD(Bitmap bitmap,String picName){
		Utils.saveBitMapToLocal(context, bitmap, "ymyjImageLoader", picName);
	}
	/**
	 * Returns the raw gu_logo value, or null when the JSON cannot be read or lacks the key.
	 */
	public String parseInfo(String json){
		String imagePath=null;
		try {
			LocalUserInfo localUserInfo=BaseApplication.localUserInfo;
			JSONArray jArr=new JSONArray("["+json+"]");
			JSONObject js=jArr.getJSONObject(0);
			imagePath=js.getString("gu_logo");
		} catch (Exception e) {
			LogUtils.Loge("", "parse wrong");
		}
		return imagePath;
	}
	public LocalUserInfo getUserInfoFromDB(){
		return userDao.queryUserInfo();
	}
	/**
	 * An empty or missing lastTime counts as expired; a value that is not a number makes
	 * Long.valueOf throw.
	 */
	public boolean isTimeOut(LocalUserInfo localUserInfo){
		boolean flag=false;
		String lastTime=null;
		long time=0;
		if(!(TextUtils.isEmpty(localUserInfo.getLastTime()))){
			lastTime=localUserInfo.getLastTime();
			time=Long.valueOf(lastTime);
			long currentTime=System.currentTimeMillis();
			// 90 days
			if((currentTime-time)>90L*24*3600*1000){
				flag=true;
			}
		}else{
			flag=true;
		}
		
		return flag;
	}
	public void updateUserInfo(String id,LocalUserInfo localUserInfo){
		userDao.updateUserInfo(id, localUserInfo);
	}
}
