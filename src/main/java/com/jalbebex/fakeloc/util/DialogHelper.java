/*
 * Builds and shows a two-button alert dialog in one call.
 */
package com.jalbebex.fakeloc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    public static AlertDialog showDialog(Context context, String message, String title, String positive,
                                         String negative, DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnClickListener onNegative) {
        // show() both displays the dialog and returns it, so a caller can dismiss it later; a null
        // listener still lets its button close the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
    }
}
