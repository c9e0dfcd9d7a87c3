/*
 * TextWatcher that replaces an EditText's content with "1" whenever it is exactly the single
 * character "0", then moves the cursor to the end. Other inputs, such as "00" or "05", are left as
 * they are.
 */
package com.fenrobex.pro.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class NoneZeroInputFilterUtil implements TextWatcher {
	private EditText et;

	/**
	 * An instance built this way has no EditText, and onTextChanged reads et.
	 */
	public NoneZeroInputFilterUtil(){

	}

	public NoneZeroInputFilterUtil(EditText et) {
		this.et = et;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {
		String inputStr = et.getText().toString();
		String filteredStr = inputStr;
		if (inputStr.length() == 1) {
			if (inputStr.equals("0")) {
				filteredStr = "1";
			}
		}
		if (!inputStr.equals(filteredStr)) {
			// setText calls this watcher again, but "1" needs no change, so the second pass ends
			// without writing.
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
