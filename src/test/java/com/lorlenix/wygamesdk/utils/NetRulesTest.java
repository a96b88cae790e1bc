/*
 * Checks, with no network, the JSON bodies SdkRequestFactory builds for login, order and init, the
 * MD5 request signature, and how JsonUtils reads replies into beans. The bodies draw on the static
 * SdkConfig session fields and on stored preferences. Each test writes those shared static fields,
 * so tearDown blanks them after every test to keep one test's session out of the next.
 */
package com.lorlenix.wygamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.config.SdkConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The request bodies and signature the backend relies on, and how replies are read.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

    private final SdkRequestFactory factory = SdkRequestFactory.getInstance();

    @After
    public void tearDown() {
        SdkConfig.appId = "";
        SdkConfig.appSecret = "";
        SdkConfig.userId = "";
        SdkConfig.token = "";
        SdkConfig.wxAppId = "";
    }

    @Test
    public void loginBodyCarriesOnlyTheBlocksOfItsType() throws Exception {
        SdkConfig.appId = "app1";
        SdkConfig.userId = "u9";
        SdkConfig.token = "tok";

        // In every call the username is the third argument and the login type, given as a string,
        // is the fifth. Type "1" must give username, password and app blocks, but no user or
        // weixin block.
        JSONObject account = new JSONObject(factory.loginJson("", "", "alice", null, "1", "", "", "", "", null));
        assertEquals("alice", account.getString("username"));
        // A null password must come out as an empty string, not as a missing key or a JSON null.
        assertEquals("", account.getString("password"));
        assertFalse(account.has("user"));
        assertFalse(account.has("weixin"));
        assertEquals("app1", account.getJSONObject("app").getString("id"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), account.getJSONObject("app").getString("bundle_id"));
        // Ten digits means the timestamp is expected in whole seconds, not milliseconds.
        assertTrue(account.getString("timestamp").matches("\\d{10}"));

        // Type "4" must take its user block from SdkConfig.userId and SdkConfig.token, not from
        // the first two arguments, which are empty here.
        JSONObject token = new JSONObject(factory.loginJson("", "", "alice", "md5", "4", "", "", "", "", null));
        assertEquals("u9", token.getJSONObject("user").getString("id"));
        assertEquals("tok", token.getJSONObject("user").getString("token"));

        SpUtils.getInstance().putString("wxAppId", "wxStored");
        // Type "5" must take the app id from the stored wxAppId preference and the code from the
        // sixth argument.
        JSONObject wx = new JSONObject(factory.loginJson("", "", "", "", "5", "code1", "", "", "", null));
        assertEquals("wxStored", wx.getJSONObject("weixin").getString("appid"));
        assertEquals("code1", wx.getJSONObject("weixin").getString("code"));

        // Type "6" puts the ninth argument under the top-level token key and still sends an empty
        // username.
        JSONObject fast = new JSONObject(factory.loginJson("", "", "", "", "6", "", "", "", "aliToken", null));
        assertEquals("aliToken", fast.getString("token"));
        assertEquals("", fast.getString("username"));
    }

    @Test
    public void orderBodyTakesThePaymentUidAndTheSessionToken() throws Exception {
        SdkConfig.userId = "session";
        SdkConfig.token = "tok";
        PaymentInfo info = new PaymentInfo("u1", "s1", "r1", "Knight", "10", "Gems", "g60", "bill-1", "6.00", "x");
        JSONObject body = new JSONObject(factory.paymentJson(info));
        JSONObject order = body.getJSONObject("order");
        assertEquals("bill-1", order.getString("cp_order_id"));
        assertEquals("6.00", order.getString("amount"));
        assertEquals("g60", order.getString("item_id"));
        // The user id must be the payment's "u1", not SdkConfig.userId "session", while the token
        // still comes from SdkConfig.
        assertEquals("u1", body.getJSONObject("user").getString("id"));
        assertEquals("tok", body.getJSONObject("user").getString("token"));
    }

    @Test
    public void initDeviceIdIsMadeOnceAndReused() throws Exception {
        String first = new JSONObject(factory.initJson()).getJSONObject("device").getString("id");
        String second = new JSONObject(factory.initJson()).getJSONObject("device").getString("id");
        // The id is a star plus 36 characters, 37 in all. A second initJson call must reuse it
        // rather than make a new one.
        assertTrue(first.startsWith("*"));
        assertEquals(37, first.length());
        assertEquals(first, second);
    }

    @Test
    public void signatureIsMd5OfBodyAndSecret() {
        SdkConfig.appSecret = "secret";
        // The expected value is the lowercase-hex MD5 of the encoded body followed by "secret".
        // Changing the encoding, that order or the hex case changes the digest.
        assertEquals("aef1933367a79b6ad1a2ee809a4231ab", ResponseBodyUtils.sign(ResponseBodyUtils.encode("{\"a\":\"b\"}")));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", EncryptUtils.encrypt("123456"));
    }

    @Test
    public void repliesReadNullsAsEmptyAndJunkAsNull() {
        // Null fields must read as "", and numbers and booleans as their text.
        ResultLoginBody body = JsonUtils.fromJson("{\"status\":null,\"errmsg\":5,\"user\":{\"created\":true}}", ResultLoginBody.class);
        assertEquals("", body.getStatus());
        assertEquals("5", body.getErrmsg());
        assertEquals("true", body.getUser().getCreated());
        // An HTML error page or an empty reply must give null rather than throw, so callers have
        // to check for null.
        assertNull(JsonUtils.fromJson("<html>502</html>", ResultLoginBody.class));
        assertNull(JsonUtils.fromJson("", ResultLoginBody.class));
    }
}
