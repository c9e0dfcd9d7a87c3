/*
 * Wraps HTTP endpoints of an identity and attribute server as methods that each return a Map of
 * String to String: either a status code and message, or the fields parsed from the server's
 * reply. setServerUrl stores a base URL in a per-thread slot, and every other call reads that slot
 * and appends its own path and query. Each call then hands the URL, and optionally a cookie, body
 * and method, to RequestProcessor. The reply text is either scanned by hand for markers such as
 * token or boolean=true, or passed to a StrategyContext built with one of three transform
 * strategies that turns it into the result map. All callers share one eagerly built instance, so
 * the only mutable state is the per-thread base URL.
 */
package cn.org.bjca.broadcastcloud.restsdk.uams.rest.spi;

import android.util.Log;

import cn.org.bjca.broadcastcloud.restsdk.uams.common.HttpCookie;
import cn.org.bjca.broadcastcloud.restsdk.uams.process.RequestProcessor;
import cn.org.bjca.broadcastcloud.restsdk.uams.strategy.StrategyContext;
import cn.org.bjca.broadcastcloud.restsdk.uams.strategy.TransAttributeStrToMap;
import cn.org.bjca.broadcastcloud.restsdk.uams.strategy.TransJsonStringToMap;
import cn.org.bjca.broadcastcloud.restsdk.uams.strategy.TransJsonStringToMapWithSet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class BjcaRestSdk {
    //存储当前线程的AM RUL
    private static final ThreadLocal<String> amUrlThreadLocal = new ThreadLocal<String>();
    /**
     * Built when the class loads, so the constructor's hostname-verifier setup runs once for the
     * whole process, before getInstance can return.
     */
    private static final BjcaRestSdk bjcaRestSdk = new BjcaRestSdk();

    private BjcaRestSdk() {
        //使用系统默认主机名校验
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // Installs the wrapper as the JVM-wide default for every HttpsURLConnection created
        // afterwards, not only those made by this class. Each check returns exactly what the
        // captured verifier returns.
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return defaultVerifier.verify(hostname, session);
            }
        });
    }

    /**
     * 获得AM原生RESTADMINSDK实例
     * */
    public static BjcaRestSdk getInstance(){
        // Every caller and thread gets this same object; only the URL slot differs per thread.
        return bjcaRestSdk;
    }

    /**
     * 功能描述：设置服务器URL
     * @param serverUrl
     *            服务器URL 例如：http://127.0.0.1:8080/uams/
     *  返回 status(0表示成功 其它表示失败)及 message 错误信息
     * */
    public Map<String,String> setServerUrl(String serverUrl){
        Map<String, String> statusMap = new HashMap<String, String>();
        // Clears the previous URL first, so a call with a blank value leaves this thread with no
        // URL rather than keeping the old one.
        if(null!=amUrlThreadLocal.get())
        {
            amUrlThreadLocal.set(null);
        }

        statusMap.put("status", "105");
        statusMap.put("message", "服务器URL未知错误，检查服务器URL！");

        // Blank means null, or only whitespace after trim. Otherwise the untrimmed value is what
        // gets stored.
        if(serverUrl==null || "".equals(serverUrl.trim()))
        {
            statusMap.put("status", "101");
            statusMap.put("message", "服务器URL不能为空！");
        }
        else
        {
            if(serverUrl.lastIndexOf("/") < serverUrl.length()-1)
                serverUrl+= "/";

            amUrlThreadLocal.set(serverUrl);
            statusMap.put("status", "0");
            statusMap.put("message", "服务器URL设置成功！");
        }

        return statusMap;
    }

    /**
     * 功能描述：登陆认证接口
     * @param username
     *            用户ID
     * @param password
     *            密码
     * @return Map 其中status：0，表示访问成功，tokenId为返回的tokenId，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> loginByPWD(String username, String password) {
        Map<String, String> loginMap = new HashMap<String, String>();
        String requestUrl = null;

        try {
            // Both credentials travel as UTF-8 encoded query parameters on the URL, followed by a
            // fixed uri parameter. An encoding failure returns status 106 before any request is
            // made.
            requestUrl = amUrlThreadLocal.get() + "identity/authenticate?username="
                    + URLEncoder.encode(username, "utf-8") + "&password="
                    + URLEncoder.encode(password, "utf-8") + "&uri=service=initService";
        } catch (UnsupportedEncodingException e1) {
            loginMap.put("status", "106");
            loginMap.put("message", "参数编码错误！");
            return loginMap;
        }

        // The processor receives loginMap itself. When it reports failure, the map is returned
        // with whatever entries it holds at that point, and no parsing is attempted.
        RequestProcessor requestProcessor = new RequestProcessor(loginMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return loginMap;

        String tokenStr = requestProcessor.getResult();

        if(tokenStr == null ||  tokenStr.length() == 0){
            loginMap.put("status", "101");
            loginMap.put("message", "返回结果为空！");
        } else {
            // Any reply containing the text token counts as success; any other non-empty reply
            // gives status 105.
            if (tokenStr.indexOf("token") != -1) {
                // Drops the first nine characters and the last character, splits the rest on '|'
                // and keeps the first piece as the token. Example: token.id=ABC|x followed by a
                // newline becomes ABC|x, then ABC.
                String[] returnResults = tokenStr.substring(9, tokenStr.length() - 1).split("\\|");
                loginMap.put("status", "0");
                loginMap.put("tokenId", returnResults[0]);
            } else {
                loginMap.put("status", "105");
                loginMap.put("message", "未知错误！");
            }
        }
        return loginMap;
    }

    /**
     * 功能描述：证书登录接口
     * @param userName
     *            用户ID
     * @return Map 其中status：0，表示访问成功，tokenId为返回的tokenId，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> loginByCert(String userName) {
        Map<String, String> loginMap = new HashMap<String, String>();
        String requestUrl = null;

        try {
            // The same user name is encoded into both the username and password parameters. The
            // URL shape and the reply parsing otherwise match loginByPWD.
            requestUrl = amUrlThreadLocal.get() + "identity/authenticate?username="
                    + URLEncoder.encode(userName, "utf-8") + "&password="
                    + URLEncoder.encode(userName, "utf-8") + "&uri=service=initService";
        } catch (UnsupportedEncodingException e1) {
            loginMap.put("status", "106");
            loginMap.put("message", "参数编码错误！");
            return loginMap;
        }

        RequestProcessor requestProcessor = new RequestProcessor(loginMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return loginMap;

        String tokenStr = requestProcessor.getResult();

        if(tokenStr == null ||  tokenStr.length() == 0){
            loginMap.put("status", "101");
            loginMap.put("message", "返回结果为空！");
        } else {
            if (tokenStr.indexOf("token") != -1) {
                // Same extraction as in loginByPWD: skip nine leading characters, drop the last
                // one, and keep the text before the first '|'.
                String[] returnResults = tokenStr.substring(9, tokenStr.length() - 1).split("\\|");
                loginMap.put("status", "0");
                loginMap.put("tokenId", returnResults[0]);
            } else {
                loginMap.put("status", "105");
                loginMap.put("message", "未知错误！");
            }
        }
        return loginMap;
    }

    /**
     * 功能描述：登出接口
     * @param subjectId
     *            用户ID
     * @return Map 其中status：0，表示退出成功，"",否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> logOut(String subjectId) {
        Map<String, String> tokenMap = new HashMap<String, String>();
        // Failure is preset and replaced only on success, so any reply that the check below does
        // not match leaves status 101.
        tokenMap.put("status", "101");
        tokenMap.put("message", "未知错误！");

        String requestUrl = null;

        try {
            requestUrl = amUrlThreadLocal.get() + "identity/logout?subjectid="
                    + URLEncoder.encode(subjectId, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            tokenMap.put("status", "106");
            tokenMap.put("message", "参数编码错误！");
            return tokenMap;
        }

        // On processor failure tokenMap is returned as is, which still carries the preset 101
        // entries unless the processor replaced them.
        RequestProcessor requestProcessor = new RequestProcessor(tokenMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return tokenMap;

        String tokenStr = requestProcessor.getResult();

        // Logout counts as successful only when the reply body is exactly empty. A null or
        // non-empty reply keeps the preset 101.
        if(null!=tokenStr && tokenStr.equals("")){
            tokenMap.put("status", "0");
            tokenMap.put("message", "登出成功！");
        }

        return tokenMap;
    }

    /**
     * 功能描述：验证token有效性
     * @param tokenId
     *            Cookie：iPlanetDirectoryPro
     * @return Map 其中status：0，表示token有效，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> verifyToken(String tokenId) {
        Map<String, String> tokenMap = new HashMap<String, String>();
        tokenMap.put("status", "101");
        tokenMap.put("message", "未知错误！");

        String requestUrl = null;
        try {
            // The token goes into the tokenid parameter URL-encoded, so characters such as + or =
            // in it survive the query string.
            requestUrl = amUrlThreadLocal.get() + "identity/isTokenValid?tokenid="
                    + URLEncoder.encode(tokenId,"utf-8");
        } catch (UnsupportedEncodingException e) {
            tokenMap.put("status", "106");
            tokenMap.put("message", "参数编码错误！");
            return tokenMap;
        }

        RequestProcessor requestProcessor = new RequestProcessor(tokenMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return tokenMap;

        String sgnStr = requestProcessor.getResult();

        // Success is a plain substring test: any reply containing boolean=true sets status 0. A
        // reply with boolean=false, or a null reply, leaves 101.
        if(null != sgnStr && sgnStr.indexOf("boolean=true")>=0){
            tokenMap.put("status", "0");
            tokenMap.put("message", "验证成功，token有效！");
        }
        return tokenMap;
    }

    /**
     * 功能描述：获取随机数
     *
     * @return Map 其中status：0，表示获取成功，random为返回的random，否则返回对应的错误代码及错误信息
     * */
    public Map getRandom() {
        Map<String, String> resultMap = new HashMap<String, String>();

        // Nothing needs encoding here, so there is no 106 path; the request is a plain call to the
        // certAuthen endpoint.
        String requestUrl = amUrlThreadLocal.get() + "login/certAuthen.action";

        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String randomStr = requestProcessor.getResult();

        // An empty reply maps to 301 here, not the 101 used by the login methods. A non-empty
        // reply goes to the TransJsonStringToMap strategy, and that map is returned in place of
        // resultMap.
        if(randomStr == null ||  randomStr.length() == 0){
            resultMap.put("status", "301");
            resultMap.put("message", "返回结果为空！");
        } else {
            StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
            return sc.trans(randomStr);
        }

        return resultMap;
    }

    /**
     * 功能描述：为指定应用生成应用随机数
     *
     * @param tokenId
     * @return Map 其中status：0，表示获取成功，random为返回的随机数信息，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> generateRandom(String tokenId) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;
        try {
            requestUrl = amUrlThreadLocal.get() + "bjca/random/generate?tokenId=" + URLEncoder.encode(tokenId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "106");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }
        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String randomStr = requestProcessor.getResult();

        // Only null counts as failure here. An empty reply still goes to the strategy, and the
        // parsed map replaces resultMap entirely, including its status.
        if(randomStr != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
            return sc.trans(randomStr);
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 为指定应用生成应用随机数，最前面补以pre字符串表示的字符
     *
     * @param tokenId
     * @param pre
     * @return Map 其中status：0，表示获取成功，random为返回的随机数信息，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> generateRandom(String tokenId, String pre) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;
        try {
            requestUrl = amUrlThreadLocal.get() + "bjca/random/generate?tokenId=" + URLEncoder.encode(tokenId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "106");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }
        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String randomStr = requestProcessor.getResult();

        if(randomStr != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
            Map<String, String> random = sc.trans(randomStr);
            // Rewrites the random entry with pre in front. Example: pre = 01 and random = A9F3
            // gives 01A9F3. If the parsed map has no random entry, the value becomes pre followed
            // by the text null.
            random.put("random", pre + random.get("random"));
            return random;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 功能描述：获取指定单个用户属性
     *
     * @param tokenId
     * @param attributeName
     * @param random
     * @return Map 其中status：0，表示获取成功，attributeName对应的值为该属性值，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> getUserAttribute(String tokenId, String attributeName, String random) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;
        try {
            // Uses the same endpoint as getAllUserAttributes and narrows the reply afterwards. The
            // random value is appended exactly as given, without URLEncoder, unlike tokenId.
            requestUrl = amUrlThreadLocal.get() + "bjca/random/getAllUserAttributes?tokenId="
                    + URLEncoder.encode(tokenId, "utf-8") + "&random=" + random;
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "106");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String result = requestProcessor.getResult();

        if(result != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMapWithSet());
            Map<String, String> temp = sc.trans(result);

            // Copies only status, message and the requested attribute into resultMap, so any other
            // attributes in the reply are dropped. A missing attribute is stored under its name
            // with a null value.
            resultMap.put("status", temp.get("status"));
            resultMap.put("message", temp.get("message"));
            resultMap.put(attributeName, temp.get(attributeName));
            return resultMap;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 功能描述：获取全部用户属性
     *
     * @param tokenId
     * @param random
     * @return Map 其中status：0，表示获取成功，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> getAllUserAttributes(String tokenId, String random) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;

        try {
            requestUrl = amUrlThreadLocal.get() + "bjca/random/getAllUserAttributes?tokenId="
                    + URLEncoder.encode(tokenId, "utf-8") + "&random=" + random;
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "106");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String result = requestProcessor.getResult();

        if(result != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMapWithSet());
            // The whole parsed map is returned, so the caller sees every entry the strategy
            // produced.
            Map<String, String> temp = sc.trans(result);
            return temp;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 功能描述：获取指定用户属性; 注：此接口不验证随机数的有效性
     *
     * @param subjectId
     *            用户id
     * @param attributeNames
     *            属性名
     * @return Map 其中status：0，表示获取成功，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> getUserAttributeWithoutRandom(String subjectId, String attributeNames) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;
        try {
            // Unlike the random-based variants, both subjectid and attributenames are URL-encoded
            // here, and the reply is parsed by TransAttributeStrToMap.
            requestUrl = amUrlThreadLocal.get() + "identity/attributes?subjectid="
                    + URLEncoder.encode(subjectId, "utf-8") + "&attributenames=" + URLEncoder.encode(attributeNames, "utf-8");
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "106");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String result = requestProcessor.getResult();

        if(result != null){
            StrategyContext sc = new StrategyContext(new TransAttributeStrToMap());
            Map<String, String> temp = sc.trans(result);
            return temp;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 功能描述：获取全部用户属性; 注：此接口不验证随机数的有效性
     *
     * @param subjectId
     *            用户id
     *
     * @return Map 其中status：0，表示获取成功，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> getAllUserAttributesWithoutRandom(String subjectId) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;
        try {
            // Leaves out attributenames entirely, which is the only difference from
            // getUserAttributeWithoutRandom.
            requestUrl = amUrlThreadLocal.get() + "identity/attributes?subjectid="
                    + URLEncoder.encode(subjectId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "106");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String result = requestProcessor.getResult();

        if(result != null){
            StrategyContext sc = new StrategyContext(new TransAttributeStrToMap());
            Map<String, String> temp = sc.trans(result);
            return temp;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 功能描述：获取对应的应用列表json格式
     *
     * @param tokenId
     * @return Map 其中message为返回结果中的message字段，result为完整的返回结果，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> getUserAppList(String tokenId) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;
        try {
            requestUrl = amUrlThreadLocal.get() + "bjca/appList?tokenId="
                    + URLEncoder.encode(tokenId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "106");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        // tokenId is sent twice: once in the query string and once as the iPlanetDirectoryPro
        // cookie.
        HttpCookie cookie = new HttpCookie("iPlanetDirectoryPro", tokenId);

        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, cookie).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String result = requestProcessor.getResult();

        if(result != null){
            // Pulls the message value out by text search rather than parsing the reply; the full
            // reply is still returned under result.
            int msgIdx = result.indexOf("message");
            if(msgIdx != -1){
                int msgEnd = result.indexOf(",", msgIdx);
                if(msgEnd == -1) msgEnd = result.indexOf("}", msgIdx);
                if(msgEnd == -1) msgEnd = result.length();
                // Starts nine characters after the key and stops at the next comma, else the next
                // }, else the end of the text. Example: for {"message":"ok","list":[]} the key is
                // at 2, the start is 11 and the comma is at 15, so message becomes "ok" with its
                // quotes. Math.min keeps the start no later than the end, which gives an empty
                // message when the delimiter is closer than nine characters.
                resultMap.put("message", result.substring(Math.min(msgIdx + 9, msgEnd), msgEnd));
            }
            // No status entry is written on this path, so a successful call shows up as the
            // presence of result.
            resultMap.put("result", result);
            return resultMap;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 功能描述：证书登录
     *
     * @param userCert
     * @param signData
     * @param random
     * @param isReturnToken
     * @param uuid
     * @return Map 其中status：0，表示验证成功，否则返回对应的错误代码及错误信息
     * */
    public Map loginByCert(String userCert, String signData, String random, boolean isReturnToken,
                           String uuid) {
        Map<String, String> resultMap = new HashMap<String, String>();
        // No query goes on the URL; the certificate, signature, random, flag and uuid all go into
        // the POST body.
        String requestUrl = amUrlThreadLocal.get() + "bjca/authentication";

        // These values become a form body through genQueryParams, which calls toString on each
        // one, so none of them may be null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userCert", userCert);
        params.put("signData", signData);
        params.put("random", random);
        // Boolean.valueOf(...).toString() yields true or false, the same text String.valueOf gives
        // in the four-argument overload.
        params.put("isReturnToken", Boolean.valueOf(isReturnToken).toString());
        params.put("uuid", uuid);

        String query = null;
        try {
            query = genQueryParams(params);
        } catch (UnsupportedEncodingException e) {
            // Encoding failures on the POST endpoints report 306, whereas the URL-query methods
            // report 106.
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor;
        try {
            // POST calls skip the isFailed check. The outcome depends only on whether getResult is
            // null, and any exception from the processor or the strategy is caught below.
            requestProcessor = new RequestProcessor(resultMap, requestUrl, null, query, "POST").invoke();
            String result = requestProcessor.getResult();

            if(result != null){
                StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
                Map<String, String> temp = sc.trans(result);
                return temp;
            } else {
                resultMap.put("status", "301");
                resultMap.put("message", "未知错误！");
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            resultMap.put("status", "101");
            // The exception's message becomes the returned message with status 101. It can be null
            // for an exception created without a message.
            resultMap.put("message", e.getMessage());
        }

        return resultMap;
    }

    /**
     * 功能描述：证书登录
     *
     * @param userCert
     * @param signData
     * @param uuid
     * @param isReturnToken
     * @return Map 其中status：0，表示验证成功，否则返回对应的错误代码及错误信息
     * */
    public Map loginByCert(String userCert, String signData, String uuid, boolean isReturnToken) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = amUrlThreadLocal.get() + "bjca/authentication";

        Map<String, String> params = new HashMap<String, String>();
        params.put("userCert", userCert);
        params.put("signData", signData);
        // Same request as the five-argument loginByCert, minus random. Because the map is a
        // HashMap, the order of parameters in the body is not fixed.
        params.put("uuid", uuid);
        params.put("isReturnToken", String.valueOf(isReturnToken));

        String query = null;
        try {
            query = genQueryParams(params);
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor;
        try {
            requestProcessor = new RequestProcessor(resultMap, requestUrl, null, query, "POST").invoke();
            String result = requestProcessor.getResult();

            if(result != null){
                StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
                Map<String, String> temp = sc.trans(result);
                return temp;
            } else {
                resultMap.put("status", "301");
                resultMap.put("message", "未知错误！");
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            resultMap.put("status", "101");
            resultMap.put("message", e.getMessage());
        }

        return resultMap;
    }

    /**
     * 功能描述：上传记录日志
     *
     * @param content
     * @param tokenId
     * @return Map 其中status：0，表示上传成功，否则返回对应的错误代码及错误信息
     * */
    public Map<String, String> recordLog(String content, String tokenId) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = amUrlThreadLocal.get() + "bjca/log/access";

        // content is posted as the raw body exactly as given, without genQueryParams or URL
        // encoding. tokenId travels only in the iPlanetDirectoryPro cookie.
        HttpCookie cookie = new HttpCookie("iPlanetDirectoryPro", tokenId);
        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, cookie, content,
                "POST").invoke();

        // There is no isFailed check here; a null result alone selects the 101 branch.
        String result = requestProcessor.getResult();

        if(result != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
            Map<String, String> temp = sc.trans(result);
            return temp;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 功能描述：生成query string
     *
     * @param params
     * @return
     * @throws UnsupportedEncodingException
     */
    private String genQueryParams(Map<String, String> params) throws UnsupportedEncodingException {
        // Joins key=value pairs with &. Keys are written raw and only values are URL-encoded as
        // UTF-8.
        StringBuffer param = new StringBuffer();

        // Iteration follows HashMap order, which is not insertion order, so the pairs can come out
        // in a different order from the put calls.
        for (Iterator<String> it = params.keySet().iterator(); it.hasNext();) {
            String key = it.next().toString();
            // toString() on a null value throws NullPointerException, so callers must not put null
            // into params.
            String value = params.get(key).toString();
            // URLEncoder uses form encoding: a space becomes +, and & and = become %26 and %3D, so
            // a value cannot break the pair structure. Example: newPwd = a b&c gives
            // newPwd=a+b%26c.
            value = URLEncoder.encode(value, "utf-8");

            param.append(key).append("=").append(value);
            param.append("&");
        }
        // Removes the trailing & left by the loop. An empty map skips this and returns an empty
        // string.
        if (param.length() > 0) {
            param.deleteCharAt(param.length() - 1);
        }

        return param.toString();
    }

    /**
     * 验证信任免密码修改用户密码
     * @param tokenId
     * @param userIdCode  用户身份证号
     * @param loginName  用户登录名称
     * @param newPwd   用户新密码
     * @return
     */
    public Map<String, String> modifyPassword(String tokenId, String userIdCode, String loginName, String newPwd) {

        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = amUrlThreadLocal.get() + "bjca/credence/modPwd";

        Map<String, String> params = new HashMap<String, String>();
        params.put("tokenId", tokenId);
        // The key sent to the server is userIDCode, with a capital ID, even though the Java
        // parameter is userIdCode.
        params.put("userIDCode", userIdCode);
        params.put("loginName", loginName);
        params.put("newPwd", newPwd);

        String query = null;
        try {
            query = genQueryParams(params);
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor;
        // Non-null replies go to TransJsonStringToMap and that map is returned as is; a null reply
        // gives 101.
        requestProcessor = new RequestProcessor(resultMap, requestUrl, null, query, "POST").invoke();
        String result = requestProcessor.getResult();

        if(result != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
            Map<String, String> temp = sc.trans(result);
            return temp;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 功能描述：统一用户注册
     * @param userJson 用户json字符串
     * @return
     */
    public Map<String, String> addUser(String userJson) {

        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = amUrlThreadLocal.get() + "bjca/user/addUser";

        Map<String, String> params = new HashMap<String, String>();
        // The whole user JSON is a single form value, so genQueryParams percent-encodes its
        // braces, quotes and colons.
        params.put("userJson", userJson);
        String query = null;
        try {
            query = genQueryParams(params);
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor;
        requestProcessor = new RequestProcessor(resultMap, requestUrl, null,	query, "POST").invoke();
        String result = requestProcessor.getResult();
        if(result != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
            Map<String, String> temp = sc.trans(result);
            return temp;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 功能描述：统一用户绑定
     * @return
     */
    public Map<String, String> bindUser(String user) {

        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = amUrlThreadLocal.get() + "bjca/user/bindUser";

        Map<String, String> params = new HashMap<String, String>();
        // Same request shape as addUser, with the value under the key user and sent to the
        // bindUser path.
        params.put("user", user);
        String query = null;
        try {
            query = genQueryParams(params);
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor;
        requestProcessor = new RequestProcessor(resultMap, requestUrl, null,	query, "POST").invoke();
        String result = requestProcessor.getResult();
        if(result != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
            Map<String, String> temp = sc.trans(result);
            return temp;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 功能描述：第三方授权登录
     * @param oauthType 第三方授权类型
     * @param openId
     * @param accessToken
     * @param appId
     * @return
     */
    public Map<String, String> loginByOauth2(String oauthType, String openId,
                                             String accessToken, String appId)
    {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = amUrlThreadLocal.get() + "bjca/oauth2";

        // All four values must be non-null for genQueryParams; the server receives them as an
        // unordered form body.
        Map<String, String> params = new HashMap<String, String>();
        params.put("oauthType", oauthType);
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        params.put("appId", appId);
        String query = null;
        try {
            query = genQueryParams(params);
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor;
        requestProcessor = new RequestProcessor(resultMap, requestUrl, null,	query, "POST").invoke();
        String result = requestProcessor.getResult();
        if(result != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
            Map<String, String> temp = sc.trans(result);
            return temp;
        } else {
            resultMap.put("status", "101");
            resultMap.put("message", "未知错误！");
        }
        return resultMap;
    }

    /**
     * 功能描述：证书登录验证
     *
     * @param uuid
     * @param userCert
     * @param signData
     * @return Map 其中status：0，表示验证成功，有tokenId或result返回时，则表示操作成功，否则返回对应的错误代码及错误信息
     * */
    public Map loginByCertAuthen(String uuid, String userCert, String signData) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;
        try {
            // All three values go into the URL query rather than a POST body, so after encoding
            // the URL grows with the length of userCert and signData.
            requestUrl = amUrlThreadLocal.get() + "login/certAuthen.action?uuid="
                    + URLEncoder.encode(uuid, "utf-8") + "&userCert=" + URLEncoder.encode(userCert, "utf-8") + "&signData="
                    + URLEncoder.encode(signData, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String tokenStr = requestProcessor.getResult();

        if(tokenStr == null ||  tokenStr.length() == 0){
            resultMap.put("status", "301");
            resultMap.put("message", "返回结果为空！");
        } else {
            if (tokenStr.indexOf("token") != -1) {
                String[] returnResults = tokenStr.substring(9, tokenStr.length() - 1).split("\\|");
                resultMap.put("status", "0");
                resultMap.put("tokenId", returnResults[0]);
            } else if(tokenStr.indexOf("result") != -1) {
                resultMap.put("status", "0");
                resultMap.put("tokenId", "访问成功！");
            } else {
                resultMap.put("status", "305");
                resultMap.put("message", "未知错误！");
            }
        }
        return resultMap;
    }

    /**
     * 功能描述：设置数字签名
     *
     * @param uuid
     * @param uid
     * @param certUid
     * @param signData
     * @return Map 其中status：0，表示操作成功，否则返回对应的错误代码及错误信息
     * */
    public Map setSignature(String uuid, String uid, String certUid,
                            String signData) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;
        try {
            // Same pattern as loginByCertAuthen, with four encoded parameters on the setSignature
            // endpoint; the reply is classified the same way below.
            requestUrl = amUrlThreadLocal.get() + "login/setSignature.action?uuid="
                    + URLEncoder.encode(uuid, "utf-8") + "&uid=" + URLEncoder.encode(uid, "utf-8") + "&certUid="
                    + URLEncoder.encode(certUid, "utf-8") + "&signData="
                    + URLEncoder.encode(signData, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String tokenStr = requestProcessor.getResult();

        if(tokenStr == null ||  tokenStr.length() == 0){
            resultMap.put("status", "301");
            resultMap.put("message", "返回结果为空！");
        } else {
            if (tokenStr.indexOf("token") != -1) {
                String[] returnResults = tokenStr.substring(9, tokenStr.length() - 1).split("\\|");
                resultMap.put("status", "0");
                resultMap.put("tokenId", returnResults[0]);
            } else if(tokenStr.indexOf("result") != -1) {
                resultMap.put("status", "0");
                resultMap.put("tokenId", "访问成功！");
            } else {
                resultMap.put("status", "305");
                resultMap.put("message", "未知错误！");
            }
        }
        return resultMap;
    }

    /**
     * 第三方注册成功后调用此接口使用户和BjcaId关联起来
     * @param telPhone
     * @param certEnvsn
     * @param deviceId
     * @param cardId
     * @param cardNum
     * @param deviceType
     * @param channelId
     * @return
     */
    public Map registerUserSuccess(String telPhone, String certEnvsn,
                                   String deviceId, String cardId, String cardNum, String deviceType,
                                   String channelId) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;
        try {
            // All seven values are URL-encoded into the query string. A null in any of them throws
            // from URLEncoder.encode before any request is sent.
            requestUrl = amUrlThreadLocal.get() + "bjca/register/after?telPhone="
                    + URLEncoder.encode(telPhone, "utf-8") + "&certEnvsn=" + URLEncoder.encode(certEnvsn, "utf-8") + "&deviceId="
                    + URLEncoder.encode(deviceId, "utf-8") + "&cardId=" + URLEncoder.encode(cardId, "utf-8")+ "&cardNum="
                    + URLEncoder.encode(cardNum, "utf-8") + "&deviceType="
                    + URLEncoder.encode(deviceType, "utf-8") + "&channelId="
                    + URLEncoder.encode(channelId, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String tokenStr = requestProcessor.getResult();

        // Only null counts as failure; any non-null reply, even an empty one, is parsed and its
        // map returned.
        if(tokenStr == null){
            resultMap.put("status", "301");
            resultMap.put("message", "未知错误！");
        } else {
            StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
            Map<String, String> temp = sc.trans(tokenStr);
            return temp;
        }


        return resultMap;
    }

    /**
     * 验证pkcs7数字签名
     * @param msg
     * @return
     */
    public Map verifyPKCS7Sign(String msg) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = amUrlThreadLocal.get() + "bjca/verify/pkcs7";

        Map<String, String> params = new HashMap<String, String>();
        // msg is form-encoded into the POST body, so characters such as + and / in it are sent as
        // %2B and %2F.
        params.put("msg", msg);
        String query = null;
        try {
            query = genQueryParams(params);
        } catch (UnsupportedEncodingException e) {
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor;
        requestProcessor = new RequestProcessor(resultMap, requestUrl, null,	query, "POST").invoke();
        String result = requestProcessor.getResult();
        // An empty result reports 301 here, the same code used by the certificate and registration
        // methods.
        if(result != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMap());
            Map<String, String> temp = sc.trans(result);
            return temp;
        } else {
            resultMap.put("status", "301");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

    /**
     * 获取所有用户属性
     * @param accessToken
     * @return status：0，表示获取成功，返回内容含signData时，origCont为去掉signData字段后的原文，
     * 否则返回对应的错误代码及错误信息
     */
    public Map getAllUserAttributesByOAuth2(String accessToken) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String requestUrl = null;

        try {
            requestUrl = amUrlThreadLocal.get() + "bjca/random/getAllUserAttributesByOAuth2?accessToken="
                    + URLEncoder.encode(accessToken, "utf-8");
            // Only the part before ? is logged, so the encoded accessToken stays out of the log
            // line; the entry is written at error level under the tag requestUrl.
            Log.e("requestUrl", requestUrl.substring(0, requestUrl.indexOf("?")));
        } catch (UnsupportedEncodingException e1) {
            resultMap.put("status", "306");
            resultMap.put("message", "参数编码错误！");
            return resultMap;
        }

        RequestProcessor requestProcessor = new RequestProcessor(resultMap, requestUrl, null).invoke();
        if(requestProcessor.isFailed())
            return resultMap;

        String result = requestProcessor.getResult();

        if(result != null){
            StrategyContext sc = new StrategyContext(new TransJsonStringToMapWithSet());

            // When signData is present, origCont is built from the raw reply text with the
            // signData pair cut out, while the returned fields still come from parsing the whole
            // reply.
            if(result.contains("signData")){
                Map<String, String> temp = new HashMap<String,String>();

                // 从原始结果中去掉signData字段，剩余部分作为原文
                String stringSignData = result.substring(result.indexOf("signData")-1, result.length());
                String origCont;
                // If a comma follows, the cut ends just after it, removing both the pair and its
                // separator. Example: {"a":"1","signData":"S","b":"2"} loses "signData":"S", and
                // origCont becomes {"a":"1","b":"2"}.
                if(stringSignData.indexOf(",")!=-1){
                    stringSignData = stringSignData.substring(0,stringSignData.indexOf(",")+1);
                    origCont = result.replace(stringSignData, "");
                }else{
                    // With no later comma, signData is treated as the last pair, and only the
                    // final character, the closing brace, is left out of the cut.
                    stringSignData = stringSignData.substring(0,stringSignData.length()-1);
                    origCont = result.replace(stringSignData, "");
                }
                // Parses the unmodified reply, so signData stays among the returned entries next
                // to origCont.
                temp = sc.trans(result);


                // origCont has surrounding whitespace trimmed before it is stored.
                temp.put("origCont",origCont.trim());

                return temp;
            } else {
                Map<String, String> temp = sc.trans(result);
                return temp;
            }

        } else {
            resultMap.put("status", "301");
            resultMap.put("message", "未知错误！");
        }

        return resultMap;
    }

}
