/*
 * Reads the server address afresh on every call, so changing the system property redirects later
 * requests and links; it also builds file and page URLs from that address.
 */
package com.fenrobex.pro.base.wapi;

import android.text.TextUtils;

import com.fenrobex.pro.BuildConfig;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;

/**
 * 服务器地址。地址是一项设置：系统属性 fenrobex.api.url，未设置时取资源 R.string.api_url
 * （默认指向本机）。
 */
public class WAPI {

    public static final String API_URL_PROPERTY = "fenrobex.api.url";

    public static String getApiUrl() {
        String url = System.getProperty(API_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = MyApplication.getInstance().getString(R.string.api_url);
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static boolean isShowLog() {
        return BuildConfig.DEBUG;
    }

    /**
     * bean 里存的图片、文件多为相对路径，拼上服务器地址；已是完整地址的原样返回。
     */
    public static String urlFormatRemote(String path) {
        // Empty or null paths come back unchanged; "img/a.png" and "/img/a.png" both become the
        // address plus "/img/a.png".
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        return getApiUrl() + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * 服务器网页的地址，relPath 不以 / 开头，如 "events/fenrobex-docApp/agreement.html"。
     */
    public static String urlFormatRemoteNew(String relPath) {
        // No slash handling here, so a relPath starting with / gives a double slash.
        return getApiUrl() + "/" + relPath;
    }
}
