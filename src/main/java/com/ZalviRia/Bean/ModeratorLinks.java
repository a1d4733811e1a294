/*
 * Gson fills id and link from the JSON keys of the same names; both stay strings, and a missing
 * key leaves null.
 */
package com.ZalviRia.Bean;

import com.google.gson.annotations.SerializedName;

/** One moderator video link of a green-room channel. */
public class ModeratorLinks {
    @SerializedName("id")
    public String id;
    @SerializedName("link")
    public String link;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}
