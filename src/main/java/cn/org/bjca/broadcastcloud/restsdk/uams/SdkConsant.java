/*
 * String constants shared by the request processor and the result converters. They cover status
 * codes and messages written into failure results, JSON field names, separators and regex
 * fragments used to slice response text by hand, and the cookie header name. Several are passed to
 * replaceAll or split, so they act as regular expressions there, not as plain text.
 */
package cn.org.bjca.broadcastcloud.restsdk.uams;

public class SdkConsant {
	
	//登陆结果集返回字符串
	public static final String ERROR_ENCODE = "106";
	public static final String PARA_GEN_ERROR = "306";
	public static final String AUTH_FAIL = "用户认证失败！";
	/**
	 * RequestProcessor.invoke looks for this text inside an IOException's string form and reports
	 * such an exception as an authentication failure (108) instead of a connection failure (107).
	 */
	public static final String AUTH_FAIL_RETURN = "No authentication challenges found";
	public static final String UNKNOW_ERROR = "101";
	public static final String UNKNOW_ERROR_SECONDE = "105";
	
	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	public static final String RESULT = "result";
	public static final String RESULT_OK = "0";
	
	public static final String COLON = ":";
	public static final String COMMA = ",";
	public static final String UTF_8 = "utf-8";
	public static final String QUOTATION = "\"";
	/**
	 * TransJsonStringToMap splits a token with this prefix only at its first colon, so colons
	 * inside the value survive.
	 */
	public static final String AM_URL_PREFIX = "\"amUrl\":";
	public static final String OPEN_BRACKET = "[";
	/**
	 * Escaped form of OPEN_BRACKET for replaceAll, which takes a regex; an unescaped '[' would be
	 * an unclosed character class.
	 */
	public static final String OPEN_BRACKET1 = "\\[";
	public static final String CLOSE_BRACKET = "]";
	public static final String WRAP = "\n";
	public static final String ENTER = "\r";
	/**
	 * Used as the replacement text that deletes matched characters.
	 */
	public static final String BLANK = "";
	public static final String SLASH = "/";
	public static final String EXTPROPERTIES = "extproperties";
	/**
	 * Marker that TransJsonStringToMapWithSet checks after uniqueId=; array values are split at it
	 * and cut to 32 characters.
	 */
	public static final String O = "o=";
    public static final String UNIQUE_ID = "uniqueId=";
    public static final String EQUAL = "=";
    public static final String SPACE = " ";
    public static final String USERDETAILS_ATTRIBUTE_NAME = "userdetails.attribute.name=";
    public static final String USERDETAILS_ATTRIBUTE_VALUE = "userdetails.attribute.value=";
    public static final String PASSWORD = "password";
	public static final String OBJECTCLASS = "objectclass";
	public static final String TOKEN_ID = "tokenId";
	
	public static final String SUBJECT_TYPE_GROUP = "uamsgroups";
	public static final String SUBJECT_TYPE_ORGANIZATION = "uamsdepts";
	public static final String SUBJECT_TYPE_ROLE = "uamsroles";
	public static final String SUBJECT_TYPE_DUTY = "uamsduties";
	
	public static final String COOKIE = "Cookie";
	public static final String TOKEN = "token";
	
	public static final String ORIGCONT_KEY = "origCont";
	public static final String SIGNDATA_KEY = "signData";
	public static final String RANDOM = "random";
}
