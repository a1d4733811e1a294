/*
 * Keeps one StatsData per uid in a map, choosing the subclass by whether the user is local, and
 * turns Agora quality codes into labels. The grid shows stats only when isEnabled is true, and
 * that flag is fixed at true.
 */
package com.ZalviRia.LiveStream.stats;

import io.agora.rtc.Constants;

import java.util.HashMap;
import java.util.Map;

/** One StatsData per video tile, added and removed by VideoGridContainer with its tiles. */
public class StatsManager {
    private final Map<Integer, StatsData> mDataMap = new HashMap<>();
    private final boolean mEnabled = true;

    public void addUserStats(int uid, boolean isLocal) {
        // A uid already in the map keeps its existing data. A repeat add, even with a different
        // isLocal, never replaces a LocalStatsData with a RemoteStatsData or the reverse.
        if (!mDataMap.containsKey(uid)) mDataMap.put(uid, isLocal ? new LocalStatsData() : new RemoteStatsData());
    }

    public void removeUserStats(int uid) {
        mDataMap.remove(uid);
    }

    public StatsData getStatsData(int uid) {
        // Returns null for a uid that was never added or has already been removed.
        return mDataMap.get(uid);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void clearAllData() {
        mDataMap.clear();
    }

    public String qualityToString(int quality) {
        switch (quality) {
            case Constants.QUALITY_EXCELLENT:
                return "Excellent";
            case Constants.QUALITY_GOOD:
                return "Good";
            case Constants.QUALITY_POOR:
                return "Poor";
            case Constants.QUALITY_BAD:
                return "Bad";
            case Constants.QUALITY_VBAD:
                return "Very Bad";
            case Constants.QUALITY_DOWN:
                return "Down";
            case Constants.QUALITY_UNSUPPORTED:
                return "Unsupported";
            case Constants.QUALITY_DETECTING:
                return "Detecting";
            // Any code outside the listed constants, such as a negative value, reads "Unknown".
            default:
                return "Unknown";
        }
    }
}
