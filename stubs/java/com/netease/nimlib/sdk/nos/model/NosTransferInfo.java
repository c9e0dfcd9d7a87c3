// Stand-in for the NetEase IM SDK (public API): a file transfer's state.
package com.netease.nimlib.sdk.nos.model;

import java.io.Serializable;

public class NosTransferInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
