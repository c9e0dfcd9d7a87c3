/*
 * Builds a screen of seven two-field input rows (blood sugar, triglyceride, cholesterol, two
 * protein rows, BUN and creatinine), all made from the same item layout and each found through its
 * own container. onCreate loads the layout, then finds and labels the views, then attaches
 * listeners. That order matters because the lookups need the inflated layout and the listeners
 * need the fields that the lookups fill in. The two EditTexts in each row are cross-linked: each
 * side gets a CalculateTextWatcher that is handed the opposite field. initData is empty.
 */
package com.fenrobex.pro.module.calculate.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.module.calculate.util.CalculateTextWatcher;

/**医生小工具计算*/
public class CalculateActivity  extends BaseActivity{
	/**
	 * Public and static, so one value is shared by every instance of this screen and can be read
	 * or set by other classes without a reference to it.
	 */
	public static boolean textWatcherFlag=true;
	/**
	 * One container per row; the rows share the same inner view ids, so each container is the
	 * scope for finding that row's title, inputs and unit labels.
	 */
	private LinearLayout ll_calculate_bloodsuger,ll_calculate_triglyceride,ll_calculate_cholesterol;
	private LinearLayout ll_calculate_high_protein,ll_calculate_low_protein,ll_calculate_bun,ll_calculate_creatinine;
	private TextView tv_bloodsuger,tv_triglyceride,tv_cholesterol,tv_high_protein,tv_low_protein,tv_bun,tv_creatinine,tv_creatinine_second_unit;
	private EditText et_bloodsuger_first,et_bloodsuger_second,et_triglyceride_first,et_triglyceride_second,et_cholesterol_first,et_cholesterol_second;
	private EditText et_high_protein_first,et_high_protein_second,et_low_protein_first,et_low_protein_second,et_bun_first,et_bun_second,et_creatinine_first,et_creatinine_second;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, since every findViewById there searches this inflated layout
		// and would return null without it.
		setContentView(R.layout.act_small_tools_calculate);
		initTitle();
		initView();
		initData();
		// Listeners are attached last because setListener dereferences the EditText fields that
		// initView assigns.
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.small_tools_calculation));
	}

	@Override
	public void initView() {
		
		// Containers are found at activity level first because the inner ids (tv_calculate_title,
		// et_calculate_first, et_calculate_second) repeat in every row; an activity-level lookup
		// would return only the first match, so every inner lookup below goes through the row's
		// own container.
		ll_calculate_bloodsuger = (LinearLayout)findViewById(R.id.ll_calculate_bloodsuger);
		ll_calculate_triglyceride = (LinearLayout)findViewById(R.id.ll_calculate_triglyceride);
		ll_calculate_cholesterol = (LinearLayout)findViewById(R.id.ll_calculate_cholesterol);
		ll_calculate_high_protein = (LinearLayout)findViewById(R.id.ll_calculate_high_protein);
		ll_calculate_low_protein = (LinearLayout)findViewById(R.id.ll_calculate_low_protein);
		ll_calculate_bun = (LinearLayout)findViewById(R.id.ll_calculate_bun);
		ll_calculate_creatinine = (LinearLayout)findViewById(R.id.ll_calculate_creatinine);

		// The blood sugar row keeps whatever title its layout supplies; every other row overwrites
		// its title with its own string.
		tv_bloodsuger = (TextView)ll_calculate_bloodsuger.findViewById(R.id.tv_calculate_title);
		et_bloodsuger_first = (EditText)ll_calculate_bloodsuger.findViewById(R.id.et_calculate_first);
		et_bloodsuger_second = (EditText)ll_calculate_bloodsuger.findViewById(R.id.et_calculate_second);
		
		tv_triglyceride = (TextView)ll_calculate_triglyceride.findViewById(R.id.tv_calculate_title);
		tv_triglyceride.setText(R.string.small_tools_calculate_triglyceride);
		et_triglyceride_first = (EditText)ll_calculate_triglyceride.findViewById(R.id.et_calculate_first);
		et_triglyceride_second = (EditText)ll_calculate_triglyceride.findViewById(R.id.et_calculate_second);

		tv_cholesterol = (TextView)ll_calculate_cholesterol.findViewById(R.id.tv_calculate_title);
		tv_cholesterol.setText(R.string.small_tools_calculate_cholesterol);
		et_cholesterol_first = (EditText)ll_calculate_cholesterol.findViewById(R.id.et_calculate_first);
		et_cholesterol_second = (EditText)ll_calculate_cholesterol.findViewById(R.id.et_calculate_second);

		tv_high_protein = (TextView)ll_calculate_high_protein.findViewById(R.id.tv_calculate_title);
		tv_high_protein.setText(R.string.small_tools_calculate_high_protein);
		et_high_protein_first = (EditText)ll_calculate_high_protein.findViewById(R.id.et_calculate_first);
		et_high_protein_second = (EditText)ll_calculate_high_protein.findViewById(R.id.et_calculate_second);

		tv_low_protein = (TextView)ll_calculate_low_protein.findViewById(R.id.tv_calculate_title);
		tv_low_protein.setText(R.string.small_tools_calculate_low_protein);
		et_low_protein_first = (EditText)ll_calculate_low_protein.findViewById(R.id.et_calculate_first);
		et_low_protein_second = (EditText)ll_calculate_low_protein.findViewById(R.id.et_calculate_second);

		tv_bun = (TextView)ll_calculate_bun.findViewById(R.id.tv_calculate_title);
		tv_bun.setText(R.string.small_tools_calculate_bun);
		et_bun_first = (EditText)ll_calculate_bun.findViewById(R.id.et_calculate_first);
		et_bun_second = (EditText)ll_calculate_bun.findViewById(R.id.et_calculate_second);

		tv_creatinine = (TextView)ll_calculate_creatinine.findViewById(R.id.tv_calculate_title);
		tv_creatinine.setText(R.string.small_tools_calculate_creatinine);
		et_creatinine_first = (EditText)ll_calculate_creatinine.findViewById(R.id.et_calculate_first);
		et_creatinine_second = (EditText)ll_calculate_creatinine.findViewById(R.id.et_calculate_second);

		// Only the creatinine row changes its second unit label, to the umol string; the other
		// rows keep the layout's default unit text.
		tv_creatinine_second_unit = (TextView)ll_calculate_creatinine.findViewById(R.id.tv_calculate_second_unit);
		tv_creatinine_second_unit.setText(R.string.small_tools_unit_umol);
		
		// Each of the fourteen inputs gets a string tag equal to its field name, so code that
		// holds only the View can tell which input it is.
		et_bloodsuger_first.setTag("et_bloodsuger_first");
		et_bloodsuger_second.setTag("et_bloodsuger_second");
		
		et_triglyceride_first.setTag("et_triglyceride_first");
		et_triglyceride_second.setTag("et_triglyceride_second");
		
		et_cholesterol_first.setTag("et_cholesterol_first");
		et_cholesterol_second.setTag("et_cholesterol_second");
		
		et_high_protein_first.setTag("et_high_protein_first");
		et_high_protein_second.setTag("et_high_protein_second");
		 
		et_low_protein_first.setTag("et_low_protein_first");
		et_low_protein_second.setTag("et_low_protein_second");
		
		et_bun_first.setTag("et_bun_first");
		et_bun_second.setTag("et_bun_second");
		
		
		et_creatinine_first.setTag("et_creatinine_first");
		et_creatinine_second.setTag("et_creatinine_second");
		
		
	}

	@Override
	public void initData() {
		
		
	}

	@Override
	public void setListener() {
		
		// Each pair gets two watchers, one per field, and each watcher is constructed with the
		// opposite field of the same pair, so an edit on either side is handed to its partner; no
		// watcher links fields from two different rows.
		et_bloodsuger_first.addTextChangedListener(new CalculateTextWatcher(et_bloodsuger_second));
		et_bloodsuger_second.addTextChangedListener(new CalculateTextWatcher(et_bloodsuger_first));
		
		et_triglyceride_first.addTextChangedListener(new CalculateTextWatcher(et_triglyceride_second));
		et_triglyceride_second.addTextChangedListener(new CalculateTextWatcher(et_triglyceride_first));
		
		et_cholesterol_first.addTextChangedListener(new CalculateTextWatcher(et_cholesterol_second));
		et_cholesterol_second.addTextChangedListener(new CalculateTextWatcher(et_cholesterol_first));
		
		et_high_protein_first.addTextChangedListener(new CalculateTextWatcher(et_high_protein_second));
		et_high_protein_second.addTextChangedListener(new CalculateTextWatcher(et_high_protein_first));
		 
		et_low_protein_first.addTextChangedListener(new CalculateTextWatcher(et_low_protein_second));
		et_low_protein_second.addTextChangedListener(new CalculateTextWatcher(et_low_protein_first));
		
		et_bun_first.addTextChangedListener(new CalculateTextWatcher(et_bun_second));
		et_bun_second.addTextChangedListener(new CalculateTextWatcher(et_bun_first));
		
		
		et_creatinine_first.addTextChangedListener(new CalculateTextWatcher(et_creatinine_second));
		et_creatinine_second.addTextChangedListener(new CalculateTextWatcher(et_creatinine_first));
		
		
	}


	

}
