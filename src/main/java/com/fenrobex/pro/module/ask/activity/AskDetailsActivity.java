/*
 * Shows one patient question with the paged list of replies under it, and lets a verified doctor
 * answer with text, a picture or a voice recording. The question arrives in the launching intent
 * and fills a list header. Reply pages are fetched through requestPatientReply and handled in
 * onSuccessCallBack, which grows dataList (shared with the adapter) and advances pageNum. A text
 * reply, a recorder result and the URL returned by an image upload all go out through
 * requestSendReply, and its success reloads from page one. Tapping a reply that has audio drives
 * VoicePlayUtil, whose state, error and completion callbacks come back here to manage the play
 * animation.
 */
package com.fenrobex.pro.module.ask.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.bean.QuesionBean;
import com.fenrobex.pro.common.bean.ReplyBean;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.ImageUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.pub.VoicePlayUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.sound.SoundRecorderActivity;
import com.fenrobex.pro.module.ask.adapter.AskDetailsAdapter;
import com.fenrobex.pro.module.ask.request.PatientReplyListRequestBean;
import com.fenrobex.pro.module.ask.request.QuestionReplyRequestBean;
import com.fenrobex.pro.module.ask.response.PatientPublicQuestionListResponseBean;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.pub.api.request.UploadRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.pub.api.response.UploadResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pull-to-refresh callbacks load further pages, and the voice player listener tracks playback
 * of reply recordings.
 */
public class AskDetailsActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener, VoicePlayUtil.OnStateChangedListener {
    /**
     * Parsed from the question's patient in initData, so it stays 0 when the question has no
     * patient. Every list and reply request sends it.
     */
    private int patientId;
    /**
     * Holds the page just received, only between parsing it and appending it to dataList.
     */
    private List<QuesionBean> list;
    /**
     * The same list object is handed to the adapter in initData. Pages are appended in place and
     * it is cleared when page one returns, so the adapter sees changes only through
     * notifyDataSetChanged.
     */
    private ArrayList<QuesionBean> dataList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and grows only after a non-empty page. Example: after
     * pages 1 and 2 each return rows it is 3, so a footer pull asks for page 3.
     */
    private int pageNum = 1;
    /**
     * Copied from the question in initData and sent with list requests and image replies.
     */
    private int questionId;
    private ListView listView;
    private AskDetailsAdapter adapter;
    private PullToRefreshView refresh_layout;
    private QuesionBean qb;
    private EditText content;
    /**
     * Read from GlobalConfig in initData; its verify flag gates every send action in onClick.
     */
    private DoctorBean doctorBean = null;
    private TextView tv_date;
    private TextView tv_name;
    private TextView tv_content;
    private ImageView patient_photo;
    private ImageView ask_pic;
    private TextView tv_reply_num;
    private PatientBean patient;
    private ImageView ask_sound;
    /**
     * Sound icon of the last tapped row; last_img keeps the previous one so a new tap can tell
     * whether the same icon was hit, and onComplete resets its background.
     */
    private ImageView voice;
    private ImageView last_img;
    protected int back_res;
    /**
     * Set on each tap: the right-hand animation for doctor replies, the left-hand one for patient
     * replies.
     */
    protected int anim_res;
    /**
     * The running play animation; onComplete and onError stop it and set it to null.
     */
    protected AnimationDrawable anim;
    /**
     * Last state reported by VoicePlayUtil through onStateChanged; the item click handler compares
     * it with 2.
     */
    private int playerState = 0;
    /**
     * Stub for the bottom send bar, inflated once in initView.
     */
    private ViewStub vs;

    public static int type = 4;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the header views and
        // sets the list adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_details);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.doctor_detail_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        vs = (ViewStub) findViewById(R.id.sendLayout);
        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        // Inflating the stub puts the send bar into the layout. Its text field and three buttons
        // are looked up in the returned view, and all button clicks route to onClick.
        View buttom = vs.inflate();

        content = (EditText) buttom.findViewById(R.id.content);
        /* 是否支持多媒体发送 */
        ImageButton add_more = (ImageButton) buttom.findViewById(R.id.ibtn_add_more);
        ImageButton media_send = (ImageButton) buttom.findViewById(R.id.ibtn_send);
        ImageView add_sound = (ImageView) buttom.findViewById(R.id.ibtn_add_sound);
        add_more.setOnClickListener(this);
        media_send.setOnClickListener(this);
        add_sound.setOnClickListener(this);
        // The question is added as a list header, so it scrolls with the replies. Header rows
        // shift item positions, which the click handler undoes with getHeaderViewsCount.
        View head = LayoutInflater.from(this).inflate(R.layout.layout_ask_detail,null);
        tv_date = (TextView) head.findViewById(R.id.quesdetail_patient_tv_date);
        tv_name = (TextView) head.findViewById(R.id.quesdetail_patient_tv_name);
        tv_content = (TextView) head.findViewById(R.id.quesdetail_patient_tv_content);
        patient_photo = (ImageView) head.findViewById(R.id.quesdetail_patient_photo);
        ask_pic = (ImageView) head.findViewById(R.id.quesdetail_patient_ask_pic);
        ask_sound = (ImageView) head.findViewById(R.id.quesdetail_patient_reply_sound);
        tv_reply_num = (TextView) head.findViewById(R.id.tv_replay_num);
        listView.addHeaderView(head);
    }

    @Override
    public void initData() {
        doctorBean = GlobalConfig.getDoctor();
        // The question comes as a Serializable in a bundle extra named "bundle". The separate
        // "image" extra overwrites whatever image the question carried.
        Bundle b = getIntent().getBundleExtra("bundle");
        String q_image = StringUtil.StrTrim(getIntent().getStringExtra("image"));
        if (b != null) {
            qb = (QuesionBean) b.getSerializable("question");
        }
        if (qb != null) {
            qb.setImage(q_image);
            questionId = qb.getId();
            //0为问题 1为回复
            qb.setIsDoctor(0);
            qb.setReplyContent(qb.getContent());
            patient = qb.getPatient();
            if (patient != null) {
                patientId = StringUtil.StrTrimInt(patient.getId());
            }
            /* 设置提问时间、患者姓名 */
            tv_date.setText(TimeUtil.getInstance().formatReplyTime2(qb.getTime()));
            if (qb.getPatient()!=null) {
                // A sex value of 1 picks the woman default head, and any other value picks the man
                // one; that drawable is passed along with the photo URL.
                int imgResId = 1 == StringUtil.StrTrimInt(qb.getPatient().getSex()) ? R.drawable.default_head_woman
                        : R.drawable.default_head_man;
                tv_name.setText(StringUtil.StrTrim(qb.getPatient().getListName()));
                ImageLoaderUtil.displayRoundedCorner(
                        WAPI.urlFormatRemote(qb.getPatient().getImage()),patient_photo,150, imgResId,null);
            }
            /* 设置疑问内容*/
            if (!TextUtils.isEmpty(StringUtil.StrTrim(qb.getReplyContent()))) {
                ask_pic.setVisibility(View.GONE);
                ask_sound.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(qb.getReplyContent());
            } else {
                tv_content.setVisibility(View.GONE);
            }
            /* 设置图片 */
            if (!TextUtils.isEmpty(qb.getImage())) {
                tv_content.setVisibility(View.GONE);
                ask_sound.setVisibility(View.GONE);
                ask_pic.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayListener(WAPI.urlFormatRemote(qb.getImage()), ask_pic, R.drawable.image_download_failure, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View loadedView) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                        if (loadedView != null && loadedImage != null) {
                            ViewGroup.LayoutParams para = loadedView.getLayoutParams();
                            // The view is sized to a quarter of the screen width, keeping the
                            // bitmap's aspect ratio. Example: a 1080 px screen and an 800x600
                            // bitmap give width 270 and height 270*600/800 = 202, truncated by
                            // integer division.
                            para.width = AppUtil.getScreenWidth(AskDetailsActivity.this) / 4;
                            para.height = para.width * loadedImage.getHeight() / loadedImage.getWidth();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View loadedView) {
                    }
                });
            } else {

                ask_pic.setVisibility(View.GONE);
            }
            Integer sum = qb.getReply();
            // A missing reply count is shown as 0.
            sum = sum == null ? 0 : sum;
            tv_reply_num.setText(String.format(getString(R.string.format_askdoctor_replynum), sum));
        }
        // The adapter gets the patient's relation value when there is one, and 0 otherwise.
        if (qb != null && qb.getPatient() != null && qb.getPatient().getRelation() != null) {
            adapter = new AskDetailsAdapter(this, qb.getPatient().getRelation());
        } else {
            adapter = new AskDetailsAdapter(this, 0);
        }
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(adapter);
        // The adapter receives dataList itself, so later appends are what it shows.
        adapter.setData(dataList);

        // Registering on the shared VoicePlayUtil instance routes playback state, errors and
        // completion to this activity.
        VoicePlayUtil.getInstance().setOnStateChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                QuesionBean mqs = (QuesionBean) listView.getItemAtPosition(position);
                // position counts header rows, and index maps it back into dataList. The range
                // check drops taps on the header or past the data. Example: with one header, a tap
                // at position 3 gives index 2, and a tap on the header gives -1 and is ignored.
                int index = position - listView.getHeaderViewsCount();
                MyUtil.showLog("index", "" + index);
                if (index < dataList.size() && index >= 0) {
                    if (!TextUtils.isEmpty(StringUtil.StrTrim(mqs.getAudio()))) {
                        // Doctor replies (isDoctor 1) are tagged "voice" and use the right-hand
                        // animation; others are tagged "voicepa" with the left-hand one.
                        // onComplete reads this tag to restore the matching static icon.
                        if ("1".equals("" + mqs.getIsDoctor())) {
                            voice = (ImageView) view.findViewById(R.id.ask_reply_sound);
                            voice.setTag("voice");
                            if (voice.getVisibility() == View.VISIBLE) {
                                anim_res = R.anim.voice_play_right;
                            }
                        } else {
                            voice = (ImageView) view.findViewById(R.id.ask_reply_sound);
                            voice.setTag("voicepa");
                            if (voice.getVisibility() == View.VISIBLE) {
                                anim_res = R.anim.voice_play_left;
                            }
                        }
                        if (voice != null) {
                            // A null tag_path means the row has no playable path attached yet, so
                            // a toast is shown instead of playing.
                            if (voice.getTag(R.id.tag_path) == null) {
                                ToastUtil.showToast(getResources().getString(R.string.doctor_detail_load_voice));
                            } else if (playerState == 2) {
                                VoicePlayUtil.getInstance().stopPlay();
                                if (last_img != voice) {
                                    voice.setBackgroundResource(anim_res);
                                    anim = (AnimationDrawable) voice.getBackground();
                                    anim.start();
                                    VoicePlayUtil.getInstance().startPlay(voice.getTag(R.id.tag_path).toString());
                                }
                            } else {
                                voice.setBackgroundResource(anim_res);
                                anim = (AnimationDrawable) voice.getBackground();
                                anim.start();
                                VoicePlayUtil.getInstance().startPlay(voice.getTag(R.id.tag_path).toString());
                            }

                        }
                        // Recorded even when nothing started, so the next tap compares against
                        // this icon.
                        last_img = voice;
                    }

                }
            }
        });

        /* 获取回复列表 */
        pageNum = 1;
        // The first page is requested last, after the adapter and click handling are in place.
        requestPatientReply(false, pageNum);
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_right:
            Bundle b = new Bundle();
            // Opens HealthDocActivity with the patient's id under "userid".
            b.putInt("userid", patient.getId());
            skip(HealthDocActivity.class, b, false);
            break;
        case R.id.ibtn_send:
            // Each send action requires the doctor's verify flag to equal 1; otherwise a
            // permission toast is shown.
            if (1 == doctorBean.getIsverify()) {
                String str = content.getText().toString().trim();
                // Trimmed text shorter than 10 characters is refused with a toast. Example: "  ok
                // " trims to 2 characters and is not sent.
                if (str.length() < 10) {
                    ToastUtil.showToast(getResources().getString(R.string.doctor_detail_mix_content));
                } else {
                    ReplyBean rb = new ReplyBean();
                    rb.setContent(str);
                    // Id 0 is used for every new reply built in this class.
                    rb.setId(0);
                    rb.setQuestionId(qb.getId());
                    requestSendReply(rb);
                }
            } else {
                ToastUtil.showToast(getResources().getString(R.string.mine_toast_permission));
            }
            break;
        case R.id.ibtn_add_more:
            if (1 == doctorBean.getIsverify()) {
                String[] string=new String[]{getResources().getString(R.string.photo_finder),getResources().getString(R.string.take_photos)};
                DialogUtil.createListDialog(AskDetailsActivity.this,string, new DialogUtil.ListDialogCallback() {
                    @Override
                    public void onItemClick(int position) {
                        // Entry 0 opens the gallery with request code 0. The other entry opens the
                        // camera with code 1, which writes to a fixed temp file. Deleting any old
                        // copy first means onActivityResult finds the file only if this capture
                        // wrote it.
                        if (position == 0) {
                            Intent galleryIntent = new Intent();
                            galleryIntent.setType("image/*");
                            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(galleryIntent, 0);
                        } else {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            String filePath = PublicUtil.getTakePhotoTempFilename("pic");
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            Uri uri = Uri.fromFile(file);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(cameraIntent, 1);
                        }
                    }
                }).show();
            } else
                ToastUtil.showToast(getResources().getString(R.string.mine_toast_permission));
            break;
        case R.id.ibtn_add_sound:
            if (1 == doctorBean.getIsverify()) {
                Intent i = new Intent(AskDetailsActivity.this, SoundRecorderActivity.class);
                startActivityForResult(i, 2);
            } else
                ToastUtil.showToast(getResources().getString(R.string.mine_toast_permission));
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the callbacks for the three request tags this screen uses: list, send and upload.
        baseCallBack.onDestroy(21204);
        baseCallBack.onDestroy(21210);
        baseCallBack.onDestroy(10106);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String msgID) {
        super.onSuccessCallBack(response, msgID);
        // Responses are told apart by the tag suffix: 21204 is a reply page, 21210 a sent reply,
        // 10106 an uploaded image.
        if (msgID.endsWith(String.valueOf(21204))) {
            // Page 1 replaces the list. Clearing happens before the append, both after a pull-down
            // and after a reload triggered by a sent reply.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Ends whichever refresh indicator, header or footer, is active.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            PatientPublicQuestionListResponseBean whr = (PatientPublicQuestionListResponseBean) response;
            list = whr.getRecordList();
            // A non-empty page is appended, pageNum advances and refreshing is re-enabled. An
            // empty or null page turns auto-loading off and shows the server errMsg as the done
            // text, or an empty text when errMsg is "ok".
            if (list != null && !list.isEmpty()) {
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                refresh_layout.setCanAutoRefresh(false);
                if (!"ok".equals(whr.getErrMsg())) {
                    refresh_layout.setDoneRefresh(whr.getErrMsg());
                } else {
                    refresh_layout.setDoneRefresh("");
                }
                if (pageNum > 1 && list != null) {
                    dataList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (msgID.endsWith(String.valueOf(21210))) {
            // After a successful send, the input is cleared and page 1 is reloaded, two analytics
            // events are logged, and result code 1 is set for the caller.
            content.setText("");
            pageNum = 1;
            requestPatientReply(false, 1);
            ZhugeSDK.getInstance().onEvent(
                    getApplicationContext(),getResources().getString(R.string.doctor_detail_replay));
            MobclickAgent.onEvent(getApplicationContext(), "220001");
            setResult(1);
        } else if (msgID.endsWith(String.valueOf(10106))) {
            // The camera temp file is deleted on every upload success, including gallery uploads.
            // The returned file URL is then sent as an image reply to questionId.
            FileUtil.deleteFile(PublicUtil.getTakePhotoTempFilename("pic"));
            UploadResponseBean imgPath = (UploadResponseBean) response;
            String filename = StringUtil.StrTrim(imgPath.getFileUrl());
            ReplyBean rb = new ReplyBean();
            rb.setImage(filename);
            rb.setId(0);
            rb.setQuestionId(questionId);
            requestSendReply(rb);
        }
    }

    @Override
    public void onFailureCallBack(String msg, String tag) {
        super.onFailureCallBack(msg, tag);
        // Only list failures end the refresh indicators; other failures are handled by the base
        // class alone.
        if (tag.endsWith(String.valueOf(21204))) {
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
        }
    }

    private void requestPatientReply(boolean showLoading, final int pageNum) {
        // Tag 21204 ties this request to the list branch of onSuccessCallBack. The page parameter
        // shadows the field, so callers pass the page explicitly.
        PatientReplyListRequestBean prlistRequest = new PatientReplyListRequestBean(21204,
                questionId, pageNum, patientId, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                prlistRequest,
                baseCallBack.getCallBack(21204,
                        PatientPublicQuestionListResponseBean.class));
    }

    private void requestSendReply(ReplyBean r) {
        // The reply is sent with the patient id and the logged-in doctor id, and tagged 21210 so
        // success triggers the reload.
        QuestionReplyRequestBean request = new QuestionReplyRequestBean(
                r, patientId, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                request,
                baseCallBack.getCallBack(21210,
                        CommonResponseBean.class));
    }

    private void onUploadPhoto(Bitmap bitmap) {
        int type = 4;
        // PublicUtil.getUpload packages the bitmap with the local type 4. The tag 10106 means the
        // image reply is sent only from the upload's success branch.
        UploadRequestBean urequest = new UploadRequestBean(PublicUtil.getUpload(bitmap, type), GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                urequest,
                baseCallBack.getCallBack(10106,
                        UploadResponseBean.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyUtil.showLog("requestCode=" + requestCode + " resultCode=" + resultCode);
        // Any result code other than RESULT_CANCELED is handled. Request codes 0, 1 and 2 are
        // the gallery, the camera and the sound recorder started from onClick.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 0) {
                if (data != null) {
                    MyUtil.showLog("photoUri", "" + data.getData());
                    try {
                        // The picked image is decoded from the returned URI, passed through
                        // resizeImage with 500 and uploaded. Any exception on the way shows the
                        // picture-failure toast.
                        Bitmap bitmap = ImageUtil.getBitmapFromUri(this, data.getData());
                        MyUtil.showLog("img_path", bitmap.getWidth() + "$$$$" + bitmap.getHeight());
                        onUploadPhoto(ImageUtil.resizeImage(bitmap, 500));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getResources().getString(R.string.doctor_detail_get_picture));
                    }
                }
            } else if (requestCode == 1) {
                // A camera result is read from the temp file the capture intent wrote to, not from
                // the returned intent; a missing file shows the failure toast.
                String localTempImgFileName = PublicUtil.getTakePhotoTempFilename("pic");
                File file = new File(localTempImgFileName);
                if (file.exists()) {
                    try {
                        MyUtil.showLog("uploadpic: " + localTempImgFileName);
                        Bitmap bitmap = ImageUtil.loadBitmapFromFile(file.getAbsolutePath());
                        onUploadPhoto(ImageUtil.resizeImage(bitmap, 500));
                    } catch (Exception e) {
                        ToastUtil.showToast(getResources().getString(R.string.doctor_detail_get_picture));
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.doctor_detail_get_picture));
                }
            } else if (requestCode == 2) {
                // The recorder returns a server path under "serverPath"; an empty string sends
                // nothing, and any other value is sent as an audio reply.
                String path = data.getStringExtra("serverPath");
                if (!"".equals(path)) {
                    ReplyBean r = new ReplyBean();
                    r.setAudio(path);
                    r.setId(0);
                    r.setQuestionId(qb.getId());
                    requestSendReply(r);
                }
            }
        }
        // The base class sees the result after this class has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStateChanged(int state) {
        // Stored for the item click handler, which uses it to decide whether to stop playback
        // before starting.
        playerState = state;
    }

    @Override
    public void onError(int error) {
        String strMsg = null;
        Resources r = getResources();
        // Only error codes 2 and 1 have messages. Any other code shows nothing and leaves the
        // animation running.
        switch (error) {
        case 2:
            strMsg = r.getString(R.string.error_app_internal);
            break;
        case 1:
            strMsg = r.getString(R.string.error_sdcard_access);
            break;
        }
        if (strMsg != null) {
            ToastUtil.showToast("" + strMsg);
            if (anim != null && anim.isRunning()) {
                anim.stop();
                anim = null;
            }
        }
    }

    @Override
    public void onComplete() {
        // Stops the animation, then restores the static icon for the side chosen by the tag set
        // when the row was tapped.
        if (anim != null && anim.isRunning()) {
            anim.stop();
            anim = null;
        }
        if (last_img.getTag().equals("voice")) {
            last_img.setBackgroundResource(R.drawable.voice_playing__right);

        } else
            last_img.setBackgroundResource(R.drawable.voice_playing_left);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down re-enables auto-loading, which an empty page switched off, and restarts from
        // page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestPatientReply(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull requests the current pageNum, which is the next page not yet loaded.
        requestPatientReply(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int position) {
        // Scrolling to the bottom loads the same next page as a footer pull.
        requestPatientReply(false, pageNum);
    }

}
