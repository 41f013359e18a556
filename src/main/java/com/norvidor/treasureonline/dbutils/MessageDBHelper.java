/*
 * Stores per-user messages in a single SQLite table, t_message, whose columns are all VARCHAR.
 * Callers obtain the helper through getInstance, which keeps one shared instance. The query,
 * insert and delete methods all open the database through that static instance rather than through
 * this object, so getInstance must have run first. Each method opens the database and closes it
 * again before returning.
 */
package com.norvidor.treasureonline.dbutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvidor.treasureonline.bean.MessageBean;

import java.util.ArrayList;

public class MessageDBHelper extends SQLiteOpenHelper{
	 /**
	  * Created on the first getInstance call with the context given then; contexts passed in later
	  * calls are ignored.
	  */
	 private  static MessageDBHelper dbHelper=null;
	public static MessageDBHelper getInstance(Context context)
	{
		if(dbHelper==null)
		{
			dbHelper = new MessageDBHelper(context);
		}
		return dbHelper;
	}
	public MessageDBHelper(Context context) {
		// Uses the database file "messagedb" at schema version 3; raising this number makes
		// onUpgrade run the next time the database is opened.
		super(context,"messagedb",null,3);
		

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    String sql = "CREATE TABLE t_message (user_id VARCHAR,message_id VARCHAR,message_type VARCHAR,message_title VARCHAR,goods_id VARCHAR,goods_publish_type VARCHAR,is_click VARCHAR);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored message, because the table is dropped and rebuilt empty
		// by onCreate.
		String sql="DROP TABLE IF EXISTS t_message";
		db.execSQL(sql);
		onCreate(db);		
	}
	/**
	 * 查询指定用户ID的所有消息
	 * @param userID 用户ID
	 * @param messagelist 查询结果添加到此列表
	 * @return 查询到的消息条数
	 */
	public int selectALLByUser(String userID,ArrayList<MessageBean> messagelist)
	{
		int i=0;
		SQLiteDatabase db=null;
		db = dbHelper.getReadableDatabase();
		// userID is bound as a parameter. Rows are appended to messagelist without clearing it
		// first, so the returned count can be smaller than the list's size.
		Cursor cursor =db.rawQuery("select * from t_message where user_id=?",new String[]{userID});
		while(cursor.moveToNext())
		{
			String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
			String message_id = cursor.getString(cursor.getColumnIndex("message_id"));
			String message_type = cursor.getString(cursor.getColumnIndex("message_type"));
			String message_title = cursor.getString(cursor.getColumnIndex("message_title"));
			MessageBean m=new MessageBean(user_id,message_id,message_type,message_title);
			m.setGoods_id(cursor.getString(cursor.getColumnIndex("goods_id")));
			m.setIsClick(cursor.getString(cursor.getColumnIndex("is_click")));
			m.setGoods_publish_type(cursor.getString(cursor.getColumnIndex("goods_publish_type")));
			messagelist.add(m);
			i++;
		}
		cursor.close();
		db.close();
		return i;
	}
	
	public void deleteMessageByID(String messageid)
	{
		SQLiteDatabase dbw = dbHelper.getWritableDatabase();
		dbw.execSQL("delete from t_message where message_id=?",new String[]{messageid});
		dbw.close();
	}

	public void insertMessage(MessageBean messageBean)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A row with the same message_id decides between update and insert, so repeated calls for
		// one message keep a single row.
		Cursor cursor = db.rawQuery("select * from t_message where message_id=?",new String[]{messageBean.getMessage_id()});
		if(cursor.moveToNext())
		{
			SQLiteDatabase db1 = dbHelper.getWritableDatabase();
			// The update rewrites only user_id, message_id, message_type and message_title.
			// goods_id, goods_publish_type and is_click keep the values stored by the first
			// insert.
			db1.execSQL("update t_message set user_id=?,message_id=?,message_type=?,message_title=? where message_id=?",new String[]{messageBean.getUser_id(),messageBean.getMessage_id(),messageBean.getMessage_type(),messageBean.getMessage_title(),messageBean.getMessage_id()});	
			db1.close();
		}else
		{
			SQLiteDatabase db1 = dbHelper.getWritableDatabase();
			db1.execSQL("insert into t_message(user_id,message_id,message_type,message_title,goods_id,goods_publish_type,is_click) values(?,?,?,?,?,?,?)",new String[]{messageBean.getUser_id(),messageBean.getMessage_id(),messageBean.getMessage_type(),messageBean.getMessage_title(),messageBean.getGoods_id(),messageBean.getGoods_publish_type(),messageBean.getIsClick()});
			db1.close();
		}
		// The read cursor is closed only after the write has finished.
		cursor.close();
	}
	/**
	 * 删除指定用户id的所有消息
	 * @param userId 用户ID
	 */
	public void deleteALLMessageByUserId(String userId)
	{
		SQLiteDatabase dbw = dbHelper.getWritableDatabase();
		dbw.execSQL("delete from t_message where user_id=?",new String[]{userId});
		dbw.close();

	}
	/**
	 * 删除所有消息
	 */
	public void deleteALL()
	{
		SQLiteDatabase dbw = dbHelper.getWritableDatabase();
		dbw.execSQL("delete from t_message");
		dbw.close();
	}
}
