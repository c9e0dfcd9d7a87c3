/*
 * Screen where a doctor picks patient recipients and either a notification text or a set of
 * articles, then posts them as one group message. Tapping a group row opens a chooser for result,
 * and the returned patients are merged into patientList, with patientsId kept alongside it as
 * string ids. Edits made on the selected-patients screen come back as an EventBus event that
 * replaces the whole selection. The notification and article pickers each refuse to open while the
 * other type is selected, and msgType (1 or 2) records which one sendMessage serializes.
 * sendMessage joins ids with commas and posts under number 120809, which is also the tag the
 * success callback matches and the key released in onDestroy.
 */
package com.fenrobex.pro.module.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.constant.RequestCode;
import com.fenrobex.pro.common.util.JSONUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.util.ViewUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.common.view.ScrollListView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeDetailActivity;
import com.fenrobex.pro.module.patient.adapter.MessageArticleListAdapter;
import com.fenrobex.pro.module.patient.adapter.MessageToPatientAdater;
import com.fenrobex.pro.module.patient.adapter.SendMessageGroupListAdapter;
import com.fenrobex.pro.module.patient.api.request.DoGroupMsgRequestBean;
import com.fenrobex.pro.module.patient.bean.DoctorMsgGroupBean;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * @desc 发送信息页面
 */
public class SendMessageActivity extends BaseActivity {
	/**
	 * Set when the article picker returns at least one article; cleared when the last article is
	 * removed or the content is deleted. While it is true the notification picker will not open.
	 */
	private boolean isSeletedArticle;
	/**
	 * Set when the notification editor returns non-empty text; cleared only by the delete button.
	 * While it is true the article picker will not open.
	 */
	private boolean isSeletedNotification;
	private LinearLayout ll_group_message_content_out;
	private LinearLayout llNotification;
	private TextView tvNotification;
	private LinearLayout llArticle;
	private TextView tvArticle;
	private LinearLayout llSheet;
	private TextView tvSheet;
	private LinearLayout llFollowUp;
	private TextView tvFollowUp;
	private LinearLayout ll_message_type;
	/**
	 * Position 0 is a synthetic "no group" entry with id 0, followed by any groups passed in the
	 * intent, so list positions index straight into this list.
	 */
	private ArrayList<DoctorPatientGroupBean> groups = new ArrayList<DoctorPatientGroupBean>();
	/**
	 * Patients shown in the recipient grid, in selection order.
	 */
	private ArrayList<PatientBean> patientList = new ArrayList<PatientBean>();
	/**
	 * String form of each id in patientList, used for duplicate checks when merging and joined
	 * into the request's patient field.
	 */
	private ArrayList<String> patientsId = new ArrayList<String>();

	private SendMessageGroupListAdapter adapter;
	private MessageToPatientAdater messageToPatientAdater;
	private MessageArticleListAdapter articleListAdapter;

	private RelativeLayout rl_group_choose_reciver;
	private ImageView iv_patient_down_arrow;

	private RelativeLayout rl_group_message_type;
	private ImageView iv_message_down_arrow;

	private RelativeLayout rl_group_select_patients;
	private GridView gv_select_patient;
	private TextView tv_group_select_patients;
	private LinearLayout ll_group_select_patients_out;

	private ScrollListView lv_message_groups, lv_article;

	private RelativeLayout rl_group_message_content;
	private ImageView iv_delete;

	/** 相关变量 */
	private int msgType;
	private String message;
	private String patientExist = "";

	private EditText etxMessageContent;
	private Button btnConfirm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_message);
		initTitle();
		initView();
		initData();
		setListener();
		// Registration is needed for onEventMainThread to receive edits from the selected-patients
		// screen; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnConfirm:
			sendMessage();
			break;
		case R.id.btn_right:
			skip(SendMessageHistoryActivity.class, false);
			break;
		// Clearing both flags here lets either message type be chosen again.
		case R.id.iv_delete:
			etxMessageContent.setText("");
			allArticleList.clear();
			articlesId.clear();
			ll_group_message_content_out.setVisibility(View.GONE);
			etxMessageContent.setVisibility(View.GONE);
			lv_article.setVisibility(View.GONE);
			isSeletedNotification = false;
			isSeletedArticle = false;
			break;

		case R.id.layoutSendMessageNotification:// 发送通知
			// Only one message type can be built at a time, so the other picker is blocked with a
			// tip.
			if (isSeletedArticle) {
				ToastUtil.showToast(getString(R.string.send_message_choose_message_type_tip));
			} else {
				skipForResult(PatientNotificationActivity.class, RequestCode.SEND_MESSAGE_EDIT_CONTENT_REQUEST_CODE);
			}
			break;
		case R.id.layoutSendMessageArticle:// 发送文章
			if (isSeletedNotification) {
				ToastUtil.showToast(getString(R.string.send_message_choose_message_type_tip));
			} else {
				skipForResult(SendMessageArticleActivity.class, RequestCode.SEND_MESSAGE_SELECTE_ARTICLE);
			}
			break;

		case R.id.rl_group_choose_reciver:// 选择接收对象

			// Both dropdowns toggle visibility and swap the arrow icon so it matches the open or
			// closed state.
			if (lv_message_groups.getVisibility() == View.VISIBLE) {
				lv_message_groups.setVisibility(View.GONE);
				iv_patient_down_arrow.setImageResource(R.drawable.message_down);
			} else {
				lv_message_groups.setVisibility(View.VISIBLE);
				iv_patient_down_arrow.setImageResource(R.drawable.message_up);
			}

			break;

		case R.id.rl_group_message_type:// 选择信息类型

			if (ll_message_type.getVisibility() == View.VISIBLE) {
				ll_message_type.setVisibility(View.GONE);
				iv_message_down_arrow.setImageResource(R.drawable.message_down);
			} else {
				ll_message_type.setVisibility(View.VISIBLE);
				iv_message_down_arrow.setImageResource(R.drawable.message_up);
			}

			break;

		case R.id.rl_group_select_patients:// 选择患者列表

			Bundle mBundle = new Bundle();
			// The current patient list is handed over so the next screen can edit it; its changes
			// come back through event TYPE_DELETE_SEND_MESSAGE_PATIENT.
			mBundle.putSerializable("data", patientList);
			skip(SendMessageSelectedListActivity.class, mBundle, false);
			break;

		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.patient_home_send));
		setTitleRight(getString(R.string.ecg_histroy));
	}

	@Override
	public void initView() {
		rl_group_choose_reciver = (RelativeLayout) findViewById(R.id.rl_group_choose_reciver);
		rl_group_message_type = (RelativeLayout) findViewById(R.id.rl_group_message_type);
		ll_message_type = (LinearLayout) findViewById(R.id.ll_message_type);
		lv_message_groups = (ScrollListView) findViewById(R.id.lv_message_groups);

		rl_group_select_patients = (RelativeLayout) findViewById(R.id.rl_group_select_patients);
		rl_group_message_content = (RelativeLayout) findViewById(R.id.rl_group_message_content);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);

		gv_select_patient = (GridView) findViewById(R.id.gv_select_patient);
		tv_group_select_patients = (TextView) findViewById(R.id.tv_group_select_patients);
		ll_group_select_patients_out = (LinearLayout) findViewById(R.id.ll_group_select_patients_out);
		ll_group_message_content_out = (LinearLayout) findViewById(R.id.ll_group_message_content_out);

		etxMessageContent = (EditText) findViewById(R.id.etxMessageContent);
		lv_article = (ScrollListView) findViewById(R.id.lv_article);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);

		iv_patient_down_arrow = (ImageView) findViewById(R.id.iv_patient_down_arrow);
		iv_message_down_arrow = (ImageView) findViewById(R.id.iv_message_down_arrow);

		llNotification = (LinearLayout) findViewById(R.id.layoutSendMessageNotification);
		tvNotification = (TextView) llNotification.findViewById(R.id.tv_arrow_left);
		tvNotification.setText(getString(R.string.send_group_notification));
		tvNotification.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(this, R.drawable.patient__allsend_notice),
				null, null, null);
		llArticle = (LinearLayout) findViewById(R.id.layoutSendMessageArticle);
		tvArticle = (TextView) llArticle.findViewById(R.id.tv_arrow_left);
		tvArticle.setText(getString(R.string.send_group_article));
		tvArticle.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(this, R.drawable.patient__allsend_article),
				null, null, null);
		llSheet = (LinearLayout) findViewById(R.id.layoutSendMessageSheet);
		tvSheet = (TextView) llSheet.findViewById(R.id.tv_arrow_left);
		tvSheet.setText(getString(R.string.send_group_sheet));
		tvSheet.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(this, R.drawable.patient__allsend_sheet), null,
				null, null);
		llFollowUp = (LinearLayout) findViewById(R.id.layoutSendMessageFollowUp);
		tvFollowUp = (TextView) llFollowUp.findViewById(R.id.tv_arrow_left);
		tvFollowUp.setText(getString(R.string.send_group_followup));
		tvFollowUp.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(this, R.drawable.patient__allsend_followup), null,
				null, null);
	}

	@Override
	public void initData() {

		// Added before the intent's groups so the "no group" row is always first.
		DoctorPatientGroupBean b = new DoctorPatientGroupBean();
		b.setId(0);
		b.setGroupName(getString(R.string.patient_no_group));
		groups.add(b);
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			ArrayList<DoctorPatientGroupBean> groupList = (ArrayList<DoctorPatientGroupBean>) bundle
					.getSerializable("KEY_PATIENT_GROUP");
			// A missing bundle or an empty group list leaves only the "no group" entry.
			if (groupList != null && groupList.size() > 0) {
				groups.addAll(groupList);
			}
		}
		adapter = new SendMessageGroupListAdapter(this);
		adapter.setData(groups);
		lv_message_groups.setAdapter(adapter);
		lv_message_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle mBundle = new Bundle();
				// The tapped group goes to the chooser, and the patients it returns arrive in
				// onActivityResult under SEND_MESSAGE_CHOOSE_REQUEST_CODE.
				mBundle.putSerializable("content", (Serializable) groups.get(position));
				skipForResult(SendMessageChoosePatientActivity.class, mBundle, RequestCode.SEND_MESSAGE_CHOOSE_REQUEST_CODE);
			}
		});
	}

	/**
	 * Lays the selected patients out as a single row with one column per patient, and updates the
	 * count label. Every change to patientList calls it again, including the grid's own remove
	 * callback.
	 */
	private void setGridView() {
		int Length = patientList.size();
		tv_group_select_patients.setText(getString(R.string.send_message_patient_selected, Length));

		int width = ViewUtil.dp2px(15, this); // 每个图片实际的大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density; // 屏幕密度
		// 设置GridView总宽度，为每列图片宽加上间隔的宽
		int totalWidth = (int) (Length * (width + ViewUtil.dp2px(4, this)) * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		gv_select_patient.setLayoutParams(params);
		// 设置一个图标的宽度
		gv_select_patient.setColumnWidth((int) (width * density));
		gv_select_patient.setHorizontalSpacing(ViewUtil.dp2px(10, this));
		gv_select_patient.setStretchMode(GridView.NO_STRETCH);
		gv_select_patient.setNumColumns(Length);
		// The adapter is created on the first call; later calls only notify it of changes to
		// patientList.
		if (messageToPatientAdater == null) {

			messageToPatientAdater = new MessageToPatientAdater(this);
			messageToPatientAdater.setData(patientList);
			messageToPatientAdater.setOnClickListener(new MessageToPatientAdater.OnClickListener() {

				@Override
				public void onClickCallBack(int position) {
					// The id is looked up and removed before the patient leaves the list, because
					// afterwards the position would point at a different patient.
					patientsId.remove(String.valueOf(patientList.get(position).getId()));
					patientList.remove(patientList.get(position));
					setGridView();
					// Removing the last patient hides the whole recipient section.
					if (patientList.size() == 0) {
						ll_group_select_patients_out.setVisibility(View.GONE);
					}

				}
			});
			gv_select_patient.setAdapter(messageToPatientAdater);
		} else {
			messageToPatientAdater.notifyDataSetChanged();
		}
	}

	@Override
	public void setListener() {
		llNotification.setOnClickListener(this);
		llArticle.setOnClickListener(this);
		llSheet.setOnClickListener(this);
		llFollowUp.setOnClickListener(this);
		rl_group_choose_reciver.setOnClickListener(this);
		rl_group_message_type.setOnClickListener(this);
		rl_group_select_patients.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	/** 相关变量 */

	private ArrayList<ContentBean> allArticleList = new ArrayList<ContentBean>();

	/**
	 * Content ids of allArticleList as strings, used to skip articles that are already selected.
	 */
	private ArrayList<String> articlesId = new ArrayList<String>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel is handled, and the returned Intent is read without a null
		// check.
		if (resultCode != RESULT_CANCELED) {
			// The three requests return chosen patients, a notification text and selected articles;
			// these codes match the skipForResult calls in this class.
			if (requestCode == RequestCode.SEND_MESSAGE_CHOOSE_REQUEST_CODE) {
				Bundle bundle = data.getBundleExtra("data");
				if (patientList == null) {
					patientList = new ArrayList<>();
				}

				ArrayList<PatientBean> dupList = (ArrayList<PatientBean>) bundle.getSerializable("data");

				if (dupList != null && dupList.size() > 0) {
					ll_group_select_patients_out.setVisibility(View.VISIBLE);
					// The first selection is copied as is. Later ones rebuild patientsId from
					// patientList and then append only ids not yet present. For example, current
					// [5,7] plus returned [7,9] gives [5,7,9].
					if (patientList.size() == 0) {
						patientList.addAll(dupList);
						for (PatientBean patient : patientList) {
							patientsId.add(String.valueOf(patient.getId()));
						}
					} else {
						patientsId.clear();
						for (PatientBean patient : patientList) {
							patientsId.add(String.valueOf(patient.getId()));
						}
						// Patients appended in this loop are also added to patientsId, so the id
						// list stays in step with patientList.
						for (int i = 0; i < dupList.size(); i++) {
							if (!patientsId.contains(String.valueOf(dupList.get(i).getId()))) {
								patientList.add(dupList.get(i));
								patientsId.add(String.valueOf(dupList.get(i).getId()));
							}
						}
					}
					setGridView();
				}
			} else if (requestCode == RequestCode.SEND_MESSAGE_EDIT_CONTENT_REQUEST_CODE) {
				// An empty text leaves the current content and flags unchanged.
				message = (String) data.getBundleExtra("data").getSerializable("data");
				if (!TextUtils.isEmpty(message)) {
					ll_group_message_content_out.setVisibility(View.VISIBLE);
					etxMessageContent.setVisibility(View.VISIBLE);
					etxMessageContent.setText(message);
					isSeletedNotification = true;
					msgType = 1;
				}
			} else if (requestCode == RequestCode.SEND_MESSAGE_SELECTE_ARTICLE) {
				Bundle bundle = data.getBundleExtra("data");
				ArrayList<ContentBean> dupList = (ArrayList<ContentBean>) bundle.getSerializable("KEY_ALL_ARTICLE");
				if (dupList != null && dupList.size() > 0) {
					ll_group_message_content_out.setVisibility(View.VISIBLE);
					lv_article.setVisibility(View.VISIBLE);
					isSeletedArticle = true;
					msgType = 2;
					// Articles are merged by content id in the same way as patients. For example,
					// current [3] plus returned [3,4] gives [3,4].
					if (allArticleList.size() == 0) {
						allArticleList.addAll(dupList);
						for (ContentBean content : allArticleList) {
							articlesId.add(String.valueOf(content.getContentId()));
						}
					} else {
						articlesId.clear();
						for (ContentBean content : allArticleList) {
							articlesId.add(String.valueOf(content.getContentId()));
						}
						for (int i = 0; i < dupList.size(); i++) {
							if (!articlesId.contains(String.valueOf(dupList.get(i).getContentId()))) {
								allArticleList.add(dupList.get(i));
							}
						}
					}

					// A new adapter and click listener replace the previous ones each time
					// articles come back.
					articleListAdapter = new MessageArticleListAdapter(this);
					articleListAdapter.setData(allArticleList);
					articleListAdapter.setOnClickListener(new MessageArticleListAdapter.OnClickListener() {

						@Override
						public void onClickCallBack(int position) {
							// The id is removed before the item for the same position reason as
							// with patients. Emptying the list clears isSeletedArticle, which
							// unblocks the notification picker.
							articlesId.remove(String.valueOf(allArticleList.get(position).getContentId()));
							allArticleList.remove(allArticleList.get(position));
							articleListAdapter.notifyDataSetChanged();
							if (allArticleList.size() == 0) {
								ll_group_message_content_out.setVisibility(View.GONE);
								lv_article.setVisibility(View.GONE);
								isSeletedArticle = false;
							}
						}
					});
					lv_article.setAdapter(articleListAdapter);
					// Tapping an article opens its detail page with its url, id, title and image.
					lv_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long position) {
							Intent intent = new Intent(SendMessageActivity.this, KnowledgeDetailActivity.class);
							ContentBean knowledge = allArticleList.get(pos);
							intent.putExtra("url", knowledge.getUrl());
							intent.putExtra("id", knowledge.getContentId());
							intent.putExtra("name", knowledge.getTitle());
							intent.putExtra("imageUrl", knowledge.getImage());
							startActivity(intent);
						}
					});
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		if (event != null) {
			// Event TYPE_DELETE_SEND_MESSAGE_PATIENT carries the full patient selection from the selected-list screen, so it
			// replaces patientList rather than merging into it.
			if (event.what == BaseEventType.TYPE_DELETE_SEND_MESSAGE_PATIENT) {
				ArrayList<PatientBean> selectedPatients = (ArrayList<PatientBean>) event.object;
				if (selectedPatients != null && selectedPatients.size() > 0) {
					patientList.clear();
					patientList.addAll(selectedPatients);
					patientsId.clear();
					for (PatientBean patient : patientList) {
						patientsId.add(String.valueOf(patient.getId()));
					}
					setGridView();
				} else {
					patientList.clear();
					patientsId.clear();
					adapter.notifyDataSetChanged();
					ll_group_select_patients_out.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Builds the message body from msgType. Type 1 takes the editor's current text, so edits made
	 * after the notification editor returns are sent. Type 2 sends content ids, for example
	 * [12,15] becomes "12,15". Any other type sets neither field.
	 */
	private void sendMessage() {
		String patientId = "";
		String knowledgeId = "";

		DoctorMsgGroupBean dmgb = new DoctorMsgGroupBean();
		dmgb.setType(msgType);
		if (msgType == 1) {
			dmgb.setContent(etxMessageContent.getText().toString());
		} else if (msgType == 2) {
			if (allArticleList != null && allArticleList.size() > 0) {
				for (int i = 0; i < allArticleList.size(); i++) {
					if (i == 0) {
						knowledgeId = "" + allArticleList.get(0).getContentId();
					} else {
						knowledgeId = knowledgeId.concat(",").concat("" + allArticleList.get(i).getContentId());
					}
				}
			}

			dmgb.setObjectIds(knowledgeId);
		}

		// Patient ids are joined in the same way, for example ["5","9"] becomes "5,9"; with no
		// recipients the field stays "".
		if (patientsId != null && patientsId.size() > 0) {
			for (int i = 0; i < patientsId.size(); i++) {
				if (i == 0) {
					patientId = patientsId.get(0);
				} else {
					patientId = patientId.concat(",").concat(patientsId.get(i));
				}
			}
		}
		// The same number is passed to getCallBack below, which is what onSuccessCallBack matches
		// by tag suffix and what onDestroy releases.
		DoGroupMsgRequestBean request = new DoGroupMsgRequestBean(120809, patientId, dmgb);

		MyUtil.showLog("---sendMessage-" + JSONUtil.beanToJSONString(request));
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request,
				baseCallBack.getCallBack(120809, CommonResponseBean.class));
	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {
		super.onSuccessCallBack(t, tag);
		// A success toast appears only for responses whose tag ends with the send number.
		if (tag.endsWith(String.valueOf(120809))) {
			ToastUtil.showToast(getString(R.string.send_message_success));
		}
	}

	@Override
	public void onFailureCallBack(String errorMsg, String tag) {
		super.onFailureCallBack(errorMsg, tag);
		// Every failure shows its message, whatever the tag.
		ToastUtil.showToast(errorMsg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callback registered for the send request, then stops event delivery
		// registered in onCreate.
		baseCallBack.onDestroy(120809);
		EventBus.getDefault().unregister(this);
	}
}
