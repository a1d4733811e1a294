/*
 * requestWindowFeature must run before setContentView, or the dialog throws. The content is a bare
 * indeterminate ProgressBar with no message.
 */
package com.ZalviRia.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** A plain dialog with a spinner, shown while something loads. */
public class MyCustomProgressDialog extends Dialog {
    public MyCustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
