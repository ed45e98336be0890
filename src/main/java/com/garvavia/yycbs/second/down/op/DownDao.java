/*
 * Keeps all download records in one SQLite table and identifies each by its id and playpath
 * together; the autoincrement _id only orders query results. saveInfos inserts records, updateInfo
 * writes back only progress and state, and the two queries rebuild VedioDownloadInfo objects in
 * COLUMNS order. Each DownDao owns its own helper, so callers create one, use it and call closeDb,
 * as DownloadManage.store does.
 */
package com.garvavia.yycbs.second.down.op;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录表。一张表存所有用户的记录，按插入顺序(_id)返回。
 */
public class DownDao {

	private static final String DB_NAME = "vedio_down.db";
	private static final String TABLE = "down_info";
	/**
	 * Order must match the VedioDownloadInfo constructor used in query: indexes 0-6 are strings, 7
	 * and 8 longs, 9 an int.
	 */
	private static final String COLUMNS = "id, name, newsAbstract, newsPic, subTitle, playpath, savepath, currentposition, vediolength, downState";

	private DBHelper helper;

	public DownDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * 返回true表示数据库中还没有这条记录，可以加入下载
	 */
	public boolean isNewFile(String id, String playpath) {
		// Only the id and playpath pair decides; saveInfos does not check for duplicates itself.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select _id from " + TABLE + " where id = ? and playpath = ?",
				new String[] { id, playpath });
		boolean has = cursor.moveToFirst();
		cursor.close();
		return !has;
	}

	public void saveInfos(List<VedioDownloadInfo> infos, Context context) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// All inserts share one transaction, which is committed only if the loop finishes without
		// throwing.
		db.beginTransaction();
		try {
			for (VedioDownloadInfo info : infos) {
				ContentValues values = new ContentValues();
				values.put("id", info.getId());
				values.put("name", info.getName());
				values.put("newsAbstract", info.getNewsAbstract());
				values.put("newsPic", info.getNewsPic());
				values.put("subTitle", info.getSubTitle());
				values.put("playpath", info.getPlaypath());
				values.put("savepath", info.getSavepath());
				values.put("currentposition", info.getCurrentposition());
				values.put("vediolength", info.getVediolength());
				values.put("downState", info.getDownState());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 写回下载进度和状态
	 */
	public void updateInfo(VedioDownloadInfo info) {
		// Descriptive columns are left unchanged, and an info with no matching row changes
		// nothing.
		ContentValues values = new ContentValues();
		values.put("currentposition", info.getCurrentposition());
		values.put("vediolength", info.getVediolength());
		values.put("downState", info.getDownState());
		helper.getWritableDatabase().update(TABLE, values,
				"id = ? and playpath = ?",
				new String[] { info.getId(), info.getPlaypath() });
	}

	/**
	 * 未完成的记录(状态不等于state)
	 */
	public List<VedioDownloadInfo> getInfosAsState(int state) {
		// Passing 5 returns every record whose state is not 5, which covers waiting, running,
		// paused and failed downloads.
		return query("downState <> ?", state);
	}

	/**
	 * 已完成的记录(状态等于state)
	 */
	public List<VedioDownloadInfo> fulfillFile(int state) {
		// Passing 5 returns only the finished downloads.
		return query("downState = ?", state);
	}

	public void delete(VedioDownloadInfo info) {
		helper.getWritableDatabase().delete(TABLE, "id = ? and playpath = ?",
				new String[] { info.getId(), info.getPlaypath() });
	}

	public void deleteInfor(List<VedioDownloadInfo> infos) {
		for (VedioDownloadInfo info : infos) {
			delete(info);
		}
	}

	public void closeDb() {
		helper.close();
	}

	private List<VedioDownloadInfo> query(String where, int state) {
		List<VedioDownloadInfo> list = new ArrayList<VedioDownloadInfo>();
		// The state is bound as a string parameter; ordering by _id returns records in insertion
		// order.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select " + COLUMNS + " from " + TABLE + " where " + where
						+ " order by _id",
				new String[] { String.valueOf(state) });
		while (cursor.moveToNext()) {
			list.add(new VedioDownloadInfo(cursor.getString(0), cursor
					.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor
							.getString(6), cursor.getLong(7), cursor.getLong(8),
					cursor.getInt(9)));
		}
		cursor.close();
		return list;
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			// Schema version 1; onUpgrade does nothing.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + TABLE
					+ " (_id integer primary key autoincrement, id text, name text,"
					+ " newsAbstract text, newsPic text, subTitle text, playpath text,"
					+ " savepath text, currentposition integer, vediolength integer,"
					+ " downState integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
