/*
 * Shows one of sixteen measurement pages in a WebView, picked by an "id" read from the launching
 * intent, and for five of them also offers a small calculator. initTitle reads the id into index
 * and sets the title, and initView binds every panel and button and then calls initWeb, which sets
 * up the WebView, loads the page for index and shows the matching input panel. onCreate runs
 * initTitle before initView because initWeb needs index. The count button runs the formula for the
 * current index from its panel's fields and shows the result as a toast, while clear empties every
 * field.
 */
package com.fenrobex.pro.module.knowledge.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.pub.util.FilePathUtil;

import java.text.DecimalFormat;

/**
 * 类型功能说明:<适用糖友 测量>
 */
public class MeasureOne extends BaseActivity {
	
	/**
	 * Set once in initTitle and read by both initWeb and onClick, so the page shown and the
	 * formula used always agree; a missing "id" key makes Bundle.getInt return 0, which selects
	 * the first page.
	 */
	int index;
	/**
	 * Only the index 14 formula uses this; it is recomputed on every count click rather than kept
	 * from earlier clicks.
	 */
	int sex = 0;	
	private WebSettings settings;
	/**
	 * linear wraps the whole calculator area and is shown only for indices 2, 11, 12, 13 and 14;
	 * each measure_N panel holds the inputs for one formula.
	 */
	LinearLayout measure_3,measure_12,measure_13,measure_14,measure_15,linear;
	EditText measure_3_et1,measure_3_et2,measure_12_et1,measure_12_et2,measure_12_et3,measure_12_et4,measure_13_et1,measure_13_et2,measure_13_et3,measure_13_et4,measure_14_et1,measure_15_et1,measure_15_et2,measure_15_et3;
	/**
	 * Created in initData, which runs after initView, so only onClick can use it; the index 2
	 * result is printed without it.
	 */
	DecimalFormat df;
	
    RadioGroup measure_group2;
	RadioButton rtn_measure_nan,rtn_measure_nv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_measure1);
		// 初始化标题
		initTitle();
		// 初始化控件
		initView();
		// 初始化数据
		initData();
		// 设置监听事件
		setListener();
	}

	@Override
	public void initTitle() {
		Bundle bd = getIntent().getBundleExtra("data");
		index =StringUtil.StrTrimInt(bd.getInt("id"));
		setTitle(StringUtil.StrTrim(bd.getString("name")));
		
		Button button = getLeftButton();
		button.setVisibility(View.VISIBLE);
		button.setText(getResources().getString(R.string.basic_back));
		// The back button routes to this activity's onClick, which hands every click to
		// super.onClick before its own switch.
		button.setOnClickListener(this);
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		// The color is applied only when the inflated layout contains a titleBar view.
		if (titleBar != null) {
			titleBar.setBackgroundColor(getResources().getColor(R.color.default_titlebar));
			
		}
	}

	@Override
	public void initView() {
		
		// Every panel and field is looked up whatever the index, because clear writes to all of
		// them and initWeb toggles every panel.
		measure_3 = (LinearLayout) findViewById(R.id.measure_3);
		measure_3_et1 = (EditText) findViewById(R.id.measure_3_et1);
		measure_3_et2 = (EditText) findViewById(R.id.measure_3_et2);
		

		measure_12 = (LinearLayout) findViewById(R.id.measure_12);
		measure_12_et1 = (EditText) findViewById(R.id.measure_12_et1);
		measure_12_et2 = (EditText) findViewById(R.id.measure_12_et2);
		measure_12_et3 = (EditText) findViewById(R.id.measure_12_et3);
		measure_12_et4 = (EditText) findViewById(R.id.measure_12_et4);

		measure_13 = (LinearLayout) findViewById(R.id.measure_13);
		measure_13_et1 = (EditText) findViewById(R.id.measure_13_et1);
		measure_13_et2 = (EditText) findViewById(R.id.measure_13_et2);
		measure_13_et3 = (EditText) findViewById(R.id.measure_13_et3);
		measure_13_et4 = (EditText) findViewById(R.id.measure_13_et4);

		measure_14 = (LinearLayout) findViewById(R.id.measure_14);
		measure_14_et1 = (EditText) findViewById(R.id.measure_14_et1);
      
		measure_group2 = (RadioGroup) findViewById(R.id.measure_group2);
		rtn_measure_nan = (RadioButton) findViewById(R.id.rtn_measure_nan);
		rtn_measure_nv = (RadioButton) findViewById(R.id.rtn_measure_nv);
		
		measure_15 = (LinearLayout) findViewById(R.id.measure_15);
		measure_15_et1 = (EditText) findViewById(R.id.measure_15_et1);
		measure_15_et2 = (EditText) findViewById(R.id.measure_15_et2);
		measure_15_et3 = (EditText) findViewById(R.id.measure_15_et3);
		
	    linear = (LinearLayout) findViewById(R.id.linear);
	    
	  
	    WebView wv=(WebView) findViewById(R.id.webview);
		Button btng=(Button) findViewById(R.id.count);
		Button btnl=(Button) findViewById(R.id.clear);

		btng.setOnClickListener(this);
		btnl.setOnClickListener(this);
		
		// Must stay after the lookups above, since initWeb changes the visibility of linear and
		// the panels and would hit null fields if called earlier.
		initWeb(index,wv);
	}

	@Override
	public void initData() {
		// "0.00" rounds results to two decimals, for example 8.5666 becomes 8.57.
		df = new DecimalFormat("0.00");
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWeb(int index,WebView wv) {
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        settings = wv.getSettings();
        // The app cache lives under the path given by FilePathUtil and stays on together with DOM
        // storage and database storage.
        settings.setAppCachePath(FilePathUtil.getCachePath());
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setBlockNetworkImage(false);
        // Scripts may run in the loaded page, but they cannot open new windows on their own.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // setLayerType exists only from Honeycomb on, so older devices skip it and keep their
        // default rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        // Index n from 0 to 14 loads measure(n+1).html and index 15 loads cala/index.html; any
        // other value loads nothing and leaves linear as the layout declares it. Cases that hide
        // linear need not touch the inner panels, since a hidden parent hides them too.
        switch (index) {
		case 0:
			wv.loadUrl("file:///android_asset/measure1.html");
			linear.setVisibility(View.GONE);
			break;
		case 1:
			wv.loadUrl("file:///android_asset/measure2.html");	
			linear.setVisibility(View.GONE);
			break;
		case 2:
			linear.setVisibility(View.VISIBLE);
			measure_12.setVisibility(View.GONE);
			measure_3.setVisibility(View.VISIBLE);
			measure_13.setVisibility(View.GONE);
			measure_14.setVisibility(View.GONE);
			measure_15.setVisibility(View.GONE);
			
			wv.loadUrl("file:///android_asset/measure3.html");
			break;
		case 3:
			linear.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure4.html");
			break;
		case 4:
			linear.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure5.html");
			break;
		case 5:
			linear.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure6.html");
			break;
		case 6:
			linear.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure7.html");
			break;
		case 7:
			linear.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure8.html");	
			break;
		case 8:
			linear.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure9.html");	
			break;
		case 9:
			linear.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure10.html");	
			break;
		case 10:
			linear.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure11.html");	
			break;
		case 11:
			linear.setVisibility(View.VISIBLE);
			measure_12.setVisibility(View.VISIBLE);
			measure_3.setVisibility(View.GONE);
			measure_13.setVisibility(View.GONE);
			measure_14.setVisibility(View.GONE);
			measure_15.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure12.html");	
			break;
		case 12:
			linear.setVisibility(View.VISIBLE);
			measure_12.setVisibility(View.GONE);
			measure_3.setVisibility(View.GONE);
			measure_13.setVisibility(View.VISIBLE);
			measure_14.setVisibility(View.GONE);
			measure_15.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure13.html");	
			break;
		case 13:
			linear.setVisibility(View.VISIBLE);
			measure_12.setVisibility(View.GONE);
			measure_3.setVisibility(View.GONE);
			measure_13.setVisibility(View.GONE);
			measure_14.setVisibility(View.VISIBLE);
			measure_15.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/measure14.html");	
			break;
		case 14:
			linear.setVisibility(View.VISIBLE);
			measure_12.setVisibility(View.GONE);
			measure_3.setVisibility(View.GONE);
			measure_13.setVisibility(View.GONE);
			measure_14.setVisibility(View.GONE);
			measure_15.setVisibility(View.VISIBLE);
			wv.loadUrl("file:///android_asset/measure15.html");	
			break;
		case 15:
			linear.setVisibility(View.GONE);
			wv.loadUrl("file:///android_asset/cala/index.html");	
			break;	
		
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each branch reads only the panel its index made visible, and shows a toast instead of
		// computing when any of its fields is an empty string or not a number.
		case R.id.count:
			// Double.valueOf throws NumberFormatException on text such as "1.2.3"; the catch below
			// shows the same message as the empty-field check for that index.
			try{
			if(index==2){
				String et1=measure_3_et1.getText().toString();
				String et2=measure_3_et2.getText().toString();
				if(et1.equals("")||et2.equals("")){
					ToastUtil.showToast(getResources().getString(R.string.measure_input_st));
				}else{
					double st1= Double.valueOf(et1);
					// For 60 and 30 this gives (60-30)*0.2 = 6.0, shown as "OSTA=6.0"; without df
					// other inputs may print many digits.
					double st = (st1-Double.valueOf(et2))*0.2;
					ToastUtil.showToast("OSTA="+(st));
				}
			}else if(index==11){
				String et1=measure_12_et1.getText().toString();
				String et2=measure_12_et2.getText().toString();
				String et3=measure_12_et3.getText().toString();
				String et4=measure_12_et4.getText().toString();
				if(et1.equals("")||et2.equals("")||et3.equals("")||et4.equals("")){
					ToastUtil.showToast(getResources().getString(R.string.measure_null));
				}else{
					double tidu1= Double.valueOf(et3);
					// The result is et3*et2/(et4*et1); for 2, 10, 4, 5 that is 40/10, shown as
					// 4.00. A zero divisor gives an infinite or NaN double rather than an
					// exception, so the catch does not handle it.
					double tidu = (tidu1*Double.valueOf(et2))/(Double.valueOf(et4)*Double.valueOf(et1));
					ToastUtil.showToast(getResources().getString(R.string.measure_tidu)+df.format(tidu));
				}
			}else if(index==12){
				// The local names are shifted by one from the widget names: et2 holds
				// measure_13_et1, and so on.
				String et2=measure_13_et1.getText().toString();
				String et3=measure_13_et2.getText().toString();
				String et4=measure_13_et3.getText().toString();
				String et5=measure_13_et4.getText().toString();
				if(et2.equals("")||et3.equals("")||et4.equals("")||et5.equals("")){
					ToastUtil.showToast(getResources().getString(R.string.measure_null));
				}else{
					double tmp1= Double.valueOf(et2);
					double tmp = tmp1*Double.valueOf(et3)/(Double.valueOf(et4)*Double.valueOf(et5));

					// tmp is et1*et2/(et3*et4) and the shown value is (1-tmp)*100; inputs 2, 3, 4,
					// 5 give 6/20 = 0.3, shown as "TmP=70.00%".
					ToastUtil.showToast("TmP="+df.format((1-tmp)*100)+"%");
				}
			}else if(index==13){
				String et=measure_14_et1.getText().toString();
				if(et.equals("")){
					ToastUtil.showToast(getResources().getString(R.string.measure_null));
				}else{
					double pj1=Double.valueOf(et);
					// For an input of 7 this is (200.9-46.7)/18, about 8.5667, shown as
					// 8.57mmol/L.
					double pj = (pj1*28.7-46.7)/18;
					ToastUtil.showToast(getResources().getString(R.string.measure_pingjun_sugar)+df.format(pj)+"mmol/L");
				}
			}else if(index==14){
				String et1=measure_15_et1.getText().toString();
				String et2=measure_15_et2.getText().toString();
				String et3=measure_15_et3.getText().toString();
				if(et1.equals("")||et2.equals("")||et3.equals("")){
					ToastUtil.showToast(getResources().getString(R.string.measure_null));
             }else{
            	 Double sf= Double.valueOf(et1);
            	 Double zd= Double.valueOf(et2);
            	 Double cs= Double.valueOf(et3);
            	 // When no radio button is checked the group returns -1, so sex falls to 0 and the
            	 // first formula is used.
            	 sex = measure_group2.getCheckedRadioButtonId()==R.id.rtn_measure_nv ? 1 : 0;
            	 if(sex==0){      
                      // jl is zd divided by (sf/100 squared times 14.3... not squared)
                      // sf/100*14.3, minus sf/100; the result is 2*(cs-5)*jl. With sf=100, zd=28.6
                      // and cs=10, jl is about 2-1 = 1, so the result is 10.00.
                      Double jl = zd/(sf/100*14.3)-sf/100;
                      Double  oc = 2*(cs-5)*jl;
                  	ToastUtil.showToast(getResources().getString(R.string.measure_chushi_jiliang)+df.format(oc)+getResources().getString(R.string.measure_day));
              }else{
            	  // The same as the branch above, except that the factor 13.2 replaces 14.3.
            	  Double  jl = zd/(sf/100*13.2)-sf/100;
                        Double  ocN = 2*(cs-5)*jl;
                 	ToastUtil.showToast(getResources().getString(R.string.measure_chushi_jiliang)+df.format(ocN)+getResources().getString(R.string.measure_day));
                 }
             }
			}
			}catch(NumberFormatException e){
				// Index 2 uses its own hint text; every other index reuses the generic empty-input
				// message.
				ToastUtil.showToast(getResources().getString(index==2 ? R.string.measure_input_st : R.string.measure_null));
			}
			break;
		case R.id.clear:
			 // Every field in every panel is emptied, hidden panels included, but the radio group
			 // keeps its checked button.
			 measure_3_et1.setText("");
			 measure_3_et2.setText("");
			
			 measure_12_et1.setText("");
			 measure_12_et2.setText("");
			measure_12_et3.setText("");
			measure_12_et4.setText("");
			
			measure_13_et1.setText("");
			measure_13_et2.setText("");
			measure_13_et3.setText("");
			measure_13_et4.setText("");
			
			measure_14_et1.setText("");
		
			measure_15_et1.setText("");
			measure_15_et2.setText("");
			measure_15_et3.setText("");
		}
	}

	@Override
	public void setListener() {
	}


	@Override
	public void onResume() {
		// Only calls the base class; the WebView is neither paused nor resumed here.
		super.onResume();
	
	}


	@Override
	public void onPause() {
		// Only calls the base class, so the WebView's own pause handling is not called from here.
		super.onPause();
		
	}

}
