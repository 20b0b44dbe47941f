/*
 * Reads a stored user by _id, and replaces the app-wide user with one parsed from a login
 * response. Parsing writes into the existing BaseApplication.localUserInfo object. If that object
 * is null, the first setter throws and the catch yields null.
 */
package com.android.ymyj.service;

import android.content.Context;

import com.android.ymyj.dao.UserDao;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginService {
	private Context context;
	private UserDao userDao;
	public LoginService(Context context){
		this.context=context;
		userDao=new UserDao(context);
	}
	public LocalUserInfo getUserInfo(String id){
		return userDao.queryUserInfo(id, "_id=?");
	}
	/**
	 * On any parse failure the shared user becomes null.
	 */
	public void saveUserInfo(String temp) {
		BaseApplication.localUserInfo = parseUserInfo(temp);
	}
	private LocalUserInfo parseUserInfo(String json){
		LocalUserInfo localUserInfo=null;
		try {
			localUserInfo=BaseApplication.localUserInfo;
			// Brackets make JSONArray accept a single object, read back as element 0; utype is not
			// read here, so the object keeps whatever type it already had.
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
			
		} catch (Exception e) {
			// A missing key makes getString throw; fields set before it stay changed on the shared
			// object.
			LogUtils.Loge("", e.toString());
			localUserInfo=null;
		}
		return localUserInfo;
	}
}
