/*
 * Shows the signed-in doctor's personal page: avatar, name, verification state, department, level,
 * hospital, score and collection counts, plus menu rows that open other screens. Each onResume
 * draws the header from GlobalConfig.getDoctor() in setData and then sends request 120901; its
 * success callback replaces the global doctor and fills the detail, score and collection views.
 * Changing the avatar follows one chain: head image click, camera permission, gallery or camera
 * pick (request 500 or 400), CutImagesActivity, a local "cou_image_head" broadcast with the
 * cropped image, then upload request 10106. Its success updates the view, the cached doctor and
 * the NIM avatar. tempFile links the camera launch to its result and is kept in the saved state.
 */
package com.fenrobex.pro.base.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.constant.PubConst;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.MD5Util;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.PermissionUtils;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.helper.UserUpdateHelper;
import com.fenrobex.pro.module.home.activity.MyWalletActivity;
import com.fenrobex.pro.module.login.activity.LoginRegisterActivity;
import com.fenrobex.pro.module.mine.activity.ApproveActivity;
import com.fenrobex.pro.module.mine.activity.CutImagesActivity;
import com.fenrobex.pro.module.mine.activity.MyAccountInfoActivity;
import com.fenrobex.pro.module.mine.activity.MyCardActivity;
import com.fenrobex.pro.module.mine.activity.MyCollectsActivity;
import com.fenrobex.pro.module.mine.activity.MyIntegralActivity;
import com.fenrobex.pro.module.mine.activity.MySettingsActivity;
import com.fenrobex.pro.module.mine.activity.MyWorkDiaryActivity;
import com.fenrobex.pro.module.mine.activity.RecommedPatientActivity;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.request.UploadRequestBean;
import com.fenrobex.pro.module.pub.api.response.UploadResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.register.response.DoctorResponseBean;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment {

    /**
     * 今日工作
     */
    private LinearLayout mine_layout_diary;
    /**
     * Label of the diary row; every row layout has its own tv_arrow_left, so initView looks each
     * label up inside its row, not in contentView.
     */
    private TextView text_diary;

    /**
     * 推荐记录
     */
    private LinearLayout mine_layout_record;
    private TextView text_record;

    /**
     * 我的钱包
     */
    private LinearLayout mine_layout_device;
    private TextView text_device;

    /**
     * 开通名片
     */
    private LinearLayout mine_layout_calling_card;
    private TextView text_calling_card;

    /**
     * 房间账户
     */
    private LinearLayout mine_layout_recommend;
    private TextView text_recommend;

    /**
     * 系统设置
     */
    private LinearLayout mine_layout_set;
    private TextView text_set;

    /**
     * 我的积分
     */
    private TextView mine_tv_integral;
    /**
     * 我的收藏
     */
    private TextView mine_tv_collections;
    /**
     * 头像信息
     */
    private ImageView mine_head_img;
    /**
     * Header area; a click opens ApproveActivity, with an extra when the doctor is verified.
     */
    private RelativeLayout mine_layout_info;
    private TextView mine_tv_name;

    private LinearLayout ll_mine_Authenticatio;

    /**
     * setData shows this tip for verification states 0, 2, 3 and 5, and hides it for 1 and 4,
     * where rl_mine_detail_info is shown instead.
     */
    private TextView tv_no_authentication_tip;

    private TextView tvAuthentication;

    /**
     * Holds department, level and hospital, which are written only by the 120901 success callback.
     */
    private RelativeLayout rl_mine_detail_info;

    private TextView tv_mine_department;

    private TextView tv_mine_level;

    private TextView tv_mine_hospital;

    private View contentView;
    /**
     * Last 120901 response; stays null until the first success and is read by the calling-card
     * click.
     */
    private DoctorResponseBean bean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container.
        contentView = inflater.inflate(R.layout.new_fragment_mine, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the camera output file after recreation so a 400 result can still find the
        // photo; a field already set is left alone.
        if (savedInstanceState != null && tempFile == null) {
            tempFile = (File) savedInstanceState.getSerializable("mine_temp_file");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tempFile is null until the camera has been used; the null is stored as it is.
        outState.putSerializable("mine_temp_file", tempFile);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        RequestMan(true);
        initView();
        initData();
        // Must run after initView, because it attaches the click handler to the views initView
        // finds.
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(mActivity.getResources().getString(R.string.mine_title));
    }


    @Override
    public void initView() {
        mine_tv_integral = (TextView) contentView.findViewById(R.id.mine_tv_integral);
        mine_tv_collections = (TextView) contentView.findViewById(R.id.mine_tv_collections);
        mine_layout_diary = (LinearLayout) contentView.findViewById(R.id.mine_layout_diary);
        text_diary = (TextView) mine_layout_diary.findViewById(R.id.tv_arrow_left);
        text_diary.setText(mActivity.getString(R.string.mine_workdiary_title));
        text_diary.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(mActivity, R.drawable.myhome_tab_work), null, null, null);
        mine_layout_record = (LinearLayout) contentView.findViewById(R.id.mine_layout_record);

        text_record = (TextView) mine_layout_record.findViewById(R.id.tv_arrow_left);
        text_record.setText(mActivity.getString(R.string.mine_recommed));
        text_record.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(mActivity, R.drawable.myhome_tab_recommend), null, null, null);

        mine_layout_device = (LinearLayout) contentView.findViewById(R.id.mine_layout_device);
        text_device = (TextView) mine_layout_device.findViewById(R.id.tv_arrow_left);
        text_device.setText(mActivity.getString(R.string.mine_bag));
        text_device.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(mActivity, R.drawable.myhome_tab_wallet), null, null, null);


        mine_layout_calling_card = (LinearLayout) contentView.findViewById(R.id.mine_layout_calling_card);
        text_calling_card = (TextView) mine_layout_calling_card.findViewById(R.id.tv_arrow_left);
        text_calling_card.setText(mActivity.getString(R.string.mine_card));
        text_calling_card.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(mActivity, R.drawable.myhome_tab_code), null, null, null);

        mine_layout_recommend = (LinearLayout) contentView.findViewById(R.id.mine_layout_recommend);
        text_recommend = (TextView) mine_layout_recommend.findViewById(R.id.tv_arrow_left);
        text_recommend.setText(mActivity.getString(R.string.mine_account));
        text_recommend.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(mActivity, R.drawable.myhome_tab_account), null, null, null);

        mine_layout_set = (LinearLayout) contentView.findViewById(R.id.mine_layout_set);
        text_set = (TextView) mine_layout_set.findViewById(R.id.tv_arrow_left);
        text_set.setText(mActivity.getString(R.string.mine_system_set));
        text_set.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(mActivity, R.drawable.myhome_tab_setup), null, null, null);
        mine_head_img = (ImageView) contentView.findViewById(R.id.mine_head_img);
        mine_layout_info = (RelativeLayout) contentView.findViewById(R.id.mine_layout_info);
        mine_tv_name = (TextView) contentView.findViewById(R.id.mine_tv_name);
        ll_mine_Authenticatio = (LinearLayout) contentView.findViewById(R.id.ll_mine_Authenticatio);
        tv_no_authentication_tip = (TextView) contentView.findViewById(R.id.tv_no_authentication_tip);
        tvAuthentication = (TextView) contentView.findViewById(R.id.tvAuthentication);
        tv_mine_department = (TextView) contentView.findViewById(R.id.tv_mine_department);
        tv_mine_level = (TextView) contentView.findViewById(R.id.tv_mine_level);
        tv_mine_hospital = (TextView) contentView.findViewById(R.id.tv_mine_hospital);
        rl_mine_detail_info = (RelativeLayout) contentView.findViewById(R.id.rl_mine_detail_info);

    }

    /**
     * Nothing is loaded here; setData on resume and the 120901 callback fill the views.
     */
    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        // Every registered view goes to onClick, which dispatches on the view id.
        mine_layout_diary.setOnClickListener(this);
        mine_layout_record.setOnClickListener(this);
        mine_layout_device.setOnClickListener(this);
        mine_layout_calling_card.setOnClickListener(this);
        mine_layout_recommend.setOnClickListener(this);
        mine_layout_set.setOnClickListener(this);
        mine_tv_collections.setOnClickListener(this);
        mine_head_img.setOnClickListener(this);
        mine_layout_info.setOnClickListener(this);
        mine_tv_integral.setOnClickListener(this);

    }

    private static final int REQUEST_CODE = 101;
    /**
     * Camera output file: written in gotoCamera, read when result 400 arrives, and saved across
     * recreation.
     */
    private File tempFile;

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_next:
                // Logs out and moves to the login screen.
                logOut();
                break;

            case R.id.mine_tv_collections://我的收藏
                skip(MyCollectsActivity.class, false);
                break;

            case R.id.mine_tv_integral://我的积分
                skip(MyIntegralActivity.class, false);
                break;

            case R.id.mine_layout_info:
                // Only verification state 1 passes "data" = true to ApproveActivity; every other
                // state opens it with no extras.
                if (GlobalConfig.getDoctor().getIsverify() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", true);
                    skip(ApproveActivity.class, bundle, false);
                } else {
                    skip(ApproveActivity.class, false);
                }
                break;

            case R.id.mine_head_img:      //头像
                requestPermission();
                break;

            case R.id.mine_layout_diary://今日工作
                // States 0 and 5 block the diary, wallet and card rows with a toast; states 1 to 4
                // go through, e.g. isverify 3 opens the diary even though setData labels it as
                // under review.
                if (GlobalConfig.getDoctor().getIsverify() == 0 || GlobalConfig.getDoctor().getIsverify() == 5) {
                    ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
                } else {
                    skip(MyWorkDiaryActivity.class, false);
                }
                break;

            case R.id.mine_layout_recommend:  //房间账户
                // The host activity is stored in DataModule.activityMap, keyed by
                // MyAccountInfoActivity's class name, before that screen is launched.
                DataModule.getInstance().activityMap.put(MyAccountInfoActivity.class.getName(), mActivity);
                skip(MyAccountInfoActivity.class, false);
                break;

            case R.id.mine_layout_record://推荐记录
                skip(RecommedPatientActivity.class, false);
                break;

            case R.id.mine_layout_device://我的钱包
                if (GlobalConfig.getDoctor().getIsverify() == 0 || GlobalConfig.getDoctor().getIsverify() == 5) {
                    ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
                } else {
                    skip(MyWalletActivity.class, false);
                }
                break;

            case R.id.mine_layout_calling_card://我的名片
                if (GlobalConfig.getDoctor().getIsverify() == 0 || GlobalConfig.getDoctor().getIsverify() == 5) {
                    ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
                } else {
                    Bundle bundle = new Bundle();
                    // bean is only assigned when the 120901 response arrives; until then the
                    // global doctor is used.
                    DoctorBean cardDoctor = (bean != null && bean.getDoctor() != null) ? bean.getDoctor() : GlobalConfig.getDoctor();
                    // Both values pass through StringUtil.StrTrim before they are handed to
                    // MyCardActivity.
                    bundle.putString("qrcode", StringUtil.StrTrim(cardDoctor.getQrcode()));
                    bundle.putString("code", StringUtil.StrTrim(cardDoctor.getAuthorizationCode()));
                    skip(MyCardActivity.class, bundle, false);
                }
                break;

            case R.id.mine_layout_set://设置
                skip(MySettingsActivity.class, false);
                break;

            default:
                break;
        }
    }


    /**
     * 从相册获取图片
     */
    private void gotoPhoto() {
        // Pick from external images inside a chooser; request code 500 is matched in
        // onActivityResult.
        Intent getAlbum = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(getAlbum, "请选择图片"), 500);
    }

    /**
     * 相机拍照获取图片
     */
    private void gotoCamera() {
        //该照片输出路径 需为缓存路径
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), MD5Util.getMD5Encoding(PubConst.HEAD_IMAGE_NAME) + System.currentTimeMillis() + ".jpg");
        //启动相机程序
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());

            Uri uri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }

        // tempFile is kept in a field so the 400 result can build the crop Uri from it; it is
        // saved in the instance state so it survives recreation.
        startActivityForResult(intent, 400);
    }


    /**
     * 选择头像
     */
    private void selectHeadImage() {
        // Index 0 opens the gallery; any other index opens the camera.
        String[] items = new String[]{mActivity.getString(R.string.basic_pic_gallery), mActivity.getString(R.string.basic_pic_camera)};
        DialogUtil.createListDialog(mActivity, items, new DialogUtil.ListDialogCallback() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    gotoPhoto();
                } else {
                    gotoCamera();
                }
            }
        }).show();
    }

    /**
     * 上传图片
     */
    private Bitmap bitmap = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //照相的Request code为400， 相册的为500
        switch (requestCode) {
            case 400:
                // Cancelled picks and captures are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    // Builds the Uri from tempFile in both API branches, because the camera wrote
                    // the photo to that path.
                    Uri uri = Uri.fromFile(tempFile);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", uri.toString());
                    // The crop screen gets the image Uri string under "data"; its result comes
                    // back through the "cou_image_head" broadcast, not through onActivityResult.
                    skip(CutImagesActivity.class, bundle, false);
                }
                break;
            case 500:
                if (resultCode == Activity.RESULT_OK) {
                    // For a gallery pick the chosen image's Uri comes from the result intent.
                    Uri uri = data.getData();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", uri.toString());
                    skip(CutImagesActivity.class, bundle, false);
                }
                break;

        }
    }

    /**
     * Receives the cropped image: the "data" extra is a Uri string, which is resolved to a file
     * path, decoded and uploaded.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "cou_image_head") {
                Uri uri = Uri.parse((intent.getStringExtra("data")));
                if (uri == null) {
                    return;
                }
                // Decodes the file at full size; if it cannot be decoded the result is null and
                // nothing is uploaded.
                Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getRealFilePathFromUri(mActivity, uri));
                if (bitmap != null) {
                    // Stored in the field because requestUpload reads the bitmap from there.
                    MineFragment.this.bitmap = bitmap;
                    requestUpload();
                }

            }
        }
    };

    /**
     * Registered on every resume and removed only in onDestroy, so the receiver stays active while
     * CutImagesActivity is in front and can catch its result.
     */
    public void getBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cou_image_head");
        // 避免每次 onResume 重复注册
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, intentFilter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Order: listen for crop results, draw from the cached doctor, then request fresh data
        // that overwrites the detail views.
        getBroadCast();
        setData();
        RequestMan(false);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /*******************   以下代码是对字体的处理   *******************/

    public static Spannable formatText(String content, int textSize, String sub_content) {
        // The span lengths come from the digits of textSize, which is the number shown, not a font
        // size. E.g. content "120\nscore", textSize 120 → sizeLength 3 → characters 0–3 at 20dp,
        // and the last 5 characters ("score") at 11dp. The leading number in content must be the
        // same value, or the large span covers the wrong characters.
        Spannable formated = new SpannableString(content);
        int sizeLength = String.valueOf(textSize).length();
        formated.setSpan(new AbsoluteSizeSpan(20, true), 0, sizeLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        formated.setSpan(
                new AbsoluteSizeSpan(11, true),
                content.length() - sub_content.length(), content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return formated;
    }

    private void setData() {
        // A local bean that hides the field; this method reads only the global doctor.
        DoctorBean bean = GlobalConfig.getDoctor();
        // 图片显示
        String icon = StringUtil.StrTrim(bean.getImage());
        // With an empty image path no load starts, and the view keeps what it already shows.
        if (!"".equals(icon) && icon != null) {

            ImageLoaderUtil.displayRounded(WAPI.urlFormatRemote(icon),
                    mine_head_img, 150, R.drawable.ibtn_photo);
        }
        // 名字
        String patientName = PublicUtil.formatName(
                StringUtil.StrTrim(bean.getName())
                , StringUtil.StrTrim(bean.getName()));
        mine_tv_name.setText(patientName);

        // 0 unverified, 1 verified, 2 rejected, 3 or 5 under review, 4 contract; only 1 and 4 show
        // the detail block. Any other value leaves all three views as they were.
        int isverify = bean.getIsverify();

        if (isverify == 0) {
            tvAuthentication.setText(mActivity.getResources().getString(R.string.approve_wei_renzheng));
            rl_mine_detail_info.setVisibility(View.GONE);
            tv_no_authentication_tip.setVisibility(View.VISIBLE);
        } else if (isverify == 1) {
            tvAuthentication.setText(mActivity.getResources().getString(R.string.approve_yi_renzheng));
            rl_mine_detail_info.setVisibility(View.VISIBLE);
            tv_no_authentication_tip.setVisibility(View.GONE);
        } else if (isverify == 2) {
            tvAuthentication.setText(mActivity.getResources().getString(R.string.approve_yi_jujue));
            rl_mine_detail_info.setVisibility(View.GONE);
            tv_no_authentication_tip.setVisibility(View.VISIBLE);

        } else if (isverify == 3 || isverify == 5) {
            tvAuthentication.setText(mActivity.getResources().getString(R.string.approve_yi_shenhezhong));
            rl_mine_detail_info.setVisibility(View.GONE);
            tv_no_authentication_tip.setVisibility(View.VISIBLE);
        } else if (isverify == 4) {
            tvAuthentication.setText(mActivity.getResources().getString(R.string.approve_contract));
            rl_mine_detail_info.setVisibility(View.VISIBLE);
            tv_no_authentication_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the two request codes used by this class, 10106 and 120901, to
        // baseCallBack.onDestroy.
        baseCallBack.onDestroy(10106);
        baseCallBack.onDestroy(120901);

        // Pairs with the registration made in each onResume.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        // Tags are matched by their trailing request code.
        if (tag.endsWith(String.valueOf(10106))) {
            // Deletes the cropped head image file once the upload has succeeded.
            FileUtil.deleteFile(PublicUtil.getTakePhotoTempFilename("head-crop"));//删除裁剪的图片

            UploadResponseBean uploadData = (UploadResponseBean) response;
            String headImage = StringUtil.StrTrim(uploadData.getFileUrl());
            // Shows the returned URL as it is, while setData first passes the stored image through
            // WAPI.urlFormatRemote.
            ImageLoaderUtil.displayRoundedCorner(headImage, mine_head_img, 180, R.drawable.doctor_man, null);

            // Updating and saving the global doctor lets the next setData show the new avatar.
            DoctorBean data = GlobalConfig.getDoctor();
            data.setImage(headImage);

            // 将最新的信息缓存到本地
            DataModule.getInstance().saveLoginedUserInfo(data);

            // 更新用户的头像
            UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, headImage, null);
        } else if (tag.endsWith(String.valueOf(120901))) {
            // Kept in the field even when null; the card click then falls back to the global
            // doctor.
            bean = (DoctorResponseBean) response;
            if (bean != null) {
                DoctorBean doctorBean = bean.getDoctor();
                if (doctorBean != null) {
                    // Replaces the global doctor, so later isverify checks and the next setData
                    // use the fresh data; name and status are not redrawn here.
                    GlobalConfig.setDoctor(doctorBean);
                    if (!TextUtils.isEmpty(doctorBean.getDepartment())) {
                        tv_mine_department.setText(doctorBean.getDepartment());
                    } else {
                        tv_mine_department.setText(R.string.mine_no_info);
                    }
                    if (!TextUtils.isEmpty(doctorBean.getLevel())) {
                        tv_mine_level.setText(doctorBean.getLevel());
                    } else {
                        tv_mine_level.setText(R.string.mine_no_info);
                    }
                    if (!TextUtils.isEmpty(doctorBean.getHospital())) {
                        tv_mine_hospital.setText(doctorBean.getHospital());
                    } else {
                        tv_mine_hospital.setText(R.string.mine_no_info);
                    }
                    // Score and collection counts are drawn as a large number over a small label
                    // through formatText.
                    int collectionTotal = doctorBean.getCollectionTotal();
                    int integral = doctorBean.getScore();
                    int patients = doctorBean.getCountPatient();
                    String score = integral + "\n" + mActivity.getResources().getString(R.string.mine_integral);
                    mine_tv_integral.setText(formatText(score, integral, mActivity.getResources().getString(R.string.mine_integral)));
                    String collectiontotal = collectionTotal + "\n" + mActivity.getResources().getString(R.string.mine_collectiontotal);
                    mine_tv_collections.setText(formatText(collectiontotal, collectionTotal, mActivity.getResources().getString(R.string.mine_collectiontotal)));
                    String Patients = patients + "\n" + mActivity.getResources().getString(R.string.mine_patients);
                }
            }


        }


    }


    /**
     * 上传数据到服务器
     */
    private void requestUpload() {
        // Builds the upload body from the stored bitmap and the doctor id; the reply arrives in
        // onSuccessCallBack under tag 10106.
        UploadRequestBean uploadRequestBean = new UploadRequestBean(PublicUtil.getUpload(bitmap, 1), GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(uploadRequestBean, baseCallBack.getCallBack(10106, UploadResponseBean.class));
    }

    /**
     * 向服务器请求数据
     */
    private void RequestMan(boolean isNeedPross) {
        // Profile request 120901 for the current doctor id; the reply arrives as a
        // DoctorResponseBean under tag 120901.
        CommonRequestBean commonRequestBean = new CommonRequestBean(120901, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(commonRequestBean, baseCallBack.getCallBack(120901, DoctorResponseBean.class));
    }

     /******************************** 退出 *************************************/

    /**
     * 注销
     */
    private void logOut() {
        // If one step throws, the steps after it are skipped and the trace is printed, but
        // navigation to the login screen still happens.
        try {
            GlobalConfig.logout();
            ThirdPartyUtil.getTencent(mActivity).logout(mActivity);
            ThirdPartyUtil.getWechat(mActivity, true).unregisterApp();
            ThirdPartyUtil.doNIMLogout();//退出云信
            DataModule.getInstance().setLoginStatus(false);

            MyUtil.showLog("退出", GlobalConfig.getDoctorId() + "=====");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // skip gets true here, unlike every other navigation in this class.
        skip(LoginRegisterActivity.class, true);

    }

    private final int REQUEST_CODE_CAMERA = 1;
    private final String PERMISSION_CAMERA = "android.permission.CAMERA";

    void requestPermission() {
        // When PermissionUtils reports the permission as held, the picker opens straight away; a
        // request it starts is answered in onRequestPermissionsResult under REQUEST_CODE_CAMERA.
        PermissionUtils.checkAndRequestPermission(mActivity, PERMISSION_CAMERA, REQUEST_CODE_CAMERA, new PermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                selectHeadImage();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The check runs before the picker dialog, so the gallery option also requires camera
        // permission.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                selectHeadImage();
            } else {
                ToastUtil.showToast("请获取相机权限");
            }
        }
    }


}
