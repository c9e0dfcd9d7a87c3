/*
 * Image picker screen that lists images from AlbumHelper in a grid and returns the chosen file
 * paths to its caller. It prefers the bucket named "Camera", matched case-insensitively, and
 * otherwise gathers images through loadImagesList. The grid adapter receives the maximum count and
 * a handler that toasts the limit on message 0. OK returns the selected paths under "list" with
 * RESULT_FIRST_USER, and the result stays RESULT_CANCELED unless OK succeeds.
 */
package com.fenrobex.pro.component.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DDPhotoAlbumActivity extends BaseActivity {
    AlbumHelper        helper;
    List<ImageBucket>    bucketList;
    ImageGridAdapter    adapter;
    GridView            gridView;
    List<ImageItem> imageList;
    List<String>    selectedList;
    private int        maxNumber;
    /**
     * Message what 0 shows the maximum-selection toast; this handler is passed to
     * ImageGridAdapter.
     */
    Handler            mHandler    = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtil.showToast("最多选择" + maxNumber + "张图片");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbum);
        helper = AlbumHelper.getHelper();
        // The helper must be initialised with a context before initData asks it for buckets.
        helper.init(getApplicationContext());
        initTitle();
        // Set before anything else, so leaving the screen without confirming reports a cancel.
        setResult(Activity.RESULT_CANCELED);
        // initData must run before initView, because the adapter is built from imageList.
        initData();
        initView();
        setListener();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {
        setTitle("图片");
        setTitleLeft();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initView() {
        // The caller must supply a Bundle under "data"; without it getBundleExtra returns null.
        // The "max" entry defaults to 4 when absent.
        maxNumber = getIntent().getBundleExtra("data").getInt("max", 4);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new ImageGridAdapter(this, imageList, mHandler, maxNumber);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        bucketList = helper.getImagesBucketList(false);
        // When no buckets are found, imageList is left unset.
        if (bucketList.size() > 0) {
            int index = -1;
            for (int i = 0; i < bucketList.size(); i++) {
                ImageBucket imageBucket = bucketList.get(i);
                MyUtil.showLog(imageBucket.bucketName);
                // If several buckets are named Camera, the last one wins.
                if (imageBucket.bucketName.equalsIgnoreCase("Camera"))
                    index = i;
            }

            // With no Camera bucket, a fresh list is filled by loadImagesList instead of using a
            // single bucket.
            if (index == -1) {
                imageList = new ArrayList<ImageItem>();
                helper.loadImagesList(imageList);
            } else
                imageList = bucketList.get(index).imageList;
            }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok)
            on_btn_ok();
    }

    private void on_btn_ok() {
        // An empty selection only shows a toast, and the screen stays open with the cancelled
        // result.
        if (adapter.map.size() == 0) {
            ToastUtil.showToast("请选择图片！");
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        // The map values are the selected image paths, copied into an ArrayList because the Intent
        // extra requires one.
        Collection<String> c = adapter.map.values();
        Iterator<String> it = c.iterator();
        for (; it.hasNext();)
            list.add(it.next());
        for (int i = 0; i < list.size(); i++)
            MyUtil.showLog(list.get(i));

        Intent intent = new Intent();
        intent.putStringArrayListExtra("list", list);
        // Callers must check for RESULT_FIRST_USER, not RESULT_OK, to receive the list.
        setResult(Activity.RESULT_FIRST_USER, intent);
        finish();
    }
}
