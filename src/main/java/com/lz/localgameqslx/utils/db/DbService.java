/*
 * Stores and reads rows of the table named by SqlLiteHelper.TABLE_Ctb through one SQLiteDatabase
 * held by a single process-wide instance. Each public operation takes the connection with
 * getWriteDatabase and hands it back with dbclose in its finally block, so mOpenCounter ends where
 * it started. The connection opens when the count goes from 0 to 1 and closes when it drops back
 * to 0. Every operation runs in its own transaction, which is committed only if
 * setTransactionSuccessful was reached. Exceptions are printed, and the method then returns 0, -1
 * or an empty list.
 */
package com.lz.localgameqslx.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.lz.localgameqslx.bean.CtSumBean;
import com.lz.localgameqslx.bean.TimuBean;
import com.lz.localgameqslx.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DbService {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DbService instance;
    private SqlLiteHelper mSql;

    private SQLiteDatabase mDatabase;

    /**
     * Number of getWriteDatabase calls not yet matched by dbclose; zero means mDatabase is closed
     * or not yet opened.
     */
    private AtomicInteger mOpenCounter;
    private Context mContext;
    private Gson mGson = new Gson();

    /**
     * Written directly into WHERE clauses; insertCtMx and both list queries reload it from
     * AccountManager, and deleteCtMx uses whatever value was loaded last.
     */
    private String mStringUserid;

    private DbService(Context context) {
        mSql = new SqlLiteHelper(context);
        mOpenCounter = new AtomicInteger();
        this.mContext = context;
    }

    /**
     * Only the context passed on the first call is used; once the instance exists, later arguments
     * are ignored.
     */
    public static DbService getInstance(Context context) {
        if (instance == null) {
            instance = new DbService(context);
        }
        return instance;
    }

    /**
     * 查询第一行第一列的整数值
     *
     * @param sqlStr
     * @return int return
     * @Title: queryCnt
     */
    public int queryCnt(String sqlStr) {
        // Reads use the same writable connection and counter as writes, so every path must reach
        // dbclose to keep the count balanced.
        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        int result = 0;

        try {
            cursor = db.rawQuery(sqlStr, null);
            // A new cursor already sits before the first row, and a move below -1 is clamped
            // there, so the next moveToNext lands on row 0.
            cursor.move(-1);

            // Only the first column of the first row is read; for example, "select count(1) from
            // table_ctb" over four rows returns 4, and an empty result leaves 0.
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            // 必须先调用
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failed query also returns 0, so callers can't tell an error from an empty count.
            e.printStackTrace();
        } finally {
            // Without the earlier setTransactionSuccessful, endTransaction rolls back; dbclose
            // then lowers the counter and closes the cursor.
            db.endTransaction();
            dbclose(cursor);
        }
        return result;
    }

    /**
     * 执行sql
     *
     * @param sqlStr
     * @Title: excuteSql
     */
    public void excuteSql(String sqlStr) {
        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();

        try {

            db.execSQL(sqlStr);

            // 必须先调用
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    // 带参数绑定执行sql
    private void excuteSql(String sqlStr, Object[] bindArgs) {
        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();

        try {

            // Each element of bindArgs replaces the next "?" in sqlStr, in order.
            db.execSQL(sqlStr, bindArgs);

            // 必须先调用
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * 插入
     *
     * @param level
     * @param courseType
     * @param timu
     * @return 成功返回1，失败返回-1
     */
    public int insertCtMx(int level, String courseType, TimuBean timu) {
        // Returning before getWriteDatabase means no dbclose is owed for a null argument.
        if (timu == null) return -1;
        int ret = -1;
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        SQLiteDatabase db = getWriteDatabase();

        db.beginTransaction();

        try {

            ContentValues values = new ContentValues();

            // Whole seconds since the epoch, so 5,999 ms becomes 5; deleteCtMx matches rows on
            // this value, and queryCtMxList sorts by it.
            int itime = (int) (System.currentTimeMillis() / 1000);
            values.put("uid", mStringUserid);
            values.put("itime", itime);
            values.put("grade_type", level);
            values.put("mtype", courseType);
            values.put("timu", timu.getTimu());
            values.put("result", timu.getResult());
            values.put("user_answer", timu.getUserAnswer());
            db.insert(mSql.TABLE_Ctb, null, values);

            // 必须先调用
            db.setTransactionSuccessful();
            // ret only shows that no exception was thrown; the row id returned by insert is not
            // checked.
            ret = 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
        return ret;
    }

    /**
     * 删除
     *
     * @param level
     * @param courseType
     * @param timu
     * @Title: deleteCtMx
     */
    public void deleteCtMx(int level, String courseType, TimuBean timu) {
        // courseType and timu are bound as arguments, while uid and itime are written into the SQL
        // text; every row matching all four is removed, including duplicates stored in the same
        // second.
        String sql = "delete from " + mSql.TABLE_Ctb + " where uid=" + mStringUserid + " and mtype=? and timu=? and itime=" + timu.getItime();
        excuteSql(sql, new Object[]{courseType, timu.getTimu()});
    }

    /**
     * query
     *
     * @param level
     * @return List<CtSumBean> return
     * @Title: queryCtSumList
     */
    public List<CtSumBean> queryCtSumList(int level) {
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        List<CtSumBean> result = new ArrayList<>();

        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();

        Cursor cursor = null;

        try {
            // Produces one CtSumBean per distinct mtype for this user and grade; for example,
            // three rows with mtype "a" and one with "b" give ("a", 3) and ("b", 1), in no
            // guaranteed order because there is no ORDER BY.
            String sql = "select mtype, count(1) as cnt from " + mSql.TABLE_Ctb + " where uid=" + mStringUserid + " and grade_type = " + level + " group by mtype;";
            cursor = db.rawQuery(sql,
                    null);
            cursor.move(-1);

            while (cursor.moveToNext()) {

                CtSumBean vo = new CtSumBean();

                // getColumnIndex returns -1 for an absent column, and the setter is then skipped.
                int columnIndex = cursor.getColumnIndex("mtype");
                if (columnIndex >= 0) vo.setMtype(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("cnt");
                if (columnIndex >= 0) vo.setCnt(cursor.getInt(columnIndex));

                result.add(vo);
            }
            // 必须先调用
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return result;
    }

    /**
     * Loads the current user's rows for one mtype across all grade_type values, oldest itime
     * first, copying timu, result, user_answer and itime into one TimuBean per row.
     */
    public List<TimuBean> queryCtMxList(String courseType) {
        mStringUserid = AccountManager.getInstance(mContext).getUserid();
        List<TimuBean> result = new ArrayList<>();

        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(
                    "select * from " + mSql.TABLE_Ctb + " where uid=" + mStringUserid + " and mtype = ? order by itime asc;",
                    new String[]{courseType});
            cursor.move(-1);

            while (cursor.moveToNext()) {

                TimuBean vo = new TimuBean();

                int columnIndex = cursor.getColumnIndex("timu");
                if (columnIndex >= 0) vo.setTimu(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("result");
                if (columnIndex >= 0) vo.setResult(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("user_answer");
                if (columnIndex >= 0) vo.setUserAnswer(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("itime");
                if (columnIndex >= 0) vo.setItime(cursor.getInt(columnIndex));

                result.add(vo);
            }
            // 必须先调用
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return result;
    }


    /**
     * Removes every row in the table, for all users and grades, not only the current account's.
     */
    public void clearTable() {

        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();

        try {
            // sqlite 不允许truncate！
            db.execSQL("DELETE FROM " + mSql.TABLE_Ctb);

            // 必须先调用
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    private synchronized SQLiteDatabase getWriteDatabase() {
        // Example: the first caller moves the count from 0 to 1 and opens the database; an
        // overlapping second call moves it to 2 and gets the same object. Being synchronized keeps
        // the increment and the open together.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mSql.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * The cursor is always closed. The database closes only when the count returns to 0.
     */
    private synchronized void dbclose(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Example: with two operations in flight, the first close takes the count from 2 to 1 and
        // leaves the database open; the second takes it to 0 and closes it.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (mDatabase != null) {
                // mDatabase keeps the closed object; the next getWriteDatabase that raises the
                // count to 1 replaces it with a freshly opened one.
                mDatabase.close();
            }
        }
    }

}
