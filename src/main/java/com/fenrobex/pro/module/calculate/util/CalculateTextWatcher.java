/*
 * Converts a number typed into one EditText and writes the result into a paired EditText, with the
 * conversion factor chosen by the paired field's String tag. The static
 * CalculateActivity.textWatcherFlag stops the update from echoing back. A true flag means a user
 * edit, so the flag is cleared before setText. If the paired field carries its own watcher, that
 * nested callback sees false, sets the flag back to true and does nothing.
 */
package com.fenrobex.pro.module.calculate.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenrobex.pro.module.calculate.activity.CalculateActivity;

public class CalculateTextWatcher implements TextWatcher {

    private EditText editText_other;

    public CalculateTextWatcher(EditText editText_other) {
        this.editText_other = editText_other;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (CalculateActivity.textWatcherFlag) {
            CalculateActivity.textWatcherFlag = false;
            // Empty input clears the paired field; non-numeric text such as "." clears it as well.
            if (!TextUtils.isEmpty(s.toString())) {
                try {
                    // setText fires the paired field's watchers synchronously, which is why the
                    // flag must already be cleared before this call.
                    editText_other.setText(calculate(Double.valueOf(Double.parseDouble(String.valueOf(s)))));
                } catch (NumberFormatException e) {
                    editText_other.setText("");
                }
            } else {
                editText_other.setText("");
            }
        } else {
            CalculateActivity.textWatcherFlag = true;
        }
    }

    /**
     * 计算单位改变后的对应值
     */
    private String calculate(Double sourceData) {
        double result = 0.0;
        // The target field's tag picks both the factor and the direction. A field with no tag
        // throws here, and an unlisted tag leaves result at 0.0, which gives "0.00".
        switch (editText_other.getTag().toString()) {
            case "et_bloodsuger_first":// 查看单位为 传统单位(mg/dL)
                // For example, 5.5 typed into the other field gives 5.5 * 18 = 99, shown as
                // "99.00"; the reverse case turns 99 into "5.50".
                result = sourceData * 18;
                break;
            case "et_bloodsuger_second":// 查看单位为 国际单位(mmol/L)
                result = sourceData / 18;
                break;
            case "et_high_protein_first":// 查看单位为 传统单位(mg/dL)
            // These three cases fall through and share the factor 39.
            case "et_low_protein_first":
            case "et_cholesterol_first":
                result = sourceData * 39;
                break;
            case "et_high_protein_second":// 查看单位为 国际单位(mmol/L)
            case "et_low_protein_second":
            case "et_cholesterol_second":
                result = sourceData / 39;
                break;
            case "et_triglyceride_first":// 查看单位为 传统单位(mg/dL)
                result = sourceData * 89;
                break;
            case "et_triglyceride_second":// 查看单位为 国际单位(mmol/L)
                result = sourceData / 89;
                break;
            case "et_bun_first":
                result = sourceData * 0.71;
                break;
            case "et_bun_second":
                result = sourceData / 0.71;
                break;
            case "et_creatinine_first":
                result = sourceData * 88.4;
                break;
            case "et_creatinine_second":
                result = sourceData / 88.4;
                break;
        }
        return CalculateUtil.doubleToString(result);
    }
}
