/*
 * Stores a third-party login's avatar bitmap in a local cache directory and inserts or updates the
 * user row by _id.
 */
package com.android.ymyj.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.android.ymyj.dao.UserDao;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.utils.Utils;

public class LoginByThirdParterStep3Service {
	private Context context;
	private UserDao userDao;
	public LoginByThirdParterStep3Service(Context context){
		this.context=context;
		userDao=new UserDao(context);
	}
	public void saveImageToLocal(Bitmap bm,String imageCachePath,String imageName){
		Utils.saveBitMapToLocal(context, bm, imageCachePath, imageName);
	}
	/**
	 * The cursor is closed before writing; an existing row is fully rewritten with updateUserInfo,
	 * not just its picture path.
	 */
	public void saveInfoToDB(LocalUserInfo localUserInfo){
		Cursor c=userDao.isExist(localUserInfo.getID(),"_id=?");
		if(!(c.moveToNext())){
			c.close();
			userDao.insertUserInfo(localUserInfo);
		}else{
			c.close();
			userDao.updateUserInfo(localUserInfo.getID(),localUserInfo);
		}
	}
}
