/*
 * Holds the content passed to setSocialSharingBean, and showShareOptionDialog packs the title,
 * description and URL into one plain-text ACTION_SEND intent shown through a chooser from the held
 * activity. Calling it before the setter sends an empty text and subject.
 */
package com.fenrobex.pro.common.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a page (knowledge article, shop activity) through the system share sheet, which lists
 * WeChat, QQ and the other installed apps: the text is the title, the description and the URL.
 */
public class SocialSharingUtil {

    private final Activity activity;
    private String url;
    private String title;
    private String desc;
    private String imagePath;
    private String imageUrl;
    private int type;

    public SocialSharingUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * What to share: the page URL, its title and description, the picture as a local path and as
     * a URL, and the kind of content (1 a web page).
     */
    public void setSocialSharingBean(String url, String title, String desc, String imagePath,
                                     String imageUrl, int type) {
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public void showShareOptionDialog() {
        // Each non-empty part is followed by a newline except the URL, and null or empty parts are
        // skipped: title "A", empty desc and url "u" give "A\nu".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc).append('\n');
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject extra is never null; a missing title becomes an empty string.
        intent.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
        // trim drops the newline left after the last part when the URL is empty, so "A\nB\n" is
        // sent as "A\nB".
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
