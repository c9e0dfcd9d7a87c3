/*
 * Lets the user pick a profile photo, upload it, and then enter the main screen. Tapping the photo
 * first checks the camera permission, then offers gallery or camera. Either result comes back
 * through onActivityResult (codes 107 and 108) and is sent to the system crop screen (109). The
 * cropped output file is loaded into bitmap and uploaded together with doctorId, and the upload
 * callback (tag 10106) shows the returned URL and stores it on the global doctor. The temp file
 * names built from "default_head" and "default_head-crop" tie these steps together, so they must
 * stay identical across methods.
 */
package com.fenrobex.pro.module.register.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.ChooseImageUtils;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.ImageUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.PermissionUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.pub.api.request.UploadRequestBean;
import com.fenrobex.pro.module.pub.api.response.UploadResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;

import java.io.File;

/**
 * @description 添加头像Activity
 */

public class RegistPhotoActivity extends BaseActivity {
    private static final int REQUEST_CODE = 101;
    private final int REQUEST_CODE_CAMERA = 1;
    private final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    private Button regist_next;
    private ImageView photo_button;
    /**
     * Last cropped photo; set only after a crop result decodes, and read by requestUpload.
     */
    private Bitmap bitmap = null;
    /**
     * Read from the "data" bundle in initData; it stays 0 when that bundle is absent and is sent
     * unchanged with the upload.
     */
    private int doctorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_photo);
        // 初始化
        initTitle();
        initView();
        initData();
        setListener();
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
        setTitleLeft(0);
    }

    @Override
    public void initView() {
        regist_next = (Button) findViewById(R.id.regist_next);
        photo_button = (ImageView) findViewById(R.id.button_photo);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            doctorId = bundle.getInt("doctorId");
        }

    }

    @Override
    public void setListener() {
        regist_next.setOnClickListener(this);
        photo_button.setOnClickListener(this);
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // onClick
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // The photo tap goes through the permission check, so the chooser only opens once the
        // camera permission is held.
        if (i == R.id.button_photo) {
            requestPermission();
        } else if (i == R.id.regist_next) {
            // 结束注册流程中的界面,进入主界面
            Activity activity = (Activity) DataModule.getInstance().registerInfoMap.get(String.valueOf(104));
            if (activity != null) {
                activity.finish();
            }
            DataModule.getInstance().setLoginStatus(true);
            skip(MainTabActivity.class, true);
        }
    }

    /**
     * Index 0 of the list is the gallery and any other index the camera; both start activities
     * whose results return under codes 107 and 108.
     */
    private void setOnClickIma() {
        DialogUtil.createListDialog(this, new String[]{getString(R.string.basic_pic_gallery),
                getString(R.string.basic_pic_camera)}, new DialogUtil.ListDialogCallback() {

            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    Intent intent = new Intent();
                    // Show only images, no videos or anything else
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // 要使用startActivityForResult才能返回开启系统图库
                    startActivityForResult(intent, 107);
                } else {
                    // 系统拍照
                    Intent openCameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // 删除图片
                    String localTempImageFileName = PublicUtil.getTakePhotoTempFilename("default_head");
                    File filePic = new File(localTempImageFileName);
                    if (filePic.exists()) {
                        filePic.delete();
                    }
                    // The camera writes the full image into this file rather than returning it in
                    // the result intent.
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePic));
                    startActivityForResult(openCameraIntent, 108);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is processed; gallery and camera both feed
        // startPhotoCrop, crop triggers the upload, and super runs for every code afterwards.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 107) {
                // 选择系统图库图片
                if (data != null) {
                    Uri uri = data.getData();
                    startPhotoCrop(uri);
                }
            } else if (requestCode == 108) {
                // 系统拍照
                String localTempImageFileName = PublicUtil.getTakePhotoTempFilename("default_head");
                File filePic = new File(localTempImageFileName);
                if (filePic.exists()) {
                    Uri uri = Uri.fromFile(filePic);
                    startPhotoCrop(uri);
                } else {
                    ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
                }
            } else if (requestCode == 109) {
                Bundle bundle = null;
                // The extras bundle is only checked for presence; the cropped image itself is read
                // from the "default_head-crop" file that startPhotoCrop named as output.
                if (data != null && ((bundle = data.getExtras()) != null)) {
                    Bitmap photo = ImageUtil
                            .loadBitmapFromFile(PublicUtil
                                    .getTakePhotoTempFilename("default_head-crop"));
                    // Only when that file decodes is the camera temp file deleted and the upload
                    // started; a failed decode does nothing further.
                    if (photo != null) {
                        FileUtil.deleteFile(PublicUtil
                                .getTakePhotoTempFilename("default_head"));
                        bitmap = photo;
                        requestUpload();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开系统图片裁剪界面
     */
    public void startPhotoCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 根据版本号设置路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上
            String path = ChooseImageUtils.getPath(this, uri);
            MyUtil.showLog("=========" + path);
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        } else {
            //4.4以下
            intent.setDataAndType(uri, "image/*");
        }

        // Requests a square 1:1 crop scaled to 300 x 300 pixels, written to the
        // "default_head-crop" temp file; the result returns under code 109.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("output", Uri.fromFile(new File(PublicUtil
                .getTakePhotoTempFilename("default_head-crop"))));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 109);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T result, String tag) {
        super.onSuccessCallBack(result, tag);
        // Only the upload tag is handled: the crop file is deleted once the server has the image,
        // and the trimmed URL is shown in photo_button and copied to the global doctor when one
        // exists.
        if (tag.endsWith(String.valueOf(10106))) {
            // 删除裁剪图片
            FileUtil.deleteFile(PublicUtil
                    .getTakePhotoTempFilename("default_head-crop"));
            // 上传成功,刷新界面头像
            String headImageURL = StringUtil.StrTrim(((UploadResponseBean) result).getFileUrl());
            ImageLoaderUtil.displayRoundedCorner(headImageURL, photo_button, 180,
                    R.drawable.doctor_man, null);

            if (GlobalConfig.getDoctor() != null) {
                GlobalConfig.getDoctor().setImage(headImageURL);
            }
        }

    }


    /**
     * 上传头像
     */
    private void requestUpload() {
        // Converts bitmap through PublicUtil.getUpload with argument 1 and posts it with doctorId;
        // the response is delivered to onSuccessCallBack under tag 10106.
        UploadRequestBean requestBean = new UploadRequestBean(PublicUtil.getUpload(bitmap,
                1), doctorId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
                baseCallBack.getCallBack(10106,
                        UploadResponseBean.class));
    }

    /*
    * 释放资源*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放
        baseCallBack.onDestroy(10106);


    }

    /**
     * When the permission is already held, the callback opens the chooser directly; a grant result
     * for REQUEST_CODE_CAMERA is handled in onRequestPermissionsResult.
     */
    void requestPermission() {
        PermissionUtils.checkAndRequestPermission(this, PERMISSION_CAMERA, REQUEST_CODE_CAMERA, new PermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                setOnClickIma();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the camera request code is handled; on denial the chooser stays closed and a toast
        // asks for camera permission.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                setOnClickIma();
            } else {
                ToastUtil.showToast("请获取相机权限");
            }
        }
    }
}
