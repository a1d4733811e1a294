/*
 * Static helpers shared by screens and services: the current-screen marker, a progress dialog that
 * shows at once, a null-safe dismiss and a connectivity check. Three helpers turn socket events
 * into app-internal broadcasts, with any payload in the "data" extra.
 */
package com.ZalviRia.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreamListingFragment;

public class GlobalData {
    /** The screen that shows now: 132 is the live-stream session screen. */
    public static int CURRENT_FRAG = 0;

    /**
     * The dialog is already showing when it is returned; pass it to dismissDialog when the work
     * ends.
     */
    public static MyCustomProgressDialog getProgressDialog(Context context) {
        MyCustomProgressDialog progressDialog = new MyCustomProgressDialog(context);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Skips a null or already hidden dialog, so calling it twice is harmless.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null and the result is false; a network that exists
        // but is still connecting also gives false.
        return info != null && info.isConnected();
    }

    /** A moderator link went live: the screen plays it. */
    public static void setSocketLiveStreamLinkLive(Context context, String id) {
        sendToApp(context, new Intent("com.ZalviRia.socketLiveStreamingLinkLive").putExtra("data", id));
    }

    /** This user's broadcast may start: the screen re-joins and broadcasts. */
    public static void setSocketLiveStreamingLivePreviewBroadcast(Context context) {
        sendToApp(context, new Intent("com.ZalviRia.socketLiveStreamingLivePreviewBroadcast"));
    }

    /** A comment on this agenda: the "Live Stream" tab shows it. */
    public static void socketCommentLiveStreaming(Context context, String message) {
        sendToApp(context, new Intent(LiveStreamListingFragment.ACTION_COMMENT).putExtra("data", message));
    }

    private static void sendToApp(Context context, Intent intent) {
        // Setting the package limits delivery to this app's own receivers. That is what lets
        // LiveStreamListingFragment register as not exported and still receive these broadcasts.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
