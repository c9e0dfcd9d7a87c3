/*
 * Searches drugs by keyword and shows the results page by page. A search starts from the search
 * key or the right button: checkInfo validates the box, pageNum is reset to 1 and searchData posts
 * request 101403. onSuccessCallBack clears drugList on page 1, appends each non-empty page and
 * advances pageNum, so pull-down, pull-up and scroll-to-bottom all share pageNum as the next page
 * to fetch. An empty page turns off auto refresh and shows the server's message, and an empty list
 * swaps the list for the no-result view. Tapping a row with a detail URL opens it in
 * WebViewActivity2.
 */
package com.fenrobex.pro.module.drug.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.drug.adpter.DrugSearchListAdapter;
import com.fenrobex.pro.module.drug.bean.EmsDrugBean;
import com.fenrobex.pro.module.drug.request.GetSearchDrugRequestBean;
import com.fenrobex.pro.module.drug.response.GetDrugResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索药品列表页
 */
public class DrugSearchListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private Button search_btn_left;
    private TextView search_btn_right;
    private EditText search_edittext; //关键词搜索


    private PullToRefreshView refresh_layout;
    private ListView listView;
    private List<EmsDrugBean> drugList = new ArrayList<>();
    private DrugSearchListAdapter adapter;
    private RelativeLayout default_relative;
    private TextView de_text;
    /**
     * Next page to request: reset to 1 before a new search or pull-down, and incremented only
     * after a non-empty page arrives, so footer and scroll-bottom loads reuse it as is.
     */
    private int pageNum = 1;
    /**
     * Set by initData and by checkInfo; searchData sends whatever it holds, so paging after
     * editing the box without searching again still uses the last validated keyword.
     */
    private String keyword; //关键词


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_drug_search_list);
        // Order matters: views must be found before initData writes into search_edittext and
        // before setListener attaches listeners to them.
        this.initTitle();
        this.initView();
        this.initData();
        this.setListener();
    }

    @Override
    public void initTitle() {

        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        search_btn_left = (Button) findViewById(R.id.search_btn_left);
        search_btn_right = (TextView) findViewById(R.id.search_btn_right);
        search_edittext = (EditText) findViewById(R.id.search_title_center_edittext);
    }

    @Override
    public void initView() {
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listView);
        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        default_relative.setVisibility(View.GONE);
        de_text = (TextView) findViewById(R.id.de_text);

        adapter = new DrugSearchListAdapter(this);
        adapter.setData(drugList);
        listView.setAdapter(adapter);

    }

    @Override
    public void initData() {

        Bundle bundle = getIntent().getBundleExtra("data");

        if (bundle != null) {
            keyword = StringUtil.StrTrim(bundle.getString("keyword"));
        }

        // keyword is null when no "data" bundle was passed, so the box starts empty.
        search_edittext.setText(keyword);
    }

    @Override
    public void setListener() {


        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        search_btn_left.setOnClickListener(this);
        search_btn_right.setOnClickListener(this);
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves the
                // action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showKeyboard(false);
                    if (checkInfo()) {
                        pageNum = 1;
                        searchData(pageNum);
                    }
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position indexes drugList directly, and rows without a detail URL do nothing
                // when tapped.
                if(!TextUtils.isEmpty(drugList.get(position).getDrugDetailUrl())) {
                    WebViewActivity2.startActivity(DrugSearchListActivity.this,drugList.get(position).getDrugDetailUrl(),drugList.get(position).getDrugName());
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the two search-bar ids are acted on here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_btn_left:
                finish();
                break;
            case R.id.search_btn_right:
                if (checkInfo()) {
                    pageNum = 1;
                    searchData(pageNum);
                }
                break;
        }
    }

    private boolean checkInfo() {

        // Blank input, after trimming, shows a toast and returns false, so no request is sent and
        // pageNum is not reset.
        keyword = StringUtil.StrTrim(search_edittext.getText().toString().trim());

        if (StringUtil.isBlank(keyword)) {
            ToastUtil.showToast(getString(R.string.basic_keyword_notnull));
            return false;
        }

        return true;
    }


    private void searchData(int pageNum) {
        // 101403 is also the callback key: the success, failure and destroy handlers match results
        // by this same number.
        GetSearchDrugRequestBean bean = new GetSearchDrugRequestBean(101403, keyword,pageNum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean, baseCallBack.getCallBack(101403, GetDrugResponseBean.class));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callback registered under 101403 so responses arriving after destroy are
        // not delivered to this activity.
        baseCallBack.onDestroy(101403);
    }


    @Override
    public <T> void onSuccessCallBack(T responseBean, String key) {
        super.onSuccessCallBack(responseBean, key);

        // Only responses whose key ends with 101403 are handled here.
        if (key.endsWith(String.valueOf(101403))) {

            // Page 1 replaces the results, so a new search or a pull-down never appends to the
            // previous keyword's list.
            if (pageNum == 1) {
                drugList.clear();
            }


            // Ends whichever indicator, header or footer, started this request.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }


            GetDrugResponseBean bean = (GetDrugResponseBean) responseBean;
            ArrayList<EmsDrugBean> list = bean.getRecordList();
            //第二页数据开始判断为空结束刷新
            if (list == null || list.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);

                //这里必须进行显示
                refresh_layout.setDoneRefresh(bean.getErrMsg());
                if (pageNum > 1 && list != null) {
                    drugList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            } else {
                drugList.addAll(list);
                adapter.notifyDataSetChanged();
                // Example: page 1 returns 20 items, pageNum becomes 2 and the next footer load
                // asks for page 2; if page 2 is empty, pageNum stays at 2.
                pageNum++;
                refresh_layout.setCanRefresh();
            }


            // When page 1 has no records, the list and refresh layout are hidden and the no-result
            // text is shown instead.
            if (drugList == null || drugList.isEmpty()) {

                default_relative.setVisibility(View.VISIBLE);
                de_text.setText(getString(R.string.knowledge_search_no_result));

                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);

            } else {
                default_relative.setVisibility(View.GONE);

                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            }


        }
    }

    @Override
    public void onFailureCallBack(String errMsg, String key) {
        super.onFailureCallBack(errMsg, key);
        // A failure only stops the indicators; pageNum and drugList are unchanged, so the next
        // load retries the same page.
        if (key.endsWith(String.valueOf(101403))) {
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        searchData(pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Re-enables auto refresh, which an empty page turned off, before reloading from page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        searchData(pageNum);

    }


    @Override
    public void onScrollBottomRefresh(int lastItem) {
        // Loads the page held in pageNum with the current keyword, like a footer refresh.
        searchData(pageNum);
    }

}
