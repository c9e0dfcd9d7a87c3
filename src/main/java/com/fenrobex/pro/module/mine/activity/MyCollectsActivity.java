/*
 * Lists the doctor's saved knowledge articles in a paged pull-to-refresh list. A tap opens an
 * article, and a long press removes it from the saved set after confirmation. Pages are fetched
 * with request 10206 and deletes are sent with request 10107; onSuccessCallBack tells the two
 * apart by the tag suffix. pageNum is the next page to fetch: a header pull resets it to 1, footer
 * pulls and scrolling to the bottom fetch it, and each non-empty page is appended to dataList and
 * advances it. The adapter is bound to dataList, so rows change by mutating that list and
 * notifying.
 */
package com.fenrobex.pro.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.KnowlegeBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PromptDialog;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeDetailActivity;
import com.fenrobex.pro.module.knowledge.adapter.KnowledgeTypeListItemAdapter2;
import com.fenrobex.pro.module.mine.response.GetCollectionListResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

public class MyCollectsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {
    private PullToRefreshView refresh_layout;
    private ListView listView;
    private KnowledgeTypeListItemAdapter2 adapter;
    /**
     * Next page to request; it starts at 1 and grows only after a page that returned records.
     */
    private int pageNum = 1;
    private List<KnowlegeBean> dataList = new ArrayList<>();
    /**
     * Holds only the last page's records; dataList is what the adapter shows.
     */
    private List<KnowlegeBean> list = new ArrayList<>();
    /**
     * Kept in a field because both the confirm dialog's callback and the later 10107 success need
     * the row chosen on long press.
     */
    private KnowlegeBean kbDelete;


    /**
     * Started for a result, so the caller's onActivityResult receives requestCode when this screen
     * closes.
     */
    public static void startActivityForResult(Activity context, int requestCode, boolean fromArticleAction) {
        Intent intent = new Intent();
        intent.setClass(context, MyCollectsActivity.class);
        intent.putExtra("fromArticleAction", fromArticleAction);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_common_refreshlist);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.collect_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initData() {
        // Only builds the list and adapter; no page request is sent here, and loading happens
        // through the refresh callbacks.
        initList();
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    private void initList() {
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new KnowledgeTypeListItemAdapter2(this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击内容详情
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views, so subtracting them gives the dataList
                // index; taps beyond the data, such as on a footer, are logged and ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index >= dataList.size()) {
                    MyUtil.showLog("bnbbbb"+position+"$$$"+dataList.size());
                    return;
                }
                // getItemAtPosition takes the raw position rather than index, because the ListView
                // itself accounts for headers.
                KnowlegeBean kb = (KnowlegeBean) listView.getItemAtPosition(position);
                Intent intent = new Intent(MyCollectsActivity.this, KnowledgeDetailActivity.class);
                intent.putExtra("url", kb.getContent());
                intent.putExtra("id", kb.getId());
                intent.putExtra("name", kb.getTitle());
                intent.putExtra("imageUrl", kb.getImage());
                MyUtil.showLog("传递ednition",""+ kb.getEdition());
                intent.putExtra("edition", kb.getEdition());

                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {//删除收藏
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getHeaderViewsCount();
                kbDelete = (KnowlegeBean) listView.getItemAtPosition(position);
                PromptDialog.Builder builder = DialogUtil.confirmDialog(
                        MyCollectsActivity.this,
                        getResources().getString(R.string.reminder),
                        getResources().getString(R.string.remind_delete),
                        getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancle),
                        new DialogUtil.ConfirmDialog() {

                            @Override
                            public void onOKClick(Bundle bundle) {
                                // Only sends the delete request; the row stays until the 10107
                                // success removes kbDelete.
                                deleteKnowlege(kbDelete);
                            }

                            @Override
                            public void onCancleClick() {
                            }
                        });

                // The dialog is built on every long press but shown only for rows within dataList;
                // returning true consumes the press so no click follows.
                if (index < dataList.size()){
                    builder.show();
                }


                return true;
            }

        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

        }
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        if (tag.endsWith(String.valueOf(10206))) {
            // Page 1 replaces the list, so a header pull starts fresh; later pages append.
            if (pageNum == 1)
                dataList.clear();
            // Both header and footer spinners are closed, whichever pull started the load.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            GetCollectionListResponseBean bean = (GetCollectionListResponseBean) response;
            list = bean.getRecordList();
            // An empty or missing page marks the end: auto loading is turned off and the server
            // message is shown as the done text. pageNum is not advanced, so a later pull asks for
            // the same page again.
            if (list == null || list.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(bean.getErrMsg());
                if (pageNum > 1 && list != null) {
                    dataList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                // For example, after page 1 returns records, pageNum becomes 2, which the next
                // footer pull or bottom scroll requests.
                pageNum++;
                refresh_layout.setCanRefresh();
            }
        } else if (tag.endsWith(String.valueOf(10107))) {
            // List.remove matches by equals, so this relies on kbDelete being the entry that was
            // shown; setData then rebinds the adapter to the list.
            dataList.remove(kbDelete);
            adapter.setData(dataList);
            ToastUtil.showToast(getResources().getString(R.string.remind_delete_true));
        }

    }

    @Override
    public void onFailureCallBack(String msg, String tag) {
        super.onFailureCallBack(msg, tag);
        // A failed page load only closes the spinners; pageNum is unchanged, so pulling again
        // retries the same page.
        if (tag.endsWith(String.valueOf(10206))) {
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
        }
    }

    private void loadingData(boolean isRefresh, int page) {
        CommonListRequestBean requestBean = new CommonListRequestBean(10206,
                0, GlobalConfig.getDoctorId(), page);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
                baseCallBack.getCallBack(10206, GetCollectionListResponseBean.class));
    }

    private void deleteKnowlege(KnowlegeBean kb) {
        DeleteRecordRequestBean requestBean = new DeleteRecordRequestBean(10107, 0, GlobalConfig.getDoctorId(),
                StringUtil.StrTrim(kb.getId()), 25);

        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
                baseCallBack.getCallBack(10107, CommonResponseBean.class));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands back the callbacks for both request ids this screen uses.
        baseCallBack.onDestroy(10107);
        baseCallBack.onDestroy(10206);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull turns back on the auto loading that an empty page switched off, then
        // restarts from page 1.
        if (!refresh_layout.isCanAutoRefresh())
            refresh_layout.setCanAutoRefresh(true);
        pageNum = 1;
        loadingData(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer pulls and bottom scrolls both request the current pageNum, which was already
        // advanced past the last page received.
        loadingData(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int scrollState) {
        loadingData(false, pageNum);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
