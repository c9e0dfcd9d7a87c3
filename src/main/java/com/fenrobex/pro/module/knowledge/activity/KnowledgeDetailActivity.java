/*
 * Shows one knowledge article in a WebView and lets the user collect it, share it and save its
 * image. onCreate reads the article id, edition and flags from the intent. It then asks the server
 * whether the article is already collected and requests the article itself. Replies come back
 * through onSuccessCallBack, routed by the numeric code at the end of the request URL. The article
 * reply fills contentBean, loads its URL into the WebView and downloads its cover image on a
 * worker thread, whose result arrives in onComplete. collectState, contentBean and shareImgUrl are
 * shared between these callbacks and the click handlers.
 */
package com.fenrobex.pro.module.knowledge.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.pub.DownloadUtil;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DeleteUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.SocialSharingUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.knowledge.request.AddCollectionRequestBean;
import com.fenrobex.pro.module.knowledge.request.IsCollectionResquestBean;
import com.fenrobex.pro.module.knowledge.request.KnowledgeRequestBean;
import com.fenrobex.pro.module.knowledge.response.IsCollectionResponseBean;
import com.fenrobex.pro.module.knowledge.response.KnowledgeNewResponseBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.pub.util.FilePathUtil;

public class KnowledgeDetailActivity extends BaseActivity implements
		DownloadUtil.OnDownLoadFinishedListener {

	/**
	 * webUrl starts as the intent's trimmed "url" extra and is replaced by the server's URL once
	 * the article arrives; pageTitle and description are passed to the share dialog.
	 */
	private String webUrl, pageTitle,description;
	/**
	 * Created empty so the share log and the long-press handler can read it before the article
	 * reply fills it through setData.
	 */
	private ContentBean contentBean = new ContentBean();
	private int knowledgeId,edition;
	private ProgressBar progressBar;
	private WebView webview;
	private WebSettings settings;
	private TextView mtv_error;
	/**
	 * Set once an image long-press leads to the save dialog; from then on onComplete reports
	 * download results as toasts instead of storing the share image path.
	 */
	protected boolean isLongClick = false;

	private LinearLayout right_layout;
	private ImageButton btn_collect, btn_share;
    private boolean isFromSendMessage;

	/**
	 * Local path of the downloaded cover image, empty until the first cover download completes;
	 * the share dialog receives it as both image arguments.
	 */
	private String shareImgUrl = "";

	/**
	 * Launches this screen with a "data" bundle and the article id. initData reads only top-level
	 * extras, so the bundle is not read here and edition falls back to 1.
	 */
	public static void start(Context context, Bundle bundle, int id) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, KnowledgeDetailActivity.class);
		mIntent.putExtra("data", bundle);
		mIntent.putExtra("id",id);
		context.startActivity(mIntent);
	}

	/**
	 * True when opened from the collection list: the collect button is hidden, and a collect tap
	 * only shows a toast.
	 */
	private boolean fromCollection = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledgedetail);
		initTitle();
		// initView must run before initData, which adds the generated buttons to right_layout.
		// initData must run before the two requests, which send the knowledgeId and edition it
		// reads from the intent.
		initView();
		initData();
		setListener();
		requestIsCollection();
		requestKnowledge();
		initWebView();
	}

	@Override
	protected void onResume() {
		webview.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		webview.onPause();
		super.onPause();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(pageTitle);
	}

	@Override
	public void initView() {
		right_layout = (LinearLayout) findViewById(R.id.titlebar_right_layout);
		btn_collect = generateImageButton(R.drawable.knowledge_collect_normal);
		btn_share = generateImageButton(R.drawable.knowledge_share);
		progressBar = (ProgressBar) findViewById(R.id.knowledgedetail_progress);
		webview = (WebView) findViewById(R.id.knowledgedetail_wv);
		mtv_error = (TextView) findViewById(R.id.knowledgedetail_tv_error);
	}

	@Override
	public void initData() {
		// Both title-bar buttons share these params: wrap content, weight 1 and a 3-pixel margin
		// on each side.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
		mParams.setMargins(3, 3, 3, 3);
		Intent intent = getIntent();
		webUrl = StringUtil.StrTrim(intent.getStringExtra("url"));
		// id defaults to 0 and edition to 1 when absent; edition decides which request code
		// requestKnowledge uses.
		knowledgeId = intent.getIntExtra("id", 0);
		edition = intent.getIntExtra("edition", 1);
		MyUtil.showLog("接收ednition",edition+"");
		pageTitle = StringUtil.StrTrim(intent.getStringExtra("name"));
		description = StringUtil.StrTrim(intent.getStringExtra("description"));
		fromCollection = intent.getBooleanExtra("collect", false);
        isFromSendMessage = intent.getBooleanExtra("sendMessage", false);
		// A blank name falls back to the library title string.
		if (pageTitle.equals("")) {
			pageTitle = getString(R.string.knowledgelib_title);
		}
		// Registers this activity as the download singleton's listener, so both the cover download
		// and later image saves report to onComplete.
		DownloadUtil.getInstance().setOnDownLoadFinished(this);
		// The collect button gets the R.id.collect id that onClick switches on only when it is
		// added; from the collection list it is hidden instead.
		if (!fromCollection) {
			btn_collect.setId(R.id.collect);
			right_layout.addView(btn_collect, mParams);
		} else {
			btn_collect.setVisibility(View.GONE);
		}
		btn_share.setId(R.id.share);
		right_layout.addView(btn_share, mParams);
		right_layout.setVisibility(View.VISIBLE);
		// When opened from message sending, the whole right side of the title bar is hidden, both
		// buttons included.
		if (isFromSendMessage){
			right_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		btn_collect.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		mtv_error.setOnClickListener(this);
	}

	/**
	 * Asks whether this doctor has already collected the article; a reply with isExist 1 switches
	 * the icon and collectState to collected.
	 */
	private void requestIsCollection() {
		IsCollectionResquestBean bean = new IsCollectionResquestBean(
				10213, GlobalConfig.getDoctorId(), 2,
				knowledgeId);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
				bean,
				baseCallBack.getCallBack(10213,
						IsCollectionResponseBean.class));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.collect:
			if (!fromCollection) {
				// collectState flips as soon as the request is sent. State 0 adds the article; any
				// other state deletes it, and the delete callback restores the normal icon.
				if (collectState==0) {
					btn_collect
							.setBackgroundResource(R.drawable.knowledge_collect);
					requestAddCollection();
					collectState=1;
				} else {
					DeleteUtil.requestDeleteCollection(this, knowledgeId,
							25,
							0, new OnClickCallBackListener() {

								@Override
								public void onClickCallBack(Bundle bundle) {
									btn_collect
											.setBackgroundResource(R.drawable.knowledge_collect_normal);
								}
							});
					collectState=0;
				}
			} else {
				ToastUtil
						.showToast(getString(R.string.knowledge_added_collection_success));
			}
			break;
		case R.id.share:
			SocialSharingUtil mUtil = new SocialSharingUtil(this);
			MyUtil.showLog("分享内容", webUrl+" "+contentBean.getTitle()+shareImgUrl+contentBean.getImage()+"1");
			// shareImgUrl stays empty until the cover download completes, so sharing before then
			// passes no image path.
			mUtil.setSocialSharingBean(webUrl, pageTitle, description, shareImgUrl,
					shareImgUrl, 1);
			mUtil.showShareOptionDialog();
			break;
		case R.id.knowledgedetail_tv_error:
			// Tapping the error text reloads the page; onPageFinished hides the text again if the
			// reload has no error.
			webview.reload();
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		settings = webview.getSettings();
		// App cache, database and DOM storage are enabled with the default cache mode, so pages
		// can reuse cached resources and use web storage.
		settings.setAppCachePath(FilePathUtil.getCachePath());
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDatabaseEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setNeedInitialFocus(true);
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is made invisible but keeps its space. Any lower value shows it
				// again and sets its progress, so 40 shows the bar at 40.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);
				} else {
					if (progressBar.getVisibility() != View.VISIBLE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView; returning true stops the system from
				// handing the URL to another app.
				view.loadUrl(url);
				return true;
			}

			// Tracks whether the current load hit an error; it is reset in onPageStarted so each
			// new load starts clean.
			private boolean loadFailed = false;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadFailed = false;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// A page that finished without an error hides the error text, including the one
				// that follows the reload triggered by tapping that text.
				if (!loadFailed) {
					mtv_error.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The flag is set before onPageFinished runs for the failed load, which keeps the
				// error text visible.
				loadFailed = true;
				mtv_error.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

		webview.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Only image hits, a plain image or an image inside a link, open the save dialog,
				// and the dialog is given the article's cover image URL from contentBean.
				// Returning false leaves the long press to the WebView's default handling.
				WebView.HitTestResult result = webview.getHitTestResult();
				if (null != result
						&& (WebView.HitTestResult.IMAGE_TYPE == result.getType() || WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == result
								.getType())) {
					isLongClick = true;
					downloadDialog(StringUtil.StrTrim(contentBean.getImage()));
				}
				return false;
			}
		});
	}
	/**
	 * 0 means not collected and 1 collected; it is set from the 10213 reply and toggled by collect
	 * taps.
	 */
	int collectState=0;
	@Override
	public <T> void onSuccessCallBack(T resultBean, String url) {
		super.onSuccessCallBack(resultBean, url);
		// Replies are told apart by the request code at the end of the URL; both article codes
		// carry a KnowledgeNewResponseBean.
		if (url.endsWith(String.valueOf(60107))||url.endsWith(String
				.valueOf(60103))) {
			KnowledgeNewResponseBean knowledgeNewResponseBean = (KnowledgeNewResponseBean) resultBean;
			ContentBean temp = knowledgeNewResponseBean.getKnowelge();
			// setData copies the reply into the existing contentBean. The trimmed URL then
			// replaces webUrl, so sharing uses the server's address.
			contentBean.setData(temp);
			webUrl = StringUtil.StrTrim(contentBean.getUrl());
			webview.loadUrl(webUrl);
			// The cover image downloads in the background into the picture folder. While
			// isLongClick is still false, onComplete stores the resulting path as shareImgUrl.
			new DownLoadThread(contentBean.getImage(),
					FileUtil.getFileName(contentBean.getImage()),
					FilePathUtil.getPicPath()).start();
		}else if (url.endsWith(String.valueOf(10205))) {
			ToastUtil.showToast(getString(R.string.knowledgelib_sc));
		}else if (url.endsWith(String.valueOf(10213))) {
			IsCollectionResponseBean responseBean = (IsCollectionResponseBean) resultBean;
			if (responseBean.getIsExist() == 1) {
				btn_collect.setBackgroundResource(R.drawable.knowledge_collect);
				collectState=1;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each request code registered with baseCallBack is released here, one call per code.
		baseCallBack.onDestroy(60107);
		baseCallBack.onDestroy(60103);
		baseCallBack.onDestroy(10205);
		baseCallBack.onDestroy(10213);
	}

	private void requestKnowledge() {
		KnowledgeRequestBean questBean = new KnowledgeRequestBean(knowledgeId,edition,0);
		// Edition 0 or 1, including the default 1, uses code 60107; any other edition, such as 2,
		// uses 60103. The chosen code is the suffix that onSuccessCallBack checks.
		if(edition==1||edition==0){
			RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
					questBean,
					baseCallBack.getCallBack(60107,
							KnowledgeNewResponseBean.class));
		}else {
			RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
					questBean,
					baseCallBack.getCallBack(60103,
							KnowledgeNewResponseBean.class));
		}
	}

	/**
	 * Adds the article to this doctor's collection. The 10205 reply only shows a success toast,
	 * because onClick has already changed the icon.
	 */
	private void requestAddCollection() {
		AddCollectionRequestBean requestBean = new AddCollectionRequestBean(
				knowledgeId, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
				requestBean,
				baseCallBack.getCallBack(10205,
						CommonResponseBean.class));
	}

	/**
	 * Shows a small centered dialog with a single text line. Tapping the line starts the download
	 * of fileUrl into the picture folder and closes the dialog; back or a tap outside cancels it.
	 */
	public void downloadDialog(final String fileUrl) {
		final Dialog myDialog = new Dialog(this, R.style.NoTitleDialog);

		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_floating, null);
		view.setBackgroundResource(R.drawable.dark_round_shape);
		TextView floatingTV = (TextView) view
				.findViewById(R.id.floating_tv_content);
		floatingTV.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		floatingTV.setText(getString(R.string.basic_pic_click_save));
		floatingTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DownLoadThread(fileUrl, FileUtil.getFileName(fileUrl),
						FilePathUtil.getPicPath()).start();
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
			}
		});

		Window dialogWindow = myDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.setContentView(view);
		myDialog.show();
	}


	/**
	 * Creates a title-bar button that shows resId as its background; the caller sets its id and
	 * click listener.
	 */
	private ImageButton generateImageButton(int resId) {
		ImageButton button = new ImageButton(KnowledgeDetailActivity.this);
		button.setBackgroundResource(resId);
		return button;
	}

	/**
	 * Runs one DownloadUtil download off the UI thread; the result comes back through onComplete.
	 */
	class DownLoadThread extends Thread {

		private String url;
		private String saveName, savePath;

		public DownLoadThread(String url, String saveName, String savePath) {
			this.url = url;
			this.saveName = saveName;
			this.savePath = savePath;
		}

		@Override
		public void run() {
			super.run();
			// A Looper is prepared for startDown on this thread. Calling quitSafely before loop
			// makes loop return after the messages already due, instead of blocking the thread.
			Looper.prepare();
			DownloadUtil.getInstance().startDown(url, saveName, savePath);
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	@Override
	public void onComplete(String path) {
		// With isLongClick set, the path becomes a toast: "error", matched case-insensitively,
		// shows the download error string, and anything else shows the saved-to message formatted
		// with the picture folder. Otherwise the trimmed path is kept for sharing.
		if (isLongClick) {
			String message = String.format(getResources().getString(
					R.string.knowledge_picSave), FilePathUtil.getPicPath());
			if (path.equalsIgnoreCase("error")) {
				path = getString(R.string.basic_download_error);
			} else {
				path = message;
			}
			ToastUtil.showToast(path);
		} else {
			shareImgUrl = StringUtil.StrTrim(path);
		}
	}

	@Override
	public String getFilePath() {
		return null;
	}
}
