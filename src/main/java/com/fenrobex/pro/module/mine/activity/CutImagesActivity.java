/*
 * Shows an image passed in the launching intent inside ClipViewLayout. When the title's confirm
 * button is tapped, it saves the clipped bitmap as a JPEG in the app cache, announces the file URI
 * through a local broadcast named cou_image_head, and closes. The image URI arrives as a string
 * under key data inside the bundle extra also named data.
 */
package com.fenrobex.pro.module.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.constant.PubConst;
import com.fenrobex.pro.component.headclip.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CutImagesActivity extends BaseActivity {

	ClipViewLayout cvlRect;
	private String urlStr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cutima);
		initTitle();
		initView();
		// Runs after initView because it hands the URI to cvlRect, which must already have been
		// found.
		getBundleData();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.ima_cut));
		setTitleRight(getString(R.string.basic_confirm));
	}

	@Override
	public void initView() {
		cvlRect = (ClipViewLayout)findViewById(R.id.cvl_rect);
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
	}
	
	public void getBundleData(){
		Bundle bundle=getIntent().getBundleExtra("data");
		if(bundle!=null){
			urlStr=bundle.getString("data");
			cvlRect.setImageSrc(Uri.parse(urlStr));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			Intent intent=new Intent("cou_image_head");
			intent.putExtra("data", generateUri().toString());
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		    finish();
			break;

		}
	}

	/**
	 * Writes the clip as a quality-90 JPEG to one fixed file name in the cache directory, so each
	 * confirm overwrites the image saved before it.
	 */
	private Uri generateUri() {
	    Bitmap bitmap = cvlRect.clip();
	    Uri uri = Uri.fromFile(new File(getCacheDir(), PubConst.HEAD_IMAGE_NAME + ".jpg"));
	    if (uri != null) {
	      OutputStream outputStream = null;
	      try {
	        outputStream = getContentResolver().openOutputStream(uri);
	        if (outputStream != null) {
	          bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
	              outputStream);
	        }

	      } catch (IOException e) {
	        // A failure to open the stream is only logged; the URI is still returned and
	        // broadcast.
	        Log.e("android", "Cannot open file: " + uri, e);
	      } finally {
	        try {
	          if (outputStream != null) {
	            outputStream.close();
	          }
	        } catch (IOException e) {
	          e.printStackTrace();
	        }
	      }
	    }
	    return uri;
	  }

}
