// Part of the replacement for the app's HTTP servers (not app code): the WeChat OAuth API that
// WXHttpHelper calls, reached under /weixin/ when the setting weixin.api.url points here.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the calls WXHttpHelper makes: sns/oauth2/access_token?code=C gives access_token "at-C",
 * refresh_token "rt-C" and the openid of the WeChat user the code was issued for: the WeChat SDK
 * stand-in issues codes "random.user", and user U's openid is "wx-U" at every sign-in. As at WeChat,
 * a code serves once (errcode 40163 after). sns/oauth2/refresh_token?refresh_token=rt-C gives that
 * openid and access token again. A missing code or refresh token, or a code naming no user, answers
 * errcode 40029. Only an auth code a test's own call hands to the WeChat SDK stand-in ever reaches here.
 */
class WeixinApi {

    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            // Only code or refresh_token is read here, so appid, secret and grant_type are ignored
            // in this stub, whereas WeChat's OAuth endpoints require them and reject a request
            // whose app credentials do not match.
            String code = path.endsWith("/sns/oauth2/access_token") ? BjcaAm.param(query, "code")
                    : path.endsWith("/sns/oauth2/refresh_token") ? strip(BjcaAm.param(query, "refresh_token")) : null;
            JsonObject res = new JsonObject();
            String user = code == null ? "" : code.substring(code.indexOf('.') + 1);
            if (code == null || code.indexOf('.') < 0 || user.isEmpty()) {
                res.addProperty("errcode", 40029);
                res.addProperty("errmsg", "invalid code");
            } else if (path.endsWith("/access_token") && !usedCodes.add(code)) {
                res.addProperty("errcode", 40163);
                res.addProperty("errmsg", "code been used");
            } else {
                res.addProperty("access_token", "at-" + code);
                res.addProperty("expires_in", 7200);
                res.addProperty("refresh_token", "rt-" + code);
                res.addProperty("openid", "wx-" + user);
                res.addProperty("scope", "snsapi_userinfo");
            }
            BjcaAm.send(ex, 200, res.toString());
        } finally {
            ex.close();
        }
    }

    /** The code a refresh token "rt-C" was given for, or null. */
    private static String strip(String token) {
        return token != null && token.startsWith("rt-") ? token.substring(3) : null;
    }
}
