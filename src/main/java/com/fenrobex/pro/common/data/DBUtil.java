/*
 * Wraps one SQLiteDatabase kept in the app's private storage. Callers set the file name, call
 * db_open, run statements through execSQL or querySQL, and then call db_close. Both run methods
 * turn any exception into a false or null result.
 */
package com.fenrobex.pro.common.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 通用数据库管理类，提供基本的数据库管理方法
 *
 */
public class DBUtil {
    private SQLiteDatabase _database = null;
    private String _dbFilename = "my.db";

    public DBUtil() {
    }

    /**
     * set db file name
     *
     * @param path
     */
    public void setDBName(String path) {
        _dbFilename = path;
    }

    /**
     * open database
     *
     * @param context
     * @return 0 success, 1 error
     */
    public int db_open(Context context) {
        // openOrCreateDatabase creates the file if it is absent; a null result maps to 1,
        // otherwise the onDatabaseOpend hook, which a subclass may override, runs before 0 is
        // returned.
        _database = context.openOrCreateDatabase(_dbFilename, android.content.Context.MODE_PRIVATE,
                null);

        if (_database == null) {
            return 1; // error
        } else {
            onDatabaseOpend();
            return 0;
        }
    }

    public boolean isOpen() {
        if (_database == null)
            return false;
        return _database.isOpen();
    }

    /**
     * close database
     */
    public void db_close() {
        // Requires a prior successful db_open, since _database starts as null.
        _database.close();
    }

    /**
     * executes some SQL queries without data return.
     *
     * @param sql
     * @return
     */
    public boolean execSQL(String sql) {
        try {
            this._database.execSQL(sql);
        } catch (Exception e) {
            Log.e("error", sql);
            return false;
        }

        return true;
    }

    /**
     * queries
     *
     * @param sql
     * @return cursor
     */
    public Cursor querySQL(String sql) {
        Cursor cs = null;
        try {
            // No selection arguments are bound, so values must already be in the SQL text; the
            // caller owns and closes the returned cursor.
            cs = this._database.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cs;
    }

    public void onDatabaseOpend() {

    }

}
