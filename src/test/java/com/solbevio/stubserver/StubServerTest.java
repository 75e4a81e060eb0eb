/*
 * Drives StubServer over real HTTP and a WebSocket to check its account, weighing-sync, like and
 * shared-scale rules. Each test starts a server on a free port in setUp and stops it in tearDown.
 * call() sends the JSON body with the held token as a header, and takes up any token a response
 * returns, so each test registers a user before calling anything that needs a session. Replies are
 * JSON envelopes whose numeric "code" the tests compare.
 */
package com.solbevio.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The server rules the app's jobs rest on, called over HTTP as the app's engine calls them.
 */
public class StubServerTest {

    /**
     * Base URL from StubServer.start; paths such as "v3/roles" are appended with no separator.
     */
    private String base;
    /**
     * Session token. call() sends it when it is non-null and overwrites it from any response that
     * carries one.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for a free port; start returns the URL the tests call.
        base = StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void loginChecksPasswordAndCallsNeedAToken() throws Exception {
        register("13800000001");
        assertEquals(200, code(call("POST", "v3/account/login", "{\"uid\":\"13800000001\",\"password\":\"p\"}")));
        assertEquals(105, code(call("POST", "v3/account/login", "{\"uid\":\"13800000001\",\"password\":\"bad\"}")));
        assertEquals(101, code(call("POST", "v3/account/login", "{\"uid\":\"13900000000\",\"password\":\"x\"}")));
        token = null;
        assertEquals(2, code(call("GET", "v3/roles", null)));
    }

    @Test
    public void uploadedWeighingComesBackInSyncAndDownload() throws Exception {
        register("13800000002");
        long role = num(call("PUT", "v3/role/Ann", "{\"nickname\":\"Ann\",\"height\":\"168\",\"sex\":\"女\"}").get("data"));
        // Data comes back as a list with one entry per uploaded record, each holding the id the
        // server assigned.
        Map<String, Object> up = call("PUT", "v3/mdata", "{\"mdata\":[{\"mtype\":\"weight\",\"role_id\":" + role
                + ",\"weight\":61.5,\"weight_time\":\"2024-05-01 07:30:00\"}]}");
        long id = num(((Map<?, ?>) ((List<?>) up.get("data")).get(0)).get("id"));

        // lastsync 1 and a start..end window up to Long.MAX_VALUE take in everything, so the new
        // record appears under "added" as the pair [mtype, id].
        Map<?, ?> sync = (Map<?, ?>) call("POST", "v3/mdata", "{\"action\":\"sync\",\"role_id\":" + role
                + ",\"mtype\":\"weight\",\"lastsync\":1,\"start\":1,\"end\":" + Long.MAX_VALUE + "}").get("data");
        // Jackson reads small JSON integers as Integer, so the id is cast to int for List.equals
        // to match.
        assertEquals(List.of(List.of("weight", (int) id)), sync.get("added"));
        List<?> down = (List<?>) call("POST", "v3/mdata", "{\"action\":\"download\",\"mtype\":\"weight\",\"mids\":[" + id + "]}").get("data");
        // Jackson maps a JSON fraction to Double, which equals the boxed 61.5.
        assertEquals(61.5, ((Map<?, ?>) down.get(0)).get("weight"));

        call("DELETE", "v3/mdata/weight/" + id, null);
        // The lastsync from the previous sync asks only for changes after it, so the delete shows
        // under "deleted".
        sync = (Map<?, ?>) call("POST", "v3/mdata", "{\"action\":\"sync\",\"role_id\":" + role
                + ",\"mtype\":\"weight\",\"lastsync\":" + sync.get("lastsync") + "}").get("data");
        assertEquals(List.of(List.of("weight", (int) id)), sync.get("deleted"));
    }

    @Test
    public void likeToggles() throws Exception {
        register("13800000003");
        call("PUT", "v3/role/Bo", "{\"nickname\":\"Bo\"}");
        long post = num(((Map<?, ?>) call("PUT", "v3/mblog", "{\"msg\":\"day 1\",\"hidden\":\"n\"}").get("data")).get("mblog_id"));
        call("GET", "v3/mblog/like/toggle/" + post, null);
        Map<?, ?> sticker = (Map<?, ?>) ((List<?>) call("GET", "v3/mblog?id=" + post, null).get("data")).get(0);
        assertEquals("y", sticker.get("like"));
        // Only this user exists, so liked_by holds one entry after the like and none after the
        // unlike.
        assertEquals(1, ((List<?>) sticker.get("liked_by")).size());
        call("GET", "v3/mblog/like/toggle/" + post, null);
        sticker = (Map<?, ?>) ((List<?>) call("GET", "v3/mblog?id=" + post, null).get("data")).get(0);
        assertEquals("n", sticker.get("like"));
        assertEquals(0, ((List<?>) sticker.get("liked_by")).size());
    }

    @Test
    public void sharedScaleNeedsShareCodeAndLockedReadingIsPushed() throws Exception {
        register("13800000004");
        call("POST", "v3/wifi/bind", "{\"mac\":\"AA:BB\",\"product_id\":7}");
        // expiredAt is epoch milliseconds, here one minute ahead, so the code is still valid when
        // the second user binds.
        String code = (String) call("GET", "v3/wifi/sharecode?mac=AA:BB&expiredAt=" + (System.currentTimeMillis() + 60000), null).get("data");

        // register clears the token, so the calls that follow run as the second user.
        register("13800000005");
        assertEquals(306, code(call("POST", "v3/wifi/bind", "{\"mac\":\"AA:BB\",\"product_id\":7}")));
        assertEquals(200, code(call("POST", "v3/wifi/bind", "{\"mac\":\"AA:BB\",\"product_id\":7,\"sharecode\":\"" + code + "\"}")));
        assertEquals(200, code(call("POST", "v3/wifi/lock", "{\"mac\":\"AA:BB\",\"timeout\":60}")));

        // The server gives the WebSocket host and port; the token goes in the query string to
        // identify the listener.
        Map<?, ?> address = (Map<?, ?>) call("GET", "v3/wifi/server", null).get("data");
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        WebSocketClient client = new WebSocketClient(new URI("ws://" + address.get("ip") + ":" + address.get("port") + "/?token=" + token)) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { received.add(message); }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception ex) { }
        };
        // The socket must be open before the reading is submitted, since the test waits for it as
        // a pushed message.
        assertTrue(client.connectBlocking(5, TimeUnit.SECONDS));
        String id = StubServer.get().submitReading("AA:BB", 70.2f, 480f, "r");
        // poll gives null after 5 s with no message, and readValue then throws, failing the test.
        List<Map<String, Object>> readings = StubServer.JSON.readValue(received.poll(5, TimeUnit.SECONDS),
                new TypeReference<List<Map<String, Object>>>() { });
        assertEquals(id, readings.get(0).get("id"));
        assertEquals(1, readings.get(0).get("flag"));
        client.closeBlocking();
    }

    /**
     * Signs up phone (password "p") with its SMS code and keeps the token.
     */
    private void register(String phone) throws Exception {
        // Clears the previous user's session so these calls go without it; the successful regist
        // supplies the new token.
        token = null;
        assertEquals(200, code(call("POST", "v3/vericode", "{\"uid\":\"" + phone + "\",\"flag\":0}")));
        // Reads the code the server generated for this phone, in place of an SMS.
        String sms = StubServer.get().getVericode(phone);
        // A wrong code gives 103 and must not register the phone.
        assertEquals(103, code(call("POST", "v3/account/regist", "{\"uid\":\"" + phone + "\",\"vericode\":\"x\",\"password\":\"p\"}")));
        assertEquals(200, code(call("POST", "v3/account/regist", "{\"uid\":\"" + phone + "\",\"vericode\":\"" + sms + "\",\"password\":\"p\"}")));
        assertNotNull(token);
    }

    private Map<String, Object> call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading a header sends the request, after the body is written; a returned token replaces
        // the held one, and its expiry in epoch milliseconds must lie in the future.
        if (c.getHeaderField("token") != null) {
            token = c.getHeaderField("token");
            assertTrue(Long.parseLong(c.getHeaderField("token_expirytime")) > System.currentTimeMillis());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws for HTTP statuses of 400 and up, so refusals such as 105 are read
        // here only because they arrive in the envelope's code.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return StubServer.JSON.readValue(body.toByteArray(), new TypeReference<HashMap<String, Object>>() { });
    }

    private static int code(Map<String, Object> envelope) {
        // Jackson may give Integer or Long, so the value goes through Number.
        return ((Number) envelope.get("code")).intValue();
    }

    private static long num(Object value) {
        return ((Number) value).longValue();
    }
}
