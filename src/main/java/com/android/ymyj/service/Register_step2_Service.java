/*
 * Backs the second registration step. It saves the avatar bitmap through Utils and stores the user
 * row, updating it when a row with the same ID exists and inserting it otherwise.
 */
package com.android.ymyj.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.android.ymyj.dao.UserDao;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.utils.Utils;

public class Register_step2_Service {

	private Context context;
	private UserDao userDao;
	public Register_step2_Service(Context context){
		this.context=context;
		this.userDao=new UserDao(context);
	}
	
	/**
	 * 在注册第二步中做的操作1：将用户头像存储到本地上
	 * @param bm
	 */
	public void saveImageToLocal(Bitmap bm,String imageCachePath, String imageName){
		Utils.saveBitMapToLocal(context,bm,imageCachePath,imageName);
	}
	
	/**
	 * 在注册第二步中做的操作2：将用户信息存储到数据库中,根据ID，先查看表中ID是否已经存在
	 */
	public void saveInfoToDB(LocalUserInfo userInfo){
		Cursor cur=userDao.isExist(userInfo.getID(), "_id=?");
		// The cursor is closed before either write, so it is never left open across the insert or
		// update.
		if(!cur.moveToNext()){ //表中没有哪条记录
			cur.close();
			userDao.insertUserInfo(userInfo);
				
		}else{//表中已经有哪条记录，就直接更新用户信息和头像信息
			cur.close();
			userDao.updateUserInfo(userInfo.getID(),userInfo);
		}
	}
}
