package com.fenrobex.pro.component.photoalbum;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fenrobex.pro.common.util.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore, newest first, grouped by folder (bucket). The
 * buckets are read once and kept until asked for again with refresh.
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver cr;
    private final Map<String, String> thumbnailList = new HashMap<String, String>();
    private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (cr == null) {
            cr = context.getContentResolver();
        }
    }

    /**
     * The picture folders with their pictures; refresh reads MediaStore again.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        return new ArrayList<ImageBucket>(bucketList.values());
    }

    /**
     * Adds every picture on the device to list, newest first.
     */
    public void loadImagesList(List<ImageItem> list) {
        if (list == null) {
            return;
        }
        if (!hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        List<ImageItem> all = new ArrayList<ImageItem>();
        readImages(all, null);
        list.addAll(all);
    }

    private void buildImagesBucketList() {
        bucketList.clear();
        readThumbnails();
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        readImages(null, buckets);
        bucketList.putAll(buckets);
        hasBuildImagesBucketList = true;
    }

    private void readThumbnails() {
        thumbnailList.clear();
        if (cr == null) {
            return;
        }
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
            cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    thumbnailList.put(String.valueOf(cursor.getInt(idColumn)), cursor.getString(dataColumn));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyUtil.showLog("AlbumHelper", "读取缩略图失败 " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the pictures into the plain list and/or the folder map (either may be null). Entries
     * whose file is gone are skipped.
     */
    private void readImages(List<ImageItem> list, Map<String, ImageBucket> buckets) {
        if (cr == null) {
            return;
        }
        Cursor cursor = null;
        try {
            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                String path = cursor.getString(dataColumn);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(idColumn);
                item.imagePath = path;
                item.thumbnailPath = thumbnailList.get(item.imageId);
                if (list != null) {
                    list.add(item);
                }
                if (buckets != null) {
                    String bucketId = cursor.getString(bucketIdColumn);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(bucketNameColumn);
                        bucket.imageList = new ArrayList<ImageItem>();
                        buckets.put(bucketId, bucket);
                    }
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            MyUtil.showLog("AlbumHelper", "读取图片失败 " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
