/*
 * Manages the signed-in user's profile, which is held in the shared static
 * BaseApplication.localUserInfo. It moves that profile between memory, the local user table via
 * UserDao, the server's JSON endpoints and cached avatar bitmaps. getUserInfoFromWeb refreshes the
 * object, getProvinceAndCityId turns its place names into server ids, uploadUserInfo posts it, and
 * the DB methods insert or update it by ID. Every method reads or writes the shared object, so it
 * must be set before any of them runs.
 */
package com.android.ymyj.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.NetWorkerService;
import com.android.ymyj.dao.UserDao;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalProfileService
{

	private Context context;
	private UserDao userDao;

	public PersonalProfileService(Context context)
	{
		this.context = context;
		this.userDao = new UserDao(context);

	}

	public void uploadFaceImage(String id,Bitmap bm) //上传头像
	{
	}

	public void updateUserInfoToDB() // 更新用户信息到数据库中
	{
		LocalUserInfo localUserInfo = BaseApplication.localUserInfo; // 取出运行在内存中的用户信息bean
		// A non-null ID on the queried row means this user already has a record, so it is updated
		// in place; otherwise the whole object is inserted.
		if (userDao.queryUserInfo(localUserInfo.getID(), "_id=?").getID() != null)
		{
			userDao.updateUserInfo(localUserInfo.getID(), localUserInfo);
		}
		else
		{
			userDao.insertUserInfo(localUserInfo);
		}
	}

	public void uploadUserInfo() // 上传用户的信息到服务器
	{
		// 调用post的方式，上传值，包括头像的路径
		String url = Constants.SERVER+"/mallApp/webguser/userinfo.htm";
		// This is a blocking post. The reply is read as a boolean, so only the text "true" (any
		// case) counts as success, and a null or any other reply logs failure.
		String result = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(url,getUserInfoMap());
		if(Boolean.valueOf(result)){
			LogUtils.Loge("","上传信息成功");
		}else{
			LogUtils.Loge("","上传信息失败");
		}
	}

	/**
	 * Local fields go under the server's parameter names, the same keys parseUserInfo reads back,
	 * except that province and city are sent as ids under prov and city but come back as names
	 * under provstr and citystr.
	 */
	public Map getUserInfoMap(){
		LocalUserInfo userInfo = BaseApplication.localUserInfo;
		Map<String,String> map = new HashMap<String,String>();
		map.put("rluid",userInfo.getID());
		map.put("uname",userInfo.getNickName());
		map.put("rname",userInfo.getRealName());
		map.put("gu_sex",userInfo.getGender());
		map.put("gu_tel",userInfo.getPhoneNum());
		map.put("gu_brith",userInfo.getBirthday());
		map.put("gu_email",userInfo.getMail());
		map.put("gu_logo",userInfo.getImagePath());
		map.put("prov",userInfo.getProvinceId());
		map.put("city",userInfo.getCityId());
		map.put("gu_sign",userInfo.getPersonalSign());
		map.put("gu_address",userInfo.getAddress());
		return map;
	}

	public void getProvinceAndCityId(){

		String provinceStrData = AsynExcuteFactory.getNetWorkerInstance().getJsonData(Constants.SERVER+"/mallApp/webcity/prov.htm");
		Map<String,String> provinceMap = NetWorkerService.parseProvince(provinceStrData);

		// getProvinceId already stores a matched id on localUserInfo, so only the no-match case
		// needs the fallback below.
		String province_id = getProvinceId(provinceMap);
		if(TextUtils.isEmpty(province_id)){
			BaseApplication.localUserInfo.setProvinceId("1");// 未匹配到省份时使用默认id
		}
		String cityStrData = AsynExcuteFactory.getNetWorkerInstance().getJsonData(Constants.SERVER+"/mallApp/webcity/city.htm?cid="+province_id);
		Map<String,String> cityMap = NetWorkerService.parseCity(cityStrData);
		String city_id = getCityId(cityMap);
		if(TextUtils.isEmpty(city_id)){
			BaseApplication.localUserInfo.setCityId("38");// 未匹配到城市时使用默认id
		}
	}

	/**
	 * Picks the first city, in the map's iteration order, whose name occurs inside the user's city
	 * text. For example, a stored "Hangzhou City" matches an entry valued "Hangzhou", and that
	 * entry's key becomes cityId. Returns null when the user has no city or nothing matches.
	 */
	private String getCityId(Map<String,String> cityMap){
		String currentCity = BaseApplication.localUserInfo.getCity();
		if(!TextUtils.isEmpty(currentCity)){
			String key = null;
			Set<Map.Entry<String,String>> entrySets = cityMap.entrySet();
			for(Map.Entry<String,String> entry: entrySets){
				if(currentCity.contains(entry.getValue())){
					key = entry.getKey();
					BaseApplication.localUserInfo.setCityId(entry.getKey());
					break;
				}
			}
			return key;
		}
		return null;
	}

	/**
	 * Uses the same substring match as getCityId against province names, and the matched key is
	 * both stored and returned.
	 */
	private String getProvinceId(Map<String,String> provinceMap){
		String currentProvince = BaseApplication.localUserInfo.getProvince();
		if(!TextUtils.isEmpty(currentProvince)){
			String key = null;
			Set<Map.Entry<String,String>> entrySets = provinceMap.entrySet();
			for(Map.Entry<String,String> entry: entrySets){
				if(currentProvince.contains(entry.getValue())){
					key = entry.getKey();
					BaseApplication.localUserInfo.setProvinceId(entry.getKey());
					break;
				}
			}
			return key;
		}
		return null;
	}

	public void saveToSD(Bitmap bm, String fileName)
	{
		Utils.saveBitMapToLocal(this.context, bm, "ymyjImageLoader", fileName);
	}

	/**
	 * Cuts at the first dot, not the last: "face.v2.png" becomes "face". A name without a dot
	 * comes back unchanged, and a null argument throws.
	 */
	public String trimSuffix(String str)
	{
		String temp = "";
		if (str.contains("."))
		{
			int index = str.indexOf(".");
			temp = str.substring(0, index);
		}
		else{
			temp = str;
		}

		return temp;
	}

	public Bitmap lookForPic(String str)
	{
		// str 图片名
		Bitmap bm = Utils.getBitmapFromLocal(this.context, "ymyjImageLoader", str);
		return bm;
	}

	public Bitmap getFaceImageFromWeb(String imageAddr)
	{
		String urlPath = Constants.SERVER+"/appimg/user/" + imageAddr;
		return NetWorkerService.getDataFromWeb(urlPath);
	}

	public void savePicToDB()
	{
		LocalUserInfo localUserInfo = BaseApplication.localUserInfo;
		// Any row for the ID selects the update branch, and then only the picture path is written.
		// The cursor is closed in both branches before the write.
		Cursor cur = userDao.isExist(localUserInfo.getID(), "_id=?");
		if (!cur.moveToNext()) // 表中没有哪条记录
		{
			cur.close();
			userDao.insertUserInfo(localUserInfo);
		}
		else
		{
			cur.close();
			userDao.updatePicPathToDB(localUserInfo);
		}
	}

	public String readPicFormDB()
	{
		return null;
	}

	public void getUserInfoFromWeb(){

		String url = Constants.SERVER+"/mallApp/webguser/finfo.htm?rluid="+BaseApplication.localUserInfo.getID();
		String infoData = AsynExcuteFactory.getNetWorkerInstance().getJsonData(url);
		LocalUserInfo userInfo = parseUserInfo(infoData);
		if (userInfo != null)
		{
			// On success parseUserInfo returns this same object, so the reference stays the same;
			// on failure nothing is replaced.
			BaseApplication.localUserInfo = userInfo;
		}
	}

	/**
	 * Wrapping the body in brackets lets a single JSON object parse as a one-element array. Fields
	 * are written straight into BaseApplication.localUserInfo as they are read. getString throws
	 * on an absent key, so a missing key logs and returns null, but the fields set before it stay
	 * changed.
	 */
	private LocalUserInfo parseUserInfo(String infoData){
		try
		{
			LocalUserInfo userInfo = BaseApplication.localUserInfo;
			JSONArray jArr = new JSONArray("["+infoData+"]");
			JSONObject jsonObject = jArr.getJSONObject(0);
			userInfo.setID(Utils.isNull(jsonObject.getString("rluid")));
			userInfo.setNickName(Utils.isNull(jsonObject.getString("uname")));
			userInfo.setRealName(Utils.isNull(jsonObject.getString("rname")));
			userInfo.setGender(Utils.isNull(jsonObject.getString("gu_sex")));
			userInfo.setPhoneNum(Utils.isNull(jsonObject.getString("gu_tel")));
			userInfo.setBirthday(Utils.isNull(jsonObject.getString("gu_brith")));
			userInfo.setMail(Utils.isNull(jsonObject.getString("gu_email")));
			userInfo.setImagePath(Utils.isNull(jsonObject.getString("gu_logo")));
			userInfo.setPersonalSign(Utils.isNull(jsonObject.getString("gu_sign")));
			userInfo.setAddress(Utils.isNull(jsonObject.getString("gu_address")));
			userInfo.setProvince(Utils.isNull(jsonObject.getString("provstr")));
			userInfo.setCity(Utils.isNull(jsonObject.getString("citystr")));
			return userInfo;
		}
		catch(Exception e){
			LogUtils.Loge("",e.toString());
			return null;
		}
	}
}
