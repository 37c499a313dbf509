/*
 * Runs HttpRequestHelper against a local JDK HttpServer. The server records each request as one
 * line holding method, URI, the Authorization, version and Content-Type headers, and body. It
 * answers {"errCode":0} with status 200, or "nope" with status 500 when the path ends in /fail. A
 * token is set in MyToken before each test so that calls using the token can send it. Asynchronous
 * calls report through one HResponse that logs into calls, and awaitFinished polls until
 * "finished" is logged. getSync is checked directly on its return value.
 */
package com.example.oa.singlehelper.httphelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.base_library.token.MyToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestHelperTest {

    private HttpServer server;
    private String base;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by the HResponse callbacks, in the order they are called.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the real port after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Drains the body one byte at a time so it can be logged in full.
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            // A missing header logs as null, and the expected strings depend on that.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " auth=" + exchange.getRequestHeaders().getFirst("Authorization")
                    + " version=" + exchange.getRequestHeaders().getFirst("version")
                    + " type=" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " body=" + body.toString("UTF-8"));
            // Only paths ending in /fail get a 500, which gives the error case.
            boolean fail = exchange.getRequestURI().getPath().endsWith("/fail");
            byte[] answer = (fail ? "nope" : "{\"errCode\":0}").getBytes("UTF-8");
            // Passing the byte length up front sends a fixed-length response, not a chunked one.
            exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Map<String, String> token = new LinkedHashMap<>();
        token.put("access_token", "tk");
        // Stored under access_token. Calls that use the token send it as "bearer tk".
        MyToken.getInstance().setMapToken(token);
    }

    @After
    public void tearDown() {
        // Stops at once so the next test gets a fresh server on a new port.
        server.stop(0);
    }

    /**
     * Logs each callback in the order it arrives; "finished" is expected last, after either a
     * response or an error.
     */
    private final HResponse response = new HResponse() {
        @Override
        public void onResponse(String response) {
            calls.add("response " + response);
        }

        @Override
        public void onErrorResponse(Throwable error) {
            calls.add("error");
        }

        @Override
        public void onFinished() {
            calls.add("finished");
        }
    };

    private void awaitFinished() throws InterruptedException {
        // Polls up to 3000 times at 10 ms, about 30 seconds, idling the main looper on each pass
        // so queued callbacks can run. On timeout it returns without error and the assertions then
        // fail.
        for (int i = 0; i < 3000 && !calls.contains("finished"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getSendsParamsTokenAndVersionThenAnswers() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("page", "2");
        params.put("name", "a b");
        // Method 0 is GET. The true flag adds the token, and "1.2" goes into the version header.
        HttpRequestHelper.getInstance().pushRequest(0, base + "/api/list", response, params, true, "1.2");
        awaitFinished();
        // Params keep their insertion order and are URL-encoded, so "a b" becomes "a+b".
        assertEquals("[GET /api/list?page=2&name=a+b auth=bearer tk version=1.2 type=null body=]", requests.toString());
        assertEquals("[response {\"errCode\":0}, finished]", calls.toString());
    }

    @Test
    public void postWithoutTokenSendsForm() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", "5");
        // Method 1 is POST, sent here with no token and no version.
        HttpRequestHelper.getInstance().pushRequest(1, base + "/api/save", response, params, false, null);
        awaitFinished();
        // With the token flag off, the Authorization header is absent and the params form the
        // url-encoded body.
        assertEquals("[POST /api/save auth=null version=null type=application/x-www-form-urlencoded;charset=utf-8 body=id=5]",
                requests.toString());
    }

    @Test
    public void postaSendsJsonAndReportsServerError() throws Exception {
        // pushPosta sends the string as a JSON body with the token.
        HttpRequestHelper.getInstance().pushPosta(base + "/api/fail", response, "{\"a\":1}");
        awaitFinished();
        assertEquals("[POST /api/fail auth=bearer tk version=null type=application/json;charset=utf-8 body={\"a\":1}]",
                requests.toString());
        // The 500 leads to onErrorResponse, not onResponse, and "finished" still follows.
        assertEquals("[error, finished]", calls.toString());
    }

    @Test
    public void getSyncReturnsBodyOrNullOnError() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("withStaff", "true");
        // getSync blocks and returns the body itself, so no looper idling is needed.
        assertEquals("{\"errCode\":0}", HttpRequestHelper.getInstance().getSync(base + "/api/flow", params));
        // A 500 makes getSync return null, and null params are accepted.
        assertEquals(null, HttpRequestHelper.getInstance().getSync(base + "/api/fail", null));
        // Only the first request is checked. It carries the token even though getSync takes no
        // token flag.
        assertEquals("GET /api/flow?withStaff=true auth=bearer tk version=null type=null body=", requests.get(0));
    }
}
