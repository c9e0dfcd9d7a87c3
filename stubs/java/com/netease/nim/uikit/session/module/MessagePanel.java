// Stand-in for the NetEase UIKit: the body shared by the chat screens (P2P, team, chat room): the
// message list, the input bar with its send button, and the "more" panel built from
// SessionCustomization.actions. It loads the session's history, shows incoming messages and status
// changes as the SDK reports them, and sends what the user types or what an action builds.
package com.netease.nim.uikit.session.module;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.session.viewholder.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagePanel implements ModuleProxy {

    /** 每次载入的历史消息条数 */
    public static final int LOAD_MESSAGE_COUNT = 50;

    private final Container container;

    private final SessionCustomization customization;

    private final View rootView;

    private final List<IMMessage> items = new ArrayList<>();

    private ListView messageListView;

    private MsgAdapter adapter;

    private EditText messageEditText;

    private View sendButton;

    private View moreButton;

    private GridView actionsGrid;

    private List<BaseAction> actions = new ArrayList<>();

    private boolean observing;

    public MessagePanel(Activity activity, View rootView, String account, SessionTypeEnum sessionType,
                        SessionCustomization customization) {
        this.container = new Container(activity, account, sessionType, this);
        this.customization = customization;
        this.rootView = rootView;
        initViews();
        initActions();
    }

    public Container getContainer() {
        return container;
    }

    public List<IMMessage> getItems() {
        return items;
    }

    public ListView getListView() {
        return messageListView;
    }

    public EditText getEditText() {
        return messageEditText;
    }

    private void initViews() {
        messageListView = (ListView) rootView.findViewById(R.id.message_list_view);
        messageEditText = (EditText) rootView.findViewById(R.id.editTextMessage);
        sendButton = rootView.findViewById(R.id.buttonSendMessage);
        moreButton = rootView.findViewById(R.id.buttonMoreFunction);
        actionsGrid = (GridView) rootView.findViewById(R.id.actionsGrid);

        adapter = new MsgAdapter(container.activity, items);
        adapter.setEventListener(new MsgAdapter.ViewHolderEventListener() {
            @Override
            public void onFailedBtnClick(IMMessage message) {
                resendMessage(message);
            }
        });
        messageListView.setAdapter(adapter);
        if (customization != null && customization.backgroundColor != 0) {
            messageListView.setBackgroundColor(customization.backgroundColor);
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActionPanel();
            }
        });
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 群聊中输入 @ 时交给定制打开成员选择
                if (container.sessionType == SessionTypeEnum.Team && customization != null && count == 1
                        && s.charAt(start) == '@') {
                    customization.onSpecifyObeserved(container.activity, container.account);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initActions() {
        if (customization != null && customization.actions != null) {
            actions = customization.actions;
        }
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
            actions.get(i).setContainer(container);
        }
        if (actions.isEmpty()) {
            moreButton.setVisibility(View.GONE);
        }
        actionsGrid.setAdapter(new ActionsAdapter());
        actionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actions.get(position).onClick();
            }
        });
        actionsGrid.setVisibility(View.GONE);
    }

    public List<BaseAction> getActions() {
        return actions;
    }

    public boolean isActionPanelShown() {
        return actionsGrid.getVisibility() == View.VISIBLE;
    }

    public void toggleActionPanel() {
        actionsGrid.setVisibility(isActionPanelShown() ? View.GONE : View.VISIBLE);
    }

    /** 返回键：先收起更多面板 */
    public boolean onBackPressed() {
        if (isActionPanelShown()) {
            actionsGrid.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (sendMessage(createTextMessage(text))) {
            messageEditText.setText("");
        }
    }

    /** 在光标处插入文字 */
    public void insertText(String text) {
        int start = Math.max(messageEditText.getSelectionStart(), 0);
        messageEditText.getText().insert(start, text);
    }

    protected IMMessage createTextMessage(String text) {
        if (container.sessionType == SessionTypeEnum.ChatRoom) {
            return ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text);
        }
        return MessageBuilder.createTextMessage(container.account, container.sessionType, text);
    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        if (msg == null) {
            return false;
        }
        doSend(msg, false);
        appendMessage(msg);
        return true;
    }

    private void resendMessage(IMMessage msg) {
        msg.setStatus(MsgStatusEnum.sending);
        adapter.notifyDataSetChanged();
        doSend(msg, true);
    }

    private void doSend(final IMMessage msg, boolean resend) {
        RequestCallback<Void> callback = new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                refreshMessage(msg);
            }

            @Override
            public void onFailed(int code) {
                msg.setStatus(MsgStatusEnum.fail);
                refreshMessage(msg);
            }

            @Override
            public void onException(Throwable exception) {
                msg.setStatus(MsgStatusEnum.fail);
                refreshMessage(msg);
            }
        };
        if (container.sessionType == SessionTypeEnum.ChatRoom) {
            NIMClient.getService(ChatRoomService.class).sendMessage((ChatRoomMessage) msg, resend)
                    .setCallback(callback);
        } else {
            NIMClient.getService(MsgService.class).sendMessage(msg, resend).setCallback(callback);
        }
    }

    /** 载入本会话最近的历史消息 */
    public void loadHistory() {
        if (container.sessionType == SessionTypeEnum.ChatRoom) {
            NIMClient.getService(ChatRoomService.class)
                    .pullMessageHistory(container.account, 0, LOAD_MESSAGE_COUNT)
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                        @Override
                        public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                            if (code == 200 && result != null) {
                                // 聊天室历史为新消息在前，显示时改为旧消息在前
                                List<IMMessage> list = new ArrayList<IMMessage>(result);
                                Collections.reverse(list);
                                onHistoryLoaded(list);
                            }
                        }
                    });
        } else {
            NIMClient.getService(MsgService.class)
                    .queryMessageList(container.account, container.sessionType, 0, LOAD_MESSAGE_COUNT)
                    .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                        @Override
                        public void onResult(int code, List<IMMessage> result, Throwable exception) {
                            if (code == 200 && result != null) {
                                onHistoryLoaded(result);
                            }
                        }
                    });
        }
    }

    private void onHistoryLoaded(List<IMMessage> history) {
        List<IMMessage> merged = new ArrayList<>();
        for (IMMessage m : history) {
            if (indexOf(m) < 0) {
                merged.add(m);
            }
        }
        items.addAll(0, merged);
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            IMMessage one = items.get(i);
            if (one == message || (one.getUuid() != null && one.getUuid().equals(message.getUuid()))) {
                return i;
            }
        }
        return -1;
    }

    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType
                && TextUtils.equals(message.getSessionId(), container.account);
    }

    /** 在列表末尾加入一条消息（已在列表中时只刷新） */
    public void appendMessage(IMMessage message) {
        int index = indexOf(message);
        if (index >= 0) {
            items.set(index, message);
        } else {
            items.add(message);
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private void refreshMessage(IMMessage message) {
        int index = indexOf(message);
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyDataSetChanged();
        }
    }

    public void onIncomingMessages(List<? extends IMMessage> messages) {
        if (messages == null) {
            return;
        }
        boolean added = false;
        for (IMMessage m : messages) {
            if (m != null && isMyMessage(m)) {
                int index = indexOf(m);
                if (index >= 0) {
                    items.set(index, m);
                } else {
                    items.add(m);
                }
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    public void clearMessages() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.setSelection(items.size() - 1);
        }
    }

    /**
     * 交给发起请求的功能处理结果。请求码由 BaseAction.makeRequestCode 生成，返回是否已处理。
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index < 0 || index >= actions.size()) {
            return false;
        }
        actionsGrid.setVisibility(View.GONE);
        actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        return true;
    }

    public void registerObservers(boolean register) {
        if (observing == register) {
            return;
        }
        observing = register;
        if (container.sessionType == SessionTypeEnum.ChatRoom) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatRoomIncoming, register);
            NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(chatRoomStatus, register);
        } else {
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, register);
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(status, register);
        }
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, register);
    }

    /** 界面可见时设为正在聊天的会话并清除未读；不可见时取消 */
    public void onResume() {
        if (container.sessionType != SessionTypeEnum.ChatRoom) {
            MsgService service = NIMClient.getService(MsgService.class);
            service.setChattingAccount(container.account, container.sessionType);
            service.clearUnreadCount(container.account, container.sessionType);
        }
    }

    public void onPause() {
        if (container.sessionType != SessionTypeEnum.ChatRoom) {
            NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.None);
        }
    }

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            onIncomingMessages(messages);
        }
    };

    private final Observer<IMMessage> status = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (message != null && isMyMessage(message)) {
                refreshMessage(message);
            }
        }
    };

    private final Observer<List<ChatRoomMessage>> chatRoomIncoming = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            onIncomingMessages(messages);
        }
    };

    private final Observer<ChatRoomMessage> chatRoomStatus = new Observer<ChatRoomMessage>() {
        @Override
        public void onEvent(ChatRoomMessage message) {
            if (message != null && isMyMessage(message)) {
                refreshMessage(message);
            }
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver clearObserver =
            new MessageListPanelHelper.LocalMessageObserver() {
                @Override
                public void onClearMessages(String account) {
                    if (TextUtils.equals(account, container.account)) {
                        clearMessages();
                    }
                }
            };

    private class ActionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public Object getItem(int position) {
            return actions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.activity).inflate(R.layout.nim_actions_item, parent, false);
            }
            BaseAction action = actions.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.imageView);
            TextView title = (TextView) convertView.findViewById(R.id.textView);
            icon.setBackgroundResource(action.getIconResId());
            title.setText(action.getTitleId());
            return convertView;
        }
    }
}
