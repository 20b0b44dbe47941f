/*
 * Defines the local SQLite file ymyj.db at schema version 1 and creates its six tables on first
 * open: collection, shopping cart, address, province, wallet card and user. Apart from the two
 * autoincrement keys and the int(10) columns, every column is varchar, which SQLite stores as text
 * with no length limit enforced. Prices, counts and times are therefore stored as strings.
 * onUpgrade does nothing, so raising the version changes no existing table.
 */
package com.android.ymyj.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//通过继承Sqliteopenhelper来辅助创建和管理数据库
public class MyDBOpenHelper extends SQLiteOpenHelper {

	public MyDBOpenHelper(Context context) {
		// onCreate runs only when this file does not exist yet; later opens with version 1 leave
		// the tables as they are.
		super(context, "ymyj.db", null, 1);
	}
	//创建数据库时建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table my_collection (shopId varchar(20),pid varchar(20),name varchar(50),desc varchar(100),imageUrl varchar(50),price varchar(20),type varchar(10),userId varchar(20))");
		db.execSQL("create table my_shopping_cart (shopId varchar(20),shopName varchar(20),pid varchar(20),name varchar(50),desc varchar(100),imageUrl varchar(50),price varchar(20),num varchar(20),express varchar(20),total_price varchar(20),_select varchar(10),userId varchar(20))");
		db.execSQL("create table my_address (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId varchar(20),name varchar(20),phone varchar(20),code varchar(20),address varchar(100),state int(10))");
		db.execSQL("create table my_province (province varchar(20),pro_id varchar(20))");
		db.execSQL("create table wallet_card (cid INTEGER PRIMARY KEY AUTOINCREMENT,uname varchar(20),card varchar(20),crname varchar(20),flag int(10),uid varchar(20))");
		// USER_TABLE is a static constant, so it is already set when onCreate runs even though it
		// is declared below.
		db.execSQL(USER_TABLE);
	}

	/**
	 * Sixteen columns in this exact order; UserDao inserts with a positional list of sixteen
	 * placeholders, so adding or reordering columns here must be matched there.
	 */
	private static final String USER_TABLE = "create table user(_id varchar(10),second_id varchar(64)" 
			+ ",nick_name varchar(30)"
			+ ",real_name varchar(30)"
			+ ",gender varchar(10)"
			+ ",phone_num varchar(13)"
			+ ",password varchar(20)"
			+ ",image_path varchar(20)"
			+ ",birthday varchar(100)"
			+ ",mail varchar(300)"
			+ ",personal_sign varchar(300)"
			+ ",address varchar(300)"
			+ ",province varchar(30)"
			+ ",city varchar(30)"
			+ ",type varchar(10)"
			+ ",last_time varchar(20)"+ ")";
	/**
	 * 用户信息表
	 * 用户id
	 * 用户昵称
	 * 真实姓名
	 * 性别
	 * 密码
	 * 电话号码
	 * 图片地址
	 * 生日
	 * 邮箱
	 * 个人签名
	 * 当前居住地址
	 * 所在省份
	 * 所在城市
	 * **/

	
	//数据库版本升级
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
