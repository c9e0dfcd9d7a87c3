/*
 * TextWatcher that runs an EditText's text through StringUtil.pwdInputFilter. When the filtered
 * text differs, it is written back and the cursor moves to the end.
 */
package com.fenrobex.pro.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenrobex.pro.common.pub.StringUtil;

public class PwdInputFilterUtil implements TextWatcher {
	private EditText et;

	public PwdInputFilterUtil(EditText et) {
		this.et = et;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String inputStr = et.getText().toString();
		String filteredStr = StringUtil.pwdInputFilter(inputStr.toString());
		// Comparing first matters, because setText calls onTextChanged again. The cycle ends only
		// once the filter returns its input unchanged.
		if (!inputStr.equals(filteredStr)) {
			et.setText(filteredStr);
			et.setSelection(filteredStr.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
