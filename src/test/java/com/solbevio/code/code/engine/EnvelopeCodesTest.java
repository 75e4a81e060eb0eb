/*
 * Runs ApiImpl.getBanner against a local HttpServer whose reply body each test chooses, and checks
 * how the {code, msg, data} envelope turns into onSuccess or onFailure. setUp starts the server
 * and points HttpsEngine's base URL at it. tearDown stops the server unless a test already did,
 * and restores the old base URL. The handler records the token header it receives and always
 * answers with a token and an expiry, so successive calls show what is sent back. call() waits for
 * the callback by idling the main looper, and the results land in fields that the tests then read.
 */
package com.solbevio.code.code.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solbevio.code.MyApplication;
import com.solbevio.code.R;
import com.solbevio.code.code.business.Config;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The server's envelope {code, msg, data} as ApiImpl hands it on, over real HTTP to a server on
 * 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = MyApplication.class)
public class EnvelopeCodesTest {

    private HttpServer server;
    private boolean stopped;
    private String oldBase;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile; the same
     * holds for tokenSent.
     */
    private volatile String body;
    private volatile String tokenSent;
    private Context context;
    private boolean tokenOver;
    private Object data;
    private String error;
    /**
     * call() resets this to -1, so after a success it holds -1 rather than an earlier call's code.
     */
    private int code;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the token the client sent with this request; the token test checks it on the
            // second call.
            tokenSent = exchange.getRequestHeaders().getFirst(HttpsEngine.HEAD_TOKEN);
            exchange.getResponseHeaders().add(HttpsEngine.HEAD_TOKEN, "t-1");
            exchange.getResponseHeaders().add(HttpsEngine.HEAD_TOKEN_EXPIRYTIME, "4102444800000");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the string length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The previous base URL is kept so that tearDown can put it back.
        oldBase = HttpsEngine.getBaseUrl();
        HttpsEngine.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // noReadableAnswerIs404 stops the server itself, and this flag keeps tearDown from
        // stopping it a second time.
        if (!stopped) {
            server.stop(0);
        }
        HttpsEngine.setBaseUrl(oldBase);
    }

    /**
     * Asks for the banners with the server answering answer; true when it succeeded.
     */
    private boolean call(String answer) throws InterruptedException {
        body = answer;
        code = -1;
        // The anonymous subclass replaces onTokenOver so the test can see that it was called.
        ApiImpl api = new ApiImpl(context) {
            @Override
            protected void onTokenOver() {
                tokenOver = true;
            }
        };
        // done[0] means some callback ran; done[1] means it was onSuccess.
        final boolean[] done = new boolean[2];
        api.getBanner(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                data = obj;
                done[0] = done[1] = true;
            }

            @Override
            public void onFailure(String msg, int errorId) {
                error = msg;
                code = errorId;
                done[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Each pass idles the main looper so callbacks posted there can run. After 10 seconds the
        // loop gives up and the assertion below fails.
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer reached the callback", done[0]);
        return done[1];
    }

    @Test
    public void code200And0AreSuccessWithTheData() throws Exception {
        assertTrue(call("{\"code\":200,\"msg\":\"\",\"data\":{\"id\":5}}"));
        // The id must arrive as an Integer inside the map for assertEquals with 5 to pass.
        assertEquals(5, ((Map<?, ?>) data).get("id"));
        assertTrue(call("{\"code\":0,\"data\":\"ok\"}"));
        assertEquals("ok", data);
    }

    @Test
    public void code2IsTokenOver() throws Exception {
        assertTrue(!call("{\"code\":2,\"msg\":\"token\"}"));
        // Code 2 reaches onFailure with its own code and also triggers onTokenOver.
        assertEquals(2, code);
        assertTrue(tokenOver);
    }

    @Test
    public void serverErrorsKeepTheServersMessageOthersMapToHandlerStrings() throws Exception {
        // For 503 the server's msg is passed on, while for 105 the msg is replaced by the
        // handler105 string.
        call("{\"code\":503,\"msg\":\"maintenance\"}");
        assertEquals(503, code);
        assertEquals("maintenance", error);

        call("{\"code\":105,\"msg\":\"ignored\"}");
        assertEquals(105, code);
        assertEquals(context.getString(R.string.handler105), error);
    }

    @Test
    public void noReadableAnswerIs404() throws Exception {
        // A body that is not JSON fails with ApiImpl.ERROR and the err404 text.
        call("<html>bad gateway</html>");
        assertEquals(ApiImpl.ERROR, code);
        assertEquals(context.getString(R.string.err404), error);

        // With the server stopped the request cannot connect, and that failure also reports
        // ApiImpl.ERROR.
        server.stop(0);
        stopped = true;
        call("");
        assertEquals(ApiImpl.ERROR, code);
    }

    @Test
    public void theTokenTheServerGivesIsSentBackAndKept() throws Exception {
        call("{\"code\":200}");
        // The second request carries the token the first reply set, so tokenSent reads t-1.
        call("{\"code\":200}");
        assertEquals("t-1", tokenSent);
        // The expiry from the response header ends up in Config's head info.
        assertEquals("4102444800000", Config.getInstance(context).getHeadInfo().getToken_expirytime());
    }
}
