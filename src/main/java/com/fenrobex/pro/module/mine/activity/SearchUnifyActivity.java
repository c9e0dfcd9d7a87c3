/*
 * One search screen whose behaviour is chosen by the SEARCH_KEY integer in the launching intent's
 * "data" bundle, handled for values 1 to 5. On start it loads the saved search history for that
 * key from the local database and shows each entry as a tappable tag in a flow layout, or a
 * placeholder text when there is none. A keyword entered through the keyboard's search action or
 * the right button is trimmed, validated and stored in history under the same key; for keys 2 and
 * 5 it then opens ShopListActivity or TyqSearchActiity with the keyword. The trash icon clears
 * that key's history and shows the placeholder. search_key must be read in initView before
 * initData uses it.
 */
package com.fenrobex.pro.module.mine.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.data.MyDBUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.XCFlowLayout;
import com.fenrobex.pro.module.shop.activity.ShopListActivity;
import com.fenrobex.pro.module.tyq.activity.TyqSearchActiity;

import java.util.ArrayList;
import java.util.List;

public class SearchUnifyActivity extends BaseActivity{
    private EditText search_edittext;
    private Button search_btn_left;
    private TextView search_btn_right;
    /**
     * Stays 0 when the intent has no non-empty "data" bundle; then no history loads, the right
     * button and trash icon do nothing, and the keyboard search action only hides the keyboard.
     */
    private int search_key;
    private ImageView trash_logo;
    private TextView default_content;
    private XCFlowLayout near_search;
    /**
     * History strings read from the database, filled once in initData and not cleared here.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Set by checkInfo and read by its callers immediately after it returns true.
     */
    private String keyword;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_searchactivity);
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

    /**
     * Focuses the search field and forces the soft keyboard open so typing can start at once.
     */
    @Override
    public void initTitle() {
        search_btn_left=(Button) findViewById(R.id.search_btn_left);
        search_btn_right=(TextView) findViewById(R.id.search_btn_right);
        search_edittext=(EditText) findViewById(R.id.search_title_center_edittext);
        search_edittext.requestFocus();
        InputMethodManager m = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void initView() {
        // Only a present, non-empty bundle is read; otherwise search_key keeps its default of 0.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (null != bundle && !bundle.isEmpty()){
            search_key = bundle.getInt("SEARCH_KEY");
        }
        near_search=(XCFlowLayout) findViewById(R.id.flowLayout_near_search);
        trash_logo=(ImageView) findViewById(R.id.trash_logo);
        default_content=(TextView) findViewById(R.id.default_content);

    }

    @Override
    public void initData() {
        // Each key from 1 to 5 loads its own history; any other value leaves list empty, which
        // leads to the placeholder below.
        if (search_key == 1){
            getDBData(1);
        }else if (search_key == 2){
            getDBData(2);
        }else if (search_key == 3){
            getDBData(3);
        }
        else if (search_key == 4){
            getDBData(4);
        }else if (search_key == 5){
            getDBData(5);
        }
        // Spacing of 10 pixels on each side, shared by every tag view added in the loop.
        ViewGroup.MarginLayoutParams margin2 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin2.leftMargin = 10;
        margin2.rightMargin = 10;
        margin2.topMargin = 10;
        margin2.bottomMargin = 10;
        if (list != null && !list.isEmpty()){
            default_content.setVisibility(View.GONE);
            near_search.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                // Final so the click listener can read back the tag's own text.
                final TextView text = new TextView(this);
                text.setText(list.get(i));
                text.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
                text.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_flow_border));
                near_search.addView(text, margin2);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tapped tag is used as the keyword directly, without checkInfo and
                        // without writing history again; only keys 2 and 5 navigate, passing true
                        // to skip.
                        String word = text.getText().toString().trim();
                        if (search_key == 1){
                            Bundle bundle = new Bundle();
                            bundle.putString("keyword", word);
                        }else if (search_key == 2){
                            Bundle bundle = new Bundle();
                            bundle.putString("keyword", word);
                            skip(ShopListActivity.class, bundle, true);
                        }else if (search_key == 3){
                            Bundle bundle = new Bundle();
                            bundle.putString("keyword", word);
                            bundle.putInt("key", 0);
                        }
                        else if (search_key == 4){
                            Bundle bundle = new Bundle();
                            bundle.putString("keyword", word);
                        }else if (search_key == 5){
                            Bundle bundle = new Bundle();
                            bundle.putString("keyword", word);
                            skip(TyqSearchActiity.class, bundle, true);
                        }

                    }
                });

            }
        }else {
            default_content.setVisibility(View.VISIBLE);
            near_search.setVisibility(View.GONE);
        }

    }
    /**
     * Asks MyDBUtil for the query text for this history type, runs it and appends the searchText
     * column of each row to list in cursor order; a null cursor adds nothing, and a non-null one
     * is closed after reading.
     */
    private void getDBData(int type) {
        String sql = MyDBUtil.getInstance().upDataSearch_History(type);
        Cursor cursr = MyDBUtil.getInstance().querySQL(sql);
        if(cursr != null){
            if (cursr.moveToFirst()) {
                do {
                    String searchText = cursr.getString(cursr
                            .getColumnIndex("searchText"));
                    list.add(searchText);
                } while (cursr.moveToNext());
            }
            cursr.close();
        }

    }

    /**
     * Trims the field text into keyword and rejects an empty result with a toast; callers must
     * call it before reading keyword.
     */
    private boolean checkInfo() {
        keyword = StringUtil.StrTrim(search_edittext.getText().toString().trim());
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(getString(R.string.basic_keyword_notnull));
            return false;
        }
        return true;
    }

    @Override
    public void setListener() {
        search_btn_left.setOnClickListener(this);
        search_btn_right.setOnClickListener(this);
        trash_logo.setOnClickListener(this);
        search_edittext
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the search IME action is handled; the keyboard is hidden first if
                        // the input method is active.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(), 0);
                            }
                            // Per key: validate, save the keyword to that key's history, and
                            // navigate for keys 2 and 5.
                            if (search_key == 1){
                                if (checkInfo()) {
                                    MyDBUtil.getInstance().addSearch_History(keyword, 1);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("keyword", keyword);
                                }
                            }else if (search_key == 2) {
                                if (checkInfo()) {
                                    MyDBUtil.getInstance().addSearch_History(keyword, 2);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("keyword", keyword);
                                    skip(ShopListActivity.class, bundle, true);
                                }
                            }else if (search_key == 3){
                                if (checkInfo()) {
                                    MyDBUtil.getInstance().addSearch_History(keyword, 3);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("keyword", keyword);
                                }
                            }
                            else if (search_key == 4){
                                if (checkInfo()) {
                                    MyDBUtil.getInstance().addSearch_History(keyword, 4);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("keyword", keyword);
                                }
                            }
                            else if (search_key == 5){
                                if (checkInfo()) {
                                    MyDBUtil.getInstance().addSearch_History(keyword, 5);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("keyword", keyword);
                                    skip(TyqSearchActiity.class, bundle, true);
                                }
                            }
                        }
                        // Returning false leaves the action to the editor's default handling as
                        // well.
                        return false;
                    }
                });

    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_btn_left:
                // The left button closes the screen without saving anything.
                finish();
                break;
            case R.id.search_btn_right:
                // Same per-key handling as the keyboard search action: validate, save history
                // under search_key, then navigate for keys 2 and 5.
                if (search_key == 1){
                    if (checkInfo()) {
                        MyDBUtil.getInstance().addSearch_History(keyword, 1);
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", keyword);
                        MyDBUtil.getInstance().db_open(this);
                    }
                }else if (search_key == 2) {
                    if (checkInfo()) {
                        MyDBUtil.getInstance().addSearch_History(keyword, 2);
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", keyword);
                        skip(ShopListActivity.class, bundle, true);
                    }
                }else if (search_key == 3){
                    if (checkInfo()) {
                        MyDBUtil.getInstance().addSearch_History(keyword, 3);
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", keyword);
                    }
                }

                else if (search_key == 4){
                    if (checkInfo()) {
                        MyDBUtil.getInstance().addSearch_History(keyword, 4);
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", keyword);
                    }
                }
                else if (search_key == 5){
                    if (checkInfo()) {
                        MyDBUtil.getInstance().addSearch_History(keyword, 5);
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", keyword);
                        skip(TyqSearchActiity.class, bundle, true);
                    }
                }
                break;
            case R.id.trash_logo:
                // Clears only the history stored for the current key; the tag views already added
                // stay in the layout but are hidden, and list keeps its entries.
                if (search_key == 1){
                    MyDBUtil.getInstance().emptySearch_History(1);
                    default_content.setVisibility(View.VISIBLE);
                    near_search.setVisibility(View.GONE);
                }else if (search_key == 2){
                    MyDBUtil.getInstance().emptySearch_History(2);
                    default_content.setVisibility(View.VISIBLE);
                    near_search.setVisibility(View.GONE);
                }else if (search_key == 3){
                    MyDBUtil.getInstance().emptySearch_History(3);
                    default_content.setVisibility(View.VISIBLE);
                    near_search.setVisibility(View.GONE);
                }
                else if (search_key == 4){
                    MyDBUtil.getInstance().emptySearch_History(4);
                    default_content.setVisibility(View.VISIBLE);
                    near_search.setVisibility(View.GONE);
                }
                else if (search_key == 5){
                    MyDBUtil.getInstance().emptySearch_History(5);
                    default_content.setVisibility(View.VISIBLE);
                    near_search.setVisibility(View.GONE);

                }
                break;
            default:
                break;
        }

    }

}
