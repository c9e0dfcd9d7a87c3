/*
 * Shows a patient's diet records for a date window in a paged pull-to-refresh list and lets the
 * doctor comment on, remark on or delete an entry. initData fixes the window once from today's
 * date, and every list request sends that window with the page number. The adapter posts to
 * handler: what 2 opens a delete confirmation, any other what opens the input bar and becomes the
 * comment type, and arg1 becomes the record id. Replies are told apart by the request code at the
 * end of fromWhere. A successful post or delete reloads from page 1.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DietBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.sugar.adapter.DietRecordNewAdapter;
import com.fenrobex.pro.module.sugar.requestbean.DietRecordListRequestBean;
import com.fenrobex.pro.module.sugar.requestbean.DoctorCommentRequestBean;
import com.fenrobex.pro.module.sugar.response.DietRecordListResponseBean;
import com.fenrobex.pro.module.sugar.utils.DietUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 膳食记录
 * 
 */
public class EatFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener {
	
	private View view;
	/**
	 * Page to load next, starting at 1. It moves up only when a page brings rows and is reset to 1
	 * by a pull-down, a post or a delete; after three full pages it reads 4.
	 */
	private int pageNum = 1;
	private int patientId;
	private int exclusive;
	/**
	 * Date strings in the time_format_10 pattern, set once in initData. today is only used there,
	 * to derive endDate.
	 */
	private String today, endDate, startDate,timeFormat;

	private TextView de_text;
	private EditText edit_text;
	private Button button_text;
	private LinearLayout linar_butteon;
	private PullToRefreshView refresh_layout;
	private RelativeLayout default_relative;
	private ListView listView;
	private DietRecordNewAdapter adapter;
	/**
	 * Rows given to the adapter. Page 1 replies empty it first and later pages are appended,
	 * followed by notifyDataSetChanged.
	 */
	private List<DietBean> dataList = new ArrayList<DietBean>();
	private String editIn;
	/**
	 * whatnum holds the what of the last non-delete message and becomes the comment type.
	 * positionId holds arg1 of the last message and is the record id for posts and deletes.
	 */
	private int whatnum, positionId;
	/**
	 * Offset added to endDate to get startDate.
	 */
	private final static int DATARouting = -7;
	
	/**
	 * patientId goes into every list and comment request; exclusive only goes to the adapter.
	 */
	public EatFragment(int patientId,int exclusive) {
		this.patientId = patientId;
		this.exclusive = exclusive;
	}

	/**
	 * Used when the framework rebuilds the fragment; patientId and exclusive are then 0.
	 */
	public EatFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_singlelistview, null);
		
		// initData runs before setListener, so the date window is set before any refresh callback
		// can ask for a page.
		initTitle();
		initView();
		initData();
		setListener();
		
		return view;
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void initView() {
		linar_butteon = (LinearLayout)view.findViewById(R.id.linar_butteon);
		edit_text  = (EditText)view.findViewById(R.id.edit_text);
		button_text = (Button)view.findViewById(R.id.button_text);

		default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
		de_text = (TextView) view.findViewById(R.id.de_text);
		refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
		listView = (ListView)view.findViewById(R.id.listView);
		listView.setSelector(R.drawable.list_selector);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
		listView.setClipToPadding(false);
		// The adapter gets handler so its rows can ask for delete (what 2) or open the input bar
		// (other what).
		adapter = new DietRecordNewAdapter(mActivity, listView, handler, exclusive);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void initData() {
		// endDate is today moved by 1 and startDate is endDate moved by -7, with the unit chosen
		// by the last argument. The window is not recomputed on refresh, only when the view is
		// created again.
		timeFormat = getResources().getString(R.string.time_format_10);
		today = TimeUtil.getInstance().getStandardDate(timeFormat);
		endDate = TimeUtil.getInstance().dateAddFrom(1, today,timeFormat, 5);
		startDate = TimeUtil.getInstance().dateAddFrom(DATARouting, endDate,timeFormat, 5);
	}	
		
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Saved before branching because both the dialog's OK and the send button use
			// positionId later.
			positionId = StringUtil.StrTrimInt(msg.arg1);
			// 2: 删除
			if (msg.what == 2) {
				// Deletion goes ahead only on OK; cancel does nothing.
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
				// Remembered for the send button, the length warning and the success toast.
				whatnum = msg.what;
				popUpKeyboard(whatnum);
			}

			super.handleMessage(msg);
		}
	};
	
	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		button_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sends to the row and mode from the last handler message, and only if checkInfo
				// passes.
				if (checkInfo()) {
					requestEatComment(false,positionId,whatnum);					
				}
			}
		});
		listView.setOnTouchListener
		(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View touchedView,
					MotionEvent event) {
				if (linar_butteon.isShown()) {
					// A touch on the list hides the input bar. Returning false still lets the list
					// handle the touch.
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
				// At 140 characters or more, each change shows a toast picked by whatnum; the text
				// itself is not shortened here.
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
	

	/**
	 * 弹出键盘
	 * 
	 * @param number
	 */
	private void popUpKeyboard(int number) {
		linar_butteon.setVisibility(View.VISIBLE);
		edit_text.setFocusable(true);
		edit_text.requestFocus();
		// Clears earlier text. Numbers other than 0 or 1 leave the previous hint in place.
		edit_text.setText("");
		if (number == 0) {
			edit_text.setHint(mActivity.getString(R.string.comment_input_one));
		} else if (number == 1) {
			edit_text.setHint(mActivity.getString(R.string.mark_input_one));
		}
		edit_text.setTextSize(14);
		InputMethodManager inputManager = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard, so it may close the keyboard if it is already
		// showing.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 检查文本框内填写信息是否合理
	 * 
	 * @return
	 */
	private boolean checkInfo() {
		// Trims into editIn. Empty or blank text shows a toast and returns false, so nothing is
		// sent.
		editIn = edit_text.getText().toString().trim();
		if (StringUtil.isBlank(editIn)) {
			ToastUtil.showToast(mActivity.getString(R.string.comment_input_null));
			return false;
		}
		return true;
	}
	
	/**
	 * 删除评论
	 */
	public void deleteComment(String id) {
		// id is arg1 from the handler message. A 10107 reply reloads the list from page 1.
		DeleteRecordRequestBean request = new DeleteRecordRequestBean(
				10107, 0, GlobalConfig.getDoctorId(), id,
				30);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
				request,
				baseCallBack.getCallBack(10107,
						CommonResponseBean.class));
	}
	
	/**
	 * 发布饮食评论
	 */
	private void requestEatComment(boolean isShow,int uid,int type) {
		// Rereads and trims the field. type is whatnum and uid is positionId.
		String content = edit_text.getText().toString().trim();
		DoctorCommentRequestBean request = new DoctorCommentRequestBean(30214,patientId ,
				GlobalConfig.getDoctorId(),2,content,type ,uid);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
				baseCallBack.getCallBack(30214,CommonResponseBean.class));
	}

	/**
	 * 请求饮食记录
	 */
	private void requestDietRecords(boolean isShow ,int PageNum) {
		// Every page uses the same startDate and endDate window; the reply is tagged 20401.
		DietRecordListRequestBean request = new DietRecordListRequestBean(patientId,startDate, endDate,
				PageNum,DietUtil.TYPE_PAGE ,20401);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
				baseCallBack.getCallBack(20401,
						DietRecordListResponseBean.class));
	}

	Comparator<DietBean> comparator = new Comparator<DietBean>()
	{
		@Override
		public int compare(DietBean paramDietBean1, DietBean paramDietBean2)
		{
			return 0 - paramDietBean1.getTime().compareTo(paramDietBean2.getTime());
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the callbacks for the list, post and delete request codes.
		baseCallBack.onDestroy(20401);
		baseCallBack.onDestroy(30214);
		baseCallBack.onDestroy(10107);
	}

	@Override
	public <T> void onSuccessCallBack(T response, String fromWhere) {
		super.onSuccessCallBack(response, fromWhere);
		if (fromWhere.endsWith(String.valueOf(20401))) {
			// Only page 1 empties the list, so refreshes replace rows and later pages add to them.
			if (pageNum == 1) {
				dataList.clear();
			}
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			DietRecordListResponseBean responseBean = (DietRecordListResponseBean) response;
			List<DietBean> pageRecordList = responseBean.getRecordList();
			// Rows are appended and pageNum moves on. An empty page stops bottom auto-loading and
			// shows the server's message; a pull-down turns auto-loading back on.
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
			// Clears and hides the input, then reloads from page 1 so the new entry appears.
			edit_text.setText("");		
			linar_butteon.setVisibility(View.GONE);
			if (whatnum == 0) {
				ToastUtil.showToast(mActivity.getString(R.string.comment_success));
			} else if (whatnum == 1) {
				ToastUtil.showToast(mActivity.getString(R.string.beizhu_success));
			}
			pageNum = 1;
			requestDietRecords(false, pageNum);
		
		} else if (fromWhere.endsWith(String.valueOf(10107))) {	
			// After a delete the list restarts from page 1 so the removed row disappears.
			pageNum = 1;
			requestDietRecords(false, pageNum);
			ToastUtil.showToast(mActivity.getString(R.string.remind_delete_true));		
		}
	}

	@Override
	public void onFailureCallBack(String message, String fromWhere) {
		super.onFailureCallBack(message, fromWhere);
		// Only list failures are handled here: both refresh indicators end and pageNum is kept, so
		// the same page is requested again. A failed post leaves the input as it is.
		if (fromWhere.endsWith(String.valueOf(20401))) {
			refresh_layout.onHeaderRefreshComplete();
			refresh_layout.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-enables auto-loading that an empty page turned off, then restarts from page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		requestDietRecords(false, pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the page after the last one that brought rows.
		requestDietRecords(false, pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int position) {
		// Scrolling to the bottom requests the same page a footer pull would.
		requestDietRecords(false, pageNum);
	}
}
