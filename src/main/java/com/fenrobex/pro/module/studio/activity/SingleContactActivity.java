/*
 * Lets the user pick one phone contact. An AsyncQueryHandler reads the phone rows sorted by sort
 * key, and each row becomes a ContactBean with a cleaned number. filledData then gives each
 * contact an index letter before the rows are appended to the adapter's list. The side bar scrolls
 * the list to a letter, and tapping a row returns that contact to the caller with result code 101
 * and closes the screen.
 */
package com.fenrobex.pro.module.studio.activity;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.bean.ContactBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.CharacterParser;
import com.fenrobex.pro.common.view.DePinyinHelper;
import com.fenrobex.pro.common.view.SideBar;
import com.fenrobex.pro.module.mine.adapter.ContactListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SingleContactActivity extends BaseActivity implements
		SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {

	/**
	 * contactList collects every row read from the cursor; mList is the list given to the adapter
	 * in initView and receives the lettered rows.
	 */
	private List<ContactBean> contactList = new ArrayList<ContactBean>();// 联系人
	private List<ContactBean> mList = new ArrayList<ContactBean>();

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	private ContactListAdapter adapter;
	private ListView listView;
	private SideBar side_bar;
	private TextView tv_show;

	private Button mButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		initTitle();
		initView();
		initData();
		setListener();
		// The query starts last, after the adapter and characterParser exist, because its
		// completion handler uses both.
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
		adapter.setType(1);
		listView.setAdapter(adapter);

		side_bar.setTextView(tv_show);

		mButton.setVisibility(View.GONE);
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
			// 需要获取左边选中的值
			Intent intent = getIntent();
			// 将选中的值，要传回到上个界面
			Bundle b = new Bundle();
			b.putSerializable("data", adapter.getSelectedItemList());
			intent.putExtra("data", b);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	/** ########################################## 获取通讯录 */
	/**
	 * 匹配手机通讯录联系人的AsyncQueryHandler
	 */
	private AsyncQueryHandler asyncQuery;

	/**
	 * 获取通讯录的内部类的实现
	 */
	@SuppressLint("HandlerLeak")
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		/**
		 * Runs on the thread that created the handler, here the activity's main thread, so it can
		 * update the adapter directly.
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					DePinyinHelper mHelper = DePinyinHelper
							.getInstance(SingleContactActivity.this);
					// Columns 1 to 3 follow the projection in searchContact: display name, number
					// and sort key; column 0, the row id, is not read.
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);

					ContactBean contact = new ContactBean();
					contact.setName(name);
					// Spaces and dashes are removed first; the +86 branch below removes them
					// from its substring as well.
					contact.setMobile(number.replace(" ", "").replace("-", ""));
					contact.setFullPinyin(mHelper.getPinyins(name, ""));
					contact.setSortLetters(sortKey);

					// A leading +86 is cut off and the rest cleaned again; for example, "+86
					// 123-4567" becomes "1234567". Other numbers keep the value set above.
					if (number.startsWith("+86")) {
						String newnumber = number.substring(3).replace(" ", "").replace("-", "");
						contact.setMobile(newnumber);
					}

					contactList.add(contact);
				}
				// filledData sets each contact's index letter, replacing the sort key set above,
				// before the rows reach the adapter list.
				mList.addAll(filledData(contactList));

				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(getString(R.string.mine_read_contact_failed));
			}
			// The cursor is closed on both paths, including an empty result.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 启动异步查询线程，获取通讯录
	 */
	private void searchContact() {
		try {
			asyncQuery = new MyAsyncQueryHandler(getContentResolver());
			String[] PHONES_PROJECTION = new String[] { Phone._ID,
					Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY };
			// Queries the contacts provider's data/phones path, so each phone number is its own
			// row, ordered by sort_key with localized collation.
			Uri PhoneCONTENT_URI = Uri.parse("content://"
					+ ContactsContract.AUTHORITY + "/data/phones");
			asyncQuery.startQuery(0, null, PhoneCONTENT_URI,
					PHONES_PROJECTION, null, null,
					"sort_key COLLATE LOCALIZED asc");
		} catch (Exception e) {
			// Exceptions while starting the query are only printed; no toast is shown for them.
			e.printStackTrace();
		}
	}

	/** ########################################## */

	/**
	 * 为ListView填充数据
	 */
	private List<ContactBean> filledData(List<ContactBean> list) {
		// Gives each contact an index letter and returns the same objects, not copies, in input
		// order.
		List<ContactBean> mSortList = new ArrayList<ContactBean>();

		for (ContactBean contact : list) {
			ContactBean sortModel = new ContactBean();
			String name = StringUtil.StrTrim(contact.getName());
			// A name that is empty after trimming, has empty pinyin, or has pinyin starting with a
			// non-letter gets "#"; for example, pinyin "zhang" gives "Z" and "7up" gives "#".
			if ("".equals(name)) {
				contact.setSortLetters("#");
			} else {
				// 汉字转换成拼音（全拼）
				String pinyin = characterParser.getSelling(name);
				if (pinyin.equals("")) {
					contact.setSortLetters("#");
				} else {
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						contact.setSortLetters(sortString.toUpperCase());
					} else {
						contact.setSortLetters("#");
					}
				}
			}
			mSortList.add(contact);
		}
		return mSortList;

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = adapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			listView.setSelection(position);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the list view at the tapped position and returned in a bundle
		// under "bundle" with key "contact".
		ContactBean selectContact = (ContactBean) listView
				.getItemAtPosition(position);

		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putSerializable("contact", selectContact);
		intent.putExtra("bundle", bundle);
		setResult(101, intent);
		finish();
	}

}
