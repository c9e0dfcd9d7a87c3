/*
 * Shows the work diary entries for the doctor id from GlobalConfig in a paged pull-to-refresh
 * list, and lets the user open, add or delete entries. Header pulls, footer pulls and scrolling to
 * the bottom all call requestWorkDiary with the shared pageNum. onSuccessCallBack replaces the
 * rows (page 1) or appends them (later pages), then moves pageNum forward. When the screen was
 * launched with a bundle value of 1, tapping an entry returns it to the caller instead of opening
 * it. Add and edit results under request code 200 reload from page 1, and confirmed deletions are
 * removed locally once the server answers.
 */
package com.fenrobex.pro.module.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.mine.adapter.WorkDiaryNewAdapter;
import com.fenrobex.pro.module.mine.bean.WorkDiaryBean;
import com.fenrobex.pro.module.mine.request.WorkDiaryRequestBean;
import com.fenrobex.pro.module.mine.response.GetWorkDiaryResponseBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own header, footer and scroll-to-bottom listener for the PullToRefreshView, so all
 * three paging triggers end up in this class.
 */
public class MyWorkDiaryActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener ,
        PullToRefreshView.OnScrollBottomListener {

    private ListView listView;
    private PullToRefreshView refresh_layout;
    private WorkDiaryNewAdapter adapter;
    /**
     * Handed to the adapter in initView; later changes are made in place and followed by
     * notifyDataSetChanged.
     */
    private List<WorkDiaryBean> dataList;
    /**
     * Next page to request, starting at 1. It is reset to 1 before a full reload and increased
     * only when a page comes back non-empty, e.g. after pages 1 and 2 load it is 3.
     */
    private int pageNum = 1;
    /**
     * Set from the launching bundle in initData. A value of 1 makes item taps pick and return an
     * entry; any other value opens the entry for editing.
     */
    private int isP2P=0;
    private RelativeLayout default_relative;
    private TextView de_text;
    /**
     * List position of the entry last long-pressed; the delete success handler removes this
     * position from dataList.
     */
    private int deId;
    /**
     * Creates the list before onCreate so that initView can hand it to the adapter.
     */
    public MyWorkDiaryActivity() {
        dataList = new ArrayList<WorkDiaryBean>();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must find the views and attach the adapter before setListener registers
        // listeners on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diary_listview);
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
        setTitle(getString(R.string.mine_workdiary_title));
        setTitleRight(getString(R.string.mine_write_workdiary));
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        default_relative=(RelativeLayout) findViewById(R.id.default_relative);
        de_text=(TextView) findViewById(R.id.de_text);
        adapter = new WorkDiaryNewAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_right:
        	
            // Request code 200 ties the add screen's result to the reload in onActivityResult.
            skipForResult(AddWorkDiaryActivity.class, 200);
            break;
        default:
            break;
        }
    }
    /**
     * Starts this screen for a result. mHighTmp travels in a nested bundle under key "data" and is
     * read back as isP2P in initData; mLowTmp becomes the request code. The context must be an
     * Activity, because it is cast to one.
     */
    public static void startActivityForResult(Context context, int mHighTmp,
            int mLowTmp) {
        Bundle bundle = new Bundle();
        bundle.putInt("data", mHighTmp);
        Intent intent = new Intent();
        intent.setClass(context, MyWorkDiaryActivity.class);
        intent.putExtra("data", bundle);
        ((Activity) context).startActivityForResult(intent,
                mLowTmp);
    }

    @Override
    public void initData() {
        // The extra is a Bundle rather than a plain int, matching how startActivityForResult packs
        // it. Without the bundle, isP2P stays 0.
        Bundle bunle=getIntent().getBundleExtra("data");
        if(bunle!=null){
            isP2P=StringUtil.StrTrimInt(bunle.getInt("data"));
        }
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
           MyUtil.showLog("111111111111111111111",""+dataList.get(position));
               if(isP2P == 1){
                   // The picked entry is put on the intent that started this screen, replacing the
                   // bundle stored under the same "data" key, and is sent back with RESULT_OK.
                   WorkDiaryBean workDiaryBean = (WorkDiaryBean) listView.getItemAtPosition(position);
                   Intent intent = getIntent();  
                   intent.putExtra("data", workDiaryBean);  
                   MyWorkDiaryActivity.this.setResult(Activity.RESULT_OK, intent); 
                   MyWorkDiaryActivity.this.finish();
               }else{
            	   MyUtil.showLog("22222222222222222222",""+dataList.get(position));
            	   // Edit mode copies the entry's fields into a bundle for
            	   // UpdataWorkDiaryActivity; request code 200 makes a successful edit trigger a
            	   // full reload.
            	   Bundle bundle=new Bundle();
				   bundle.putString("title", dataList.get(position).getTitle());
				   bundle.putString("content", dataList.get(position).getContent());
				   bundle.putString("ima",dataList.get(position).getImg() );
				   bundle.putInt("permission",dataList.get(position).getPermission() );
				   bundle.putInt("id",dataList.get(position).getId() );
           		   skipForResult(UpdataWorkDiaryActivity.class, bundle, 200);
               }
            }});
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					final int position, long id) {
				
				// Stored here because the delete response arrives later and must know which row to
				// drop.
				deId=position;
				MyUtil.showLog("333333333333",""+dataList.get(position));
				DialogUtil.confirmDialog(
						MyWorkDiaryActivity.this,
						MyWorkDiaryActivity.this.getResources().getString(
								R.string.reminder),
						MyWorkDiaryActivity.this.getResources().getString(
								R.string.remind_delete),
						MyWorkDiaryActivity.this.getResources().getString(
								R.string.confirm),
						MyWorkDiaryActivity.this.getResources().getString(
								R.string.cancle), new DialogUtil.ConfirmDialog() {

									@Override
									public void onOKClick(Bundle myBundle) {

										// The server request uses the entry's id, while deId keeps
										// its list position for the local removal.
										MyWorkDiaryActivity.this.deleteData(dataList.get(position).getId());
										
										
									}

									@Override
									public void onCancleClick() {
									}
								}).show();
				
				
				// Returning true consumes the long press, so it does not also fire an item click.
				return true;
			}
        });
        
        
        
        
    }

    @Override
    public <T> void onSuccessCallBack(T response, String TAG) {
        super.onSuccessCallBack(response, TAG);
        // Responses are routed by tag suffix: 30421 is the list request from requestWorkDiary and
        // 10107 the delete request from deleteData.
        if (TAG.endsWith(String.valueOf(30421))) {
            // Page 1 means a fresh load, so the old rows are dropped before the new ones are
            // appended.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            GetWorkDiaryResponseBean bean = (GetWorkDiaryResponseBean) response;
            List<WorkDiaryBean> temp = bean.getRecordList();
            // An empty or missing page ends paging: auto-refresh is switched off and the response
            // message is shown as the done state. pageNum is left as it is, so a later footer pull
            // asks for the same page again.
            if (temp == null || temp.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(bean.getErrMsg());
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(temp);
                adapter.notifyDataSetChanged();
                // Advanced only after a non-empty page, e.g. a page 1 with entries leaves pageNum
                // at 2 for the next footer pull.
                pageNum++;
                refresh_layout.setCanRefresh();
            }
            
            
            // With no rows at all, the list and the refresh layout are hidden and an empty-state
            // text is shown; this also covers a first page that comes back empty.
            if(dataList==null||dataList.isEmpty()){
            	default_relative.setVisibility(View.VISIBLE);
            	listView.setVisibility(View.GONE);
            	refresh_layout.setVisibility(View.GONE);
            	de_text.setText(getResources().getString(R.string.mine_mon_no_record));
            	
            }else{
            	default_relative.setVisibility(View.GONE);
            	listView.setVisibility(View.VISIBLE);
            	refresh_layout.setVisibility(View.VISIBLE);
            	
            }
            
           
            
        }
        else if (TAG.endsWith(String.valueOf(10107)))
        {
        	
        	// Removes by the stored position rather than by id, so the rows must not have been
        	// reloaded between the long press and this response.
        	dataList.remove(deId);
        	adapter.notifyDataSetChanged();
        	
        	ToastUtil.showToast(getResources().getString(R.string.remind_delete_true));
        }
        
    }

    @Override
    public void onFailureCallBack(String TAG, String msg) {
        super.onFailureCallBack(TAG, msg);
        if (TAG.endsWith(String.valueOf(30421))) {
            // Both completions are called because either the header or the footer may have started
            // the failed request.
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }else if (TAG.endsWith(String.valueOf(10107))){
        	
        	
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes both request tags used by this screen to baseCallBack.onDestroy when the screen
        // goes away.
        baseCallBack.onDestroy(10107);
        baseCallBack.onDestroy(30421);
    }

	@Override
	public void onScrollBottomRefresh(int down) {
		 // Scroll-to-bottom and footer pull both load the page stored in pageNum, which is the one
		 // after the last non-empty page.
		 requestWorkDiary(false, pageNum);
	        
	}

	public void onFooterRefresh(PullToRefreshView view) {
	     requestWorkDiary(false, pageNum);
	}

	public void onHeaderRefresh(PullToRefreshView view) {
        // Re-enables the auto-refresh that an empty page may have turned off, then restarts from
        // page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestWorkDiary(false, pageNum);
     
	}
	
    /**
     * The parameter shadows the field, so callers pass the page explicitly. The doctor id from
     * GlobalConfig is sent twice, along with the page number and the fixed value 2. The reply is
     * answered through the baseCallBack registered for 30421 as a GetWorkDiaryResponseBean.
     */
    private void requestWorkDiary(boolean needDialog, int pageNum) {
        WorkDiaryRequestBean bean = new WorkDiaryRequestBean(30421
                ,GlobalConfig.getDoctorId(),        				
        		pageNum, GlobalConfig.getDoctorId(), 2);
        RestAdapterUtils.sendRequest(
                RestAdapterUtils.getRestAPI(BaseAPI.class), bean,
                baseCallBack.getCallBack(30421,
                        GetWorkDiaryResponseBean.class), true,
                this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 200, so the add and edit screens must
        // finish with result code 200 for the list to reload.
        if (requestCode == 200 && resultCode == 200) {
        	
        	   if (!refresh_layout.isCanAutoRefresh()) {
                   refresh_layout.setCanAutoRefresh(true);
               }
               pageNum = 1;
               requestWorkDiary(false, pageNum);
        	
        }
    }
    
    
    private void deleteData(int my_id)
    {
    	 MyUtil.showLog("");
         // Builds a delete request under tag 10107 with the entry id as a string; the reply is
         // read as a CommonResponseBean and handled in onSuccessCallBack.
         DeleteRecordRequestBean bean = new DeleteRecordRequestBean(
        		 10107, 0, GlobalConfig.getDoctorId(),StringUtil.StrTrim(Integer.valueOf(my_id)),33);
         RestAdapterUtils.sendRequest(RestAdapterUtils.getRestAPI(BaseAPI.class),
                 bean, baseCallBack.getCallBack(
                		 10107, CommonResponseBean.class),
                 true, this);
    }
    
}
