/*
 * Mutable holder for one outgoing call: a Volley method code, a URL that defaults to the empty
 * string, and a JSON body that stays null unless set.
 */
package com.lanrirex.mithaq.volley;

import org.json.JSONObject;

public class MithaqRequest {

    private int method;
    private String mReqUrl = "";
    private JSONObject jsonObject;

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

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
