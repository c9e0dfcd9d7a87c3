/*
 * Edits an existing work diary entry. The launching intent's "data" bundle supplies the title,
 * content, visibility level, id and a pipe-separated list of image URLs, which fill the form and a
 * grid of up to nine images. dataList is shared by the grid adapter, the pick and capture flow and
 * the save step. It holds uploaded image URLs followed, while there is room, by the "ima_add"
 * marker that the grid shows as an add tile. Picked or captured photos are scaled and uploaded one
 * at a time under tag 10106, each returned URL being placed before the marker; confirming
 * validates the text, posts everything under tag 30420 and finishes with result 200 on success.
 */
package com.fenrobex.pro.module.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.pub.ImageUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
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

public class UpdataWorkDiaryActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private EditText edit_adddiary_title;
	private EditText edit_adddiary_content;
	private TextView text_jurisdiction;
	private LinearLayout linear_jurisdiction;
	private MyGridView gridView;
	private ImageView ima_add;
	private UpdataWorkDiaryAdapter adapter;
	/**
	 * Number of real images in dataList, not counting the marker; the picker limit is 9 minus this
	 * value.
	 */
	private int size;
	private String title;
	private String content;
	private String edit_title;
	private String edit_content;
	/**
	 * Pipe-separated image URLs from the launcher, for example "a.jpg|b.jpg"; split by
	 * disposeImaUrlsData.
	 */
	private String imaUrls;
	/**
	 * Visibility level 1 to 4, shown as a label and sent on save; it stays 1 only when no bundle
	 * arrives, since a bundle without the key yields 0, which matches no label.
	 */
	private int permission = 1;
	private int id;
	private static final int REQUEST_CODE = 101;
	private final int REQUEST_CODE_CAMERA = 1;
	private final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
	/**
	 * Pick limit handed to the chooser once the camera permission check passes.
	 */
	private int imageNum = 0;
	private int key_passnumber = 1;
	/**
	 * Image URLs in display order, with the "ima_add" marker kept last whenever fewer than nine
	 * images are held.
	 */
	private List<String> dataList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_adddiary);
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
		setTitleLeft();
		setTitle(getString(R.string.mine_diaryupdata));
		setTitleRight(getString(R.string.basic_confirm));
		// initTitle also reads the extras, and it must run before initView, which decides the grid
		// layout from imaUrls.
		Intent intent = getIntent();
		Bundle data = intent.getBundleExtra("data");
		if (data != null) {
			title = data.getString("title");
			content = data.getString("content");
			imaUrls = data.getString("ima");
			permission = data.getInt("permission");
			id = data.getInt("id");
		}
	}

	@Override
	public void initView() {
		linear_jurisdiction = (LinearLayout) findViewById(R.id.linear_jurisdiction);
		edit_adddiary_content = (EditText) findViewById(R.id.edit_adddiary_content);
		edit_adddiary_title = (EditText) findViewById(R.id.edit_adddiary_title);
		text_jurisdiction = (TextView) findViewById(R.id.text_jurisdiction);
		gridView = (MyGridView) findViewById(R.id.grid_adddiary);
		ima_add = (ImageView) findViewById(R.id.ima_add);
		adapter = new UpdataWorkDiaryAdapter(this);
		// With images the grid replaces the standalone add button; without them dataList stays
		// empty and only the button offers adding.
		if (!StringUtil.isBlank(imaUrls)) {
			gridView.setVisibility(View.VISIBLE);
			ima_add.setVisibility(View.GONE);
			disposeImaUrlsData(imaUrls);
		} else {
			gridView.setVisibility(View.GONE);
			ima_add.setVisibility(View.VISIBLE);
			size = 0;
		}
		adapter.setData(dataList);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initData() {
		edit_adddiary_title.setText(title);
		edit_adddiary_content.setText(content);
		if (permission == 1) {
			text_jurisdiction.setText(getString(R.string.mine_diary_public));
		} else if (permission == 2) {
			text_jurisdiction.setText(getString(R.string.mine_diary_patientnosee));
		} else if (permission == 3) {
			text_jurisdiction.setText(getString(R.string.mine_diary_secret));
		} else if (permission == 4) {
			text_jurisdiction.setText(getString(R.string.mine_diary_doctornosee));
		}
	}

	@Override
	public void setListener() {
		linear_jurisdiction.setOnClickListener(this);
		ima_add.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the marker tile opens the chooser, limited to the remaining capacity: three images
		// allow six more.
		if ("ima_add".equals(dataList.get(position))) {
			setOnClickIma(9 - size);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Long-pressing an image asks for confirmation before removing it; the marker tile is
		// never deleted, and returning true consumes the press.
		if (!"ima_add".equals(dataList.get(position))) {

			DialogUtil.confirmDialog(this, getResources().getString(R.string.reminder), getResources().getString(R.string.remind_delete),
					getResources().getString(R.string.confirm), getResources().getString(R.string.cancle), new DialogUtil.ConfirmDialog() {
						@Override
						public void onOKClick(Bundle bundle) {
							dataList.remove(position);
							size = size - 1;
							// The marker is removed and appended again so it stays last; nine
							// images without a marker become eight images plus the marker.
							if (dataList.size() < 9) {
								if (dataList.contains("ima_add")) {
									dataList.remove("ima_add");
								}
								dataList.add("ima_add");
							}
							if (dataList.size() == 0) {
								gridView.setVisibility(View.GONE);
								ima_add.setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onCancleClick() {
						}
					}).show();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.linear_jurisdiction:
				// The visibility picker reports its choice back under request code 300.
				skipForResult(DiaryPlaceJurisdictionActivity.class, 300);
				break;
			case R.id.btn_right:
				// Saving happens only when checkInfo passes; it also stores the trimmed title and
				// content that getSaveData sends.
				if (checkInfo()) {
					getSaveData();
				}
				break;
			case R.id.ima_add:
				// The standalone button is visible only while no images exist, so all nine slots
				// are allowed; the camera permission is checked before the chooser opens.
				imageNum = 9;
				requestPermission();
				break;

			default:
				break;
		}
	}

	private void disposeImaUrlsData(String urls) {
		// The pipe is escaped because split takes a regex; "a|b" gives two entries, size 2, then
		// the marker makes three.
		String[] ss = urls.split("\\|");
		for (int i = 0; i < ss.length; i++) {
			dataList.add(ss[i]);
		}
		size = dataList.size();
		if (size < 9) {
			dataList.add("ima_add");
		}
	}

	private boolean checkInfo() {
		// Both trimmed values must be non-blank; the first failing one shows its toast.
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

	private void setOnClickIma(final int key_number) {
		DialogUtil.createListDialog(this, new String[]{getString(R.string.basic_pic_gallery),
				getString(R.string.basic_pic_camera)}, new DialogUtil.ListDialogCallback() {
			@Override
			public void onItemClick(int pos) {
				// Position 0 opens the album with the limit as "max", answering under code 200;
				// otherwise the camera writes to the temp file, which is deleted first so that its
				// existence afterwards means a new capture.
				if (0 == pos) {
					Bundle bundle = new Bundle();
					bundle.putInt("max", key_number);
					skipForResult(DDPhotoAlbumActivity.class, bundle, 200);
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					String dir = PublicUtil.getTakePhotoTempFilename("workdiary");
					File file = new File(dir);
					if (file.exists()) {
						file.delete();
					}
					Uri uri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, REQUEST_CODE_CAMERA);
				}
			}
		}).show();
	}

	private void getSaveData() {
		WorkDiaryBean workDiaryBean = new WorkDiaryBean();
		workDiaryBean.setContent(edit_content);
		workDiaryBean.setTitle(edit_title);
		workDiaryBean.setPermission(permission);
		workDiaryBean.setId(id);
		workDiaryBean.setUserId(GlobalConfig.getDoctorId());
		workDiaryBean.setUserType(2);
		// A copy is used so removing the marker leaves the grid untouched; [a, b, ima_add] becomes
		// "a|b" after the trailing pipe is cut, and no images give "".
		String imgs = "";
		List<String> imgList = new ArrayList<String>(dataList);
		imgList.remove("ima_add");
		if (imgList.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < imgList.size(); i++) {
				sb.append(imgList.get(i));
				sb.append("|");
			}
			imgs = sb.toString();
		}
		if (imgs != null && imgs.endsWith("|")) {
			imgs = imgs.substring(0, imgs.length() - 1);
		}
		workDiaryBean.setImg(imgs);
		// The timestamp uses the time_format_19 pattern; userType is always 2 here.
		workDiaryBean.setTime(TimeUtil.getInstance().getStandardDate(getString(R.string.time_format_19)));
		// 30420 is both the request number and the callback tag matched in onSuccessCallBack and
		// released in onDestroy.
		DiarySaveRequestBean requestBean = new DiarySaveRequestBean(30420, GlobalConfig.getDoctorId(), workDiaryBean);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.<CommonResponseBean>getCallBack(30420, CommonResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks registered under both tags this screen uses.
		baseCallBack.onDestroy(30420);
		baseCallBack.onDestroy(10106);
	}

	private void requestUploadPhoto(final boolean isRotate, Bitmap bitmap) {
		com.fenrobex.pro.common.bean.UploadBean file = PublicUtil.getUpload(bitmap, 20);
		UploadRequestBean requestBean = new UploadRequestBean(file, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.<UploadResponseBean>getCallBack(10106, UploadResponseBean.class));
	}

	@Override
	public <T> void onSuccessCallBack(T response, String request_tag) {
		super.onSuccessCallBack(response, request_tag);
		// Tags are matched by suffix, as each callback tag ends with its request number.
		if (request_tag.endsWith(String.valueOf(30420))) {
			ToastUtil.showToast(((CommonResponseBean) response).getErrMsg());
			setResult(200);
			finish();
		} else if (request_tag.endsWith(String.valueOf(10106))) {
			// The camera temp file is deleted after every successful upload, gallery uploads
			// included.
			FileUtil.deleteFile(PublicUtil.getTakePhotoTempFilename("workdiary"));
			String link = ((UploadResponseBean) response).getFileUrl();
			MyUtil.showLog("111111111111111", link);
			if (!StringUtil.isBlank(link)) {
				// With a link, [a, ima_add] plus b becomes [a, b] and then [a, b, ima_add] below,
				// with size 2; the marker is re-added only for one to eight images.
				if (dataList.size() > 0 && dataList.get(dataList.size() - 1).equals("ima_add")) {
					dataList.remove(dataList.size() - 1);
				}
				if (dataList.size() < 9) {
					dataList.add(link);
				}
				size = dataList.size();
			} else {
				ToastUtil.showToast(getString(R.string.reterror_network_error));
			}
			for (int i = 0; i < dataList.size(); i++) {
				MyUtil.showLog("图片链接", dataList.get(i));
			}
			if (size < 9 && size != 0) {
				dataList.add("ima_add");
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailureCallBack(String message, String request_tag) {
		super.onFailureCallBack(message, request_tag);
		if (request_tag.endsWith(String.valueOf(30420))) {

		} else if (request_tag.endsWith(String.valueOf(10106))) {
			// The grid was shown before uploading, so a failure with no images restores the
			// standalone add button.
			if (dataList.size() == 0) {
				gridView.setVisibility(View.GONE);
				ima_add.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
			// The picker returns level 1 to 4 under "key_passnumber", default 1, and it becomes
			// the saved permission.
			key_passnumber = data.getIntExtra("key_passnumber", 1);
			permission = key_passnumber;
			if (key_passnumber == 1) {
				text_jurisdiction.setText(getString(R.string.mine_diary_public));
			} else if (key_passnumber == 2) {
				text_jurisdiction.setText(getString(R.string.mine_diary_patientnosee));
			} else if (key_passnumber == 3) {
				text_jurisdiction.setText(getString(R.string.mine_diary_secret));
			} else if (key_passnumber == 4) {
				text_jurisdiction.setText(getString(R.string.mine_diary_doctornosee));
			}
		} else if (requestCode == 200 && resultCode == 1) {
			gridView.setVisibility(View.VISIBLE);
			ima_add.setVisibility(View.GONE);
			ArrayList<String> list = data.getStringArrayListExtra("list");
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					String path = list.get(i);
					try {
						Bitmap bitmap = ImageUtil.loadBitmapFromFile(path);
						Bitmap newBitmap = ImageUtil.resizeImage(bitmap, 500);
						requestUploadPhoto(true, newBitmap);
					} catch (Exception e) {
						ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
					}
				}
			}
		} else if (requestCode == REQUEST_CODE_CAMERA) {
			// Any non-cancel result reads the temp file the camera wrote; if it is absent, an
			// error toast is shown.
			if (resultCode != RESULT_CANCELED) {
				String dir = PublicUtil.getTakePhotoTempFilename("workdiary");
				gridView.setVisibility(View.VISIBLE);
				ima_add.setVisibility(View.GONE);
				File file = new File(dir);
				if (file.exists()) {
					try {
						Bitmap bitmap = ImageUtil.loadBitmapFromFile(file.getAbsolutePath());
						Bitmap newBitmap = ImageUtil.resizeImage(bitmap, 500);
						requestUploadPhoto(true, newBitmap);
					} catch (Exception e) {
						ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
					}
				} else {
					ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
				}
			}
		}
	}

	void requestPermission() {
		// When the permission is already held the chooser opens at once; otherwise
		// onRequestPermissionsResult opens it after the grant.
		PermissionUtils.checkAndRequestPermission(this, PERMISSION_CAMERA, REQUEST_CODE_CAMERA, new PermissionUtils.PermissionRequestSuccessCallBack() {
			@Override
			public void onHasPermission() {
				setOnClickIma(imageNum);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the camera request code is handled; a denial shows a toast and the chooser stays
		// closed.
		if (requestCode == REQUEST_CODE_CAMERA) {
			if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
				setOnClickIma(imageNum);
			} else {
				ToastUtil.showToast("请获取相机权限");

			}
		}
	}
}
