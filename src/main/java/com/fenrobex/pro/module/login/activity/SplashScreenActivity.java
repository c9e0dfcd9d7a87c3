/*
 * Drives the launch screen: it asks for runtime permissions, then, if the network is up, starts
 * push setup, posts a client-init request and starts third-party SDKs on a background task. The
 * init response stores server dictionaries, banners and chat-room ids, and picks a launch ad to
 * download for the next start. It then shows an update dialog if the server flags one, or moves on
 * through onInitFinish, after a five-second countdown when a cached ad bitmap is on screen.
 * onInitFinish sends first-time users to the guide pages and others to login or the main tabs,
 * where parseIntent forwards notification or call extras. The static firstEnter flag is shared by
 * every instance in the process.
 */
package com.fenrobex.pro.module.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.ImageUtil;
import com.fenrobex.pro.common.pub.MD5Util;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ClientUpgrade;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.PermissionUtils;
import com.fenrobex.pro.common.util.SharedUtil;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.common.view.PromptDialog;
import com.fenrobex.pro.component.netim.cache.NetIMCache;
import com.fenrobex.pro.component.netim.chatroom.helper.ChatRoomHelper;
import com.fenrobex.pro.module.login.bean.BannerBean;
import com.fenrobex.pro.module.login.bean.ClientInitBean;
import com.fenrobex.pro.module.login.bean.ClientUpdateBean;
import com.fenrobex.pro.module.login.bean.ServerInitBean;
import com.fenrobex.pro.module.login.request.ClientInitRequestBean;
import com.fenrobex.pro.module.login.response.ClientInitResponseBean;
import com.fenrobex.pro.module.login.util.LoginDataUtil;
import com.fenrobex.pro.module.pub.util.FilePathUtil;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.testin.agent.TestinAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 启动页：初始化客户端、展示开屏广告并跳转
 */
public class SplashScreenActivity extends BaseActivity
{

    // 用于判断是否是首次进入
    private static boolean firstEnter = true;
    /**
     * Decoded cached launch ad; non-null means the ad is on screen, and onSuccessCallBack then
     * waits on the countdown instead of moving on at once.
     */
    private Bitmap bmp;
    private ImageView adImageView;
    private TextView adtextview;
    /**
     * Link and name saved with the ad at the previous launch, so they belong to the image now
     * shown; the ad click handler reads these, not the values picked from this launch's banners.
     */
    private String hyperlink;
    private String name2;
    private Context mContext;

    /**
     * Request code that onRequestPermissionsResult matches before handling the result.
     */
    private final int REQUEST_CODE_PERMISSIONS = 1;
    /**
     * Asked for in one batch; initData runs whether these are granted or turned down, so none of
     * them is required to get past the splash.
     */
    private final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA
            };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the background and ad fill the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come before setContentView, because the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题行
        this.setContentView(R.layout.activity_splashscreen);
        GlobalConfig.setRestart(1);
        initView();
        // Must be set before requestMorePermissions, which passes mContext to the permission
        // helper; moving it below that call would hand over null.
        mContext = this;
        // initData, and with it the network request, only starts once the permission flow reports
        // back.
        requestMorePermissions();
    }

    @Override
    public void initView()
    {
        // Sizes the background image before the ad is placed over it.
        adjustBgImageLayout();
        adImageView = (ImageView) findViewById(R.id.adimageview);
        adtextview = (TextView) findViewById(R.id.adtextview);

        // 获得本地开屏广告路径
        String adfile = getLaunchAdFile();

        // Null when no ad URL was saved or its file was never downloaded, in which case no ad is
        // shown and bmp stays null.
        if (adfile != null)
        {
            int width = AppUtil.getScreenWidth(this);
            // The ad gets the top four fifths of the screen, e.g. a 1920-pixel-high screen gives a
            // 1536-pixel target.
            int height = AppUtil.getScreenHeight(this) * 4 / 5;

            try
            {
                bmp = ImageUtil.getSmallCompressBitmap(adfile, width, height);


                // A null decode leaves the ad view hidden and bmp null, so the flow later
                // continues without a countdown.
                if (bmp != null)
                {
                    adImageView.setImageBitmap(bmp);
                    adImageView.setVisibility(View.VISIBLE);
                    // Clicks stay off until the init response arrives and decides whether to wait
                    // on the ad.
                    adImageView.setClickable(false);
                    adtextview.setClickable(false);
                }

                // Link and name are read even when the decode failed, but the click that uses them
                // is only enabled when bmp is non-null.
                hyperlink = SharedUtil.getLaunchAdLink();
                name2 = SharedUtil.getLaunchAdName();

            } catch (Exception e)
            {
                // Reports the failure and clears bmp so onSuccessCallBack does not wait on an ad
                // that never appeared.
                TestinAgent.uploadException(SplashScreenActivity.this, e.getMessage(),
                        e.getCause());
                e.printStackTrace();
                bmp = null;
            }
        }
    }

    /**
     * Maps the saved ad URL to its local file through getMD5FilenameFromUrl and returns the path
     * only if that file exists, otherwise null.
     */
    protected String getLaunchAdFile()
    {
        String adfile = SharedUtil.getString("launch_ad", null);
        String filename = null;

        if (adfile != null)
        {
            filename = getMD5FilenameFromUrl(adfile);

            if (!(new File(filename)).exists())
            {
                filename = null;
            }
        }

        return filename;
    }

    @Override
    public void initData()
    {
        // Without a network nothing else is started; the prompt's buttons both finish the
        // activity.
        if (!AppUtil.isNetworkAvailable(this))
        {
            showErrorPrompt(getString(R.string.reterror_network_java_net_error));
            return;
        }
        // Push setup runs before the request, whose body includes the push registration id read in
        // getClientInitBean.
        ThirdPartyUtil.initUmengPush(this);
        requestInitClient();
        // SDK startup runs off the main thread and nothing waits for it to finish.
        new InitDataAnd3Party().execute();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Cleared on the first resume in the process; being static, it stays false for later
        // instances, which changes the routing in onInitFinish and parseIntent.
        if (firstEnter)
        {
            firstEnter = false;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * The same URL always yields the same name, e.g. a URL whose MD5 hex is abc… becomes <ad
     * directory>/abc….jpg, which is how getLaunchAdFile finds a download made at an earlier
     * launch.
     */
    protected String getMD5FilenameFromUrl(String url)
    {
        String md5filename = MD5Util.getMD5Encoding(url);
        return FilePathUtil.getAdPath() + File.separator + md5filename + ".jpg";
    }

    /**
     * Banners of type 4 or 5 from the init response; the launch ad is picked at random from these.
     */
    private List<BannerBean> listim = new ArrayList<BannerBean>();

    @Override
    public <T> void onSuccessCallBack(T t, String tag)
    {
        super.onSuccessCallBack(t, tag);
        MyUtil.showLog("SplashScreenActivity", "onSuccessCallBack.[t, tag]");
        // Only the client-init request, sent under this tag in requestInitClient, is handled here.
        if (tag.endsWith(String.valueOf(100201)))
        {
            ClientInitResponseBean response = (ClientInitResponseBean) t;
            ServerInitBean serverInit = response.getServerInit();

            // Stored on every response, unlike the dictionary data below.
            GlobalConfig.setShopIndexUrl(StringUtil.StrTrim(serverInit.getShopIndexUrl()));

            // A dictag of 1 means the response carries dictionary data; the serial saved here is
            // sent back as dicsn in the next init request.
            if (StringUtil.StrTrimInt(serverInit.getDictag()) == 1)
            {
                LoginDataUtil.getInstance().saveDicSN(serverInit.getDicsn());

                String url = StringUtil.StrTrim(serverInit.getZfbBackUrl());
                LoginDataUtil.getInstance().saveZfbURl(url);

                String patientsURl = StringUtil.StrTrim(serverInit.getRecommendPatientUrl());
                LoginDataUtil.getInstance().saveRecommendPatientUrl(patientsURl);

                String drURl = StringUtil.StrTrim(serverInit.getRecommendDoctorUrl());
                LoginDataUtil.getInstance().saveRecommendDoctorUrl(drURl);

                LoginDataUtil.getInstance().saveList(serverInit.getGlucometers(),
                        "glucometers");
                LoginDataUtil.getInstance().saveList(serverInit.getIllnesss(),
                        "illnesss");
                LoginDataUtil.getInstance().saveList(serverInit.getTroubleitems(),
                        "troubleitems");
                LoginDataUtil.getInstance().saveList(serverInit.getDistricts(),
                        "districts");
                LoginDataUtil.getInstance().saveList(serverInit.getHospitals(),
                        "hospitals");
                LoginDataUtil.getInstance().saveList(serverInit.getLevels(),
                        "levels");

                // Code data is saved only when present, so an earlier saved copy is kept
                // otherwise.
                if (serverInit.getCodeData() != null)
                {
                    LoginDataUtil.getInstance().saveObject(serverInit.getCodeData(),
                            "codedata");
                }
            }
            // Banners are saved whether or not dictionary data came with the response.
            LoginDataUtil.getInstance().saveList(serverInit.getBanners(), "banners");
            ChatRoomHelper.saveChatRoomIds(serverInit.getChatRoomIds());
            List<BannerBean> listBanner = serverInit.getBanners();

            String img = null;
            // 本次选中的广告链接和名称，保存后供下次启动使用
            String adLink = null;
            String adName = null;
            // img first ends up as the last type 4 or 5 banner, then is replaced by the random
            // pick below when any match.
            if (listBanner != null)
            {
                for (int i = 0; i < listBanner.size(); i++)
                {
                    BannerBean b = listBanner.get(i);
                    if (4 == b.getType() || 5 == b.getType())
                    {
                        img = b.getImage();
                        listim.add(b);
                    }
                }
                if (listim.size() > 0)
                {
                    // Math.random is in [0, 1), so the index is 0 to size − 1; e.g. with 3
                    // candidates, 0.7 × 3 = 2.1 gives index 2.
                    int num = (int) (Math.random() * listim.size());
                    img = listim.get(num).getImage();
                    adLink = listim.get(num).getHyperlink();
                    adName = listim.get(num).getName();
                    // Captured for the click listener below, which opens the banner with this
                    // title-bar setting.
                    int hiddenTitleBar = listim.get(num).getHiddenTitleBar();
                    adImageView.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View arg0)
                        {
                            // Does nothing when no link was saved; otherwise stops the countdown
                            // first so onInitFinish is not run a second time by the timer, then
                            // continues and opens the ad's target.
                            if (!TextUtils.isEmpty(hyperlink))
                            {
                                handler.removeCallbacks(run);
                                onInitFinish();
                                PublicUtil.doBannerClick(SplashScreenActivity.this, hiddenTitleBar,
                                        hyperlink, name2, 5);
                            }
                        }
                    });
                }
            }
            // Downloads only when the chosen image differs from the saved one or its file is
            // missing, so an unchanged ad is not fetched again.
            if (img != null)
            {
                String img2 = SharedUtil.getLaunchAd();
                if (img2 == null || !img2.equals(img) || getLaunchAdFile() == null)
                {
                    // The file name is keyed on the same img string that is saved below, so
                    // getLaunchAdFile finds this file at the next launch.
                    ImageLoaderUtil.loadingBitMap(WAPI.urlFormatRemote(img),
                            getMD5FilenameFromUrl(img));
                    SharedUtil.saveLaunchAd(img);
                    // Link and name are saved with the image URL so that next launch's ad and its
                    // click target match.
                    SharedUtil.saveLaunchAdLink(adLink);
                    SharedUtil.saveLaunchAdName(adName);
                }
            }

            // doctorBean keeps its previous value, initially null, when the server sends no
            // doctor; onInitFinish treats null as logged out.
            if (serverInit.getDoctor() != null)
            {
                doctorBean = serverInit.getDoctor();
            }

            // Cached user info is refreshed only for a user who is already logged in.
            if (doctorBean != null && DataModule.getInstance().isLogined())
            {
                DataModule.getInstance().saveLoginedUserInfo(doctorBean);
            }

            // When an update is flagged, the update dialog decides what happens next; otherwise
            // the launch continues here.
            if (serverInit != null && serverInit.getUpdateTag() != null
                    && serverInit.getUpdateTag() == 1 && serverInit.getUpdate() != null)
            {
                clientUpdateBean = serverInit.getUpdate();
                doClientUpdate();
            } else
            {
                GlobalConfig.init(this);
                // With no ad shown the launch continues at once; with an ad it waits 5000 ms or
                // until the skip label is tapped.
                if (bmp == null)
                {
                    onInitFinish();
                } else
                {
                    handler.postDelayed(run, 5000);
                    adtextview.setVisibility(View.VISIBLE);
                    adtextview.setClickable(true);
                    adImageView.setClickable(true);

                    adtextview.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View arg0)
                        {
                            // Removing the pending runnable keeps the timer from calling
                            // onInitFinish again after the skip.
                            handler.removeCallbacks(run);
                            onInitFinish();
                        }
                    });
                }
            }



        }
    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag)
    {
        MyUtil.showLog("SplashScreenActivity", "onFailureCallBack.[failureMsg, tag]");

        // Failures that read like Java exception text are replaced by the generic network message,
        // e.g. "java.net.SocketTimeoutException" or null gives the generic text, while a plain
        // server message is shown as is.
        if (tag.endsWith(String.valueOf(100201)))
        {
            MyUtil.showLog(SplashScreenActivity.class.getSimpleName(), "onFailure failureMsg "
                    + failureMsg);
            if (failureMsg == null || failureMsg.indexOf("java") >= 0 || failureMsg.endsWith("Error")
                    || failureMsg.indexOf("Exception") >= 0)
            {
                showErrorPrompt(getString(R.string.reterror_network_java_net_error));
            } else
            {
                showErrorPrompt(failureMsg);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the shared callback for the init request tag along with the activity.
        baseCallBack.onDestroy(100201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 100 is the request code onInitFinish uses for the guide pages and 101 the result that
        // screen returns; the routing then matches onInitFinish for a user who has already
        // started.
        if (requestCode == 100 && resultCode == 101)
        {
            if (doctorBean != null)
            {
                if (DataModule.getInstance().isLogined())
                {
                    if (firstEnter)
                    {
                        skip(MainTabActivity.class, true);
                    } else
                    {
                        parseIntent();
                    }
                } else
                {
                    skip(LoginRegisterActivity.class, true);
                }

            } else
            {
                // No doctor from the server: saved user info is cleared and the user is sent to
                // login.
                DataModule.getInstance().saveLoginedUserInfo(null);
                skip(LoginRegisterActivity.class, true);
            }
        }
    }

    @Override
    public void setListener()
    {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed, so the splash cannot be left with back.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Sends device details and the logged-in user id; the reply arrives in onSuccessCallBack or
     * onFailureCallBack under this tag. If getClientInitBean hits an exception it returns null and
     * the request carries a null client block.
     */
    private void requestInitClient()
    {
        ClientInitRequestBean bean = new ClientInitRequestBean();
        bean.setClientInit(getClientInitBean());
        bean.setDoctorId(DataModule.getInstance().getLoginedUserId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(
                bean,
                baseCallBack.getCallBack(100201,
                        ClientInitResponseBean.class));
    }

    /**
     * Runs initDataAnd3Party on a background thread; onPostExecute does nothing, so no step waits
     * on it.
     */
    private class InitDataAnd3Party extends AsyncTask<Object, Void, Void>
    {
        @Override
        protected Void doInBackground(Object... params)
        {
            initDataAnd3Party();
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {

        }
    }

    /**
     * All four setups share one try block, so an exception in one skips the ones after it.
     */
    private void initDataAnd3Party()
    {
        try
        {
            ThirdPartyUtil.initUmengStat(this);
            ThirdPartyUtil.initTestin(SplashScreenActivity.this);
            ThirdPartyUtil.initWechat(getApplicationContext());
            ThirdPartyUtil.initTencent(getApplicationContext());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private DoctorBean doctorBean;

    /**
     * Scales a 1080×1920 background to cover the screen and centres it horizontally.
     */
    private void adjustBgImageLayout()
    {
        ImageView img = (ImageView) findViewById(R.id.imageView);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) img.getLayoutParams();

        int screenWidth = AppUtil.getScreenWidth(this);
        int screenHeight = AppUtil.getScreenHeight(this);

        int imgWidth;
        int imgHeight;

        // 1080 / 1920 = 0.5625 width-to-height.
        float mapRatioWidth2Height = (float) 1080 / 1920;
        float screenRatioWidth2Height = (float) screenWidth / screenHeight;

        // A screen as narrow as the image or narrower fills its height and may overflow sideways,
        // e.g. 1080×2160 (ratio 0.5) gives width 2160 × 1080 / 1920 = 1215. A zero dimension skips
        // this branch, since the ratio would then be infinite or undefined.
        if (screenWidth > 0 && screenHeight > 0 && mapRatioWidth2Height >= screenRatioWidth2Height)
        {
            imgWidth = screenHeight * 1080 / 1920;
            imgHeight = screenHeight;
        } else
        {
            // A wider screen fills its width, e.g. 1200×1920 (ratio 0.625) gives height 1200 ×
            // 1920 / 1080 = 2133, cropped at the bottom because topMargin is 0.
            imgWidth = screenWidth;
            imgHeight = screenWidth * 1920 / 1080;
        }

        rlp.width = imgWidth;
        rlp.height = imgHeight;

        // A negative margin crops both sides equally, e.g. (1080 − 1215) / 2 = −67 with integer
        // division.
        rlp.leftMargin = (screenWidth - imgWidth) / 2;
        rlp.topMargin = 0;
    }

    /**
     * Builds the init request body from stored config, location, versions, screen size, device ids
     * and the push registration id; any exception yields null.
     */
    private ClientInitBean getClientInitBean()
    {
        try
        {
            ClientInitBean bean = new ClientInitBean();
            bean.setUuid(GlobalConfig.getUUID(this));
            bean.setOs("android_pro");
            bean.setIsfirst(LoginDataUtil.getInstance().getIsStarted(this));
            bean.setLocation(GlobalConfig.getLocation());
            bean.setProvinceName(DataModule.getInstance().getLoginProvinceName());
            bean.setCityName(DataModule.getInstance().getCity());
            bean.setChannel(GlobalConfig.getChannel());
            bean.setMobile(GlobalConfig.getMobile());
            bean.setDicsn(LoginDataUtil.getInstance().getDicSN());
            MyUtil.showLog("SplashScreenActivity", "getClientInitBean.[] first dicsn = "
                    + bean.getDicsn());

            // When the local dictionary file is missing, the stored serial and first-start value
            // are overridden with 1 and 0.
            if (!LoginDataUtil.getInstance().checkDictFileExists())
            {
                bean.setDicsn(1);

                bean.setIsfirst(0);
                MyUtil.showLog("SplashScreenActivity", "getClientInitBean.check dic failed dicsn="
                        + bean.getDicsn());
            }

            bean.setVersionName(AppUtil.getVersionName(this));
            bean.setVersionCode(AppUtil.getVersionCode(this));

            bean.setSdk(AppUtil.getSdkVersion());
            bean.setBrand(AppUtil.getBrand());
            bean.setDevice(AppUtil.getDevice());
            bean.setVersionrelease(AppUtil.getRelease());

            bean.setWidth(AppUtil.getScreenWidth(this));
            bean.setHeight(AppUtil.getScreenHeight(this));

            bean.setImei(AppUtil.getIMEI(this));
            bean.setImsi(AppUtil.getIMSI(this));

            bean.setNettype(AppUtil.getNetType(this));
            bean.setUa(AppUtil.getUserAgent(this));
            bean.setClientsn("doctor");

            // Checks and logs push registration before reading the id, which may still be empty
            // when registration has not completed.
            UmengRegistrar.checkRegisteredToUmeng(this);
            Log.e("fenrobex.pro", "SplashScreenActivity.getClientInitBean: UmengRegistrar.isRegistered(this)="
                    + UmengRegistrar.isRegistered(this)
                    + ";UmengRegistrar.isRegisteredToUmeng(this)="
                    + UmengRegistrar.isRegisteredToUmeng(this));
            bean.setDeviceTokens(UmengRegistrar.getRegistrationId(this));
            MyUtil.showLog("初始化  deviceToken " + bean.getDeviceTokens());

            return bean;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private ClientUpdateBean clientUpdateBean = null;

    /**
     * Shows the update dialog. OK starts the download: success finishes the activity, failure
     * offers a retry that re-enters this method, and cancel continues when the update is optional
     * or finishes when it is mandatory.
     */
    private void doClientUpdate()
    {

        // No dialog is shown on an activity that is already closing.
        if (isFinishing())
        {
            return;
        }

        if (clientUpdateBean == null)
        {
            return;
        }

        String title = getString(R.string.splash_update);
        String cancel = getString(R.string.basic_next_time);
        final String downloadUrl = clientUpdateBean.getUpdateUrl();
        final Integer isMust = clientUpdateBean.getIsMust();

        // A mandatory update (isMust not 0) passes an empty label in place of the "next time"
        // text.
        if (clientUpdateBean.getIsMust().intValue() != 0)
        {
            cancel = "";
        }

        DialogUtil
                .confirmDialog(this, clientUpdateBean.getRemark(), title, cancel,
                        new DialogUtil.ConfirmDialog()
                        {

                            @Override
                            public void onOKClick(Bundle bundle)
                            {
                                ClientUpgrade clientUpgrade = new ClientUpgrade(
                                        SplashScreenActivity.this);
                                clientUpgrade
                                        .downloadApk(
                                                downloadUrl,
                                                new ClientUpgrade.ClientUpgradeCallback()
                                                {

                                                    @Override
                                                    public void onSuccess()
                                                    {
                                                        finish();
                                                        return;
                                                    }

                                                    @Override
                                                    public void onFailed()
                                                    {
                                                        // isMust 0 means optional, so the second button
                                                        // continues into the app; otherwise it exits.
                                                        if (isMust == 0)
                                                        {
                                                            DialogUtil
                                                                    .confirmDialog(
                                                                            SplashScreenActivity.this,
                                                                            getString(R.string.splash_fail_down),
                                                                            getString(R.string.basic_tryagain),
                                                                            getString(R.string.basic_cancel),
                                                                            new DialogUtil.ConfirmDialog()
                                                                            {

                                                                                @Override
                                                                                public void onOKClick(
                                                                                        Bundle bundle)
                                                                                {
                                                                                    // Retry reruns the whole dialog with the same
                                                                                    // clientUpdateBean.
                                                                                    doClientUpdate();
                                                                                }

                                                                                @Override
                                                                                public void onCancleClick()
                                                                                {
                                                                                    onInitFinish();
                                                                                }
                                                                            }).show();
                                                        } else
                                                        {
                                                            DialogUtil
                                                                    .confirmDialog(
                                                                            SplashScreenActivity.this,
                                                                            getString(R.string.splash_fail_down),
                                                                            getString(R.string.basic_tryagain),
                                                                            getString(R.string.basic_exit),
                                                                            new DialogUtil.ConfirmDialog()
                                                                            {

                                                                                @Override
                                                                                public void onOKClick(
                                                                                        Bundle bundle)
                                                                                {
                                                                                    doClientUpdate();
                                                                                }

                                                                                @Override
                                                                                public void onCancleClick()
                                                                                {
                                                                                    finish();
                                                                                }
                                                                            }).show();
                                                        }

                                                    }

                                                    @Override
                                                    public void onCancel()
                                                    {
                                                        // Cancelling the download follows the same
                                                        // optional-or-mandatory rule as a failure.
                                                        if (isMust == 0)
                                                        {
                                                            onInitFinish();
                                                        } else
                                                        {
                                                            finish();
                                                        }
                                                    }
                                                });
                            }

                            @Override
                            public void onCancleClick()
                            {
                                // "Next time" on an optional update continues the launch.
                                onInitFinish();
                            }
                        }).setCancelable(false).setTitle(getString(R.string.splash_new_version))
                .show();
    }

    /**
     * Created while the activity is built on the main thread, so posted runnables run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * End of the launch ad countdown posted in onSuccessCallBack; the skip label and ad click
     * remove it.
     */
    private Runnable run = new Runnable()
    {

        @Override
        public void run()
        {
            onInitFinish();
        }

    };

    /**
     * Routes after init: users who have seen the guide go to the main tabs or login by login
     * state; others see the guide first.
     */
    private void onInitFinish()
    {

        if (LoginDataUtil.getInstance().getIsStarted(this) == 1)
        {
            // A null doctorBean, meaning the server sent no doctor, counts as logged out even if a
            // login was saved.
            if (doctorBean != null)
            {
                if (DataModule.getInstance().isLogined())
                {
                    // Because onResume usually clears firstEnter before the asynchronous init
                    // reply arrives, this check mostly reaches parseIntent.
                    if (firstEnter)
                    {
                        skip(MainTabActivity.class, true);
                    } else
                    {
                        parseIntent();
                    }
                } else
                {
                    skip(LoginRegisterActivity.class, true);
                }
            } else
            {
                DataModule.getInstance().saveLoginedUserInfo(null);
                skip(LoginRegisterActivity.class, true);
            }
        } else
        {
            // Marked as started before the guide opens, so the guide shows once; its result comes
            // back in onActivityResult with code 100.
            LoginDataUtil.getInstance().saveIsStarted(this);
            skipForResult(SplashViewPageActivity.class, 100);
        }
    }

    /**
     * Error dialog whose buttons both finish the activity; it is not shown if the activity is
     * already closing.
     */
    private void showErrorPrompt(String failureMsg)
    {
        PromptDialog.Builder buidler = DialogUtil.confirmDialog(SplashScreenActivity.this,
                failureMsg, getString(R.string.basic_confirm), "", new DialogUtil.ConfirmDialog()
                {

                    @Override
                    public void onOKClick(Bundle bundle)
                    {
                        finish();
                    }

                    @Override
                    public void onCancleClick()
                    {
                        finish();
                    }
                }).setCancelable(false);

        if (!isFinishing())
        {
            buidler.show();
        }
    }

    /**
     * 解析intent并跳转主界面
     */
    @SuppressWarnings("unchecked")
    private void parseIntent()
    {

        // With no IM account saved, extras are ignored and the main tabs open directly.
        if (TextUtils.isEmpty(NetIMCache.getAccount()))
        {
            skip(MainTabActivity.class, true);
            return;
        }
        Intent intent = getIntent();

        if (intent != null)
        {
            Bundle bundle = intent.getExtras();

            if (bundle != null)
            {
                // Logs each extra for debugging; routing depends only on the keys checked below.
                Iterator<String> iter = bundle.keySet().iterator();
                while (iter.hasNext())
                {
                    String key = iter.next();
                    MyUtil.showLog(SplashScreenActivity.class.getSimpleName(),
                            "onParseIntent intent.getExtras " + "key == " + key + " value "
                                    + bundle.get(key));
                }
            }

            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT"))
            {
                ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent
                        .getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

                // Exactly one notification message is forwarded to the main tabs; null or several
                // open the tabs with no extra.
                if (messages == null || messages.size() > 1)
                {
                    MyUtil.showLog(
                            SplashScreenActivity.class.getSimpleName(),
                            "onParseIntent intent.hasExtra(NimIntent.EXTRA_NOTIFY_CONTENT) messages is null or messages.size > 1 start MainTabActivity null ");
                    MainTabActivity.start(this, null); 
                    finish();
                } else
                {
                    MyUtil.showLog(
                            SplashScreenActivity.class.getSimpleName(),
                            "onParseIntent intent.hasExtra(NimIntent.EXTRA_NOTIFY_CONTENT) message.size == 0 start MainTabActivity message.get() "
                                    + messages.get(0).getContent());
                    MainTabActivity.start(
                            this,
                            new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",
                                    (Serializable) messages.get(0)));
                    finish();
                }
                return;
            }
            // Chat or call extras are forwarded by passing this whole intent to the main tabs.
            if (intent.hasExtra("EXTRA_JUMP_P2P")
                    || intent.hasExtra("INTENT_ACTION_AVCHAT"))
            {
                MyUtil.showLog(
                        SplashScreenActivity.class.getSimpleName(),
                        "onParseIntent intent.getExtras "
                                + "(intent.hasExtra(Extras.EXTRA_JUMP_P2P) || intent.hasExtra(AVChatActivity.INTENT_ACTION_AVCHAT)) ");
                MainTabActivity.start(this, intent); 
                finish();
                return;
            }
        }
        // Without a forwarded extra, the main tabs open when firstEnter is set or an intent
        // exists; otherwise the splash just closes.
        if (firstEnter || intent != null)
        {
            MainTabActivity.start(this, null); 
            finish();
        } else
        {
            finish();
        }

    }

    /**
     * When all permissions are already held, the callback runs initData at once; otherwise the
     * system result arrives in onRequestPermissionsResult.
     */
    private void requestMorePermissions()
    {
        PermissionUtils.checkAndRequestMorePermissions(mContext, PERMISSIONS,
                REQUEST_CODE_PERMISSIONS, new PermissionUtils.PermissionRequestSuccessCallBack()
                {
                    @Override
                    public void onHasPermission()
                    {
                        initData();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Denial still leads to initData; only for "don't ask again" is a settings dialog
            // shown first, and initData runs from its callback.
            PermissionUtils.onRequestMorePermissionsResult(mContext, PERMISSIONS,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            initData();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            initData();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            DialogUtil.showToAppSettingDialog(SplashScreenActivity.this,
                                    new OnClickCallBackListener() {
                                        @Override
                                        public void onClickCallBack(Bundle bundle) {
                                            initData();
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Left empty because the splash is full screen with no title bar.
     */
    @Override
    public void initTitle()
    {
    }
}
