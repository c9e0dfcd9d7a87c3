// Stand-in for NetEase IM SDK internals: the core's per-account database. The stand-in keeps its
// messages in the in-process services (com.netease.nimlib.local), so this database stores nothing:
// queries find nothing and writes are dropped.
package com.netease.nimlib.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    public Database database;

    public Database backup;

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public boolean isOpen() {
        return database != null;
    }

    public void open(Context context, String account) {
        database = new Database();
        backup = new Database();
    }

    public Database getDatabase() {
        return database;
    }

    public static final class Database {
        /** Null: nothing is stored. */
        public Cursor query(String sql) {
            return null;
        }

        public Cursor rawQuery(String sql) {
            return null;
        }

        /** -1, as for a row that could not be inserted. */
        public long insert(String table, ContentValues values) {
            return -1;
        }

        public long replace(String table, ContentValues values) {
            return -1;
        }

        public void close() {
        }
    }
}
