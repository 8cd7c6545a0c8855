/*
 * Sends JSON bodies by POST to the address in Config.serverUrl through one Volley queue, which
 * getInstance() builds against the application context.
 */
package com.jalbebex.fakeloc.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalbebex.fakeloc.Config;
import com.jalbebex.fakeloc.FApplication;

import org.json.JSONObject;

/** Posts JSON requests to the account server (Config.serverUrl). */
public class VolleyHttpClient {

    private static VolleyHttpClient instance;
    private final Context context;
    private final RequestQueue queue;

    private VolleyHttpClient(Context context) {
        this.context = context;
        // Volley.newRequestQueue starts the queue's worker threads, so requests added later are
        // sent with no further set-up.
        queue = Volley.newRequestQueue(context);
    }

    /** One client per application. */
    public static synchronized VolleyHttpClient getInstance() {
        Context app = FApplication.getContext();
        if (instance == null || instance.context != app) {
            instance = new VolleyHttpClient(app);
        }
        return instance;
    }

    public void postJSON(JSONObject jsonObject, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        // The address is read on each call, so a changed Config.serverUrl applies to the next
        // request; Volley calls the listener or the errorListener on the main thread.
        queue.add(new JsonObjectRequest(Request.Method.POST, Config.serverUrl, jsonObject, listener, errorListener));
    }
}
