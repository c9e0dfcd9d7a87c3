/*
 * Holds one event's data: an int code in what, plus an optional number, text, object and map. All
 * fields are public and set or read directly.
 */
package com.fenrobex.pro.component.eventbus;

import java.util.Map;

public class BaseEvent {
	public int what;
	public int arg0;
	public String content;
	public Object object;
	public Map map;

	public BaseEvent() {
	}

	/**
	 * Only what is set here; arg0 stays 0 and content, object and map stay null.
	 */
	public BaseEvent(int what) {
		this.what = what;
	}

	public BaseEvent(int what, String content, Object object) {
		this.what = what;
		this.content = content;
		this.object = object;
	}

	@Override
	public String toString() {
		return "BaseEvent{" +
				"what=" + what +
				", arg0=" + arg0 +
				", content='" + content + '\'' +
				", object=" + object +
				", map=" + map +
				'}';
	}
}
