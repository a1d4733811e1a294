/*
 * Reads the signed-in user's and chosen agenda's values from one private SharedPreferences file.
 * Each getter does a single lookup by a fixed key, so these keys must match the ones the writing
 * screens and the test host store. The static mute flag is not kept in the file, and every
 * instance shares it.
 */
package com.ZalviRia.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's values, kept in SharedPreferences by the app's sign-in and agenda screens.
 * Each getter answers "" when its value is unset.
 */
public class SessionManager {
    /**
     * Public so that other code, such as the test host, opens the very file these getters read.
     */
    public static final String PREF_NAME = "ZalviRiaSession";

    /** "1" while the server has muted this broadcaster. */
    public static String broadcaster_is_mute = "0";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return pref.getString("user_id", "");
    }

    public String getEventId() {
        return pref.getString("event_id", "");
    }

    public String getAgenda_Id() {
        return pref.getString("agenda_id", "");
    }

    public String getVideoLink() {
        return pref.getString("video_link", "");
    }

    public String getIsGreenRoom() {
        return pref.getString("is_green_room", "");
    }

    public String getQaSessionId() {
        return pref.getString("qa_session_id", "");
    }

    public String getPresantationId() {
        return pref.getString("presantation_id", "");
    }

    public String get_hide_ls_discussion() {
        return pref.getString("hide_ls_discussion", "");
    }

    /** The event's top colour, as Color.parseColor reads it; black when unset. */
    public String getTopBackColor() {
        return pref.getString("top_back_color", "#000000");
    }

    public String getMultiLangString() {
        return pref.getString("multi_lang_string", "");
    }
}
