/*
 * Backs the nickname registration step with the same two operations as the second step: caching
 * the avatar bitmap and upserting the user row by ID.
 */
package com.android.ymyj.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.android.ymyj.dao.UserDao;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.utils.Utils;

public class Register_step3_Service
{
	private Context context;
	private UserDao userDao;

	public Register_step3_Service(Context context)
	{
		this.context = context;
		this.userDao = new UserDao(context);
	}

	/**
	 * 在注册第三步创建昵称时，存储图片的操作
	 * 
	 * @param bm
	 */
	public void saveImageToLocal(Bitmap bm, String imageCachePath, String imageName)
	{
		Utils.saveBitMapToLocal(context, bm, imageCachePath, imageName);
	}

	/**
	 * 在注册第三步创建昵称时，存储昵称的操作
	 */
	public void saveNickNameToDB(LocalUserInfo userInfo)
	{

		Cursor cur = userDao.isExist(userInfo.getID(), "_id=?");
		// An empty cursor means there is no row for this ID yet, so the full object is inserted;
		// otherwise every field is updated.
		if (!cur.moveToNext())
		{
			cur.close();
			userDao.insertUserInfo(userInfo);
		}
		else
		{
			cur.close();
			userDao.updateUserInfo(userInfo.getID(), userInfo);
		}
	}

}
