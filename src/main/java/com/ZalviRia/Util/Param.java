/*
 * Each public method builds one request's form fields as a HashMap by passing alternating key and
 * value strings to params, so every key stays paired with the argument after it. Values are stored
 * as given, null included.
 */
package com.ZalviRia.Util;

import java.util.HashMap;
import java.util.Map;

/** The form parameters of each backend call. */
public class Param {
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Steps two at a time: element i is a key and element i + 1 is its value, so ("a", "1",
        // "b", "2") gives {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key, and a repeated key keeps the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    public static Map<String, String> checkBroadcaster(String eventId, String channelName) {
        return params("event_id", eventId, "channel_name", channelName);
    }

    public static Map<String, String> updateUID(String eventId, String userId, String channelName, String uid) {
        return params("event_id", eventId, "user_id", userId, "channel_name", channelName, "uid", uid);
    }

    public static Map<String, String> checkBroadcasterByUid(String eventId, String channelName, String userId, String uid) {
        return params("event_id", eventId, "channel_name", channelName, "user_id", userId, "uid", uid);
    }

    public static Map<String, String> muteBroadcaster(String eventId, String uid, String isMute) {
        return params("event_id", eventId, "uid", uid, "is_mute", isMute);
    }

    public static Map<String, String> addTimeAgenda(String eventId, String userId, String channelName, String time) {
        return params("event_id", eventId, "user_id", userId, "channel_name", channelName, "time", time);
    }

    public static Map<String, String> SaveSessionTimeTrack(String eventId, String userId, String agendaId, String totalTime, String status) {
        return params("event_id", eventId, "user_id", userId, "agenda_id", agendaId, "total_time", totalTime, "status", status);
    }
}
