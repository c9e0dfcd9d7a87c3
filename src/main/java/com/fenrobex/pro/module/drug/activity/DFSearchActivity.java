/*
 * Search screen that shows saved search history as tappable chips and sends a keyword on to one of
 * four result screens. The launching intent's "data" bundle supplies SEARCH_KEY, which picks both
 * the SQLite history bucket and the target: 6 drug, 7 food, 8 cookbook, 9 medicinal-diet search.
 * It also supplies an optional SEARCH_KIND, which is passed on to the three food targets. onCreate
 * must run initTitle and initView before initData, because initData fills views those two look up.
 * A keyword reaches a target by tapping a chip, by the keyboard search action, or by the right
 * title button; the last two also record it in history.
 */
package com.fenrobex.pro.module.drug.activity;

import android.content.Context;
import android.content.Intent;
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
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.XCFlowLayout;
import com.fenrobex.pro.module.food.activity.FoodCookBookSearchListActicity;
import com.fenrobex.pro.module.food.activity.FoodRecipeSearchListActivity;
import com.fenrobex.pro.module.food.activity.FoodSearchListActivity;

import java.util.ArrayList;
import java.util.List;

public class DFSearchActivity extends BaseActivity {

	private Button search_btn_left;
	private TextView search_btn_right;
	private EditText search_edittext;
	private XCFlowLayout near_search;
	private ImageView trash_logo;
	/**
	 * History texts read from the database for the current search_key; filled once in initData and
	 * never cleared, not even by the trash action.
	 */
	private List<String> list = new ArrayList<String>();
	private TextView default_content;
	/**
	 * Set by checkInfo or by the editor action just before it is saved to history and sent on.
	 */
	private String keyword;
	/**
	 * Picks both the history bucket and the result screen; a missing SEARCH_KEY reads as 0, which
	 * matches none of the routing branches.
	 */
	private int search_key;
	/**
	 * Forwarded as SEARCH_KIND for keys 7, 8 and 9 only; it is 0 when the intent omits it.
	 */
	private int search_kind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_drug_search);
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

	// 查找HeadView
	@Override
	public void initTitle() {
		search_btn_left = (Button) findViewById(R.id.search_btn_left);
		search_btn_right = (TextView) findViewById(R.id.search_btn_right);
		search_edittext = (EditText) findViewById(R.id.search_title_center_edittext);
		// Focuses the field and forces the soft keyboard up so typing can start at once;
		// HIDE_IMPLICIT_ONLY only governs the hide side of the toggle.
		search_edittext.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	// 查找View
	@Override
	public void initView() {
		near_search = (XCFlowLayout) findViewById(R.id.flowLayout_near_search);
		trash_logo = (ImageView) findViewById(R.id.trash_logo);
		default_content = (TextView) findViewById(R.id.default_content);
	}

	@Override
	public void initData() {
		// 获取Intent的值
		Intent intent = getIntent();
		// Precondition: the launching intent must carry its extras in a bundle under "data".
		Bundle bundle = intent.getBundleExtra("data");
		search_key = bundle.getInt("SEARCH_KEY");
		search_kind = bundle.getInt("SEARCH_KIND", 0);
		MyUtil.showLog("com.fenrobex.pro.module.drug.activity.DFSearchActivity.initData.[] bundle = " + bundle);
		// 获取SQLite数据
		getDBData(search_key);
		// One margin object, 10 px on every side, is reused for every chip added below.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		lp.topMargin = 10;
		lp.bottomMargin = 10;
		// With no history the placeholder text shows and the flow layout hides; otherwise each
		// entry becomes a chip.
		if (list == null || list.isEmpty()) {
			default_content.setVisibility(View.VISIBLE);
			near_search.setVisibility(View.GONE);
		} else {
			default_content.setVisibility(View.GONE);
			near_search.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				// Final so the click listener can read this chip's own text when it is tapped.
				final TextView text = new TextView(this);
				text.setText(list.get(i));
				text.setTextColor(getResources().getColor(
						R.color.color_text_gray_dark));
				text.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_flow_border));
				near_search.addView(text, lp);
				// Tapping a chip searches its trimmed text directly, without adding it to history
				// again, and routes by search_key like the other two paths; a key outside 6 to 9
				// makes the tap do nothing.
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String searchText = text.getText().toString().trim();
						Bundle bundle = new Bundle();
						bundle.putString("keyword", searchText);
						if (search_key == 6) {// 跳转到药品搜索
							skip(DrugSearchListActivity.class, bundle, true);
						} else if (search_key == 7) {// 跳转到food搜索
							bundle.putInt("SEARCH_KIND", search_kind);
							skip(FoodSearchListActivity.class, bundle, true);
						} else if (search_key == 8) {// 跳转到菜谱搜索
							bundle.putInt("SEARCH_KIND", search_kind);
							skip(FoodCookBookSearchListActicity.class, bundle,
									true);
						} else if (search_key == 9) {// 跳转到药膳搜索
							bundle.putInt("SEARCH_KIND", search_kind);
							skip(FoodRecipeSearchListActivity.class, bundle,
									true);
						}
					}
				});
			}
		}
	}

	/**
	 * MyDBUtil builds the query text for key, querySQL runs it, and each row's searchText is
	 * appended to list in cursor order. A null cursor or zero rows leaves list unchanged.
	 */
	private void getDBData(int key) {
		String sql = MyDBUtil.getInstance().upDataSearch_History(key);
		Cursor cursor = MyDBUtil.getInstance().querySQL(sql);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String searchText = cursor.getString(cursor
							.getColumnIndex("searchText"));
					list.add(searchText);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	/**
	 * Trims the field into keyword as a side effect, so onClick can use keyword right after a true
	 * return; an empty result shows a toast and returns false.
	 */
	private boolean checkInfo() {
		keyword = StringUtil.StrTrim(search_edittext.getText().toString()
				.trim());
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.showToast(getString(R.string.basic_keyword_notnull));
			return false;
		}
		return true;
	}

	// 此界面事件处理
	@Override
	public void setListener() {
		// The activity itself handles these three clicks in onClick.
		search_btn_left.setOnClickListener(this);
		search_btn_right.setOnClickListener(this);
		trash_logo.setOnClickListener(this);
		search_edittext
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView,
							int actionId, KeyEvent keyEvent) {
						// Only the keyboard's search action starts a search; other actions fall
						// through.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							// Hides the keyboard before leaving the screen, but only while the
							// input method is active.
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(getCurrentFocus()
										.getWindowToken(), 0);
							}
							// Unlike the right-button path, the text is saved and sent as typed,
							// without the trim or empty check in checkInfo.
							keyword = search_edittext.getText().toString();
							MyDBUtil.getInstance().addSearch_History(keyword,
									search_key);
							Bundle bundle = new Bundle();
							bundle.putString("keyword", keyword);
							if (search_key == 6) {
								skip(DrugSearchListActivity.class, bundle, true);
							} else if (search_key == 7) {
								bundle.putInt("SEARCH_KIND", search_kind);
								skip(FoodSearchListActivity.class, bundle, true);
							} else if (search_key == 8) {// 跳转到菜谱搜索
								bundle.putInt("SEARCH_KIND", search_kind);
								skip(FoodCookBookSearchListActicity.class,
										bundle, true);
							} else if (search_key == 9) {// 跳转到药膳搜索
								bundle.putInt("SEARCH_KIND", search_kind);
								skip(FoodRecipeSearchListActivity.class,
										bundle, true);
							}
						}
						// Returning false leaves the event unconsumed, so the default
						// editor-action handling still runs.
						return false;
					}
				});
	}

	// 按钮的点击事件
	@Override
	public void onClick(View v) {
		// BaseActivity sees the click first; the cases below handle only this screen's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_btn_left:
			finish();
			break;
		case R.id.search_btn_right:
			// 点击后跳转到对应的搜索结果界面
			if (checkInfo()) {
				// Saved only after checkInfo passes, using the trimmed keyword it stored.
				MyDBUtil.getInstance().addSearch_History(keyword, search_key);
				Bundle bundle = new Bundle();
				bundle.putString("keyword", keyword);
				if (search_key == 6) {
					skip(DrugSearchListActivity.class, bundle, true);
				} else if (search_key == 7) {
					bundle.putInt("SEARCH_KIND", search_kind);
					skip(FoodSearchListActivity.class, bundle, true);
				} else if (search_key == 8) {// 跳转到菜谱搜索
					bundle.putInt("SEARCH_KIND", search_kind);
					skip(FoodCookBookSearchListActicity.class, bundle, true);
				} else if (search_key == 9) {// 跳转到药膳搜索
					bundle.putInt("SEARCH_KIND", search_kind);
					skip(FoodRecipeSearchListActivity.class, bundle, true);
				}
			}
			break;
		case R.id.trash_logo:
			// Clears the stored history for this key but only hides the chips; list and the chip
			// views stay in memory until the screen is recreated.
			MyDBUtil.getInstance().emptySearch_History(search_key);
			default_content.setVisibility(View.VISIBLE);
			near_search.setVisibility(View.GONE);
			break;
		}
	}

}
