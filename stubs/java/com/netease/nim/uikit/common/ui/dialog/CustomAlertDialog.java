// Stand-in for the NetEase UIKit: a dialog that lists text items; tapping one closes the dialog and
// runs the item's listener.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomAlertDialog extends Dialog {

    public interface onSeparateItemClickListener {
        void onClick();
    }

    private final List<String> items = new ArrayList<>();

    private final List<onSeparateItemClickListener> listeners = new ArrayList<>();

    private String title;

    private LinearLayout itemsLayout;

    public CustomAlertDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title == null ? null : title.toString();
    }

    public void addItem(String item, onSeparateItemClickListener listener) {
        items.add(item);
        listeners.add(listener);
        if (itemsLayout != null) {
            fillItems();
        }
    }

    public void clearData() {
        items.clear();
        listeners.clear();
        if (itemsLayout != null) {
            fillItems();
        }
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_custom_alert_dialog);
        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        itemsLayout = (LinearLayout) findViewById(R.id.dialog_items);
        setCanceledOnTouchOutside(true);
        fillItems();
    }

    private void fillItems() {
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final onSeparateItemClickListener listener = listeners.get(i);
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setTextSize(16);
            item.setTextColor(0xFF333333);
            int pad = ScreenUtil.dip2px(14);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
