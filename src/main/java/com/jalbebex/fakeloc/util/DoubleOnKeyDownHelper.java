/*
 * Turns a back press into a toast the first time and into MyActivity.close() on a second press
 * within 2000 ms.
 */
package com.jalbebex.fakeloc.util;

import android.view.KeyEvent;
import android.widget.Toast;

import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.MyActivity;

/** Back twice within two seconds leaves the app. */
public class DoubleOnKeyDownHelper {

    private static long exitTime;

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // exitTime starts at 0, so the first press toasts; a second press 1500 ms later closes the
        // app, one 2500 ms later toasts again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(FApplication.getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            MyActivity.close();
        }
        return true;
    }
}
