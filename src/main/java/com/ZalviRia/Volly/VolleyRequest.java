/*
 * Builds one Volley StringRequest per constructor call and adds it to a queue that all instances
 * share. The body comes back through VolleyInterface, wrapped with the caller's type number, so a
 * single callback can tell several requests apart. The queue is created on first use from the
 * application context, so it never keeps the passed screen context.
 */
package com.ZalviRia.Volly;

import android.content.Context;

import com.ZalviRia.Util.GlobalData;
import com.ZalviRia.Util.MyCustomProgressDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Sends one request at once through Volley, its params as a form body, and hands the answer to the
 * callback as a VolleyRequestResponse of the given type. With showDialog a progress dialog shows
 * until the answer or the error comes.
 */
public class VolleyRequest {
    /** Volley's request methods. */
    public interface Method extends Request.Method {
    }

    /**
     * Null until the first request; after that, every VolleyRequest uses this one queue.
     */
    private static RequestQueue requestQueue;

    public VolleyRequest(Context context, int method, String url, final Map<String, String> params, final int type,
                         boolean showDialog, final VolleyInterface callback) {
        // Both listeners hand this same reference, which may be null, to GlobalData.dismissDialog.
        final MyCustomProgressDialog progressDialog = showDialog ? GlobalData.getProgressDialog(context) : null;

        StringRequest request = new StringRequest(method, url,
                response -> {
                    GlobalData.dismissDialog(progressDialog);
                    callback.getVolleyRequestResponse(new VolleyRequestResponse(type, response));
                },
                error -> {
                    GlobalData.dismissDialog(progressDialog);
                    error.printStackTrace();
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        getRequestQueue(context).add(request);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }
}
