/*
 * Shows one question passed in from the category list, along with the first doctor reply to it,
 * and lets the current doctor post a reply or delete the shown reply. Three tagged requests share
 * the base callback: 11203 loads replies, 11204 posts one, and 10107 deletes one. A successful
 * post or delete triggers a reload, and the load result decides whether the reply panel or the
 * input row is visible. showUi stores the shown reply's id, which is the id that deleteData later
 * sends.
 */
package com.fenrobex.pro.module.ask.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.MyEdittext;
import com.fenrobex.pro.module.ask.request.AskDetailsAddReplyRequestBean;
import com.fenrobex.pro.module.ask.request.AskDetailsRequuestBean;
import com.fenrobex.pro.module.ask.response.ClassifyListResponseBean;
import com.fenrobex.pro.module.contacts.bean.FaqBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.List;

/**
 * @desc：问题详情<br>
 */
public class AskClassifyDetailsActivity extends BaseActivity{

	private MyEdittext edit_text;
	private TextView text_time;
	private TextView text_content;
	private Button button_text;
	private LinearLayout linar_butteon;
	//回复发送的以及相关----
	private ImageView ima_reply_head;
    private ImageView ima_reply_trash;
    private TextView text_reply_time;
    private TextView text_reply_name;
    private TextView text_reply_content;
    private TextView text_reply_type;
    private RelativeLayout relative_reply;
	/**
	 * Question id from the intent; it stays 0 if the bundle is missing.
	 */
	private int faqId;
	/**
	 * Id of the reply shown by showUi. deleteData sends whatever value the last load stored here.
	 */
	private int id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_classifydetailsactivity);
		initTitle();
	    initView();
	    initData();
        setListener();
		// The first load runs after initData, because the request needs the faqId that initData
		// reads.
		getAskDetailsData(true);
	}
	
	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.doctor_detail_title));
	}

	@Override
	public void initView() {
	    linar_butteon=(LinearLayout)findViewById(R.id.linar_butteon);
	    text_content=(TextView)findViewById(R.id.text_content);
	    text_time=(TextView)findViewById(R.id.text_time);
	    edit_text=(MyEdittext)findViewById(R.id.edit_text);
	    button_text=(Button)findViewById(R.id.button_text);
	    relative_reply=(RelativeLayout)findViewById(R.id.relative_reply);
	    ima_reply_head=(ImageView)findViewById(R.id.ima_reply_head);
		ima_reply_trash = (ImageView) findViewById(R.id.ima_reply_trash);
		text_reply_time = (TextView) findViewById(R.id.text_reply_time);
		text_reply_name = (TextView) findViewById(R.id.text_reply_name);
		text_reply_content = (TextView) findViewById(R.id.text_reply_content);
		text_reply_type = (TextView) findViewById(R.id.text_reply_type);
	
	}

	@Override
	public void initData() {
	    // These keys are written by the row click in AskClassifyActivity.
	    Bundle data=AskClassifyDetailsActivity.this.getIntent().getBundleExtra("data");
	    if(data!=null){
	    	 faqId=data.getInt("faqId");
	    	 String content=data.getString("content","");
	    	 String time=data.getString("time","");
	    	 text_content.setText(content);
	    	 text_time.setText(time);
	    	 
	    }
	}

	@Override
	public void setListener() {
	    button_text.setOnClickListener(this);
	    ima_reply_trash.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
	    super.onClick(v);
	    switch (v.getId()) {
		case R.id.button_text:
			addReply(false);
			break;

		case R.id.ima_reply_trash:
			// The delete request is sent only from the OK button of the confirmation dialog.
			// Cancel does nothing.
			DialogUtil.confirmDialog(this, getResources().getString(R.string.reminder),
					getResources().getString(R.string.remind_delete), getResources().getString(R.string.confirm),
					getResources().getString(R.string.cancle), new DialogUtil.ConfirmDialog() {
						@Override
						public void onOKClick(Bundle data) {
							deleteData();
						}

						@Override
						public void onCancleClick() {
						}
					}).show();
			break;
		default:
			break;
		}
	   
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks for all three request tags used on this screen.
		baseCallBack.onDestroy(11204);
		baseCallBack.onDestroy(11203);
		baseCallBack.onDestroy(10107);
	}
	@Override
	public <T> void onSuccessCallBack(T object, String keyTag) {
		super.onSuccessCallBack(object, keyTag);
		if (keyTag.endsWith(String.valueOf(11203))) {
			ClassifyListResponseBean response = (ClassifyListResponseBean) object;
			if (response != null && !"".equals(response)) {
				List<FaqBean> relist = response.getRecordList();
				// If a reply exists, the reply panel is shown and the input row is hidden. If
				// there is none, the input row is shown so the doctor can answer.
				if (relist != null && !relist.isEmpty()) {
					relative_reply.setVisibility(View.VISIBLE);
					showUi(relist);
					linar_butteon.setVisibility(View.GONE);
				} else {
					relative_reply.setVisibility(View.GONE);
					linar_butteon.setVisibility(View.VISIBLE);
				}
			}
		} else if (keyTag.endsWith(String.valueOf(11204))) {
			ToastUtil.showToast(getString(R.string.doctor_reply_success));
			// Clears the input and reloads, so the new reply replaces the input row.
			edit_text.setText("");
			getAskDetailsData(false);
		} else if (keyTag.endsWith(String.valueOf(10107))) {
			ToastUtil.showToast(getString(R.string.remind_delete_true));
			// Reloads after deleting. If no reply is left, the input row reappears.
			getAskDetailsData(false);
		}
	}

	/**
	 * 设置医生回复问题的UI
	 * 
	 * @param relist
	 */
	private void showUi(List<FaqBean> relist) {
		// Only the first record of the list is displayed.
		String name = StringUtil.StrTrim(relist.get(0).getDoctorName());
		String nickName = StringUtil.StrTrim(relist.get(0).getDoctorNickName());
		id = StringUtil.StrTrimInt(relist.get(0).getId());
		int audit = StringUtil.StrTrimInt(relist.get(0).getAudit());
		// A null name falls back to the nickname. If both are blank, a fixed anonymous label is
		// shown instead.
		if (name == null) {
			name = nickName;
		}
		ImageLoaderUtil.displayRounded(StringUtil.StrTrim(relist.get(0).getDoctorImg()), ima_reply_head, 150, 0);	
		text_reply_content.setText(StringUtil.StrTrim(relist.get(0).getContent()));
		text_reply_time.setText(StringUtil.StrTrim(relist.get(0).getTime()));
		if(StringUtil.isBlank(name)) {
			text_reply_name.setText("匿名");
		}else {
			text_reply_name.setText(name);
		}
		// Each audit value gets its own text and color. Values 2 and 3 also hide the trash icon,
		// so deleting is offered only for other values such as 1.
		if (audit == 1) {
			text_reply_type.setText(getString(R.string.approve_yi_shenhezhong));
			text_reply_type.setTextColor(getResources().getColor(R.color.orange_wallet));
		} else if (audit == 2) {
			text_reply_type.setText(getString(R.string.doctor_approve_renzheng));
			text_reply_type.setTextColor(getResources().getColor(R.color.green_wallet));
			ima_reply_trash.setVisibility(View.GONE);
		} else if (audit == 3) {
			text_reply_type.setText(getString(R.string.doctor_approve_renzheng_no));
			text_reply_type.setTextColor(getResources().getColor(R.color.red));
			ima_reply_trash.setVisibility(View.GONE);
		}
	}
	@Override
	public void onFailureCallBack(String errString, String keyTag) {
		super.onFailureCallBack(errString, keyTag);
		// Load and post failures add nothing beyond the base handling. Only a failed delete shows
		// a message.
		if (keyTag.endsWith(String.valueOf(11203))) {

		} else if (keyTag.endsWith(String.valueOf(11204))) {

		} else if (keyTag.endsWith(String.valueOf(10107))) {
			ToastUtil.showToast(getString(R.string.remind_delete_false));
		}
	}
	private void addReply(boolean isLoading) {
		// The text is trimmed first. Blank input shows a toast and sends no request.
		String edittest = edit_text.getText().toString().trim();
		if (!StringUtil.isBlank(edittest)) {
			// The request carries the question id, the reply text and the current doctor's id, and
			// it is tagged 11204 for the callback.
			AskDetailsAddReplyRequestBean requestBean = new AskDetailsAddReplyRequestBean(faqId, edittest,
					GlobalConfig.getDoctorId(), 11204);
			RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
					baseCallBack.getCallBack(11204, CommonResponseBean.class));
		} else {
			ToastUtil.showToast(getString(R.string.comment_input_null));

		}
	}

	private void getAskDetailsData(boolean isLoading) {
		// Loads the replies for faqId as seen by the current doctor. The result is handled under
		// tag 11203.
		AskDetailsRequuestBean requestBean = new AskDetailsRequuestBean(faqId, 11203,
				GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
				baseCallBack.getCallBack(11203, ClassifyListResponseBean.class));
	}

	/**
	 * 删除回复的数据
	 */
	private void deleteData() {
		// Sends the stored reply id as a string, together with the current doctor's id. The
		// remaining numbers are fixed.
		DeleteRecordRequestBean requestBean = new DeleteRecordRequestBean(10107, 0, GlobalConfig.getDoctorId(), id + "",
				32);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
				baseCallBack.getCallBack(10107, CommonResponseBean.class));
	}
}
