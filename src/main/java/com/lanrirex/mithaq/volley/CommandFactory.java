/*
 * Builds request descriptors and JSON bodies for the shared server channel. sendgetCommand is the
 * only public path: it wraps a URL in a GET MithaqRequest and passes it to the channel held by the
 * application object. That channel queues the request and reports the result back through the
 * application. The POST builder and the three single-key body builders are private, so within this
 * class only the GET path reaches the channel.
 */
package com.lanrirex.mithaq.volley;

import com.android.volley.Request;
import com.lanrirex.mithaq.Mithaq;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandFactory {

    /**
     * Nothing is returned; the outcome arrives later through the application's response callbacks,
     * tagged with this URL.
     */
    public void sendgetCommand(String reqUrl) {
        ServerConnectionChannel serverConnectionChannel= Mithaq.getApplication().getServerConnectionChannel();
        MithaqRequest request = createGetRequest(reqUrl);
        serverConnectionChannel.doSendJsonRequest(request);
    }

    private MithaqRequest createGetRequest(String reqUrl) {
        MithaqRequest myRequest = new MithaqRequest();
        myRequest.setMethod(Request.Method.GET);
        myRequest.setmReqUrl(reqUrl);
        return myRequest;

    }

    private MithaqRequest createPostRequest(String reqUrl, JSONObject jsonObject) {
        MithaqRequest myRequest = new MithaqRequest();
        myRequest.setMethod(Request.Method.POST);
        myRequest.setmReqUrl(reqUrl);
        myRequest.setJsonObject(jsonObject);
        return myRequest;

    }

    /**
     * If put throws, the trace is printed and the object comes back without the key.
     */
    private JSONObject createOfferByIdJsonObj(String offerId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OfferId", offerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject createNewsByIdJsonObj(String newsId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("News_Id", newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject createPhotoListJsonObj(String albumId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AlbumId", albumId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


}
