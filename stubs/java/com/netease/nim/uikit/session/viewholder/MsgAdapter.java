// Stand-in for the NetEase UIKit: the list adapter of a chat screen. Each row is made by the row
// class MsgViewHolderFactory picks; a time line is shown above the first message and above each
// message sent more than five minutes after the one before it.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgAdapter extends BaseAdapter {

    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    public interface ViewHolderEventListener {
        /** 点击发送失败的提示 */
        void onFailedBtnClick(IMMessage message);
    }

    private final Context context;

    private final List<IMMessage> items;

    private ViewHolderEventListener eventListener;

    public MsgAdapter(Context context, List<IMMessage> items) {
        this.context = context;
        this.items = items;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    void resend(IMMessage message) {
        if (eventListener != null) {
            eventListener.onFailedBtnClick(message);
        }
    }

    public List<IMMessage> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IMMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = items.get(position);
        Class<? extends MsgViewHolderBase> holderClass = MsgViewHolderFactory.getViewHolderByType(message);
        MsgViewHolderBase holder = null;
        if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == holderClass) {
            holder = (MsgViewHolderBase) convertView.getTag();
        }
        if (holder == null) {
            holder = MsgViewHolderFactory.create(holderClass);
            convertView = holder.getView(context, this, parent);
        }
        holder.refresh(message, position, needShowTime(position));
        return convertView;
    }

    private boolean needShowTime(int position) {
        if (position == 0) {
            return true;
        }
        long time = items.get(position).getTime();
        long previous = items.get(position - 1).getTime();
        return time - previous > SHOW_TIME_INTERVAL;
    }
}
