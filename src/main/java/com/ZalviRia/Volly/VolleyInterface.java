/*
 * Declares the one callback through which VolleyRequest delivers each typed answer.
 */
package com.ZalviRia.Volly;

/** Gets the server's answer to a VolleyRequest, on the main thread. */
public interface VolleyInterface {
    void getVolleyRequestResponse(VolleyRequestResponse response);
}
