/*
 * Carries one payload shape for article, shop, saved-article, saved-shop and diary messages, and
 * the type passed in tells them apart. packData writes the inherited senderId and userType plus
 * seven fields into a flat JSON object, and parseData reads the same keys back, so the two must
 * change together. The Java field img travels under the key "image", not "img".
 */
package com.fenrobex.pro.component.netim.session.extension;

import org.json.JSONObject;

/**
 * 文章、商品、收藏及日记消息
 */
public class ArticleShopAttachment extends MyCustomAttachment {

	private static final long serialVersionUID = 6081481752701316172L;

	/**
	 * These key names are the wire format, so renaming one breaks reading of messages packed under
	 * the old name.
	 */
	protected static final String KEY_NAME = "name";
	protected static final String KEY_IMAGE = "image";
	protected static final String KEY_CONTENT = "content";
	protected static final String KEY_URL = "url";
	protected static final String KEY_TITLE = "title";
	protected static final String KEY_TIME = "time";

	private int id;
	private String name;
	private String img;
	private String content;
	private String url;
	private String title;
	private String time;

	public ArticleShopAttachment() {
		super();
	}

	/**
	 * CustomAttachParser uses this form: it creates the object with only a type, then fills it
	 * through fromJson.
	 */
	public ArticleShopAttachment(int type) {
		super(type);
	}

	/**
	 * The panel actions use this form, filling every slot and passing "" for the ones they don't
	 * use.
	 */
	public ArticleShopAttachment(int type, int id, String name, String img, String content, String url, String title, String time) {
		super(type);
		this.id = id;
		this.name = name;
		this.img = img;
		this.content = content;
		this.url = url;
		this.title = title;
		this.time = time;
	}

	public ArticleShopAttachment(int type, int senderId, int userType, int id, String name, String img, String content, String url, String title, String time) {
		super(type, senderId, userType);
		this.id = id;
		this.name = name;
		this.img = img;
		this.content = content;
		this.url = url;
		this.title = title;
		this.time = time;
	}

	@Override
	protected void parseData(JSONObject data) {
		// Missing keys do not throw. An absent int reads as 0 and an absent string as "", so a
		// partial payload still yields an object.
		senderId = data.optInt("senderId");
		userType = data.optInt("userType");
		id = data.optInt("id");
		name = data.optString(KEY_NAME);
		img = data.optString(KEY_IMAGE);
		content = data.optString(KEY_CONTENT);
		url = data.optString(KEY_URL);
		title = data.optString(KEY_TITLE);
		time = data.optString(KEY_TIME);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		// A null field is left out rather than written, because put with a null value removes the
		// key. parseData then reads that key back as "".
		try {
			data.put("senderId", senderId);
			data.put("userType", userType);
			data.put("id", id);
			data.put(KEY_NAME, name);
			data.put(KEY_IMAGE, img);
			data.put(KEY_CONTENT, content);
			data.put(KEY_URL, url);
			data.put(KEY_TITLE, title);
			data.put(KEY_TIME, time);
		} catch (Exception e) {
		}
		return data;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "ArticleShopAttachment [id=" + id + ", name=" + name + ", img=" + img + ", content=" + content + ", url=" + url + ", title=" + title + ", time=" + time + "]";
	}

}
