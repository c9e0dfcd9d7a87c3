/*
 * Sends one HTTP request and turns every failure into a JSON status/message string instead of an
 * exception. A caller builds it with a URL, an optional cookie, body and method, calls invoke,
 * then reads isFailed and getResult. processRequest performs the exchange and signals HTTP errors
 * by throwing an Exception whose message is the status code. invoke maps that code to 108, 109,
 * 110 or 104, writes status and message into the caller's map and serializes the whole map with
 * Gson as the result.
 */
package cn.org.bjca.broadcastcloud.restsdk.uams.process;

import cn.org.bjca.broadcastcloud.restsdk.uams.SdkConsant;
import cn.org.bjca.broadcastcloud.restsdk.uams.common.HttpCookie;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 发送HTTP请求，并将错误转换为状态信息
 * 
 * 
 */
public class RequestProcessor {
	/**
	 * Caller-supplied map that receives status and message on failure; it is changed in place and
	 * serialized whole, so any other entries the caller put in it also appear in the result.
	 */
	private Map<String, String> map;
	private String requestUrl;
	private String result;
	private HttpCookie cookie;
	private String requestBody;
	/**
	 * Stays GET unless the five-argument constructor supplies a method.
	 */
	private String defaultMethodType = "GET";
	/**
	 * Set only by invoke; reads false before invoke has run.
	 */
	private boolean failFlag;
    public static String CONNECT_FAIL = "107";
    public static String USER_AUTH_FAIL = "108";
    public static String USER_STATUS_ABNORMAL= "109";
    public static String USER_REQ_PATH_NOT_EXIST = "110";
    public static String SYSTEM_INTERNAL_ERROR = "104";
    /**
     * Connect timeout in milliseconds, set on each connection in processRequest.
     */
    private int TIME_OUT = 9000;
	/**
	 * 
	 * @param map
	 * @param requestUrl
	 *            GET请求地址
	 * @param cookie
	 */
	public RequestProcessor(Map<String, String> map, String requestUrl,
			HttpCookie cookie) {
		this.map = map;
		this.requestUrl = requestUrl;
		this.cookie = cookie;
	}

	/**
	 * 默认get请求构造方法
	 * @param map
	 * @param requestUrl
	 * @param cookie
	 * @param requestBody
	 */
	public RequestProcessor(Map<String, String> map, String requestUrl,
			HttpCookie cookie, String requestBody) {
		this.map = map;
		this.requestUrl = requestUrl;
		this.cookie = cookie;
		// The method stays GET here, and processRequest writes a body only for POST, so this body
		// is not sent.
		this.requestBody = requestBody;
	}

	/**
	 * 
	 * @param map
	 * @param requestUrl
	 *            POST请求地址
	 * @param cookie
	 * @param requestBody
	 * @param methodType
	 *            POST请求类型，包含POST、PUT等
	 */
	public RequestProcessor(Map<String, String> map, String requestUrl,
			HttpCookie cookie, String requestBody, String methodType) {
		this.map = map;
		this.requestUrl = requestUrl;
		this.cookie = cookie;
		this.requestBody = requestBody;
		this.defaultMethodType = methodType;
	}

	public boolean isFailed() {
		return failFlag;
	}

	public String getResult() {
		return result;
	}

	public RequestProcessor invoke() {
		result = null;
		Gson gson = new Gson();
		try {
			result = processRequest(requestUrl, defaultMethodType, requestBody,
					cookie);
		} catch (IOException e) {
			// Only an IOException whose text contains this phrase counts as an authentication
			// failure; any other IOException becomes connection failure 107.
			if(e.toString().contains(SdkConsant.AUTH_FAIL_RETURN)){
				map.put(SdkConsant.STATUS, USER_AUTH_FAIL);
			map.put(SdkConsant.MESSAGE, SdkConsant.AUTH_FAIL);
			failFlag = true;
			result = gson.toJson(map);
			return this;
			}
			e.printStackTrace();
			map.put(SdkConsant.STATUS, CONNECT_FAIL);
			map.put(SdkConsant.MESSAGE, "服务连接错误！");
			result = gson.toJson(map);
			failFlag = true;
			return this;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("======================"+e.getMessage());
			// Messages here are status codes thrown by processRequest: 401 gives 108, 403 gives
			// 109, 404 gives 110, and anything else, including 500, gives 104.
			if("401".equals(e.getMessage().trim())){
				map.put(SdkConsant.STATUS, USER_AUTH_FAIL);
				map.put(SdkConsant.MESSAGE, SdkConsant.AUTH_FAIL);
				failFlag = true;
				result = gson.toJson(map);
				return this;
				}else if("403".equals(e.getMessage().trim())){
					map.put(SdkConsant.STATUS, USER_STATUS_ABNORMAL);
					map.put(SdkConsant.MESSAGE, "用户状态异常！");
					failFlag = true;
					result = gson.toJson(map);
					return this;
				}else if("404".equals(e.getMessage().trim())){
					map.put(SdkConsant.STATUS, USER_REQ_PATH_NOT_EXIST);
					map.put(SdkConsant.MESSAGE, "请求地址不存在！");
					result = gson.toJson(map);
					failFlag = true;
					return this;
				}
			map.put(SdkConsant.STATUS, SYSTEM_INTERNAL_ERROR);
			map.put(SdkConsant.MESSAGE, "系统内部错误！");
			result = gson.toJson(map);
			failFlag = true;
			return this;
		}
		// Reached only when processRequest returned normally, so result holds the response body.
		failFlag = false;
		return this;
	}

	private String processRequest(String request_url, String method,
			String postBody, HttpCookie cookie) throws IOException, Exception {
		String result = null;
		HttpURLConnection httpConn = getHttpConnection(request_url, method);
		httpConn.setConnectTimeout(TIME_OUT);

		// cookie 不为空，则 拼接请求头信息
		if (null != cookie) {
			// Sent as name=value, e.g. a cookie named token with value abc gives the header
			// Cookie: token=abc.
			httpConn.setRequestProperty(SdkConsant.COOKIE, cookie.getName()
					+ SdkConsant.EQUAL + cookie.getValue());
		}

		// The body is written as UTF-8 before connect, and only for POST; PUT and other methods
		// send nothing even when a body is supplied.
		if ((postBody != null) && "POST".equals(method)) {
			byte[] data;
			httpConn.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(httpConn
					.getOutputStream());
			data = postBody.getBytes(SdkConsant.UTF_8);
			wr.write(data);
			wr.flush();
			wr.close();
		}

		// 创建httpReq连接 并获取响应结果
		httpConn.connect();
		// Any code other than 200 is thrown as an Exception carrying the code, e.g. 404 becomes
		// Exception("404"), which invoke maps to status 110.
		int code = httpConn.getResponseCode();
		if (code == HttpURLConnection.HTTP_OK) {
			BufferedReader in = null;
			in = new BufferedReader(new InputStreamReader(httpConn
					.getInputStream(), SdkConsant.UTF_8));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = in.readLine()) != null) {
				// Each line is followed by a space instead of its line break, so a body "a\nb"
				// becomes "a b "; the strategies rely on this shape.
				sb.append(line).append(SdkConsant.SPACE);
			}
			in.close();
			result = sb.toString();
			httpConn.disconnect();
		}else{
			throw new Exception(String.valueOf(code));
		}
		// A 200 response whose body is only a status code such as "401" is raised as that same
		// error.
		if("401".equals(result.trim())){
       	 throw new Exception("401");
        }else if("403".equals(result.trim())){
       	 throw new Exception("403");
        }else if("404".equals(result.trim())){
       	 throw new Exception("404");
        }else if("500".equals(result.trim())){
       	 throw new Exception("500");
        }
		return result;
	}

	private HttpURLConnection getHttpConnection(final String restUrl,
			String method) throws IOException {
		// config the timeout
		String connTimeOut = System
				.getProperty("sun.net.client.defaultConnectTimeout");
		String readTimeout = System
				.getProperty("sun.net.client.defaultReadTimeout");
		// Sets the JVM-wide defaults to 3000 ms only when unset or blank; this affects every later
		// connection in the process, not just this one.
		if (connTimeOut == null || SdkConsant.BLANK.equals(connTimeOut.trim())) {
			System.setProperty("sun.net.client.defaultConnectTimeout", "3000");
		}
		if (readTimeout == null || SdkConsant.BLANK.equals(readTimeout.trim())) {
			System.setProperty("sun.net.client.defaultReadTimeout", "3000");
		}

		URL url = new URL(restUrl);
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		httpConn.setRequestMethod(method);
		httpConn.setDoInput(true);
		httpConn.setUseCaches(false);
		// config http reuqest properties
		httpConn.setRequestProperty("Accept-Encoding",
				"application/json;charset=UTF-8");
		// Every request, including GET, declares a JSON body type.
		httpConn.setRequestProperty("Content-Type",
				"application/json;charset=UTF-8");

		return httpConn;
	}
}
