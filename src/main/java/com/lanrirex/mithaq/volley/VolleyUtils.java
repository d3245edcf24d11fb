package com.lanrirex.mithaq.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanrirex.mithaq.Mithaq;

/**
 * Holds the app's one Volley queue, made on the application context when it is first asked for.
 */
public class VolleyUtils {

    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Mithaq.getApplication());
        }
        return requestQueue;
    }
}
