/*
 * Shows a patient's disease records in a paged pull-to-refresh list and lets the doctor comment
 * on, remark on or delete an entry. The list adapter gets the handler below and posts messages to
 * it. A what of 2 asks for delete confirmation; any other what opens the input bar and is kept in
 * whatnum as the comment type; arg1 becomes positionId in both cases. Listing, posting and
 * deleting all go through BaseAPI with baseCallBack, and replies come back to onSuccessCallBack or
 * onFailureCallBack, told apart by the request code at the end of fromWhere. A successful post or
 * delete resets pageNum to 1 and reloads the list.
 */
package com.fenrobex.pro.module.sugar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DiseaseBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.MyEdittext;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.contacts.response.GetDiseaseListResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.sugar.adapter.DiseaseListNewAdapter;
import com.fenrobex.pro.module.sugar.requestbean.DoctorCommentRequestBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 病症记录
 * 
 */
public class DiseaseRecordFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener {
	
	private View view;
	/**
	 * Next page to request, counted from 1. It rises only after a non-empty page arrives and goes
	 * back to 1 on a pull-down refresh, a post or a delete. After pages 1 and 2 load it is 3, so
	 * the next footer pull asks for page 3.
	 */
	private int pageNum = 1;
	private int patientId;
	private int exclusive;
	private String patientIma;
	private String patientName;

	private TextView de_text;
	private MyEdittext edit_text;
	private Button button_text;
	private LinearLayout linar_butteon;	
	private PullToRefreshView refresh_layout;
	private RelativeLayout default_relative;	
	private ListView listView;
	private DiseaseListNewAdapter adapter;
	/**
	 * Rows handed to the adapter through setData. onSuccessCallBack clears it when page 1 returns
	 * and appends later pages, then calls notifyDataSetChanged.
	 */
	private List<DiseaseBean> dataList = new ArrayList<DiseaseBean>();	
	private String editIn;
	/**
	 * whatnum is the what of the last non-delete message; 0 and 1 pick different hints and toasts,
	 * and it is sent as the comment type. positionId is arg1 of the last message and is the record
	 * id for both posting and deleting.
	 */
	private int whatnum, positionId;
	
	/**
	 * The picture and name only go to the adapter in initView; patientId also goes into every
	 * request built here.
	 */
	public DiseaseRecordFragment(int patientId, String patientIma, String patientName, int exclusive) {
		this.patientId   = patientId;
		this.patientIma  = patientIma;
		this.patientName = patientName;
		this.exclusive   = exclusive;
	}

	/**
	 * Used when the framework recreates the fragment; patientId and exclusive then stay 0 and the
	 * picture and name stay null.
	 */
	public DiseaseRecordFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_singlelistview_photo, null);
		
		
		// Order matters: initView finds the widgets that initData and setListener attach listeners
		// to. The adapter needs handler, which already exists because it is a field initializer.
		initView();
		initData();		
		setListener();
		
		return view;
	}
	
	@Override
	public void onResume() {	
		super.onResume();
	}

	@Override
	public void onPause() {	
		super.onPause();
	}
	
	@Override
	public void initTitle() {
		
	}

	@Override
	public void initView() {
		default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
		de_text = (TextView) view.findViewById(R.id.de_text);
		refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
		linar_butteon = (LinearLayout)view.findViewById(R.id.linar_butteon);
		edit_text  = (MyEdittext)view.findViewById(R.id.edit_text);
		button_text = (Button)view.findViewById(R.id.button_text);
		listView = (ListView)view.findViewById(R.id.listView);
		
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		// An 8dp top gap with clipping turned off leaves space above the first row while letting
		// rows scroll through that gap.
		listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
		listView.setClipToPadding(false);
		// Passing handler lets each row send delete (what 2) or input (other what) messages back
		// to this fragment.
		adapter = new DiseaseListNewAdapter(mActivity, listView, patientIma, patientName, patientId, handler, exclusive);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void initData() {
		button_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (checkInfo()) {
					// positionId and whatnum come from the last handler message, so the post goes
					// to the row that opened the input bar.
					requestDiseaseComment(false,positionId,whatnum);
				}
			}
		});
	}

	/**
	 * 执行点击事件后的各种动作
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Set before the branch because the dialog's OK and the later send button both read
			// positionId after this method has returned.
			positionId = StringUtil.StrTrimInt(msg.arg1);
			// 2: 删除
			if (msg.what == 2) {
				// Deletion waits for the user's OK; cancel leaves everything as it is.
				DialogUtil.confirmDialog(mActivity, getResources()
						.getString(R.string.reminder),
						getResources().getString(R.string.remind_delete),
						getResources().getString(R.string.confirm),
						getResources().getString(R.string.cancle),
						new DialogUtil.ConfirmDialog() {

							@Override
							public void onOKClick(Bundle obj) {
								deleteComment(String.valueOf(positionId));
							}

							@Override
							public void onCancleClick() {

							}
						}).show();
			} else {
				// Kept so the send button, the length warning and the success toast all know which
				// input mode is open.
				whatnum = msg.what;
				popUpKeyboard(whatnum);
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * 弹出键盘
	 * 
	 * @param number
	 */
	private void popUpKeyboard(int number) {
		linar_butteon.setVisibility(View.VISIBLE);
		edit_text.setFocusable(true);
		edit_text.requestFocus();
		// Old text is cleared each time; a number other than 0 or 1 keeps whatever hint was last
		// set.
		edit_text.setText("");
		if (number == 0) {
			edit_text.setHint(mActivity.getString(R.string.comment_input_one));
		} else if (number == 1) {
			edit_text.setHint(mActivity.getString(R.string.mark_input_one));
		}		
		edit_text.setTextSize(14);		
		InputMethodManager inputManager = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so a second message while the keyboard is up
		// can hide it.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 检查文本框内填写信息是否合理
	 * 
	 * @return
	 */
	private boolean checkInfo() {
		// Stores the trimmed text in editIn. Empty or spaces-only input shows a toast and blocks
		// the post.
		editIn = edit_text.getText().toString().trim();
		if (StringUtil.isBlank(editIn)) {
			ToastUtil.showToast(mActivity.getString(R.string.comment_input_null));
			return false;
		}		
		return true;
	}
	
	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		listView.setOnTouchListener
		(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View touchedView,
					MotionEvent event) {
				// Any touch on the list hides the input bar. Returning false leaves the event to
				// the list, so scrolling and row clicks still work.
				if (linar_butteon.isShown()) {
					linar_butteon.setVisibility(View.GONE);
				}
				return false;
			}
		});
		edit_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Only warns: at 140 characters or more, every change shows a toast chosen by
				// whatnum, but nothing here cuts the text.
				if (arg0.length() >= 140) {
					if (whatnum == 0) {
						ToastUtil.showToast(getString(R.string.comment_input_confine));
					} else if (whatnum == 1) {
						ToastUtil.showToast(getString(R.string.mark_input_confine));
					}
				}
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the callbacks kept under the list and delete request codes after the base teardown
		// has run.
		baseCallBack.onDestroy(21101);
		baseCallBack.onDestroy(10107);
		baseCallBack.onDestroy(10107);
	}
	

	/**
	 * 请求病症记录
	 */
	private void requestDisease(boolean isShow ,int pageNum) {		
		// The reply arrives in onSuccessCallBack or onFailureCallBack tagged with 21101.
		CommonListRequestBean request = new CommonListRequestBean(21101,patientId, GlobalConfig.getDoctorId(), pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
				baseCallBack.getCallBack(21101, GetDiseaseListResponseBean.class));
	}	
	
	/**
	 * 删除评论
	 */
	public void deleteComment(String id) {
		// The id is arg1 from the handler message. The reply, tagged 10107, triggers a reload from
		// page 1.
		DeleteRecordRequestBean request = new DeleteRecordRequestBean(
				10107, 0, GlobalConfig.getDoctorId(), id,
				30);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
				request,
				baseCallBack.getCallBack(10107,
						CommonResponseBean.class));
	}
	
	/**
	 * 发布病症评论
	 */
	private void requestDiseaseComment(boolean isShow,int uid,int type) {
		// Reads and trims the field again rather than using editIn; type is whatnum and uid is
		// positionId.
		String content = edit_text.getText().toString().trim();
		DoctorCommentRequestBean request = new DoctorCommentRequestBean(30214,patientId,
				GlobalConfig.getDoctorId(),8,content,type ,uid);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
				baseCallBack.getCallBack(30214,CommonResponseBean.class));
	}
	
	@Override
	public <T> void onSuccessCallBack(T response, String fromWhere) {
		super.onSuccessCallBack(response, fromWhere);
		// endsWith matches the request code at the tail of fromWhere.
		if (fromWhere.endsWith(String.valueOf(21101))) {
			// Clearing only for page 1 makes a pull-down or reload replace the list, while later
			// pages append to it.
			if (pageNum == 1) {
				dataList.clear();
			}
			// Ends whichever refresh animation started this request.
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			GetDiseaseListResponseBean responseBean = (GetDiseaseListResponseBean) response;
			List<DiseaseBean> pageRecordList = responseBean.getRecordList();
			// A non-empty page is appended and pageNum advances. An empty or null page turns off
			// bottom auto-loading and shows the server's message until a pull-down turns it back
			// on; if page 3 comes back empty, pageNum stays 3.
			if (pageRecordList != null && !pageRecordList.isEmpty()) {
				dataList.addAll(pageRecordList);						
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			} else {
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(responseBean.getErrMsg());
				adapter.notifyDataSetChanged();
			}			
			// The placeholder replaces the list whenever no rows are held, including when page 1
			// comes back empty.
			if (dataList != null && !dataList.isEmpty()) {
				// 数据不为空
				default_relative.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				refresh_layout.setVisibility(View.VISIBLE);
			} else {
				// 数据为空
				default_relative.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				refresh_layout.setVisibility(View.GONE);
				de_text.setText(mActivity.getResources().getString(R.string.mine_mon_no_record));
			}
			
		} else if (fromWhere.endsWith(String.valueOf(30214))) {
			// After a post the input is cleared and hidden, and the list reloads from page 1 so
			// the new entry shows.
			edit_text.setText("");		
			linar_butteon.setVisibility(View.GONE);	
			if (whatnum == 0) {
				ToastUtil.showToast(mActivity.getString(R.string.comment_success));
			} else if (whatnum == 1) {
				ToastUtil.showToast(mActivity.getString(R.string.beizhu_success));
			}
			pageNum = 1;
			requestDisease(false, pageNum);
		
		} else if (fromWhere.endsWith(String.valueOf(10107))) {
			pageNum = 1;
			requestDisease(false, pageNum);		
			ToastUtil.showToast(mActivity.getString(R.string.remind_delete_true));		
		}
	}
	
	@Override
	public void onFailureCallBack(String message, String fromWhere) {
		super.onFailureCallBack(message, fromWhere);
		if (fromWhere.endsWith(String.valueOf(21101))) {
			// Both indicators are ended because the failure does not say which refresh started it.
			// pageNum is unchanged, so the same page is asked for next time.
			refresh_layout.onHeaderRefreshComplete();
			refresh_layout.onFooterRefreshComplete();
			
		} else if (fromWhere.endsWith(String.valueOf(30214))) {
			// A failed post also clears and hides the input, so the typed text is lost.
			edit_text.setText("");		
			linar_butteon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the page pageNum points at, which is the one after the last non-empty page.
		requestDisease(false, pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view1) {
		// Turns bottom auto-loading back on if an empty page switched it off, then restarts from
		// page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}	
		pageNum = 1;
		requestDisease(false, pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int position) {
		// Reaching the bottom asks for the same next page as a footer pull.
		requestDisease(false, pageNum);
	}
}
