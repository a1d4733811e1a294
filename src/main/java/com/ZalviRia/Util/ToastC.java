/*
 * Shows a short toast with the given message in the given context.
 */
package com.ZalviRia.Util;

import android.content.Context;
import android.widget.Toast;

public class ToastC {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
