/*
 * getHeaders returns the map setHeader fills, in place of Volley's default of no extra headers.
 */
package com.lanrirex.mithaq.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JsonObjectRequest that sends the headers given through setHeader.
 */
public class MithaqVolleyJsonRequest extends JsonObjectRequest {

    /**
     * Setting a name twice keeps the later value; Volley reads the map when it sends, so headers
     * belong in before the request is queued.
     */
    private final Map<String, String> headers = new HashMap<String, String>();

    public MithaqVolleyJsonRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
