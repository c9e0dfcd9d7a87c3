/*
 * Lets the user search their own patients. Pressing the keyboard's search action sends the trimmed
 * query with the doctor id from GlobalConfig as request 120804. The matching reply replaces the
 * contents of mList, which is tagged with index letters by filledData, sorted with
 * PinyinComparator and shown through the adapter. The side bar jumps the list to the first row of
 * a touched letter. Tapping a row opens either a chat session or a patient detail web page,
 * depending on index.
 */
package com.fenrobex.pro.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.MyPatientSearchAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.CharacterParser;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.common.view.PinyinComparator;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.SideBar;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.module.patient.api.request.SearchMyPatientRequestBean;
import com.fenrobex.pro.module.patient.api.response.GetMyPatientListResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本类用途：搜索病友
 */
public class MyPatientSearchActivity extends BaseActivity {

    private ListView listView;

    private TextView dialog; // 右边字母中显示的
    private SideBar sideBar;
    private ClearEditText mClearEditText;
    private MyPatientSearchAdapter adapter;
    private TextView tv_norecord;
    private PullToRefreshView refresh_layout;

    private CharacterParser characterParser;
    /**
     * The one list handed to the adapter in initData; replies clear and refill it in place and
     * never reassign it, so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<PatientBean> mList = new ArrayList<PatientBean>();
    /**
     * Raw list from the latest reply, before filledData assigns sort letters.
     */
    private ArrayList<PatientBean> dataList;
    private PinyinComparator pinyinComparator;


    /**
     * index = = 1聊天
     */
    private int index = 0;

    /**
     * The order matters: initData and setListener use the views that initView looks up, so
     * initView must run first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_patient_search);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.tyq_serarch));
    }

    @Override
    public void initView() {

        // Until a search returns rows, the no-data tip stays visible and the list hidden;
        // onSuccessCallBack swaps the two.
        tv_norecord = (TextView) findViewById(R.id.tv_norecord);
        tv_norecord.setText(R.string.patient_no_data_tip);
        tv_norecord.setVisibility(View.VISIBLE);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);

        listView = (ListView) findViewById(R.id.listView);
        listView.setVisibility(View.GONE);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
    }

    @Override
    public void initData() {
        adapter = new MyPatientSearchAdapter(this);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(adapter);
        // The adapter starts with the empty mList, so nothing is shown before the first search.
        adapter.setData(mList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks past the data rows are ignored; with no headers and three patients,
                // position 3 gives 3 >= 3 and returns.
                if (position - listView.getHeaderViewsCount() >= mList.size()) {
                    MyUtil.showLog("bnbbbb" + position + "$$$" + mList.size());
                    return;
                }
                Object item = listView.getItemAtPosition(position);
                PatientBean bean = (PatientBean) item;
                // index 1 opens a one-to-one chat using the patient's chat id and trimmed
                // nickname; any other value opens the detail page.
                if (index == 1) {// 聊天
                    SessionHelper.startP2PSession(MyPatientSearchActivity.this, bean.getNeteaseId(),
                            StringUtil.StrTrim(bean.getNickName()), bean.getId(), 1);
                } else {
                    // The detail URL carries the patient id, a fixed customerId of 0 and the
                    // current doctor id as query parameters.
                    WebViewActivity2.startActivity(MyPatientSearchActivity.this,
                            WAPI.urlFormatRemoteNew("events/fenrobex-docApp/PatientDetail_sg.html") + "?patientId=" + bean.getId() + "&customerId=0" + "&doctorId=" + GlobalConfig.getDoctorId(),
                            getResources().getString(R.string.patient_detail_title));

                }

            }

        });

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no row has that letter, and the list is then
                // left where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

    }

    @Override
    public void setListener() {
        //是否禁用上下拉刷新
        refresh_layout.setHead(false);
        // Both pull-down and pull-up refreshing are switched off, so the layout only displays the
        // done text set in onSuccessCallBack.
        refresh_layout.setmHeaderAble(false);
        refresh_layout.setFoot(false);
        refresh_layout.setmFooterAble(false);
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action triggers a request, and a query that is empty after
                // trimming sends nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String seach = mClearEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(seach)) {
                        //回车按钮执行的操作
                        getData(seach);
                    }
                }
                // Returning true for every action consumes it, including actions other than
                // search.
                return true;
            }
        });
    }


    /**
     * 本方法功能描述:根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Filters mList locally without a request; an empty filter keeps mList itself, so the sort
        // below reorders mList in place.
        List<PatientBean> filterDateList = new ArrayList<PatientBean>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mList;
        } else {
            filterDateList.clear();
            for (PatientBean sortModel : mList) {
                // The display name falls back from name to nickname to the anonymous label, so
                // every patient has some text to match.
                String name = StringUtil.StrTrim(sortModel.getName());
                if (name.equals("")) {
                    name = StringUtil.StrTrim(sortModel.getNickName());
                }
                if (name.equals("")) {
                    name = getResources().getString(R.string.anonymity);
                }
                // A patient matches when the filter appears anywhere in the name, or when the
                // pinyin of the name starts with it; for a pinyin of "zhang", "zh" matches but
                // "ang" does not.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
                // A patient also matches when the filter appears anywhere in the trimmed mobile
                // number.
                if (StringUtil.StrTrim(sortModel.getMobile()).indexOf(filterStr.toString()) != -1) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        if (null != filterDateList) {
            adapter.setData(filterDateList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same request code 120804 that getData registers its callback under.
        baseCallBack.onDestroy(120804);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T dataModel, String requestCode) {
        super.onSuccessCallBack(dataModel, requestCode);
        // Only replies whose request code ends in 120804 are handled here; others just get the
        // base handling.
        if (requestCode.endsWith(String.valueOf(120804))) {
            // mList is cleared before anything else, so an empty reply also removes the previous
            // results.
            mList.clear();
            GetMyPatientListResponseBean bean = (GetMyPatientListResponseBean) dataModel;
            dataList = (ArrayList<PatientBean>) bean.getList();
            if (dataList != null && dataList.size() > 0) {
                // Rows are added already tagged by filledData and then sorted, so letter sections
                // stay contiguous for the side bar.
                mList.addAll(filledData(dataList));
                listView.setVisibility(View.VISIBLE);
                tv_norecord.setVisibility(View.GONE);
                // 根据a-z进行排序源数据
                Collections.sort(mList, pinyinComparator);
                adapter.notifyDataSetChanged();
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(getResources().getString(R.string.basic_data_all_loaded));
            } else {// 数据为空
                // Empty or missing list: the no-result tip replaces the list, and the reply's
                // error message is shown as the done text.
                tv_norecord.setVisibility(View.VISIBLE);
                tv_norecord.setText(R.string.knowledge_search_no_result);
                listView.setVisibility(View.GONE);
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(bean.getErrMsg());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailureCallBack(String errorMsg, String requestCode) {
        super.onFailureCallBack(errorMsg, requestCode);
        requestCode.endsWith(String.valueOf(120804));
    }

    /**
     * 获取我的病友数据
     */
    private void getData(String searchStr) {

        // The request carries code 120804, the doctor id and the query; the reply is parsed as
        // GetMyPatientListResponseBean and routed back to onSuccessCallBack.
        SearchMyPatientRequestBean bean = new SearchMyPatientRequestBean(120804, GlobalConfig
                .getDoctorId(), searchStr);

        RestAdapterUtils.getRestAPI(BaseAPI.class)
                .requestPostBaseV4(bean,
                        baseCallBack.getCallBack(120804,
                                GetMyPatientListResponseBean.class));

    }

    /**
     * Sets a sort letter on each bean passed in and returns those same beans in the same order;
     * the beans themselves are changed.
     */
    private List<PatientBean> filledData(List<PatientBean> date) {
        List<PatientBean> mSortList = new ArrayList<PatientBean>();

        for (PatientBean patientBean : date) {
            PatientBean sortModel = new PatientBean();
            String name = StringUtil.StrTrim(patientBean.getName());
            if ("".equals(name)) {
                name = StringUtil.StrTrim(patientBean.getNickName());
            }
            // When both name and nickname are blank, the patient is sorted under "#".
            if ("".equals(name)) {//名字为空，把#号加 到list数据
                patientBean.setSortLetters("#");
            } else {
                String pinyin = characterParser.getSelling(name);
                if (pinyin.equals("")) {
                    patientBean.setSortLetters("#");
                } else {
                    // Only the first pinyin character counts: if getSelling returns "zhang" the
                    // letter is "Z", while a result starting with "3" gives "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {//准换成大写
                        patientBean.setSortLetters(sortString.toUpperCase());
                    } else {
                        patientBean.setSortLetters("#");
                    }
                }
            }
            mSortList.add(patientBean);
        }

        return mSortList;

    }

}
