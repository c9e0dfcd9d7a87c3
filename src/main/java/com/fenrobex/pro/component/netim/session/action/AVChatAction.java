package com.fenrobex.pro.component.netim.session.action;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.util.ToastUtil;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * 音视频通话（更多面板中的"语音通话"/"视频通话"）。
 * 本应用没有通话界面，点击时提示通话暂不可用，不发起呼叫。
 */
public class AVChatAction extends BaseAction {

    private static final long serialVersionUID = -6818044287865340641L;

    private final AVChatType avChatType;

    public AVChatAction(AVChatType avChatType) {
        super(avChatType == AVChatType.AUDIO ? R.drawable.message_plus_audio_chat_selector
                        : R.drawable.message_plus_video_chat_selector,
                avChatType == AVChatType.AUDIO ? R.string.input_panel_audio_call : R.string.input_panel_video_call);
        this.avChatType = avChatType;
    }

    public AVChatType getAVChatType() {
        return avChatType;
    }

    @Override
    public void onClick() {
        if (getActivity() == null) {
            return;
        }
        ToastUtil.showToast(getActivity().getString(R.string.avchat_not_available));
    }
}
