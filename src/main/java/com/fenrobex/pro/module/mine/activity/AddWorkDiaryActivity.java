/*
 * Screen for writing a work diary entry with a title, a body, a visibility level and up to nine
 * images. Each image, from the album or the camera, is resized and uploaded on its own (request
 * 10106), and the returned URL goes into dataList, which backs the grid and ends in an "ima_add"
 * marker that draws the add tile while fewer than nine images are present. The visibility level
 * comes back from DiaryPlaceJurisdictionActivity. The confirm button validates the text, joins the
 * image URLs with "|" and posts the entry (request 30420); on success the screen sets result 200
 * and closes.
 */
package com.fenrobex.pro.module.mine.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DiseaseBean;
import com.fenrobex.pro.common.constant.PubConst;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.pub.ImageUtil;
import com.fenrobex.pro.common.pub.MD5Util;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.PermissionUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.MyGridView;
import com.fenrobex.pro.component.photoalbum.DDPhotoAlbumActivity;
import com.fenrobex.pro.module.mine.adapter.UpdataWorkDiaryAdapter;
import com.fenrobex.pro.module.mine.bean.WorkDiaryBean;
import com.fenrobex.pro.module.mine.request.DiarySaveRequestBean;
import com.fenrobex.pro.module.pub.api.request.UploadRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.pub.api.response.UploadResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddWorkDiaryActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private EditText edit_adddiary_title, edit_adddiary_content;
    private String edit_title, edit_content;
    private TextView text_jurisdiction;
    private MyGridView grid_adddiary;
    private UpdataWorkDiaryAdapter adapter;
    /**
     * Number of image URLs in dataList, not counting the marker; the album is offered 9 - size
     * more.
     */
    private int size;
    private ImageView ima_add;
    private LinearLayout linear_jurisdiction;
    private static final int REQUEST_CODE = 101;
    /**
     * Serves both as the camera permission request code and as the capture request code; the two
     * arrive in different callbacks.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    private final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    /**
     * Limit handed to the album once the camera permission check passes; the standalone add image
     * sets it to 9.
     */
    private int imageNum = 0;
    /**
     * Target file of the current camera shot; its path survives recreation through
     * onSaveInstanceState.
     */
    private File tempFile;
    /**
     * Image URLs in upload order, followed by the "ima_add" marker while fewer than nine; every
     * change is followed by notifyDataSetChanged on the adapter.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Visibility level from the jurisdiction screen, sent as the diary's permission; stays 1 until
     * a choice returns.
     */
    private int key_passnumber = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the path that onSaveInstanceState stored under "tempFile"; the file itself is
        // checked only when the camera result arrives.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.act_adddiary);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.mine_write_workdiary));
        setTitleRight(getString(R.string.basic_confirm));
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    public void initView() {

        linear_jurisdiction = (LinearLayout) findViewById(R.id.linear_jurisdiction);
        edit_adddiary_title = (EditText) findViewById(R.id.edit_adddiary_title);
        edit_adddiary_content = (EditText) findViewById(R.id.edit_adddiary_content);
        text_jurisdiction = (TextView) findViewById(R.id.text_jurisdiction);
        grid_adddiary = (MyGridView) findViewById(R.id.grid_adddiary);
        ima_add = (ImageView) findViewById(R.id.ima_add);
        adapter = new UpdataWorkDiaryAdapter(this);
        grid_adddiary.setAdapter(adapter);
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();//更新数据

    }

    @Override
    public void initData() {
        DiseaseBean diseaseBean = new DiseaseBean();
        diseaseBean.setPatientImg(StringUtil.StrTrim(R.drawable.default_image));
    }

    @Override
    public void setListener() {
        ima_add.setOnClickListener(this);
        linear_jurisdiction.setOnClickListener(this);
        grid_adddiary.setOnItemClickListener(this);
        grid_adddiary.setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        String item = dataList.get(position);
        if (!"ima_add".equals(item)) {
            DialogUtil.confirmDialog(AddWorkDiaryActivity.this, getResources().getString(R.string.reminder),
                    getResources().getString(R.string.remind_delete), getResources().getString(R.string.confirm),
                    getResources().getString(R.string.cancle), new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick(Bundle bundle) {
                            dataList.remove(position);

                            size--;
                            // Moves the marker back to the end once below nine items. Example:
                            // nine images and no marker; deleting one leaves eight, so the marker
                            // is added and the add tile returns.
                            if (dataList.size() < 9) {
                                if (dataList.contains("ima_add")) {
                                    dataList.remove("ima_add");
                                }
                                dataList.add("ima_add");
                            }
                            if (dataList.size() == 0) {
                                grid_adddiary.setVisibility(View.GONE);
                                ima_add.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();//更新数据
                        }

                        @Override
                        public void onCancleClick() {

                        }
                    }).show();

        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        String item = dataList.get(position);
        // Only the marker tile reacts to a plain click. Example: with three images the album is
        // offered 9 - 3 = 6.
        if ("ima_add".equals(item)) {
            setOnClickIma(9 - size);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                // checkInfo fills edit_title and edit_content, which getSaveData then reads, so it
                // has to run first.
                if (checkInfo()) {
                    getSaveData();
                }
                break;
            case R.id.ima_add:
                // This image is visible while the grid is hidden, so all nine slots are offered
                // once the camera permission is granted.
                imageNum = 9;
                requestPermission();
                break;
            case R.id.linear_jurisdiction:
                // The chosen level comes back in onActivityResult under request 300.
                skipForResult(DiaryPlaceJurisdictionActivity.class, 300);
                break;
        }
    }

    private void setOnClickIma(final int key_number) {
        // Offers gallery or camera; the gallery gets key_number as "max" and answers under request
        // 200, while the camera path goes through takePicture.
        final String[] names = new String[2];
        names[0] = getString(R.string.basic_pic_gallery);
        names[1] = getString(R.string.basic_pic_camera);
        DialogUtil.createListDialog(AddWorkDiaryActivity.this, names, new DialogUtil.ListDialogCallback() {

            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("max", key_number);
                    skipForResult(DDPhotoAlbumActivity.class, bundle, 200);
                } else {
                    takePicture();
                }
            }
        }).show();
    }

    private void takePicture() {

        // A new file per shot, named from the MD5 of a fixed name plus the current time in
        // milliseconds, in the image folder of external storage.
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                MD5Util.getMD5Encoding(PubConst.IMAGE_TAKE_PICTURE) + System.currentTimeMillis() + ".jpg");
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(i, REQUEST_CODE_CAMERA);
    }

    private boolean checkInfo() {
        // The trimmed values stay in fields for getSaveData; a blank title is reported before a
        // blank body.
        edit_title = edit_adddiary_title.getText().toString().trim();
        edit_content = edit_adddiary_content.getText().toString().trim();

        if (StringUtil.isBlank(edit_title)) {
            ToastUtil.showToast(getString(R.string.mine_input_diarytitle));
            return false;
        }
        if (StringUtil.isBlank(edit_content)) {
            ToastUtil.showToast(getString(R.string.mine_input_diarycontent));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album answers with result code 1 and a "list" of paths; each path is loaded, resized
        // and uploaded separately, so one unreadable file only loses that image.
        if (requestCode == 200 && resultCode == 1) {
            // The grid is shown before any upload finishes; onFailureCallBack brings the add image
            // back if the list is still empty.
            grid_adddiary.setVisibility(View.VISIBLE);
            ima_add.setVisibility(View.GONE);

            ArrayList<String> path_Lsit = data.getStringArrayListExtra("list");
            if (path_Lsit != null) {
                for (int i = 0; i < path_Lsit.size(); i++) {
                    String imagepath = path_Lsit.get(i);
                    try {
                        Bitmap bitmap = ImageUtil.resizeImage(ImageUtil.loadBitmapFromFile(imagepath), 500);
                        requestUploadPhoto(true, bitmap);
                    } catch (Exception e) {
                        ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode != RESULT_CANCELED) {
            // Any camera result other than a cancel is treated as a shot, so the file's existence
            // is checked before loading.
            grid_adddiary.setVisibility(View.VISIBLE);
            ima_add.setVisibility(View.GONE);
            // tempFile is set by takePicture, which started this request, and restored in onCreate
            // when the screen was recreated meanwhile.
            if (tempFile.exists()) {
                try {
                    Bitmap bitmap = ImageUtil.resizeImage(ImageUtil.loadBitmapFromFile(tempFile.getAbsolutePath()), 500);
                    requestUploadPhoto(true, bitmap);
                } catch (Exception e) {
                    ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
                }

            } else {
                ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
            }

        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            // A missing extra falls back to 1; a value outside 1 to 4 is stored but leaves the
            // label unchanged.
            key_passnumber = data.getIntExtra("key_passnumber", 1);
            if (key_passnumber == 1) {
                text_jurisdiction.setText(getString(R.string.mine_diary_public));
            } else if (key_passnumber == 2) {
                text_jurisdiction.setText(getString(R.string.mine_diary_patientnosee));
            } else if (key_passnumber == 3) {
                text_jurisdiction.setText(getString(R.string.mine_diary_secret));
            } else if (key_passnumber == 4) {
                text_jurisdiction.setText(getString(R.string.mine_diary_doctornosee));
            }
        }
    }

    private void requestUploadPhoto(boolean success, Bitmap bitmap) {
        // Wraps the bitmap as an upload of type 20 (work diary); the success flag is not used.
        com.fenrobex.pro.common.bean.UploadBean encodeImage = PublicUtil.getUpload(bitmap, 20);
        UploadRequestBean bean = new UploadRequestBean(encodeImage, GlobalConfig.getDoctorId());
        // The uploaded file's URL comes back in onSuccessCallBack under tag 10106.
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10106, UploadResponseBean.class));
    }

    private void getSaveData() {
        // Builds the entry from the fields checkInfo set; id 0 and user type 2 are sent as fixed
        // values.
        WorkDiaryBean workdiarybean = new WorkDiaryBean();
        workdiarybean.setContent(edit_content);
        workdiarybean.setTitle(edit_title);
        workdiarybean.setPermission(key_passnumber);
        workdiarybean.setId(0);
        workdiarybean.setUserId(GlobalConfig.getDoctorId());
        workdiarybean.setUserType(2);
        String iamge_path = "";


        // The marker is left out of a copy before joining, otherwise "ima_add" would be sent as an
        // image path; dataList keeps it, so the grid still matches if the save fails.
        List<String> imgList = new ArrayList<String>(dataList);
        imgList.remove("ima_add");
        // Example: ["a", "b"] becomes "a|b|" and the trailing bar is cut below, giving "a|b"; with
        // no images the string stays empty.
        if (imgList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < imgList.size(); i++) {
                buffer.append(imgList.get(i));
                buffer.append("|");
            }
            iamge_path = buffer.toString();
        }
        if (iamge_path != null && iamge_path.endsWith("|")) {
            iamge_path = iamge_path.substring(0, iamge_path.length() - 1);
        }
        workdiarybean.setImg(iamge_path);
        // The time is formatted with the pattern held in the time_format_19 string resource.
        workdiarybean.setTime(TimeUtil.getInstance().getStandardDate(getString(R.string.time_format_19)));

        // The reply comes back in onSuccessCallBack under tag 30420.
        DiarySaveRequestBean diarysavebean = new DiarySaveRequestBean(30420, GlobalConfig.getDoctorId(), workdiarybean);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(diarysavebean, baseCallBack.getCallBack(30420, CommonResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        if (tag.endsWith(String.valueOf(10106))) {
            UploadResponseBean uploadBean = (UploadResponseBean) response;
            // Deletes the temporary photo file that PublicUtil names for "workdiary" after each
            // upload reply.
            FileUtil.deleteFile(PublicUtil.getTakePhotoTempFilename("workdiary"));
            String resultStr = uploadBean.getFileUrl();
            if (!StringUtil.isBlank(resultStr)) {
                // The marker is taken off the end so the new URL lands after the last image; the
                // size check below keeps a tenth image out.
                if (dataList.size() > 0 && dataList.get(dataList.size() - 1).equals("ima_add")) {
                    dataList.remove(dataList.size() - 1);
                }

                if (dataList.size() < 9)
                    dataList.add(resultStr);
                // size counts images only here, since the marker was removed above.
                size = dataList.size();
            } else {
                ToastUtil.showToast(getString(R.string.reterror_network_error));
            }
            // The marker goes back while there is room. Example: eight images plus marker and one
            // upload: marker removed, ninth URL added, size 9, so no marker and the grid is full.
            if (size < 9) {
                if (size != 0)
                    dataList.add("ima_add");
            }
            adapter.notifyDataSetChanged();//更新数据
        } else if (tag.endsWith(String.valueOf(30420))) {
            // Shows the server's message, returns result 200 to the caller and closes the screen.
            ToastUtil.showToast(((CommonResponseBean) response).getErrMsg());
            setResult(200);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ids match the getCallBack registrations made in this screen.
        baseCallBack.onDestroy(10106);
        baseCallBack.onDestroy(30420);
    }

    @Override
    public void onFailureCallBack(String errMsg, String tag) {
        super.onFailureCallBack(errMsg, tag);
        // onActivityResult already hid the add image; if no upload has succeeded, the grid is
        // hidden again and the add image returns so the user can retry.
        if (tag.endsWith(String.valueOf(10106))) {
            if (dataList.size() == 0) {
                grid_adddiary.setVisibility(View.GONE);
                ima_add.setVisibility(View.VISIBLE);
            }
        } else if (tag.endsWith(String.valueOf(30420))) {


        }
    }

    void requestPermission() {
        // When PermissionUtils finds the camera permission held, onHasPermission opens the picker;
        // an answer to a prompt under REQUEST_CODE_CAMERA arrives in onRequestPermissionsResult.
        PermissionUtils.checkAndRequestPermission(this, PERMISSION_CAMERA, REQUEST_CODE_CAMERA, new PermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                setOnClickIma(imageNum);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            // A grant opens the same picker with imageNum; a refusal only shows a toast and
            // nothing opens.
            if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {//用户同意使用权限
                setOnClickIma(imageNum);
            } else {
                ToastUtil.showToast("请获取相机权限");
            }
        }
    }
}
