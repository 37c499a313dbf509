// Stand-in for xUtils3's HttpManager: plain HttpURLConnection calls on a background thread, the
// callback answered on the main looper; GET sends the parameters in the query, POST sends the body
// content as JSON or else the parameters as a form. A status of 300 or more is an error.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, so a call cannot be cancelled and onCancelled is never reached; xUtils3's
     * request returns a Cancelable.
     */
    public <T> void request(final HttpMethod method, final RequestParams params, final Callback.CommonCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result is always the response text, cast unchecked to T; xUtils3
                    // converts it to the callback's result type, such as a JSONObject or File.
                    final T result = (T) send(method, params);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                            callback.onFinished();
                        }
                    });
                } catch (final Throwable e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e, false);
                            callback.onFinished();
                        }
                    });
                }
            }
        });
    }

    /**
     * A blocking GET; only String results.
     */
    public <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
        return resultType.cast(send(HttpMethod.GET, params));
    }

    private String send(HttpMethod method, RequestParams params) throws IOException {
        String query = encode(params.getParameters());
        boolean get = method == HttpMethod.GET;
        String uri = params.getUri();
        if (get && !query.isEmpty()) {
            uri += (uri.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setRequestMethod(method.name());
        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if (!get) {
            byte[] body;
            if (params.getBodyContent() != null) {
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                body = params.getBodyContent().getBytes("UTF-8");
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                body = query.getBytes("UTF-8");
            }
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        }
        int code = conn.getResponseCode();
        InputStream in = code < 300 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in != null) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
        }
        String text = buffer.toString("UTF-8");
        if (code >= 300) {
            // A failed status reaches onError as an IOException, not as xUtils3's HttpException
            // with its code.
            throw new IOException("HTTP " + code + ": " + text);
        }
        return text;
    }

    private static String encode(Map<String, String> values) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
