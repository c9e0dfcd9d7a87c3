/*
 * Runs the login SDK's user-info lookup against the stub server and checks both callback paths,
 * then feeds sample replies to the SDK's two parsing strategies. Each test points the
 * account-server setting at the stub before building the lookup, and the setting is cleared after
 * every test. Callback results land in a two-slot array that the assertions read once run returns.
 */
package com.fenrobex.pro.module.login.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.module.login.bean.YWQPersonInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.org.bjca.broadcastcloud.restsdk.uams.strategy.StrategyContext;
import cn.org.bjca.broadcastcloud.restsdk.uams.strategy.TransAttributeStrToMap;
import cn.org.bjca.broadcastcloud.restsdk.uams.strategy.TransJsonStringToMap;

/**
 * The BJCA login SDK as the TMS login uses it (UserInfoThread), against the replacement account
 * server that the setting bjca.am.url points at; the address in the code is never called.
 */
@RunWith(RobolectricTestRunner.class)
public class BjcaSdkTest {

    private static final String DEFAULT_AM = "https://www.yiwangqian.com/am";
    /**
     * Slot 0 holds the success payload and slot 1 the failure cause; JUnit makes a fresh instance
     * per test, so both start null and a slot left null shows the other callback ran.
     */
    private final String[] outcome = new String[2];

    private final IGetUserInfo callback = new IGetUserInfo() {
        @Override
        public void onSuccess(String userInfo) {
            outcome[0] = userInfo;
        }

        @Override
        public void onFailure(String cause) {
            outcome[1] = cause;
        }
    };

    @After
    public void clearSetting() {
        // Without this, the stub server address would stay in the system properties and redirect
        // lookups in any later test.
        System.clearProperty(UserInfoThread.AM_URL_PROPERTY);
    }

    private UserInfoThread thread(String token) {
        // Set right before each construction, so every lookup in these tests goes to the stub
        // server's /am path.
        System.setProperty(UserInfoThread.AM_URL_PROPERTY, AppDriver.server.url() + "/am");
        return new UserInfoThread(RuntimeEnvironment.getApplication(), DEFAULT_AM, token, callback);
    }

    @Test
    public void knownTokenGivesTheUsersAttributes() {
        JsonObject user = new JsonObject();
        user.addProperty("accessToken", "tok-13940000101");
        user.addProperty("uniqueId", "3f2a9c0d7b1e4a5f8c6d2e1f0a9b8c7d");
        user.addProperty("name", "张医生");
        // The stored accessToken must equal the token given to thread, or the lookup takes the
        // failure path as in the next test.
        AppDriver.server.store().saveRecord("bjcaUser", user);
        thread("tok-13940000101").run();
        assertNull(outcome[1]);
        Map<?, ?> info = new Gson().fromJson(outcome[0], Map.class);
        assertEquals("0", info.get("status"));
        assertEquals("张医生", info.get("name"));
        assertEquals("3f2a9c0d7b1e4a5f8c6d2e1f0a9b8c7d", new Gson().fromJson(outcome[0], YWQPersonInfo.class).getUniqueId());
    }

    @Test
    public void unknownTokenFails() {
        thread("tok-unknown").run();
        assertNull(outcome[0]);
        // The cause arrives in JSON string form, so the expected text includes its double quotes.
        assertEquals("\"获取用户信息失败\"", outcome[1]);
    }

    @Test
    public void strategiesTurnRepliesIntoMaps() {
        Map<String, String> random = new StrategyContext(new TransJsonStringToMap())
                .trans("{\"status\":\"0\",\"random\":\"8a7b\"} ");
        assertEquals("8a7b", random.get("random"));
        // Each name token is paired with the value token after it, so cn maps to zhang and mail to
        // the value that follows it.
        Map<String, String> attrs = new StrategyContext(new TransAttributeStrToMap())
                .trans("userdetails.attribute.name=cn userdetails.attribute.value=zhang userdetails.attribute.name=mail userdetails.attribute.value=z@x.cn ");
        assertEquals("zhang", attrs.get("cn"));
        assertEquals("z@x.cn", attrs.get("mail"));
    }
}
