/*
 * Builds a dialog wholly in code. The Builder collects texts, style, items and listeners, and
 * create() stacks them top to bottom in one white vertical LinearLayout that becomes the content
 * view. Every button and list click goes back through one OnClickListener with a which value. When
 * a listener is set, it also has to dismiss the dialog itself; when none is set, the click just
 * dismisses it.
 */
package com.fenrobex.pro.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple prompt dialog built in code: a title, then a message (view style 2) or a list of items
 * (view style 4), then up to two buttons. Set it up with a Builder and call show().
 */
public class PromptDialog extends Dialog {

    /** Style with a message text. */
    public static final int STYLE_MESSAGE = 2;
    /** Style with a list of items. */
    public static final int STYLE_LIST = 4;

    /** Click on a button (which is BUTTON1 or BUTTON2) or on a list item (which is its index). */
    public interface OnClickListener {
        /**
         * which is negative for a button and 0 or more for a list item, so one listener can tell
         * the two apart.
         */
        void onClick(Dialog dialog, int which);
    }

    /**
     * Negative so the button codes never clash with list item indexes, which start at 0.
     */
    public static final int BUTTON1 = -1;
    public static final int BUTTON2 = -2;

    public PromptDialog(Context context) {
        super(context);
        // Removes the title bar. This must come before setContentView, which create() calls only
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Only STYLE_LIST adds a list; any other value, including the default, shows no list.
         */
        private int viewStyle = STYLE_MESSAGE;
        /**
         * Combined with CENTER_VERTICAL in the adapter, so this only sets the horizontal placement
         * of the item text.
         */
        private int listTextGravity = Gravity.CENTER;
        /**
         * Never null: setDataList swaps a null for a new empty list, so the adapter always gets a
         * list.
         */
        private List<String> dataList = new ArrayList<String>();
        private OnClickListener itemClickListener;
        private String button1Text;
        private OnClickListener button1Listener;
        private String button2Text;
        private boolean cancelable = true;
        private OnClickListener button2Listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** STYLE_MESSAGE (2) or STYLE_LIST (4). */
        public Builder setViewStyle(int viewStyle) {
            this.viewStyle = viewStyle;
            return this;
        }

        public Builder setListTextGravity(int gravity) {
            this.listTextGravity = gravity;
            return this;
        }

        public Builder setDataList(List<String> dataList) {
            this.dataList = dataList == null ? new ArrayList<String>() : dataList;
            return this;
        }

        public Builder setOnItemClickListener(OnClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public Builder setButton1(String text, OnClickListener listener) {
            this.button1Text = text;
            this.button1Listener = listener;
            return this;
        }

        public Builder setButton2(String text, OnClickListener listener) {
            this.button2Text = text;
            this.button2Listener = listener;
            return this;
        }

        /**
         * Turns dp into pixels for this screen, for example 280 dp at density 2.0 gives 560 px;
         * the cast drops any fraction.
         */
        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }

        public PromptDialog create() {
            final PromptDialog dialog = new PromptDialog(context);
            dialog.setCancelable(cancelable);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setMinimumWidth(dp(280));

            // The title row is left out entirely when the title is null or empty.
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = new TextView(context);
                tvTitle.setText(title);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setPadding(dp(16), dp(16), dp(16), dp(8));
                root.addView(tvTitle);
            }

            // The list is added before the message, so in list style with a message set, the
            // message appears below the list.
            if (viewStyle == STYLE_LIST) {
                ListView listView = new ListView(context);
                // Taken into a final local, so later setListTextGravity calls on the Builder do
                // not change a dialog that has already been created.
                final int gravity = listTextGravity;
                listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, dataList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // simple_list_item_1 gives a TextView row; the instanceof check keeps the
                        // cast from failing if the row is anything else.
                        View v = super.getView(position, convertView, parent);
                        if (v instanceof TextView) {
                            ((TextView) v).setGravity(gravity | Gravity.CENTER_VERTICAL);
                        }
                        return v;
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The listener is read from the Builder when the click happens, not when
                        // the dialog is created. With no listener, tapping an item just closes the
                        // dialog.
                        if (itemClickListener != null) {
                            itemClickListener.onClick(dialog, position);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                root.addView(listView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (!TextUtils.isEmpty(message)) {
                TextView tvMessage = new TextView(context);
                tvMessage.setText(message);
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvMessage.setGravity(Gravity.CENTER);
                tvMessage.setPadding(dp(16), dp(8), dp(16), dp(16));
                root.addView(tvMessage);
            }

            // Button2 is added first, so it sits on the left and Button1 on the right.
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            addButton(dialog, buttons, button2Text, button2Listener, BUTTON2);
            addButton(dialog, buttons, button1Text, button1Listener, BUTTON1);
            // When neither button has text, the empty button row is not added at all.
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }

            dialog.setContentView(root);
            // Makes the window background transparent, so only the white root layout shows.
            // getWindow() is checked for null first.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        private void addButton(final PromptDialog dialog, LinearLayout parent, String text,
                               final OnClickListener listener, final int which) {
            // A button with no text is not created, and its listener is ignored.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener has to dismiss the dialog itself if it wants it closed; with no
                    // listener, the click just closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally, so two buttons each take half.
            parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        /**
         * Returns the dialog that is already showing, so the caller can dismiss it later.
         */
        public PromptDialog show() {
            PromptDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
