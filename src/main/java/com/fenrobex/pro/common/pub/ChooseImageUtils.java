/*
 * Turns a URI returned by the system picture picker into a file path. Document URIs from the
 * external-storage, downloads and media providers are first mapped either to a path directly or to
 * a plain content URI. Every other URI, and every URI on systems before KitKat, goes straight to
 * FileUtil.getRealFilePathFromUri.
 */
package com.fenrobex.pro.common.pub;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** File path of a picture chosen in the system picker (Android 4.4 and later document URIs). */
public class ChooseImageUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            // Example: docId "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg" and gives
            // the external storage folder plus "/DCIM/a.jpg". Any other volume falls through to
            // the null at the end.
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return FileUtil.getRealFilePathFromUri(context, contentUri);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Example: "image:42" gives id 42, which is looked up in the external images table
                // whatever the part before the colon says.
                String[] split = docId.split(":");
                if (split.length > 1) {
                    Uri contentUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1]));
                    return FileUtil.getRealFilePathFromUri(context, contentUri);
                }
            }
            return null;
        }
        return FileUtil.getRealFilePathFromUri(context, uri);
    }
}
