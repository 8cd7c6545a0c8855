/* Stand-in for the Umeng update SDK (not rebuilt): there is no update server, so it never finds an update. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }
}
