/*
 * Keeps the app-wide BaseApplication.localUserInfo object in step with server JSON and the local
 * user table. The parsers fill that shared object in place from a login response, which is either
 * flat or has its profile fields nested under "guser". They return null when any expected key is
 * missing, and callers then publish the object and write it through UserDao. Rows are looked up
 * either by second_id, the key also sent to the tlogin endpoint, or by _id, the server user ID.
 * Each write chooses insert or update from whether a matching row already exists.
 */
package com.android.ymyj.service;

import android.content.Context;
import android.database.Cursor;

import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.UserDao;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseService {
	private Context context;
	private UserDao userDao;
	public BaseService(Context context){
		this.context=context;
		userDao=new UserDao(context);
	}
	/**
	 * Parses a flat login response into the shared user, stamps lastTime with the current epoch
	 * milliseconds and inserts it. On unreadable JSON it returns before touching the database.
	 */
	public void saveUserInfo(String temp){
		LocalUserInfo userInfo=parseUserInfo(temp);
		if(userInfo==null){
			return;
		}
		BaseApplication.localUserInfo=userInfo;
		BaseApplication.localUserInfo.setLastTime(String.valueOf(System.currentTimeMillis()));
		saveToDB();
	}
	public void saveToDB(){
		userDao.insertUserInfo(BaseApplication.localUserInfo);
	}
	/**
	 * True when at least one row matches second_id; the cursor is closed on both branches.
	 */
	public boolean isExist(String secondId){
		boolean flag=false;
		Cursor c=userDao.isExist(secondId,"second_id=?");
		if(c.moveToNext()){
			flag=true;
			c.close();
		}else{
			c.close();
		}
		return flag;
	}
	public LocalUserInfo getAllInfo(String secondId){
		return userDao.queryUserInfo(secondId,"second_id=?");
	}
	/**
	 * Requests the tlogin lookup for the given key and returns the response text unparsed, ready
	 * for saveToApplication(String, String).
	 */
	public String isExistFromWeb(String secondId){
		String url=Constants.SERVER+"/mallApp/tlogin/bykey.htm?tlkey="+secondId;
		String temp=AsynExcuteFactory.getNetWorkerInstance().getJsonDataFromWeb(url);
		return temp;
	}
	/**
	 * Fills the shared user from a response whose profile sits under "guser", then records the
	 * given key as its second ID; nothing is written to the database here.
	 */
	public void saveToApplication(String userInfoFromWeb,String secondID){
		LocalUserInfo userInfo=parseUserInfoWithThirdPart(userInfoFromWeb);
		if(userInfo==null){
			return;
		}
		BaseApplication.localUserInfo=userInfo;
		BaseApplication.localUserInfo.setSecondID(secondID);
	}
	private LocalUserInfo parseUserInfoWithThirdPart(String json){
		LocalUserInfo localUserInfo=null;
		try {
			localUserInfo=BaseApplication.localUserInfo;
			// Wrapping the text in brackets lets JSONArray parse a single object, read back as
			// element 0; text that is not an object makes getJSONObject throw into the catch.
			JSONArray jArr=new JSONArray("["+json+"]");
			JSONObject jsObj=jArr.getJSONObject(0);
			String type=jsObj.getString("utype");
			localUserInfo.setType(Utils.isNull(type));
			
			JSONObject gUser = jsObj.getJSONObject("guser");
			String id = Utils.isNull(gUser.getString("rluid"));
			localUserInfo.setID(id);
			String nickName = Utils.isNull(gUser.getString("uname"));
			localUserInfo.setNickName(nickName);
			String realName = Utils.isNull(gUser.getString("rname"));
			localUserInfo.setRealName(realName);
			String gender = Utils.isNull(gUser.getString("gu_sex"));
			localUserInfo.setGender(gender);
			String phoneNum = Utils.isNull(gUser.getString("gu_tel"));
			localUserInfo.setPhoneNum(phoneNum);
			String birthday = Utils.isNull(gUser.getString("gu_brith"));
			localUserInfo.setBirthday(birthday);
			String mail = Utils.isNull(gUser.getString("gu_email"));
			localUserInfo.setMail(mail);
			String imagePath = Utils.isNull(gUser.getString("gu_logo"));
			localUserInfo.setImagePath(imagePath);
			String personalSign = Utils.isNull(gUser.getString("gu_sign"));
			localUserInfo.setPersonalSign(personalSign);
			String address = Utils.isNull(gUser.getString("gu_address"));
			localUserInfo.setAddress(address);
			String province = Utils.isNull(gUser.getString("provstr"));
			localUserInfo.setProvince(province);
			String city = Utils.isNull(gUser.getString("citystr"));
			localUserInfo.setCity(city);
		} catch (Exception e) {
			// Setters that already ran keep their values on the shared object, yet null is
			// returned, so the caller skips publishing.
			LogUtils.Loge("", e.toString());
			localUserInfo=null;
		}
		return localUserInfo;
	}
	private LocalUserInfo parseUserInfo(String json){
		LocalUserInfo localUserInfo=null;
		try {
			localUserInfo=BaseApplication.localUserInfo;
			JSONArray jArr=new JSONArray("["+json+"]");
			JSONObject jsObj=jArr.getJSONObject(0);
			String id = Utils.isNull(jsObj.getString("rluid"));
			localUserInfo.setID(id);
			String nickName = Utils.isNull(jsObj.getString("uname"));
			localUserInfo.setNickName(nickName);
			String realName = Utils.isNull(jsObj.getString("rname"));
			localUserInfo.setRealName(realName);
			String gender = Utils.isNull(jsObj.getString("gu_sex"));
			localUserInfo.setGender(gender);
			String phoneNum = Utils.isNull(jsObj.getString("gu_tel"));
			localUserInfo.setPhoneNum(phoneNum);
			String birthday = Utils.isNull(jsObj.getString("gu_brith"));
			localUserInfo.setBirthday(birthday);
			String mail = Utils.isNull(jsObj.getString("gu_email"));
			localUserInfo.setMail(mail);
			String imagePath = Utils.isNull(jsObj.getString("gu_logo"));
			localUserInfo.setImagePath(imagePath);
			String personalSign = Utils.isNull(jsObj.getString("gu_sign"));
			localUserInfo.setPersonalSign(personalSign);
			String address = Utils.isNull(jsObj.getString("gu_address"));
			localUserInfo.setAddress(address);
			String province = Utils.isNull(jsObj.getString("provstr"));
			localUserInfo.setProvince(province);
			String city = Utils.isNull(jsObj.getString("citystr"));
			localUserInfo.setCity(city);
			String type = jsObj.getString("utype");
			localUserInfo.setType(Utils.isNull(type));
		} catch (Exception e) {
			LogUtils.Loge("", e.toString());
			localUserInfo=null;
		}
		return localUserInfo;
	}
	/**
	 * Stamps lastTime before the write so that insert and update both carry it; an existing _id
	 * row gets only updatePicPathToDB.
	 */
	public void saveInfoToDB(LocalUserInfo localUserInfo){
		Cursor c=userDao.isExist(localUserInfo.getID(),"_id=?");
		localUserInfo.setLastTime(String.valueOf(System.currentTimeMillis()));
		if(!(c.moveToNext())){
			userDao.insertUserInfo(localUserInfo);
		}else{
			userDao.updatePicPathToDB(localUserInfo);
		}
	}
	/**
	 * Only the "screen_name" entry, matched ignoring case, is used and copied as the nickname; its
	 * value must be a String or the cast throws.
	 */
	public void saveToApplication(Map<String, Object> map,String secondId) {
		LocalUserInfo userInfo = BaseApplication.localUserInfo;
		userInfo.setSecondID(secondId);
		Set<Map.Entry<String, Object>> set = map.entrySet();
		for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, Object> entry = it.next();
			if ("screen_name".equalsIgnoreCase(entry.getKey())) {
				userInfo.setNickName((String)entry.getValue());
			} 
		}
		BaseApplication.localUserInfo = userInfo;
	}
	/**
	 * Returns {uid, utype}; slots after a failed read stay null, e.g. a body with uid but no utype
	 * gives {uid, null}.
	 */
	public String[] parseData(String data){
		String [] str=new String[2];
		try {
			JSONArray jArr = new JSONArray("[" + data + "]");
			JSONObject js = jArr.getJSONObject(0);
			String id =js.getString(("uid"));
			str[0]=id;
			String type=js.getString("utype");
			str[1]=type;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * Writes the shared user as an update when its _id already has a row, otherwise as a new row.
	 */
	public void updateUserInfoToDB(){
		LocalUserInfo localUserInfo=BaseApplication.localUserInfo;
		LocalUserInfo localUser=userDao.queryUserInfo(localUserInfo.getID(), "_id=?");
		if(localUser!=null){
			userDao.updateUserInfo(localUserInfo.getID(),localUserInfo);
		}else{
			userDao.insertUserInfo(localUserInfo);
		}
	}
	/**
	 * Looks up the stored row whose _id matches the shared user's current ID.
	 */
	public LocalUserInfo queryUserInfo(){
		LocalUserInfo localUserInfo=BaseApplication.localUserInfo;
		return userDao.queryUserInfo(localUserInfo.getID(), "_id=?");
	}
	public LocalUserInfo queryLastestUserInfo(){
		return userDao.queryUserInfo();
	}
}
