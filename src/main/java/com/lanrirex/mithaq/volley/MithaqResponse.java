/*
 * Result handed to the application: the URL of the request it answers, plus the JSON reply, which
 * error responses leave null.
 */
package com.lanrirex.mithaq.volley;

import org.json.JSONObject;

public class MithaqResponse {

    private String mReqUrl = "";
    private JSONObject jsonObject;

    public String getmReqUrl() {
        return mReqUrl;
    }

    public void setmReqUrl(String mReqUrl) {
        this.mReqUrl = mReqUrl;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
