package com.jalbebex.fakeloc.util;

/** A purchase that the account server has not been told of yet. */
public class VIPHelper {

    private static final String PENDING = "vip_pending";

    public static void writeVIP() {
        // Kept in preferences, so the flag survives restarts until deletVIP() clears it.
        SharedPreferencesUtil.commenSave(PENDING, true);
    }

    public static boolean vaildVIP() {
        return SharedPreferencesUtil.getBoolValueFromKey(PENDING);
    }

    public static void deletVIP() {
        SharedPreferencesUtil.commenSave(PENDING, false);
    }
}
