/*
 * Turns a MithaqRequest into a MithaqVolleyJsonRequest, queues it on the shared Volley queue, and
 * routes the outcome to the application object. Each call builds its own success and error
 * listeners around the request passed in, so every reply is tagged with that request's URL. The
 * URL is the only link between a reply and its request. Success carries the reply JSON, while
 * failure carries the URL alone.
 */
package com.lanrirex.mithaq.volley;

import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrirex.mithaq.Mithaq;

import org.json.JSONObject;

public class ServerConnectionChannel {

    private static final String TAG = "ServerConnectionChannel";

    private MithaqRequest mithaqRequest;

    public void doSendJsonRequest(MithaqRequest request) {
        // Only the latest request is kept here; the listeners do not read this field, so an
        // overlapping call cannot mislabel an earlier reply.
        this.mithaqRequest = request;
        RequestQueue requestQueue = VolleyUtils.getRequestQueue();
        try {
            JSONObject jsonObj =  request.getJsonObject();
            System.out.println("jsonObj : " + jsonObj);
            System.out.println("Method : " + request.getMethod());
            System.out.println("Url  : " + request.getmReqUrl());
            Log.e("Url  : " , request.getmReqUrl()+"");
            MithaqVolleyJsonRequest myReq = new MithaqVolleyJsonRequest(request.getMethod(), request.getmReqUrl(), jsonObj, createReqSuccessListener(request), createReqErrorListener(request));
            myReq.setHeader("Content-Type", "text/json");
            requestQueue.add(myReq);

        } catch (Exception e) {
            // An exception while building or queuing is only printed, so neither callback fires
            // and the application hears nothing for that URL.
            e.printStackTrace();
        }
    }

    private Response.ErrorListener createReqErrorListener(final MithaqRequest mithaqRequest) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "ReqErrorListener" + error.getMessage());
                MithaqResponse response = new MithaqResponse();
                response.setmReqUrl(mithaqRequest.getmReqUrl());
                Mithaq.getApplication().serviceResponseError(response);
            }
        };
    }

    private Response.Listener<JSONObject> createReqSuccessListener(final MithaqRequest mithaqRequest) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "ReqSuccessListener");
                MithaqResponse mithaqResponse = new MithaqResponse();
                mithaqResponse.setmReqUrl(mithaqRequest.getmReqUrl());
                mithaqResponse.setJsonObject(response);

                Mithaq.getApplication().serviceResponseSuccuss(mithaqResponse);

            }
        };
    }
}
