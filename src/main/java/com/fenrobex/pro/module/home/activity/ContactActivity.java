/*
 * Reads the device's phone contacts in the background, shows them in a multi-select list with a
 * letter side bar for jumping, and returns the selection to the caller. searchContact starts an
 * AsyncQueryHandler query ordered by sort_key. onQueryComplete turns each row into a ContactBean
 * in contactList, assigns section letters through filledData and appends the result to mList,
 * which the adapter displays. Row taps toggle a checkbox and record the choice in the adapter's
 * selection maps. The one_key_recomm button writes adapter.getSelectedItemList() into the
 * launching intent and finishes with RESULT_OK.
 */
package com.fenrobex.pro.module.home.activity;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.MultiChoiceHolder;
import com.fenrobex.pro.common.bean.ContactBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.CharacterParser;
import com.fenrobex.pro.common.view.DePinyinHelper;
import com.fenrobex.pro.common.view.SideBar;
import com.fenrobex.pro.module.mine.adapter.ContactListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity implements
        SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private SideBar side_bar;
    private TextView tv_show;
    private CharacterParser characterParser;

    /**
     * contactList holds the beans in cursor order; filledData returns these same bean objects, so
     * mList shares them.
     */
    private List<ContactBean> contactList = new ArrayList<>();
    private List<ContactBean> mList = new ArrayList<>();

    private AsyncQueryHandler asyncQuery;
    private ContactListAdapter adapter;

    private Button mButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initTitle();
        initView();
        initData();
        setListener();
        // The query starts after initView, so the adapter and mList already exist when
        // onQueryComplete fills them.
        searchContact();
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
        setTitle(getString(R.string.group_contact));
        setTitleLeft();
    }

    @Override
    public void initView() {
        mButton = (Button) findViewById(R.id.one_key_recomm);
        side_bar = (SideBar) findViewById(R.id.sidebar);
        tv_show = (TextView) findViewById(R.id.contact_tv);
        listView = (ListView) findViewById(R.id.contact_list);

        adapter = new ContactListAdapter(this);
        adapter.setData(mList, null);
        listView.setAdapter(adapter);

        side_bar.setTextView(tv_show);
    }

    @Override
    public void initData() {
        characterParser = CharacterParser.getInstance();
    }

    @Override
    public void setListener() {
        side_bar.setOnTouchingLetterChangedListener(this);
        listView.setOnItemClickListener(this);
        mButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.one_key_recomm:
                // Reuses the launching intent so that its extras go back with the selection, which
                // is stored under "data" in a bundle under "data", the shape AddPatientActivity
                // reads.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", adapter.getSelectedItemList());
                intent.putExtra("data", bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void searchContact() {
        try {
            // AsyncQueryHandler runs the query off the main thread and calls onQueryComplete on
            // the thread that created it, here the main thread, so the adapter can be updated
            // directly.
            asyncQuery = new MyAsyncQueryHandler(
                    getContentResolver());
            Uri uri = Uri.parse("content://com.android.contacts/data/phones");
            // 查询的列
            String[] projection = {"_id", "display_name",
                    "data1", "sort_key"};
            // 开始异步查询
            asyncQuery.startQuery(0, null, uri, projection, null, null,
                    "sort_key COLLATE LOCALIZED asc");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver res) {
            super(res);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor only shows the read-failed toast; a non-null cursor is closed
            // below in either case.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = null;
                String phone = null;
                String sort_key = null;
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    DePinyinHelper depinyinHelper = DePinyinHelper.getInstance(ContactActivity.this);

                    name = cursor.getString(1);
                    phone = cursor.getString(2);
                    sort_key = cursor.getString(3);

                    ContactBean bean = new ContactBean();
                    bean.setName(name);
                    // Spaces and dashes are removed from the number; the sort key stored here is
                    // replaced later in filledData.
                    bean.setMobile(phone.replace(" ", "").replace("-", ""));
                    String pinyin = depinyinHelper.getPinyins(name, "");
                    bean.setFullPinyin(pinyin);
                    bean.setSortLetters(sort_key);

                    // The check runs on the raw number; e.g. "+86 123-4567" becomes " 123-4567"
                    // after substring(3) and "1234567" after cleanup.
                    if (phone.startsWith("+86")) {
                        bean.setMobile(phone.substring(3).replace(" ", "").replace("-", ""));
                    }
                    contactList.add(bean);
                }
                mList.addAll(filledData(contactList));
                adapter.notifyDataSetChanged();

            } else {
                ToastUtil.showToast(getString(R.string.mine_read_contact_failed));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gives each bean a section letter taken from the first letter of its name's pinyin,
     * upper-cased, or "#" for an empty name, empty pinyin or a first character outside A–Z. Beans
     * are changed in place and returned in the same order; e.g. pinyin "zhang" gives "Z", and
     * pinyin starting with a digit gives "#".
     */
    private List<ContactBean> filledData(List<ContactBean> list) {
        List<ContactBean> mSortList = new ArrayList<>();
        for (ContactBean bean : list) {
            ContactBean sortModel = new ContactBean();
            String name = StringUtil.StrTrim(bean.getName());
            if ("".equals(name)) {
                bean.setSortLetters("#");
            } else {
                // 汉字转换成拼音
                String pinyin = characterParser.getSelling(name);
                if (pinyin.equals("")) {
                    bean.setSortLetters("#");
                } else {
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        bean.setSortLetters(sortString.toUpperCase());
                    } else {
                        bean.setSortLetters("#");
                    }
                }
            }
            mSortList.add(bean);
        }
        return mSortList;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        // getPositionForSection gives -1 when no row has that letter, and the list then stays
        // where it is.
        if (position != -1) {
            listView.setSelection(position);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag holds its MultiChoiceHolder, whose checkbox is toggled directly on tap.
        MultiChoiceHolder holder = (MultiChoiceHolder) view.getTag();
        holder.cb.toggle();// 改变checkBox的选中状态
        // The checked state is stored per position in the adapter's map, and the selected contact
        // is kept in a sparse array under the same position; unchecking deletes that key.
        adapter.getIsSelected().put(position, holder.cb.isChecked());// 将checkBox选中状态存储起来
        if (holder.cb.isChecked()) {
            adapter.getSelectedItemSparseArray().put(position, contactList.get(position));
        } else {
            adapter.getSelectedItemSparseArray().delete(position);
        }
    }
}
