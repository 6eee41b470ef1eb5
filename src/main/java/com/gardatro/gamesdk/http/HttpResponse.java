/*
 * Holds a status code, a header map and the raw body bytes. Null headers are replaced with an
 * empty Hashtable, so readers need no null check. getBodyString decodes the body as UTF-8.
 */
package com.gardatro.gamesdk.http;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class HttpResponse {

    /**
     * Either the HTTP status or one of the negative codes that HttpClient.execute assigns on
     * failure.
     */
    public int statusCode;

    public Map<String, List<String>> headers;

    public byte[] body;

    public HttpResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
        if (this.headers == null) {
            this.headers = new Hashtable<String, List<String>>();
        }
    }

    public String getBodyString() {
        try {
            // Every Java platform must support UTF-8, so the empty-string fallback below is not
            // reached for that reason.
            return new String(this.body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
