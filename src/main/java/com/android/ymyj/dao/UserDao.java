/*
 * Reads and writes the user table created by MyDBOpenHelper, mapping rows to and from
 * LocalUserInfo. Each method opens its own helper and database, runs one statement and closes the
 * database before returning, so no connection is kept between calls. Results returned as a cursor
 * are copied into memory first. Rows are chosen either by the latest last_time or by a
 * caller-supplied where clause with one id argument.
 */
package com.android.ymyj.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.ymyj.entity.LocalUserInfo;

public class UserDao {
	/**
	 * Used only to build a new MyDBOpenHelper in each method.
	 */
	Context context = null;
	public UserDao(Context context){
		this.context = context;
	}
	/**
	 * 判断数据的存储情况
	 * */
	public Cursor isExist(String id,String where){
		MyDBOpenHelper helper = new MyDBOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		// where must hold exactly one ? placeholder, for example "_id=?", because id is the only
		// selection argument.
		Cursor c = db.query("user",null, where, new String[]{id}, null, null, null);
		// The copy is taken before closing, since the query cursor is unusable after c.close() and
		// db.close(); callers get a detached cursor and can test getCount().
		Cursor copy = copyCursor(c);
		c.close();
		db.close();
		return copy;
	}

	private static Cursor copyCursor(Cursor c) {
		String[] columns = c.getColumnNames();
		// getCount() serves only as an initial capacity; c must still sit before its first row, as
		// it does right after the query, or leading rows would be skipped.
		MatrixCursor copy = new MatrixCursor(columns, c.getCount());
		while (c.moveToNext()) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				// Every value is read with getString, so the copy holds strings or null whatever
				// the stored type, in the query's row order.
				row[i] = c.getString(i);
			}
			copy.addRow(row);
		}
		return copy;
	}
	/*
	 * 功能描述: 查询最近一次的用户信息
	 */
	public LocalUserInfo queryUserInfo() {
		LocalUserInfo localUserInfo = new LocalUserInfo();
		MyDBOpenHelper helper = new MyDBOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Sorted by last_time descending so the first row is taken as the latest; the column is
		// text, so ordering is lexical, for example "20" sorts ahead of "100", and values need one
		// fixed-width format.
		Cursor cursor = db.query("user", null, null, null, null, null, "last_time desc");
		// With no rows the caller still gets a LocalUserInfo, just with no fields set, so callers
		// must check its fields, not test for null.
		if(cursor.getCount() !=0) {
			// Only the first row is read; any other rows are ignored.
			cursor.moveToNext();
			localUserInfo.setID(cursor.getString(cursor.getColumnIndex("_id")));
			localUserInfo.setSecondID(cursor.getString(cursor.getColumnIndex("second_id")));
			localUserInfo.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
			localUserInfo.setRealName(cursor.getString(cursor.getColumnIndex("real_name")));
			localUserInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
			localUserInfo.setPhoneNum(cursor.getString(cursor.getColumnIndex("phone_num")));
			localUserInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			localUserInfo.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			localUserInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
			localUserInfo.setMail(cursor.getString(cursor.getColumnIndex("mail")));
			localUserInfo.setPersonalSign(cursor.getString(cursor.getColumnIndex("personal_sign")));
			localUserInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			localUserInfo.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			localUserInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
			localUserInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
			localUserInfo.setLastTime(cursor.getString(cursor.getColumnIndex("last_time")));
			cursor.close();
			db.close();
			return localUserInfo;
		} else {
			cursor.close();
			db.close();
			return localUserInfo;
		}
	}
	/**
	 * 查询用户信息
	 * */
	public LocalUserInfo queryUserInfo(String id,String where){
		LocalUserInfo localUserInfo = new LocalUserInfo();
		MyDBOpenHelper helper = new MyDBOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		
		Cursor cursor = db.query("user",null, where, new String[]{id}, null, null, null);
		if(cursor !=null){
			// If several rows match, each one overwrites the fields, so the last row wins; with no
			// match the returned object stays unfilled.
			while(cursor.moveToNext()){
				localUserInfo.setID(cursor.getString(cursor.getColumnIndex("_id")));
				localUserInfo.setSecondID(cursor.getString(cursor.getColumnIndex("second_id")));
				localUserInfo.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
				localUserInfo.setRealName(cursor.getString(cursor.getColumnIndex("real_name")));
				localUserInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				localUserInfo.setPhoneNum(cursor.getString(cursor.getColumnIndex("phone_num")));
				localUserInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				localUserInfo.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
				localUserInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				localUserInfo.setMail(cursor.getString(cursor.getColumnIndex("mail")));
				localUserInfo.setPersonalSign(cursor.getString(cursor.getColumnIndex("personal_sign")));
				localUserInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				localUserInfo.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				localUserInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
				localUserInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
				localUserInfo.setLastTime(cursor.getString(cursor.getColumnIndex("last_time")));
			}
			cursor.close();
			db.close();
			return localUserInfo;
		}else{
			cursor.close();
			db.close();
			return localUserInfo;
		}
		
	}
	
	/**
	 * 更新用户信息（按localUserInfo中的id匹配）
	 * @param id
	 * @param localUserInfo
	 */
	public void updateUserInfo(String id,LocalUserInfo localUserInfo){
		MyDBOpenHelper helper = new MyDBOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		// The row is matched by localUserInfo.getID(), and all fifteen other columns are
		// overwritten. A field left null in localUserInfo becomes null in the table, and an id
		// with no row changes nothing without raising an error.
		db.execSQL("update user set second_id=?,nick_name=?,real_name=?,gender=?,phone_num=?,password=?,image_path=?,birthday=?,mail=?,personal_sign=?"
				+ ",address=?,province=?,city=?,type=?,last_time=? where _id=?", new String[] {localUserInfo.getSecondID(),localUserInfo.getNickName()
				, localUserInfo.getRealName(),localUserInfo.getGender(),localUserInfo.getPhoneNum(),localUserInfo.getPassword()
				,localUserInfo.getImagePath(),localUserInfo.getBirthday(),localUserInfo.getMail(),localUserInfo.getPersonalSign()
				,localUserInfo.getAddress(),localUserInfo.getProvince(),localUserInfo.getCity(),localUserInfo.getType(),localUserInfo.getLastTime()
				,localUserInfo.getID()});
		db.close();
		
	}
	/**
	 * 更新用户头像地址
	 * @param localUserInfo
	 */
	public void updatePicPathToDB(LocalUserInfo localUserInfo) {
		MyDBOpenHelper helper = new MyDBOpenHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only image_path changes; every other column keeps its stored value.
		db.execSQL("update user set image_path=? where _id=?", new String[] {localUserInfo.getImagePath()
				,localUserInfo.getID()});
		db.close();
	}

	/**
	 * Like updatePicPathToDB, but writes only the type column of the row whose _id equals
	 * localUserInfo's id.
	 */
	public void updateTypeToDB(LocalUserInfo localUserInfo) {
		MyDBOpenHelper helper = new MyDBOpenHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update user set type=? where _id=?", new String[] {localUserInfo.getType()
				,localUserInfo.getID()});
		db.close();
	}

	/**
	 * 插入新的用户信息
	 * */
	public void insertUserInfo(LocalUserInfo localUserInfo) {
		MyDBOpenHelper helper = new MyDBOpenHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Values are positional and must follow the column order of USER_TABLE. _id has no unique
		// constraint, so inserting an existing id adds a second row, and queryUserInfo(id, where)
		// would then return the last matching one.
		db.execSQL("insert into user values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new String[] {localUserInfo.getID()
				,localUserInfo.getSecondID(),localUserInfo.getNickName(),localUserInfo.getRealName(),localUserInfo.getGender()
				,localUserInfo.getPhoneNum(),localUserInfo.getPassword(),localUserInfo.getImagePath(),localUserInfo.getBirthday()
				,localUserInfo.getMail(),localUserInfo.getPersonalSign(),localUserInfo.getAddress(),localUserInfo.getProvince()
				,localUserInfo.getCity(),localUserInfo.getType(),localUserInfo.getLastTime()
		});
		db.close();
		
	}

}
