/*
 * Describes the local database file at schema version 2: onCreate builds table_ctb on the first
 * open, and onUpgrade is empty, so existing files keep their tables unchanged when the version
 * rises.
 */
package com.lz.localgameqslx.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteHelper extends SQLiteOpenHelper {

    private final static int DBVersion = 2;
    /**
     * Has to match the table name written into onCreate, because DbService builds its SQL from
     * this field.
     */
    public final String TABLE_Ctb = "table_ctb";

    public SqlLiteHelper(Context context) {
        super(context, "xxgsdq.db", null, DBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists table_ctb(uid integer default 0, grade_type integer default 0, mtype text null, timu text null, result text null, user_answer text null, itime integer default 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
