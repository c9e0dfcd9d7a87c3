/*
 * Holds a cookie's name and value, fixed at construction because the class has no setters.
 */
package cn.org.bjca.broadcastcloud.restsdk.uams.common;

/**
 * One cookie to send with a request: RequestProcessor writes it as a "Cookie: name=value" header,
 * e.g. the iPlanetDirectoryPro session token built by BjcaRestSdk.
 */
public class HttpCookie {

	private String name;
	private String value;

	public HttpCookie(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Joins the two parts with no escaping, so a ';' or '=' inside the value is written as is,
		// and a null part prints as null.
		return name + "=" + value;
	}
}
