/*
 * Serves fixed rows for one content URI to the app under test. answer stores the URI and the rows
 * in static fields and registers this provider under the URI's authority, so the app's queries
 * reach query. Because the state is static, the last call to answer holds for every instance in
 * the same JVM. Writes are accepted but change nothing.
 */
package com.fenrobex.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * The phone's own data (its contacts, its pictures) as the system's content provider: a query of
 * the one table set by {@link #answer} gets its rows, any other query none.
 */
public class DeviceData extends ContentProvider {

    /**
     * These are static because Robolectric builds the provider itself from the class passed in
     * answer, so instance fields could not be filled beforehand.
     */
    private static Uri table;
    private static List<Object[]> rows;

    /** Puts these rows (in the columns the app asks for) in the table, and its provider on the phone. */
    public static void answer(Uri table, List<Object[]> rows) {
        DeviceData.table = table;
        DeviceData.rows = rows;
        Robolectric.setupContentProvider(DeviceData.class, table.getAuthority());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Columns come from the caller's projection, so each row must match it in length and
        // order; MatrixCursor.addRow throws IllegalArgumentException on a length mismatch.
        MatrixCursor c = new MatrixCursor(projection);
        // Any other URI, even one under the same authority, gets an empty cursor. Selection,
        // arguments and sort are ignored, so every row comes back in list order.
        if (uri.equals(table)) {
            for (Object[] row : rows) {
                c.addRow(row);
            }
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
        return 0;
    }
}
