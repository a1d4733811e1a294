/*
 * Pairs the caller's request number with the raw body, so one callback can branch on type.
 */
package com.ZalviRia.Volly;

/** A server's answer: the request's type, as the caller numbered it, and the body. */
public class VolleyRequestResponse {
    public int type;
    public String output;

    public VolleyRequestResponse(int type, String output) {
        this.type = type;
        this.output = output;
    }
}
