/*
 * Gson fills each public string field from its snake_case JSON key, and the getters return those
 * fields as they are. is_live and countdown_time stay unparsed strings, and a missing key leaves
 * null.
 */
package com.ZalviRia.Bean;

import com.google.gson.annotations.SerializedName;

/** One broadcaster of a green-room channel, as checkBroadcaster answers it. */
public class Broadcaster {
    @SerializedName("broadcaster_id")
    public String broadcasterId;
    @SerializedName("is_live")
    public String isLive;
    @SerializedName("countdown_time")
    public String countdownTime;

    public String getBroadcasterId() {
        return broadcasterId;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getCountdownTime() {
        return countdownTime;
    }
}
