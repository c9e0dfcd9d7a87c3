/*
 * Wraps an already inflated title bar view and looks up its centre title, left and right buttons
 * and right-side layout on first use. It caches them in public fields that the setters and getters
 * share. Text setters ignore empty input and make the buttons visible, while colour setters and
 * getters find the child the same way. The bar itself is shown or hidden as a whole.
 */
package com.netease.nim.uikit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBarPanel {
	
	private View view;
	public TextView tv_title;
	public Button btn_left;
	public Button btn_right;
	public LinearLayout layout_right;
	
	private Activity activity;

	private static final String TAG = "ActionBarPanel";
	
	public ActionBarPanel(View view, Activity activity){
		this.view = view;
		this.activity = activity;
	}
	
	/**
	 * 获得标题条布局
	 */
	public View getTitleLayout(){
		return view;
	}

	/**
	 * 设置标题条中间标题
	 */
	public void setTitle(CharSequence title){
		if(TextUtils.isEmpty(title)){
			return;
		}
		// The lookup happens once; later calls reuse the cached field, which callers may also
		// assign directly since it is public.
		if(tv_title == null){
			tv_title = (TextView)view.findViewById(R.id.title_center_txt);
		}
		tv_title.setText(title);
	}
	
	/**
	 * 设置标题条左边文本
	 */
	public void setTitleLeft(CharSequence left){
		if(TextUtils.isEmpty(left)){
			return;
		}
		if(btn_left == null){
			btn_left = (Button)view.findViewById(R.id.btn_left);
		}
		btn_left.setText(left);
		// Setting text also reveals the button, so callers need no separate visibility call.
		if(btn_left.getVisibility() != View.VISIBLE){
			btn_left.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置标题条右边文本
	 */
	public void setTitleRight(CharSequence right){
		if(TextUtils.isEmpty(right)){
			return;
		}
		if(btn_right == null){
			btn_right = (Button)view.findViewById(R.id.btn_right);
		}
		btn_right.setText(right);
		if(btn_right.getVisibility() != View.VISIBLE){
			btn_right.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获得标题条左方按钮
	 */
	public Button getTitleLeftBtn(){
		if(btn_left == null){
			btn_left = (Button)view.findViewById(R.id.btn_left);
		}
		return btn_left;
	}
	
	/**
	 * 获得标题条右方按钮
	 */
	public Button getTitleRightBtn(){
		if(btn_right == null){
			btn_right = (Button)view.findViewById(R.id.btn_right);
		}
		return btn_right;
	}
	
	/**
	 * 获得标题条右方layout
	 */
	public LinearLayout getTitleRightLayout(){
		if(layout_right == null){
			layout_right = (LinearLayout)view.findViewById(R.id.titlebar_right_layout);
		}
		return layout_right;
	}
	
	/**
	 * 设置TitleBar标题文本颜色
	 * @param color 颜色值
	 */
	public void setTitleTextColor(int color){
		if(tv_title == null){
			tv_title = (TextView)view.findViewById(R.id.title_center_txt);
		}
		tv_title.setTextColor(color);
	}
	
	/**
	 * 设置TitleBar右方按钮文本颜色
	 * @param color 颜色值
	 */
	public void setTitleRightTextColor(int color){
		if(btn_right == null){
			btn_right = (Button)view.findViewById(R.id.btn_right);
		}
		btn_right.setTextColor(color);
	}
	
	/**
	 * 设置TitleBar左方按钮文本颜色
	 * @param color 颜色值
	 */
	public void setTitleLeftTextColorWhite(int color){
		if(btn_left == null){
			btn_left = (Button)view.findViewById(R.id.btn_left);
		}
		btn_left.setTextColor(color);
	}

	
	/**
	 * 隐藏标题条
	 */
	public void hideTitleBar(){
		// Only the bar's own visibility is checked, so it is hidden even inside a hidden parent.
		if(view != null && view.getVisibility() != View.GONE){
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示标题条
	 */
	public void showTitleBar(){
		// isShown() also reports false while an ancestor is hidden or the view is detached, in
		// which case the bar is set VISIBLE again with no change.
		if(view != null && !view.isShown()){
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 根据参数决定是否显示右边按钮，true为显示
	 */
	public void hideRightButton(boolean show){
		// Unlike the other button methods, this does not look the button up, so it does nothing
		// until setTitleRight, getTitleRightBtn or setTitleRightTextColor has cached btn_right;
		// true shows it, false sets GONE.
		if(null != btn_right)
		btn_right.setVisibility(show?View.VISIBLE:View.GONE);
	}
}
