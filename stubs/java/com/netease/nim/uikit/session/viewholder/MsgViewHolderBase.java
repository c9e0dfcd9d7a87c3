// Stand-in for the NetEase UIKit: one row of a chat message list. The base row (R.layout.nim_message_item)
// holds the time line, both avatars, the sender name and the bubble; a subclass puts its own content
// layout (getContentResId) into the bubble, looks its views up in inflateContentView and fills them
// in bindContentView. Rows are made by MsgViewHolderFactory with the no-arg constructor.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected Context context;

    protected IMMessage message;

    protected View view;

    protected TextView timeTextView;

    protected HeadImageView avatarLeft;

    protected HeadImageView avatarRight;

    protected View nameContainer;

    protected TextView nameTextView;

    protected ImageView nameIconView;

    protected LinearLayout bodyLayout;

    protected FrameLayout contentContainer;

    protected ProgressBar progressBar;

    protected View alertButton;

    protected MsgAdapter adapter;

    protected int position;

    /** 内容布局 */
    protected abstract int getContentResId();

    /** 查找内容布局中的控件 */
    protected abstract void inflateContentView();

    /** 把当前消息填入内容布局 */
    protected abstract void bindContentView();

    /** 点击气泡 */
    protected void onItemClick() {
    }

    /** 长按气泡，返回是否已处理 */
    protected boolean onItemLongClick() {
        return false;
    }

    /** 收到的消息的气泡背景 */
    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    /** 发出的消息的气泡背景 */
    protected int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }

    /** 是否显示气泡背景 */
    protected boolean isShowBubble() {
        return true;
    }

    /** 是否显示头像 */
    protected boolean isShowHeadImage() {
        return true;
    }

    /** 是否居中显示（提醒类消息） */
    protected boolean isMiddleItem() {
        return false;
    }

    /**
     * 显示发送者名字：聊天室和群聊中收到的消息显示，其他隐藏。
     * 聊天室中显示进入聊天室时的昵称，群聊中显示用户资料中的名字。
     */
    public void setNameTextView() {
        if (message instanceof ChatRoomMessage) {
            ChatRoomMessageExtension extension = ((ChatRoomMessage) message).getChatRoomMessageExtension();
            String nick = extension == null ? null : extension.getSenderNick();
            nameTextView.setText(TextUtils.isEmpty(nick) ? message.getFromAccount() : nick);
        } else {
            nameTextView.setText(UserInfoHelper.getUserName(message.getFromAccount()));
        }
    }

    protected final View findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() != MsgDirectionEnum.Out;
    }

    public IMMessage getMessage() {
        return message;
    }

    public View getView() {
        return view;
    }

    /**
     * 创建行视图（只调用一次）。
     */
    public final View getView(Context context, MsgAdapter adapter, ViewGroup parent) {
        this.context = context;
        this.adapter = adapter;
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        timeTextView = (TextView) view.findViewById(R.id.message_item_time);
        avatarLeft = (HeadImageView) view.findViewById(R.id.message_item_portrait_left);
        avatarRight = (HeadImageView) view.findViewById(R.id.message_item_portrait_right);
        nameContainer = view.findViewById(R.id.message_item_name_layout);
        nameTextView = (TextView) view.findViewById(R.id.message_item_nickname);
        nameIconView = (ImageView) view.findViewById(R.id.message_item_name_icon);
        bodyLayout = (LinearLayout) view.findViewById(R.id.message_item_body);
        contentContainer = (FrameLayout) view.findViewById(R.id.message_item_content);
        progressBar = (ProgressBar) view.findViewById(R.id.message_item_progress);
        alertButton = view.findViewById(R.id.message_item_alert);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        view.setTag(this);
        inflateContentView();
        return view;
    }

    /**
     * 用 msg 刷新这一行。
     */
    public final void refresh(IMMessage msg, int position, boolean showTime) {
        this.message = msg;
        this.position = position;
        setTimeTextView(showTime);
        setStatus();
        setHeadImageView();
        setBubble();
        setName();
        setListeners();
        bindContentView();
    }

    private void setTimeTextView(boolean showTime) {
        if (!showTime || message.getTime() <= 0) {
            timeTextView.setVisibility(View.GONE);
            return;
        }
        timeTextView.setVisibility(View.VISIBLE);
        // This stub always prints a fixed year-month-day hour-minute stamp, unlike the NetEase
        // UIKit, which formats the time relative to today.
        timeTextView.setText(DateFormat.format("yyyy-MM-dd HH:mm", message.getTime()));
    }

    private void setStatus() {
        MsgStatusEnum status = message.getStatus();
        boolean out = !isReceivedMessage();
        progressBar.setVisibility(out && status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(out && status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
    }

    private void setHeadImageView() {
        boolean middle = isMiddleItem();
        HeadImageView show = isReceivedMessage() ? avatarLeft : avatarRight;
        HeadImageView hide = isReceivedMessage() ? avatarRight : avatarLeft;
        hide.setVisibility(View.GONE);
        if (middle || !isShowHeadImage()) {
            show.setVisibility(View.GONE);
            return;
        }
        show.setVisibility(View.VISIBLE);
        String avatar = null;
        if (message instanceof ChatRoomMessage) {
            ChatRoomMessageExtension extension = ((ChatRoomMessage) message).getChatRoomMessageExtension();
            avatar = extension == null ? null : extension.getSenderAvatar();
        }
        if (avatar != null) {
            show.loadAvatar(avatar, R.drawable.nim_avatar_default);
        } else {
            show.loadBuddyAvatar(message.getFromAccount());
        }
    }

    private void setBubble() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyLayout.getLayoutParams();
        int gravity;
        if (isMiddleItem()) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            gravity = isReceivedMessage() ? Gravity.LEFT : Gravity.RIGHT;
        }
        bodyLayout.setGravity(gravity);
        params.gravity = gravity;
        bodyLayout.setLayoutParams(params);
        if (isShowBubble() && !isMiddleItem()) {
            contentContainer.setBackgroundResource(isReceivedMessage() ? leftBackground() : rightBackground());
        } else {
            contentContainer.setBackgroundResource(0);
        }
    }

    private void setName() {
        boolean show = !isMiddleItem() && isReceivedMessage()
                && (message.getSessionType() == SessionTypeEnum.ChatRoom
                || message.getSessionType() == SessionTypeEnum.Team);
        if (!show) {
            nameContainer.setVisibility(View.GONE);
            return;
        }
        nameContainer.setVisibility(View.VISIBLE);
        nameIconView.setVisibility(View.GONE);
        // 这里的消息对象都实现 ChatRoomMessage，所以按会话类型区分聊天室
        if (message.getSessionType() == SessionTypeEnum.ChatRoom) {
            setNameTextView();
        } else {
            // 群聊中的行也可能是聊天室定制的（只认 ChatRoomMessage），所以这里不交给子类。
            nameTextView.setText(UserInfoHelper.getUserName(message.getFromAccount()));
        }
    }

    private void setListeners() {
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClick();
            }
        });
        View.OnClickListener avatarClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionEventListener listener = NimUIKit.getSessionListener();
                if (listener != null) {
                    listener.onAvatarClicked(context, message);
                }
            }
        };
        View.OnLongClickListener avatarLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SessionEventListener listener = NimUIKit.getSessionListener();
                if (listener != null) {
                    listener.onAvatarLongClicked(context, message);
                    return true;
                }
                return false;
            }
        };
        avatarLeft.setOnClickListener(avatarClick);
        avatarRight.setOnClickListener(avatarClick);
        avatarLeft.setOnLongClickListener(avatarLongClick);
        avatarRight.setOnLongClickListener(avatarLongClick);
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.resend(message);
                }
            }
        });
    }
}
