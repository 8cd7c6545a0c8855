/*
 * Returns an id for this phone and keeps a fallback for it in preferences.
 */
package com.jalbebex.fakeloc.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.jalbebex.fakeloc.FApplication;

import java.util.UUID;

public class Util {

    /** This phone's id: its ANDROID_ID, else an id made once and kept. */
    public static String getUniqueId() {
        String id = Settings.Secure.getString(FApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Only the fallback UUID is stored, under "uniqueid", so later calls return the same one;
        // ANDROID_ID is read fresh each time.
        if (TextUtils.isEmpty(id)) {
            id = SharedPreferencesUtil.getValueFromKey("uniqueid");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SharedPreferencesUtil.commenSave("uniqueid", id);
            }
        }
        return id;
    }
}
