/*
 * Shows the doctor's question-answer tab: a header with a row of recommended doctors and up to
 * eight category shortcuts, above a paged list of public questions. onViewCreated fires three
 * independent requests (recommended doctors, categories, first question page), and every reply
 * comes back through onSuccessCallBack, which branches on the request tag. The field pageNum is
 * shared by the pull-to-refresh callbacks, the list reply handler and onActivityResult to decide
 * which page to load next and whether to replace or append. Long-pressing a question can delete
 * it, and a two-step guide popup is shown once per install.
 */
package com.fenrobex.pro.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.QuesionBean;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.SharedUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PromptDialog;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.ask.activity.AskClassifyActivity;
import com.fenrobex.pro.module.ask.activity.AskDetailsActivity;
import com.fenrobex.pro.module.ask.activity.MyAnswerActivity;
import com.fenrobex.pro.module.ask.adapter.AskDoctorAdapter;
import com.fenrobex.pro.module.ask.request.ClassifyQuestionRequesBean;
import com.fenrobex.pro.module.ask.response.ClassifyQuestionResponseBean;
import com.fenrobex.pro.module.ask.response.PatientPublicQuestionListResponseBean;
import com.fenrobex.pro.module.contacts.bean.FaqCategoryBean;
import com.fenrobex.pro.module.contacts.response.TangTeamResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AskDoctorFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener , PullToRefreshView.OnFooterRefreshListener ,PullToRefreshView.OnScrollBottomListener {
	
	/**
	 * Pull-to-refresh container; its header/footer states are closed in both the success and
	 * failure callbacks.
	 */
	private PullToRefreshView refresh_layout;
	private ListView listView;
	private AskDoctorAdapter adapter;
	/**
	 * Backing list shared with the adapter by reference, so changes here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<QuesionBean> dataList = new ArrayList<QuesionBean>();
	/**
	 * Next page to request; reset to 1 for a full reload and incremented only after a page returns
	 * at least one record.
	 */
	private int pageNum = 1;
	/**
	 * Question chosen by the most recent long press; it is removed from dataList when the delete
	 * request succeeds.
	 */
	private QuesionBean qbDelete;
 	private LinearLayout askdoctor_linear,ask_doctor_layoutall,ask_doctor_layoutdiet,ask_doctor_layoutmonitor,ask_doctor_layouteducation,
 	ask_doctor_layoutsport,ask_doctor_layouttreat,ask_doctor_layoutinfant,ask_doctor_layoutanther;
 	private ImageView ask_doctor_imgall,ask_doctor_imgdiet,ask_doctor_imgmonitor,ask_doctor_imgeducation,ask_doctor_imgsport,ask_doctor_imgtreat,ask_doctor_imginfant,ask_doctor_imganther;
 	private TextView ask_doctor_tvall,ask_doctor_tvdiet,ask_doctor_tvmonitor,ask_doctor_tveducation,ask_doctor_tvsport,ask_doctor_tvtreat,ask_doctor_tvinfant,ask_doctor_tvanther;
	private ImageView ima_fame_head;
	private TextView  text_fame_name,text_fame_number;
	private PopupWindow popupWindow;
    /**
     * Window alpha applied while the guide popup is open; the popup's dismiss listener restores it
     * to 1.
     */
    private static final float WINDOW_ALPHA_DARK = 0.5f;
    /**
     * Categories from the last non-empty category reply, matched by index to classifyViewList.
     */
    private List<FaqCategoryBean> classifyList=new ArrayList<FaqCategoryBean>();
    /**
     * One map per header category slot, in the fixed order built by initData, with keys "layout",
     * "tv" and optionally "img".
     */
    private List<HashMap<String,View>> classifyViewList = new ArrayList<HashMap<String,View>>();
    /**
     * contentView is the inflated fragment root, used for lookups and as the popup anchor; view is
     * the list header, which showDataUi makes visible.
     */
    private View contentView,view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept in a field because initView and showAskDoctorLead look views up and
        // anchor on it later.
        contentView = inflater.inflate(R.layout.fragment_newask_doctor, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: initView creates the list and header, initData needs those views, and
        // setListener attaches to them before any reply can arrive.
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initView();
        initData();
        setListener();
        // The three requests run independently and can return in any order, since each reply is
        // handled by its own tag branch.
        requestRecommedDoctor(true);//请求名医推荐信息
        getClassifyQuestion(true);
        getData(pageNum, true);
    }

	@Override
	public void initTitle() {
        setTitle(mActivity.getResources().getString(R.string.doctor_title));
        setTitleRight(mActivity.getString(R.string.doctor_my_answer));
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here also runs the popup's dismiss listener, which puts the window alpha back
		// to full.
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}

	@Override
	public void initView() {
		// The header is added here, before initData sets the adapter, which older ListView
		// versions require for addHeaderView.
		View view = initHeadView();
		refresh_layout = (PullToRefreshView) contentView.findViewById(R.id.refresh_layout);
		listView = (ListView) contentView.findViewById(R.id.listView);
		listView.addHeaderView(view);
	}
	
	
	private View initHeadView() {
		// Kept in the field view so showDataUi can reveal the header once categories have loaded.
		view = LayoutInflater.from(mActivity).inflate(R.layout.layout_askdactor_head, null);
		askdoctor_linear=(LinearLayout) view.findViewById(R.id.askdoctor_linear);
		
		ask_doctor_layoutall=(LinearLayout) view.findViewById(R.id.ask_doctor_layoutall);
		ask_doctor_imgall=(ImageView) view.findViewById(R.id.ask_doctor_imgall);
		ask_doctor_tvall=(TextView) view.findViewById(R.id.ask_doctor_tvall);
		ask_doctor_layoutdiet=(LinearLayout) view.findViewById(R.id.ask_doctor_layoutdiet);
		ask_doctor_imgdiet=(ImageView) view.findViewById(R.id.ask_doctor_imgdiet);
		ask_doctor_tvdiet=(TextView) view.findViewById(R.id.ask_doctor_tvdiet);
		ask_doctor_layoutmonitor=(LinearLayout) view.findViewById(R.id.ask_doctor_layoutmonitor);
		ask_doctor_imgmonitor=(ImageView) view.findViewById(R.id.ask_doctor_imgmonitor);
		ask_doctor_tvmonitor=(TextView) view.findViewById(R.id.ask_doctor_tvmonitor);
		
		ask_doctor_layouteducation=(LinearLayout) view.findViewById(R.id.ask_doctor_layouteducation);
		ask_doctor_imgeducation=(ImageView) view.findViewById(R.id.ask_doctor_imgeducation);
		ask_doctor_tveducation=(TextView) view.findViewById(R.id.ask_doctor_tveducation);
		
		ask_doctor_layoutsport=(LinearLayout) view.findViewById(R.id.ask_doctor_layoutsport);
		ask_doctor_imgsport=(ImageView) view.findViewById(R.id.ask_doctor_imgsport);
		ask_doctor_tvsport=(TextView) view.findViewById(R.id.ask_doctor_tvsport);
		
		ask_doctor_layouttreat=(LinearLayout) view.findViewById(R.id.ask_doctor_layouttreat);
		ask_doctor_imgtreat=(ImageView) view.findViewById(R.id.ask_doctor_imgtreat);
		ask_doctor_tvtreat=(TextView) view.findViewById(R.id.ask_doctor_tvtreat);
		
		ask_doctor_layoutinfant=(LinearLayout) view.findViewById(R.id.ask_doctor_layoutinfant);
		ask_doctor_imginfant=(ImageView) view.findViewById(R.id.ask_doctor_imginfant);
		ask_doctor_tvinfant=(TextView) view.findViewById(R.id.ask_doctor_tvinfant);
		
		ask_doctor_layoutanther=(LinearLayout) view.findViewById(R.id.ask_doctor_layoutanther);
		ask_doctor_imganther=(ImageView) view.findViewById(R.id.ask_doctor_imganther);
		ask_doctor_tvanther=(TextView) view.findViewById(R.id.ask_doctor_tvanther);
		
		return view;
	}

	/**
	 * Builds one recommended-doctor card; recordList is passed only to size the card. Example: a
	 * 1080-pixel-wide screen gives 1080/4 = 270 per card for five doctors, or 1080/3 = 360 for
	 * three. The caller only reaches this inside a loop over recordList, so the list is never
	 * empty here.
	 */
	private LinearLayout addLinearlayoutDoctor(String image,
			String name,String level,List<DoctorBean> recordList) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_ask_fame,
				null);
		ima_fame_head=(ImageView) view.findViewById(R.id.ima_fame_head);
		text_fame_name=(TextView) view.findViewById(R.id.text_fame_name);
		text_fame_number=(TextView) view.findViewById(R.id.text_fame_number);
		LinearLayout linear_doctor=(LinearLayout) view.findViewById(R.id.linear_doctor);
		// The fields ima_fame_head and friends are overwritten for every card, so after the loop
		// they refer to the last card only.
		ImageLoaderUtil.displayRoundedCorner(image, ima_fame_head, 150, R.drawable.doctor_img, new ImageLoadingListener() {
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				if(arg1 == null){
					return;
				}
				// On load, the head image is sized to a square of 170 reference pixels, scaled by
				// the ratio AppUtil computes against a 1080x1920 reference.
				float viewIn = AppUtil.getRatioproportion(mActivity, 1080, 1920);
				ViewGroup.LayoutParams layoutParams  = arg1.getLayoutParams();
				layoutParams.width = (int) (170 * viewIn);
				layoutParams.height = layoutParams.width;
				
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
		});
		text_fame_name.setText(name);
		text_fame_number.setText(level);
		
		ViewGroup.LayoutParams params = linear_doctor.getLayoutParams();
		if(recordList.size()>=4){
			params.width = AppUtil.getScreenWidth(mActivity)/4;
		}else{
			params.width = AppUtil.getScreenWidth(mActivity)/recordList.size();
		}
		linear_doctor.setLayoutParams(params);
		return view;
	}

	@Override
	public void initData() {
        // Slot order here fixes which category from the server fills which header slot: index 0
        // takes the first category, and so on through all eight.
        classifyViewList.add(createViewCacheMap(ask_doctor_layoutall,ask_doctor_tvall,ask_doctor_imgall));
        classifyViewList.add(createViewCacheMap(ask_doctor_layoutdiet, ask_doctor_tvdiet, ask_doctor_imgdiet));
        classifyViewList.add(createViewCacheMap(ask_doctor_layoutmonitor, ask_doctor_tvmonitor, ask_doctor_imgmonitor));
        classifyViewList.add(createViewCacheMap(ask_doctor_layouteducation, ask_doctor_tveducation, ask_doctor_imgeducation));
        classifyViewList.add(createViewCacheMap(ask_doctor_layoutsport, ask_doctor_tvsport, ask_doctor_imgsport));
        classifyViewList.add(createViewCacheMap(ask_doctor_layouttreat, ask_doctor_tvtreat, ask_doctor_imgtreat));
        classifyViewList.add(createViewCacheMap(ask_doctor_layoutinfant, ask_doctor_tvinfant, ask_doctor_imginfant));
        classifyViewList.add(createViewCacheMap(ask_doctor_layoutanther, ask_doctor_tvanther, ask_doctor_imganther));

        listView.setSelector(R.drawable.list_selector);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new AskDoctorAdapter(mActivity);
        listView.setAdapter(adapter);
        // The adapter receives dataList itself, so later additions and removals only need
        // notifyDataSetChanged.
        adapter.setData(dataList);

        initList();
	}
	

	@Override
	public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        // Category clicks land in this fragment's onClick, which reads the tags showDataUi stored
        // on each layout.
        ask_doctor_layoutall.setOnClickListener(this);
        ask_doctor_layoutdiet.setOnClickListener(this);
        ask_doctor_layoutmonitor.setOnClickListener(this);
        ask_doctor_layouteducation.setOnClickListener(this);
        ask_doctor_layoutsport.setOnClickListener(this);
        ask_doctor_layouttreat.setOnClickListener(this);
        ask_doctor_layoutinfant.setOnClickListener(this);
        ask_doctor_layoutanther.setOnClickListener(this);
	}
    /**
     * The image entry is optional; showDataUi and its visibility pass check for a missing "img"
     * before using it.
     */
    private HashMap<String,View> createViewCacheMap(LinearLayout layout,TextView tv,ImageView img){
        HashMap<String,View> map = new HashMap<String,View>();
        map.put("layout",layout);
        map.put("tv",tv);
        if (img!=null) {
            map.put("img",img);
        }
        return  map;
    }

    private void initList() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Positions include the header view, so the header count is subtracted before
                // comparing with dataList; taps on the header land below zero and taps on a footer
                // past the data land at or beyond size, and both are ignored.
                int itemPos = position - listView.getHeaderViewsCount();
                if(itemPos<0 || itemPos>=dataList.size()){
                    MyUtil.showLog("bnbbbb" + position+"$$$"+dataList.size());
                    return;
                }
                MyUtil.showLog("aaaaaaa" + position);
                // getItemAtPosition takes the raw position, header included, so it returns the
                // same item as dataList.get(itemPos).
                QuesionBean qb = (QuesionBean) listView.getItemAtPosition(position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("question", qb);
                MyUtil.showLog("qb", qb.getImage() + "\n" + bundle.toString());
                Intent intent = new Intent(mActivity, AskDetailsActivity.class);
                intent.putExtra("ismy", "0");
                intent.putExtra("image", qb.getImage() + "");
                intent.putExtra("bundle", bundle);
                // Request code 1 is what onActivityResult checks to reload the list when the
                // details screen returns result 1.
                startActivityForResult(intent, 1);
            }
        });
        // Read once when the listeners are installed; the delete check later uses this snapshot.
        final DoctorBean doctorBean = GlobalConfig.getDoctor();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
                int itemPos = position - listView.getHeaderViewsCount();
                // Stored in a field because the success branch for the delete tag needs it after
                // the request returns.
                qbDelete = (QuesionBean) listView.getItemAtPosition(position);
                PromptDialog.Builder builder = DialogUtil.confirmDialog(mActivity, getResources().getString(R.string.reminder), getResources().getString(R.string.remind_delete),
                        getResources().getString(R.string.confirm), getResources().getString(R.string.cancle), new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick(Bundle args) {
                                // Deletion goes ahead only if the doctor is verified and the
                                // hospital id is one of two specific values; otherwise a toast
                                // explains which permission is missing.
                                if (1== StringUtil.StrTrimInt(doctorBean.getIsverify())) {
                                    if (StringUtil.StrTrimInt(doctorBean.getHospitalId()) == 53 || StringUtil.StrTrimInt(doctorBean.getHospitalId()) == 3273) {
                                        deleteQuestion(qbDelete);
                                    } else {
                                        ToastUtil.showToast(getResources().getString(R.string.ask_toast_permission));
                                    }
                                } else {
                                    ToastUtil.showToast(getResources().getString(R.string.mine_toast_permission));
                                }
                            }
                            @Override
                            public void onCancleClick() {
                            }
                        });
                // The dialog is built for every long press but only shown for positions inside
                // dataList, so header or footer presses do nothing. Returning true still consumes
                // the press.
                if (itemPos>=0 && itemPos<dataList.size()) {
                    builder.show();
                }
                return true;
            }
        });
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The title's right button and the "all" slot both open MyAnswerActivity, told apart by
		// the RE_DIFFENT value 2 or 1.
		case R.id.btn_right:
			Bundle bundle = new Bundle();
			bundle.putInt("RE_DIFFENT", 2);
            skip(MyAnswerActivity.class, bundle, false);
			break;
        case R.id.ask_doctor_layoutall:
            Bundle bundle2 = new Bundle();
            bundle2.putInt("RE_DIFFENT", 1);
            skip(MyAnswerActivity.class, bundle2, false);
            break;
            case R.id.ask_doctor_layoutdiet:
            case R.id.ask_doctor_layoutmonitor:
            case R.id.ask_doctor_layouteducation:
            case R.id.ask_doctor_layoutsport:
            case R.id.ask_doctor_layouttreat:
            case R.id.ask_doctor_layoutinfant:
            case R.id.ask_doctor_layoutanther:
                // The category name and id come from the view tags set in showDataUi, so they are
                // filled only after the category request has succeeded.
                Bundle bundle3 = new Bundle();
                bundle3.putString("classifyname",StringUtil.StrTrim(v.getTag(R.id.tag_name)));
                bundle3.putInt("classifyId", StringUtil.StrTrimInt(v.getTag(R.id.tag_id)));
                skip(AskClassifyActivity.class, bundle3, false);
                break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the callbacks registered under the four request tags used by this fragment, so
		// late replies are not delivered after destruction.
		baseCallBack.onDestroy(30301);
		baseCallBack.onDestroy(10107);
		baseCallBack.onDestroy(21216);
        baseCallBack.onDestroy(11201);
	}

	@Override
	public <T> void onSuccessCallBack(T bean, String tag) {
		super.onSuccessCallBack(bean, tag);
        // Tags are matched by suffix, so any tag string ending in the request code selects that
        // branch.
        if (tag.endsWith(String.valueOf(30301))) {
            // Page 1 means a fresh load, so existing rows are cleared before the new page is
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
            PatientPublicQuestionListResponseBean responseBean = (PatientPublicQuestionListResponseBean) bean;
            List<QuesionBean> recordList = responseBean.getRecordList();
            MyUtil.showLog("GET_PUBLICQUESTION_DOCTOR_LIST==" + recordList);
            // A non-empty page is appended and pageNum moves on. Example: after page 1 returns ten
            // items, pageNum becomes 2 and the next footer refresh asks for page 2.
            if (recordList != null && !recordList.isEmpty()) {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                // An empty or missing page turns off auto-loading and shows the server's message
                // as the end-of-list text until a header refresh turns it back on.
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(responseBean.getErrMsg());
                if (pageNum > 1 && recordList != null) {
                    dataList.addAll(recordList);
                }
                adapter.notifyDataSetChanged();
            }

            // The guide is shown only when no flag is stored and tab index 1 is the current tab;
            // the flag is then saved, so it appears once.
            if (StringUtil.isBlank(SharedUtil.getString("ASKDOCTORFRAGMENT_LEAD",""))&&( (MainTabActivity) mActivity).getCurrentTabIndex()==1){
                showAskDoctorLead();
                SharedUtil.setString("ASKDOCTORFRAGMENT_LEAD", "ASKDOCTORFRAGMENT_LEAD");
            }
        } else if (tag.endsWith(String.valueOf(10107))) {
            // Removes the long-pressed question locally without reloading the page.
            dataList.remove(qbDelete);
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(getResources().getString(R.string.remind_delete_true));
        } else if (tag.endsWith(String.valueOf(21216))) {//名医推荐
        	TangTeamResponseBean temBean = (TangTeamResponseBean) bean;
			List<DoctorBean> recordList = temBean.getRecordList();
			// Each recommended doctor becomes a card appended to the header row; the row is not
			// cleared first, so a repeated reply would add the cards again.
			for (int i = 0; i < recordList.size(); i++) {
				String image = StringUtil.StrTrim(recordList.get(i).getImage());
				String namestr = StringUtil.StrTrim(recordList.get(i).getName());
				String levelstr = StringUtil.StrTrim(recordList.get(i).getLevel());
				Integer reply = StringUtil.StrTrimInt(recordList.get(i).getReply());
				LinearLayout view = addLinearlayoutDoctor(image, namestr,levelstr,recordList);
				askdoctor_linear.addView(view);
			}
        }else if (tag.endsWith(String.valueOf(11201))){
            ClassifyQuestionResponseBean temBean=(ClassifyQuestionResponseBean) bean;
            List<FaqCategoryBean> recordList=temBean.getRecordList();
            // An empty or null category reply leaves the previous categories and header state
            // untouched.
            if (recordList!=null&&!recordList.isEmpty()){
                classifyList.clear();
                classifyList.addAll(recordList);
                showDataUi();
            }
        }
	}

    /**
     * Fills header slots from classifyList, then sets visibility. Example: with 3 categories,
     * minSize is 3, the first three slots get text, image and tags, the first four layouts become
     * visible, and only the first three show text and image. With 10 categories, minSize is 8 and
     * all eight slots are filled and shown.
     */
    private void showDataUi(){
        int minSize=Math.min(classifyViewList.size(), classifyList.size());
        for(int i=0;i<minSize;i++){
            HashMap<String,View> map=classifyViewList.get(i);
            FaqCategoryBean bean=classifyList.get(i);
            // The slot layout gets id and name tags below, which onClick reads when it is tapped.
            View layout=map.get("layout");
            ((TextView)map.get("tv")).setText(bean.getName());
            MyUtil.showLog(" i " + i + " " + bean.getName());
            ImageView img=(ImageView)map.get("img");
            // Loads the category icon with a placeholder; the listener resizes the view once the
            // bitmap arrives.
            ImageLoaderUtil.displayListener(bean.getImg(),img, R.drawable.default_image, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (view==null||loadedImage==null){
                        return ;
                    }
                    try {
                        // Scales the bitmap's pixel size from a 1080x1920 reference to this
                        // screen. Example: a 90x90 image on a 720x1280 screen gives 90*720/1080 =
                        // 60 by 90*1280/1920 = 60. Any exception is swallowed, so the view keeps
                        // its old size.
                        LinearLayout.LayoutParams llParams= new LinearLayout.LayoutParams(loadedImage.getWidth()*AppUtil.getScreenWidth(mActivity)/1080,
                                loadedImage.getHeight()*AppUtil.getScreenHeight(mActivity)/1920);
                        view.setLayoutParams(llParams);
                    }catch (Exception e){

                    }
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            layout.setTag(R.id.tag_id,bean.getId());
            layout.setTag(R.id.tag_name,bean.getName());
        }
        int size = classifyViewList.size();
        // At least four layouts are made visible even with fewer categories; the extra ones stay
        // without text or image.
        if (minSize<4){
            size=4;
        }
        for (int i=0; i<size; i++) {
            HashMap<String,View> map=classifyViewList.get(i);
            View layout=map.get("layout");
            if (layout.getVisibility()!=View.VISIBLE){
                layout.setVisibility(View.VISIBLE);
            }
            if (i<minSize) {
                View tv=map.get("tv");
                if (tv.getVisibility()!=View.VISIBLE) {
                    tv.setVisibility(View.VISIBLE);
                }
                View img = map.get("img");
                if (img != null) {
                    if (img.getVisibility()!=View.VISIBLE) {
                        img.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The header is made visible only after category data has arrived.
        view.setVisibility(View.VISIBLE);
    }
	
	@Override
	public void onFailureCallBack(String msg, String tag) {
		super.onFailureCallBack(msg, tag);
		// Runs for a failure on any tag, so a refresh indicator is closed even when a different
		// request failed.
		if (refresh_layout.isHead()) {
			refresh_layout.onHeaderRefreshComplete();
		}
		if (refresh_layout.isFoot()) {
			refresh_layout.onFooterRefreshComplete();
		}
		ToastUtil.showToast(msg);
	}

	private void getData(int pageNum, boolean isCache) {
		// The request carries the field pageNum, not the parameter, so callers must set the field
		// first, as onHeaderRefresh and onActivityResult do.
		CommonListRequestBean dataNetBean = new CommonListRequestBean(30301, 0,GlobalConfig.getDoctorId(), this.pageNum);
		MyUtil.showLog("请求的数据bean===" + PatientPublicQuestionListResponseBean.class.toString());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(dataNetBean,baseCallBack.getCallBack(30301, PatientPublicQuestionListResponseBean.class));
	}

    private void getClassifyQuestion(boolean iscache){
        // Asks for the category list with the type string "doctor"; the reply is handled in the
        // 11201 branch.
        ClassifyQuestionRequesBean dataNetBean = new ClassifyQuestionRequesBean(11201,"doctor");
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(dataNetBean,baseCallBack.getCallBack(11201, ClassifyQuestionResponseBean.class));
    }
	private void deleteQuestion(QuesionBean qb) {
		// The trimmed question id identifies the record to delete; the reply goes to the 10107
		// branch.
		DeleteRecordRequestBean dataNetBean = new DeleteRecordRequestBean(10107, 0, GlobalConfig.getDoctorId(),
                StringUtil.StrTrim(qb.getId()), 18);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(dataNetBean,baseCallBack.getCallBack(10107, CommonResponseBean.class));
	}

    private void requestRecommedDoctor(boolean isCache) {
		 // The page value 0 is passed for this list request; replies are handled in the 21216
		 // branch.
		 CommonListRequestBean dataNetBean =new CommonListRequestBean(21216, 0, GlobalConfig.getDoctorId(),0);
		 RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(dataNetBean,baseCallBack.getCallBack(21216,TangTeamResponseBean.class));	
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from page 1 only when the details screen started by the item click returns
		// result 1.
		if (requestCode == 1 && resultCode == 1) {
			pageNum = 1;
			getData(pageNum, false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restores auto-loading that an empty page turned off, so paging works again after a
		// pull-down.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		// Resetting to 1 makes the reply handler clear dataList before adding the new first page.
		pageNum = 1;
		getData(pageNum, false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
    	// Requests the page held in pageNum, which already points past the last non-empty page
    	// loaded.
    	getData(pageNum, false);
	}

	@Override
	public void onScrollBottomRefresh(int totalItemCount) {
		// Same request as a footer refresh, triggered when the list is scrolled to the bottom.
		getData(pageNum, false);
	}
	
        //设置添加屏幕的背景透明度
    private void setAlpha(final Activity activity, final float alpha) {
        // Alpha applies to the whole activity window, so it dims everything behind the popup.
        final WindowManager.LayoutParams windowAttributesParams = activity.getWindow().getAttributes();
        windowAttributesParams.alpha = alpha;
        activity.getWindow().setAttributes(windowAttributesParams);
    }
    
    private void showAskDoctorLead(){
    	View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_lead,null);
		// The guide covers the full screen and is anchored at the bottom of the fragment root.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// A background drawable is set so the focusable popup can be dismissed with the back key
		// or an outside touch.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		setAlpha(mActivity, WINDOW_ALPHA_DARK);
	    // 设置监听  
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		    @Override  
		    public void onDismiss() {  
		    	setAlpha(mActivity, 1.f);
		    }  
		});
		
		final RelativeLayout relative_one = (RelativeLayout) view.findViewById(R.id.relative_one);
		final RelativeLayout relative_two = (RelativeLayout) view.findViewById(R.id.relative_two);
		TextView text_ask_lead = (TextView) view.findViewById(R.id.text_ask_lead);
		TextView text_ask_lead_two = (TextView) view.findViewById(R.id.text_ask_lead_two);
		// The guide has two steps: tapping the first panel's text shows the second panel, and
		// tapping the second panel's text closes the popup.
		relative_one.setVisibility(View.VISIBLE);
		relative_two.setVisibility(View.GONE);
		text_ask_lead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relative_one.setVisibility(View.GONE);
				relative_two.setVisibility(View.VISIBLE);
			}
		});
		text_ask_lead_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relative_one.setVisibility(View.GONE);
				relative_two.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});
    }
	
}
