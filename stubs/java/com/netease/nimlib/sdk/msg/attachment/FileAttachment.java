// Stand-in for the NetEase IM SDK (public API): a file message body. It is kept as JSON: path (local only), md5, url, ext, size, name.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    private static final long serialVersionUID = 1L;

    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;
    protected String extension;

    public FileAttachment() {
    }

    /** Reads the fields back from the JSON that toJson wrote; bad JSON leaves them empty. */
    public FileAttachment(String attach) {
        if (attach == null || attach.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(attach);
            path = json.optString("path", null);
            md5 = json.optString("md5", null);
            url = json.optString("url", null);
            displayName = json.optString("name", null);
            extension = json.optString("ext", null);
            size = json.optLong("size", 0L);
            load(json);
        } catch (JSONException e) {
            // not JSON: nothing to read
        }
    }

    /** Subclasses read their own extra keys here. */
    protected void load(JSONObject json) {
    }

    /** Subclasses write their own extra keys here. */
    protected void save(JSONObject json) throws JSONException {
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            // the local path is kept only in the local copy, never sent
            if (!send && path != null) {
                json.put("path", path);
            }
            if (md5 != null) {
                json.put("md5", md5);
            }
            if (url != null) {
                json.put("url", url);
            }
            if (displayName != null) {
                json.put("name", displayName);
            }
            if (extension != null) {
                json.put("ext", extension);
            }
            json.put("size", size);
            save(json);
        } catch (JSONException e) {
            // keys are plain strings; cannot happen
        }
        return json.toString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The file name extension; taken from the path when none was set. */
    public String getExtension() {
        if (extension == null && path != null) {
            int dot = path.lastIndexOf('.');
            int slash = path.lastIndexOf('/');
            if (dot > slash && dot < path.length() - 1) {
                return path.substring(dot + 1);
            }
        }
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
