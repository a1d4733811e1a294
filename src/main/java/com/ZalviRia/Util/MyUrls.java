/*
 * Every endpoint is the base URL plus a path, fixed once when the class loads, so setting the
 * property later has no effect. The base must end with a slash for the paths to join correctly.
 */
package com.ZalviRia.Util;

/** The event backend's URLs. The system property zalviria.base.url points them at another server. */
public class MyUrls {
    public static final String BASE_URL = System.getProperty("zalviria.base.url", "https://api.example/");

    public static final String checkBroadcaster = BASE_URL + "checkBroadcaster";
    public static final String updateUId = BASE_URL + "updateUId";
    public static final String checkBroadcasterByUid = BASE_URL + "checkBroadcasterByUid";
    public static final String muteBroadcaster = BASE_URL + "muteBroadcaster";
    public static final String addTimeAgenda = BASE_URL + "addTimeAgenda";
    public static final String getSavesessionTracking = BASE_URL + "saveSessionTracking";
}
