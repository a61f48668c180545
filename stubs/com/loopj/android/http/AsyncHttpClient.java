// Stand-in for loopj's AsyncHttpClient (Android Asynchronous Http Client): sends the request with
// HttpURLConnection on a worker thread and hands the answer to the handler on the main looper.
// When the system property "api.host" (host:port) is set, every request goes to http://<api.host>,
// path and query kept.
package com.loopj.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * send copies the headers added so far and runs exchange on a pooled daemon thread. exchange
 * writes the form or multipart body when there is one and reads the answer, taking the error
 * stream from status 400 up. It then hands status, headers and bytes to the handler, as a success
 * only for a 2xx status. Any exception on the way also goes to onFailure, with whatever status,
 * headers and body were read before it.
 */
public class AsyncHttpClient {

    private static final int TIMEOUT_MS = 15000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncHttpClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Map<String, String> headers = new java.util.concurrent.ConcurrentHashMap<String, String>();

    public AsyncHttpClient() {
    }

    /**
     * All three arguments are ignored in this stub, while loopj's constructor uses them for the
     * HTTP and HTTPS ports and for its NoHttpResponseException workaround.
     */
    public AsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
    }

    /** Sent with every later request of this client. */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void get(String url, AsyncHttpResponseHandler handler) {
        get(url, null, handler);
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        String query = params == null ? "" : params.getParamString();
        if (!query.isEmpty()) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        send("GET", url, null, handler);
    }

    /** The params go as a URL-encoded form, or as multipart/form-data when they hold a file. */
    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        send("POST", url, params == null ? new RequestParams() : params, handler);
    }

    public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler,
            boolean unused) {
        post(url, params, handler);
    }

    /** The URL the request really goes to: with "api.host" set, http://<api.host> plus the URL's path and query. */
    static String applyApiHost(String url) {
        String host = System.getProperty("api.host");
        if (host == null || host.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String rest = url.substring(end);
        return "http://" + host + (rest.startsWith("/") ? rest : "/" + rest);
    }

    private void send(final String method, final String url, final RequestParams body,
            final AsyncHttpResponseHandler handler) {
        final Map<String, String> sent = new java.util.HashMap<String, String>(headers);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                exchange(method, applyApiHost(url), sent, body, handler);
            }
        });
    }

    private static void exchange(String method, String url, Map<String, String> sent, RequestParams body,
            AsyncHttpResponseHandler handler) {
        int code = 0;
        Header[] headers = null;
        byte[] answer = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> header : sent.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                byte[] bytes;
                if (body.hasFiles()) {
                    String boundary = "AsyncHttpClient" + System.nanoTime();
                    bytes = body.getMultipartBody(boundary);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                } else {
                    bytes = body.getParamString().getBytes("UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            code = conn.getResponseCode();
            headers = headersOf(conn);
            answer = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            if (code >= 200 && code < 300) {
                deliver(handler, code, headers, answer, null);
            } else {
                deliver(handler, code, headers, answer,
                        new IOException("HTTP " + code + " " + conn.getResponseMessage()));
            }
        } catch (Exception e) {
            deliver(handler, code, headers, answer, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Header[] headersOf(HttpURLConnection conn) {
        List<Header> list = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue; // the status line
            }
            for (String value : entry.getValue()) {
                list.add(new BasicHeader(entry.getKey(), value));
            }
        }
        return list.toArray(new Header[0]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void deliver(final AsyncHttpResponseHandler handler, final int code, final Header[] headers,
            final byte[] body, final Throwable error) {
        if (handler == null) {
            return;
        }
        // Callbacks always run on the main looper in this stub, while loopj's handler answers on
        // the looper of the thread that created it, when that thread has one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.onSuccess(code, headers, body);
                } else {
                    handler.onFailure(code, headers, body, error);
                }
            }
        });
    }
}
