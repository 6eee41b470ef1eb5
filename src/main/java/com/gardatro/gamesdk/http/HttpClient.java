/*
 * Sends multipart POST requests over HttpURLConnection and returns HttpResponse objects whose body
 * is JSON even on failure. postWithHeaders builds a multipart body whose fields are sorted,
 * URL-encoded and signed with SdkConfig.signKey. sendAsync then runs the blocking send and execute
 * on a new thread and hands the response to the callback. Non-2xx statuses keep their HTTP code,
 * while exceptions become fixed negative codes, each with a body from GardaTroResult.jsonFormat.
 * The static timeoutSeconds is read by every execute call, so changing it affects all instances.
 */
package com.gardatro.gamesdk.http;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatro.gamesdk.SdkConfig;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.gamesdk.util.DeviceInfo;
import com.gardatro.gamesdk.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpClient {
    //请求超时时间单位为秒
    public static int timeoutSeconds = 30;
    private static String userAgentTag = "QWHttpClient";
    /**
     * The same string must appear in the body and in the Content-Type header. postWithHeaders
     * passes it to buildSignedBody, and execute puts it in the header.
     */
    private static String boundary = "QWHttpClientFormBoundary";


    public HttpClient() {
        // Build.VERSION.SDK is a string and is parsed here. Setting http.keepAlive is
        // process-wide, so below Froyo it turns off connection reuse for all HttpURLConnection
        // users.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    @SuppressLint("NewApi")
    public static String buildPartBody(Bundle data, String boundary, String prefix) {
        if (data == null) {
            return "";
        }

        StringBuilder b = new StringBuilder();
        for (String key : data.keySet()) {
            Object v = data.get(key);
            String name = TextUtils.isEmpty(prefix) ? key : prefix + "[" + key + "]";
            String value = "";
            if (v instanceof Bundle) {
                b.append(buildPartBody((Bundle) v, boundary, key));
                continue;

            } else if (v instanceof String) {
                value = (String) v;

            } else if (v instanceof Integer || v instanceof Float || v instanceof Double || v instanceof Boolean) {
                // Appending the boxed value to "" turns it into its text, for example 3.5f gives
                // "3.5" and true gives "true".
                value += v;

            } else if (v != null) {
                value = v.toString();
            }

            b.append("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                    + value);
            b.append("\r\n" + "--" + boundary + "\r\n");
        }
        return b.toString();
    }

    /**
     * Returns "" for null data, with no boundary and no sign part. Keys are sorted with
     * DeviceInfo.KEY_COMPARATOR so the signed string has a fixed order. Each plain field is
     * written to the multipart body and also added to a name=value string joined by "&". Fields
     * a=1 and b="x y" contribute a=1 and b=x+y. Nested Bundles go into the body only, not into the
     * signed string. The last part carries the signature, followed by the closing boundary ending
     * in "--".
     */
    public static String buildSignedBody(Bundle data, String boundary, String prefix) {
        if (data == null) {
            return "";
        }

        StringBuilder b = new StringBuilder();
        StringBuilder s = new StringBuilder();
        Set<String> keys = data.keySet();
        List<String> list = new ArrayList<String>();
        list.addAll(keys);

        Collections.sort(list, DeviceInfo.KEY_COMPARATOR);

        // The opening boundary is written once here. Each part then ends with the next boundary
        // line, so the sign part can follow the last field directly.
        b.append("--" + boundary + "\r\n");
        for (String key : list) {
            Object v = data.get(key);
            String name = TextUtils.isEmpty(prefix) ? key : "" + prefix + "[" + key + "]";
            String value = "";
            if (v instanceof Bundle) {
                b.append(buildPartBody((Bundle) v, boundary, key));
                continue;

            } else if (v instanceof String) {
                value = (String) v;

            } else if (v instanceof Integer || v instanceof Float || v instanceof Double || v instanceof Boolean) {
                value += v;

            } else if (v != null) {
                value = v.toString();
            }

            b.append("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                    + value);
            b.append("\r\n" + "--" + boundary + "\r\n");

            try {
                // URL-encoding applies only to the signed string; the multipart body carries the
                // raw value.
                s.append(name + "=" + URLEncoder.encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                s.append(name + "=" + value);
            }
            s.append("&");

        }

        String str = s.toString();
        // drop the trailing "&"
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }

        Logger.log("before sign:" + str);
        // The signature covers the joined fields with signKey appended directly, with no
        // separator. Any change to the key order, the encoding or the "&" joining changes the
        // signature.
        String sign = DeviceInfo.sign(str + SdkConfig.signKey);
        Logger.log("after sign:" + sign);

        b.append("Content-Disposition: form-data; name=\"sign\"\r\n\r\n" + sign);
        b.append("\r\n" + "--" + boundary + "--\r\n");
        return b.toString();
    }

    /**
     * Reads in 1024-byte chunks until end of stream, so the whole body is held in memory before
     * the HttpResponse is built.
     */
    private static byte[] readAll(BufferedInputStream is) throws IOException {
        byte[] b = new byte[1024];
        int read_size = 0; // number of bytes in buffer
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        while ((read_size = is.read(b)) != -1) {
            bos.write(b, 0, read_size);
        }
        return bos.toByteArray();
    }

    /**
     * For a multipart request, a non-2xx status builds the body from the status code and message
     * instead of reading the input stream. HttpURLConnection's getInputStream throws for error
     * statuses. A 404 gives 404 / 100 = 4, so an error response with statusCode 404 is built; a
     * 204 gives 2 and is read normally.
     */
    private HttpResponse execute(HttpRequest request) {
        URL url = null;
        HttpURLConnection conn = null;
        HttpResponse resp = null;
        BufferedInputStream ins = null;
        try {
            url = new URL(request.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            //加入请求头
            if (request.headers != null) {
                Set<String> keys = request.headers.keySet();
                for (String key : keys) {
                    List<String> values = request.headers.get(key);
                    for (String v : values) {
                        conn.addRequestProperty(key, v);
                    }
                }
            }
            //加入客户端标识头
            String agent = System.getProperties().getProperty("http.agent");
            // The tag is appended directly to the platform's http.agent value, with no separator.
            conn.setRequestProperty("User-Agent", agent + userAgentTag);
            if (request instanceof MultipartRequest) {
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                MultipartRequest mr = (MultipartRequest) request;
                byte[] body = mr.body;
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // Fixed-length mode streams the body without buffering it, and the length declared
                // here must equal the bytes written next.
                conn.setFixedLengthStreamingMode(body.length);
                conn.getOutputStream().write(body);
                final int responseCode = conn.getResponseCode();
                if (responseCode / 100 != 2) {
                    resp = new HttpResponse(responseCode, null,
                            GardaTroResult.jsonFormat(responseCode, conn.getResponseMessage(), null).getBytes());
                }
            }
            if (resp == null) {
                ins = new BufferedInputStream(conn.getInputStream());
                byte[] respData = readAll(ins);
                resp = new HttpResponse(conn.getResponseCode(), conn.getHeaderFields(), respData);
            }
        } catch (UnknownHostException e) {
            // UnknownHostException and SocketTimeoutException both extend IOException. These
            // clauses must stay ahead of the IOException clause or their own codes are never used.
            e.printStackTrace(System.err);
            resp = new HttpResponse(-990003,
                    null, GardaTroResult.jsonFormat(-990003, "", null).getBytes());

        } catch (java.net.SocketTimeoutException e) {
            e.printStackTrace(System.err);
            resp = new HttpResponse(-990006,
                    null, GardaTroResult.jsonFormat(-990006, "请求超时,请重试", null).getBytes());

        } catch (java.io.IOException e) {
            e.printStackTrace(System.err);
            resp = new HttpResponse(-990004,
                    null, GardaTroResult.jsonFormat(-990004, "", null).getBytes());

        } catch (Exception e) {
            e.printStackTrace(System.err);
            resp = new HttpResponse(-990005,
                    null, GardaTroResult.jsonFormat(-990005, "", null).getBytes());

        } finally {
            // Runs on success and on every caught exception, so the connection is released before
            // the response is returned.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resp;
    }

    /**
     * Blocks until the response is read. On Android's main thread, network I/O throws
     * NetworkOnMainThreadException, so callers go through sendAsync.
     */
    public HttpResponse send(String url, Map<String, List<String>> headers, byte[] body) {
        return execute(new MultipartRequest(url, headers, body));
    }

    public void post(String url, Bundle args, final HttpCallbacks.ResponseCallback callback) {
        postWithHeaders(url, null, args, callback);
    }

    public void postWithHeaders(String url, Map<String, List<String>> headers, Bundle args, final HttpCallbacks.ResponseCallback callback) {
        // The body uses the class-wide boundary, so it matches the Content-Type header set in
        // execute.
        String params = buildSignedBody(args, boundary, "");
        Logger.log("post-url:" + url);
        Logger.log("post-body:" + params);

        sendAsync(url, headers, params.getBytes(), callback);
    }

    public void sendAsync(final String url, final Map<String, List<String>> headers, final byte[] body, final HttpCallbacks.ResponseCallback callback) {
        // Each call starts its own thread, and the callback runs on that background thread, so UI
        // work must be posted to the main thread. With a null callback the request is still sent
        // and the response is only logged.
        new Thread() {
            public void run() {
                HttpResponse resp = send(url, headers, body);
                Logger.log("resp:" + resp.getBodyString());
                if (callback != null) {
                    callback.onResponse(resp);
                }
            }
        }.start();

    }

    private class HttpRequest {
        public String url;
        public Map<String, List<String>> headers;

        public HttpRequest(String url, Map<String, List<String>> headers) {
            this.url = url;
            this.headers = headers;
        }
    }

    private class MultipartRequest extends HttpRequest {
        public byte[] body;

        public MultipartRequest(String url, Map<String, List<String>> headers, byte[] body) {
            super(url, headers);
            this.body = body;
        }
    }
}
