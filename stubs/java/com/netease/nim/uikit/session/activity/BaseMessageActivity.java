// Stand-in for the NetEase UIKit: the chat screen shared by P2P and team sessions: a title bar
// (SessionCustomization's title height, colour and "left"/"right" buttons) over a MessagePanel.
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.TActivity;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.module.MessagePanel;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public abstract class BaseMessageActivity extends TActivity {

    protected String sessionId;

    protected int userId;

    protected SessionCustomization customization;

    protected Class<? extends Activity> backToClass;

    protected MessagePanel messagePanel;

    protected TextView titleTextView;

    protected abstract SessionTypeEnum getSessionTypeEnum();

    /** 刷新标题 */
    public abstract void updateTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        parseIntent(getIntent());
        initTitleBar();
        initPanel();
    }

    @SuppressWarnings("unchecked")
    private void parseIntent(Intent intent) {
        sessionId = intent.getStringExtra(NimUIKit.Extras.EXTRA_ACCOUNT);
        userId = intent.getIntExtra(NimUIKit.Extras.EXTRA_USER_ID, 0);
        customization = (SessionCustomization) intent.getSerializableExtra(NimUIKit.Extras.EXTRA_CUSTOMIZATION);
        backToClass = (Class<? extends Activity>) intent.getSerializableExtra(NimUIKit.Extras.EXTRA_BACK_TO_CLASS);
    }

    private void initPanel() {
        if (messagePanel != null) {
            messagePanel.registerObservers(false);
        }
        messagePanel = new MessagePanel(this, findViewById(R.id.message_panel_root), sessionId, getSessionTypeEnum(),
                customization);
        messagePanel.registerObservers(true);
        messagePanel.loadHistory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String oldSession = sessionId;
        parseIntent(intent);
        initTitleBar();
        if (!TextUtils.equals(oldSession, sessionId)) {
            initPanel();
            messagePanel.onResume();
        }
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.message_title_bar);
        titleTextView = (TextView) findViewById(R.id.message_title_text);
        LinearLayout left = (LinearLayout) findViewById(R.id.message_title_left);
        LinearLayout right = (LinearLayout) findViewById(R.id.message_title_right);
        left.removeAllViews();
        right.removeAllViews();
        if (customization != null && customization.titleHeight > 0) {
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            params.height = customization.titleHeight;
            titleBar.setLayoutParams(params);
        }
        if (customization != null && customization.color != 0) {
            titleTextView.setTextColor(customization.color);
        }
        SessionCustomization.OptionsButton leftButton =
                customization == null || customization.buttons == null ? null : customization.buttons.get("left");
        SessionCustomization.OptionsButton rightButton =
                customization == null || customization.buttons == null ? null : customization.buttons.get("right");
        if (leftButton != null) {
            left.addView(makeButton(leftButton, getString(R.string.nim_back)));
        } else {
            TextView back = makeText(getString(R.string.nim_back), 0, 0);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            left.addView(back);
        }
        if (rightButton != null) {
            right.addView(makeButton(rightButton, null));
        }
        updateTitle();
    }

    private TextView makeText(String text, int color, int height) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(android.view.Gravity.CENTER);
        view.setTextColor(color != 0 ? color : (customization != null && customization.color != 0
                ? customization.color : 0xFF333333));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
        view.setMinWidth(height);
        return view;
    }

    private View makeButton(final SessionCustomization.OptionsButton button, String defaultText) {
        String text = button.text;
        if (text == null && button.backgroundRes == 0) {
            text = defaultText;
        }
        TextView view = makeText(text, button.color, button.height);
        if (text != null && button.height > 0) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (button.backgroundRes != 0) {
            view.setBackgroundResource(button.backgroundRes);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.onClick(BaseMessageActivity.this, v, sessionId, getButtonUserId(), getButtonUserType());
            }
        });
        return view;
    }

    /** 交给标题栏按钮的用户 id：定制中有则用定制中的，否则用打开界面时传入的 */
    private int getButtonUserId() {
        if (customization != null && customization.userId != 0) {
            return customization.userId;
        }
        return userId;
    }

    private int getButtonUserType() {
        return customization == null ? 0 : customization.userType;
    }

    protected void setTitleText(CharSequence title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        messagePanel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        messagePanel.onPause();
    }

    @Override
    protected void onDestroy() {
        messagePanel.registerObservers(false);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        messagePanel.onActivityResult(requestCode, resultCode, data);
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (messagePanel != null && messagePanel.onBackPressed()) {
            return;
        }
        if (backToClass != null) {
            Intent intent = new Intent(this, backToClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }
        super.onBackPressed();
    }

    public String getSessionId() {
        return sessionId;
    }

    public MessagePanel getMessagePanel() {
        return messagePanel;
    }
}
