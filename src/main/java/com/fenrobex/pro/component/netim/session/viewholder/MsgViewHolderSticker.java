package com.fenrobex.pro.component.netim.session.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenrobex.pro.R;
import com.fenrobex.pro.component.netim.session.extension.StickerAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;

import java.io.InputStream;

/**
 * 贴图消息：显示 assets/sticker/分类/贴图名.png，没有该图片时显示"[贴图]"文字。不显示气泡。
 */
public class MsgViewHolderSticker extends MsgViewHolderText {

    @Override
    protected void bindContentView() {
        bodyTextView.setCompoundDrawables(null, null, null, null);
        if (!(message.getAttachment() instanceof StickerAttachment)) {
            super.bindContentView();
            return;
        }
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        Drawable sticker = loadSticker(attachment.getCatalog(), attachment.getChartlet());
        if (sticker != null) {
            bodyTextView.setText("");
            bodyTextView.setCompoundDrawables(null, sticker, null, null);
        } else {
            bodyTextView.setText("[" + context.getString(R.string.message_item_sticker) + "]");
        }
    }

    private Drawable loadSticker(String catalog, String chartlet) {
        if (catalog == null || chartlet == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open("sticker/" + catalog + "/" + chartlet + ".png");
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return drawable;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
