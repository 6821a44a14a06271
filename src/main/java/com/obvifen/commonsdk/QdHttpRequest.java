/*
 * Sends form-encoded HTTP POST requests and returns the reply body as a single string. doRequest
 * turns a map into key=value pairs and posts them with a 25-second timeout, letting IOException
 * reach the caller. sendPost posts a body that is already built and turns any exception into a
 * logged null. Both go through post, which writes the UTF-8 bytes, reads the reply and disconnects
 * in a finally block.
 */
package com.obvifen.commonsdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP posts to the common server. It logs through android.util.Log only, since QdLogger's
 * uploads are sent through it.
 */
public class QdHttpRequest {
    private static final String TAG = QdHttpRequest.class.getName();

    /**
     * Posts the map form-encoded and returns the reply's body. Failures are thrown to the caller.
     */
    public static String doRequest(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The & goes before each pair except the first, so {a=1, b=2} becomes a=1&b=2 with no
            // trailing separator. Pairs appear in the map's iteration order.
            if (body.length() > 0) {
                body.append("&");
            }
            body.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=");
            // A null value still writes its key and the =, so an entry k with a null value becomes
            // k= in the body.
            if (entry.getValue() != null) {
                body.append(URLEncoder.encode(entry.getValue(), "utf-8"));
            }
        }
        // 25 * 1000 is 25000 ms, and post uses it as both the connect timeout and the read
        // timeout.
        return post(url, body.toString(), 25 * 1000);
    }

    /**
     * Posts the body as it is given and returns the reply, or null when the post fails.
     */
    public static String sendPost(String url, String body, int timeoutMs) {
        try {
            return post(url, body, timeoutMs);
        } catch (Exception e) {
            Log.e(TAG, String.format("sendPost to %s got Exception : %s", url, e.toString()));
            return null;
        }
    }

    private static String post(String url, String body, int timeoutMs) throws IOException {
        // Content-Length is set from this byte array, not from the string's length, so a non-ASCII
        // character counts as all of its UTF-8 bytes.
        byte[] content = body.getBytes("utf-8");
        HttpURLConnection httpCon = (HttpURLConnection) new URL(url).openConnection();
        try {
            httpCon.setDoOutput(true);
            httpCon.setDoInput(true);
            httpCon.setConnectTimeout(timeoutMs);
            httpCon.setReadTimeout(timeoutMs);
            httpCon.setRequestMethod("POST");
            httpCon.setUseCaches(false);
            httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpCon.setRequestProperty("Content-Length", String.valueOf(content.length));

            DataOutputStream outputStream = new DataOutputStream(httpCon.getOutputStream());
            outputStream.write(content, 0, content.length);
            outputStream.flush();
            outputStream.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream(), "utf-8"));
            StringBuilder reply = new StringBuilder();
            String line;
            // readLine removes line breaks, so a reply of several lines comes back joined with no
            // separator between them.
            while ((line = reader.readLine()) != null) {
                reply.append(line);
            }
            reader.close();
            Log.v(TAG, "post " + url + " reply : " + reply);
            return reply.toString();
        } finally {
            // This runs after a successful return and after a throw, so the connection is released
            // even when writing or reading fails.
            httpCon.disconnect();
        }
    }
}
