/*
 * Wraps the quiz SQLite database: it creates one table of question, answer and explanation rows,
 * opens a writable handle, inserts rows and returns a cursor over every row. Call open() before
 * insert or getAll, because both use the db field that open() sets.
 */
package com.obdarel.linuxreferencepro.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAdapter extends SQLiteOpenHelper {
	public static final String DB_NAME = "quiz_data";
	public static final String TABLE = "unix_reference";

	public static final String COLUMN_QUESTION = "question";
	public static final String COLUMN_ANSWER = "answer";
	public static final String COLUMN_EXPLANATION = "explanation";

	/**
	 * Column order _id, question, answer, explanation fixes the cursor indexes 0 to 3 that are
	 * read by position.
	 */
	private String DB_CREATE = "CREATE TABLE " + TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_QUESTION + " BLOB NOT NULL," + COLUMN_ANSWER + " INTEGER NOT NULL,"
			+ COLUMN_EXPLANATION + " BLOB NOT NULL);";

	private SQLiteDatabase db;

	public DbAdapter(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public SQLiteDatabase open() {
		db = getWritableDatabase();
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping discards every stored row, so the table is recreated empty.
		db.execSQL("DROP TABLE " + TABLE + " ;");
		onCreate(db);
	}

	public void insert(byte[] question, int answer, byte[] explanation) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_QUESTION, question);
		values.put(COLUMN_ANSWER, answer);
		values.put(COLUMN_EXPLANATION, explanation);

		db.insert(TABLE, null, values);
	}

	public Cursor getAll() {
		// Null arguments select all columns in table order, with no filter or sort.
		return db.query(TABLE, null, null, null, null, null, null);
	}
}
