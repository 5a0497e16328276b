/*
 * Singleton that builds styled alert dialogs. getAlert returns a Builder with an optional title
 * and message and one "Ok" button that dismisses the dialog. The caller still has to create or
 * show the dialog. A null context yields null instead of a builder.
 */
package com.evnolin.uscgameday.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jalrotec.bnp.R;

public class AlertManager {

    public static AlertManager getInstance() {
        return AlertManagerHolder.INSTANCE;
    }

    public AlertDialog.Builder getAlert(final Context context, String title, String msg) {
        if (context == null) {
            return null;
        }

        // Every dialog uses the app's myDialog theme.
        AlertDialog.Builder alert = new AlertDialog.Builder(context,R.style.myDialog);

        // Empty or null title and message are skipped, so the dialog shows only the parts that
        // were supplied.
        if (!TextUtils.isEmpty(title)) {
            alert.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            alert.setMessage(msg);
        }
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }
        });

        return alert;
    }
    /**
     * INSTANCE is created when the holder class first loads, on the first getInstance call. Class
     * initialization then guarantees a single instance, even when the first calls run at the same
     * time.
     */
    private static final class AlertManagerHolder {
        private static final AlertManager INSTANCE = new AlertManager();
    }
}
