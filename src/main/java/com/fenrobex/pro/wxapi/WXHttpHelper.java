/*
 * Exchanges a WeChat authorization code for tokens over HTTP GET on background threads and reports
 * outcomes to a Handler. getAccessToken fetches the access-token response and, on success, chains
 * into refreshToken, which sends message 0 carrying openid and access_token. Rejected responses
 * send -1 and unparseable ones send -2. Both loops repeat while the volatile falg is true, so the
 * receiver stops them with setFalg(false). One shared instance holds the handler, the flag and the
 * last built URLs.
 */
package com.fenrobex.pro.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WXHttpHelper {

	private static WXHttpHelper wxHttpHelper;
	private boolean isValid = false;
    /**
     * Despite their names, these two fields hold the last request URL built for each call, not
     * token values.
     */
    public String refreshToken = null;
    public String getAccessToken = null;
    /**
     * Volatile because worker threads read it in their loop condition while the UI thread clears
     * it.
     */
    private volatile boolean falg = true;
    private Handler handler;
    /** Setting: the WeChat API address to use instead of the one in the code. */
    public static final String API_URL_PROPERTY = "weixin.api.url";
    
    private WXHttpHelper(){}
    
    public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	public static WXHttpHelper getInstance(){
    	if(wxHttpHelper == null){
    		wxHttpHelper = new WXHttpHelper();
    	}
    	return wxHttpHelper;
    }

	
	public boolean isFalg() {
		return falg;
	}

	public void setFalg(boolean falg) {
		this.falg = falg;
	}

	public void setHandler(Handler handler) {
        this.handler = handler;
    }
	
	private String setAccessTokenUrl(String code) {
        String appId = "YOUR_WECHAT_APP_ID";
        String secret = "YOUR_WECHAT_APP_SECRET";
        // The base address comes from the system property when it is set, otherwise from the
        // default host. The code is appended as given.
        return System.getProperty(API_URL_PROPERTY, "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid="+appId+"&secret="+secret+"&code="+code+"&grant_type=authorization_code";
    }
	
	public void getAccessToken(final String code){
        // Raised before the thread starts, so the loop runs at least once even if an earlier run
        // cleared it.
        this.setFalg(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (falg) {
                    getAccessToken = setAccessTokenUrl(code);
                    String result = getData(getAccessToken);
                    Bundle bundle = new Bundle();
                    bundle.putString("accessData", result);
                    Message msg = handler.obtainMessage();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Success here means the response had no errcode. The refresh token then
                        // starts a second thread, and this loop ends.
                        if (requestError(obj.optString("errcode"))) {
                            refreshToken(obj.optString("refresh_token"));
                            break;
                        } else {
                            // After a -1 the loop keeps requesting until the handler clears falg.
                            msg.what = -1;
                            msg.obj = "验证失败，请重试 ";
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        // Also reached when getData returned an empty string, since an empty body
                        // does not parse as JSON.
                        msg.what = -2;
                        msg.obj = "连接出错，请重试 ";
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }
	
	public void refreshToken(final String refreshTokenStr){
        this.setFalg(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (falg) {
                    refreshToken = setRefreshToken(refreshTokenStr);
                    String result = getData(refreshToken);
                    Bundle bundle = new Bundle();
                    bundle.putString("refreshData", result);
                    Message msg = handler.obtainMessage();
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (requestError(obj.optString("errcode"))) {
                            // 0 tells the handler that login can continue. The bundle also keeps
                            // the raw response under "refreshData".
                            msg.what = 0;
                            bundle.putString("openid", obj.optString("openid"));
                            bundle.putString("access_token", obj.optString("access_token"));
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            break;
                        } else {
                            msg.what = -1;
                            msg.obj = " 验证失败，请重试 ";
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        msg.what = -2;
                        msg.obj = " 连接出错，请重试 ";
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    private String setRefreshToken(String refreshTokenStr) {
        String appId = "YOUR_WECHAT_APP_ID";//微信开放平台应用id
        return System.getProperty(API_URL_PROPERTY, "https://api.weixin.qq.com") + "/sns/oauth2/refresh_token?appid="+appId+"&grant_type=refresh_token&refresh_token="+refreshTokenStr;

    }
    
    /**
     * Returns true at once; the check runs on its own thread and writes isValid later. It sets
     * true when errcode is 0 or absent (optInt yields 0) and false on a parse error. A non-zero
     * errcode leaves isValid unchanged.
     */
    public boolean validAccessToken(final String access_token, final String openid) {
        this.setFalg(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String isValid = setValidAccessToken(access_token,openid);
                String data = getData(isValid);
                try {
                    JSONObject json = new JSONObject(data);
                    int errorCode = json.optInt("errcode");
                    if(0 == errorCode){
                    	WXHttpHelper.this.isValid = true;
                    }
                } catch (JSONException e) {
                	WXHttpHelper.this.isValid = false;
                }
            }

        }).start();
        return true;
    }

	private String setValidAccessToken(String access_token, String openid) {
		return System.getProperty(API_URL_PROPERTY, "https://api.weixin.qq.com") + "/sns/auth?access_token="+access_token+"&openid="+openid;
	}

    /*返回true表示没有errcode，即请求成功*/
    private boolean requestError(String errStr) {
        // Every non-empty errcode returns false, whether it is a listed one such as "40029" or any
        // other. Only an empty or missing code, e.g. "", gives true.
        if (TextUtils.isEmpty(errStr)) {
            return true;
        } else if ("40001".equals(errStr)) {
            return false;
        } else if ("40002".equals(errStr)) {
            return false;
        } else if ("40029".equals(errStr)) {
            return false;
        } else if ("40030".equals(errStr)) {
            return false;
        } else {
            return false;
        }
    }
	
	private String getData(String strings)
    {
        // Returns an empty string when the status is not 200 or any exception occurs, because the
        // exception is only printed.
        StringBuffer resultData = new StringBuffer();
        try {
            URL url1 = new URL(strings);
            HttpURLConnection connection = (HttpURLConnection)url1.openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod("GET");

            InputStream inputStream = null;
            connection.setRequestProperty("Content-Type","application/json; charset=utf-8");
            if (connection.getResponseCode()==200){
                // Reads in 1024-byte chunks, decoding each chunk as UTF-8 before appending it.
                byte[] data = new byte[1024];
                int len = 0;
                inputStream = connection.getInputStream();
                while ((len=inputStream.read(data))!=-1){
                    String str = new String(data,0,len,"UTF-8");
                    resultData.append(str);
                }
            }
            inputStream.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData.toString();
    }

	

}
