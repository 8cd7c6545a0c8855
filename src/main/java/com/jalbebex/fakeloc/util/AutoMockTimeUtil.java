package com.jalbebex.fakeloc.util;

/**
 * The trial: it starts the first time the app asks and lasts TRY_PERIOD.
 */
public class AutoMockTimeUtil {

    /**
     * 3 days in milliseconds: 3 * 24 * 60 * 60 * 1000 = 259,200,000.
     */
    public static final long TRY_PERIOD = 3L * 24 * 60 * 60 * 1000;
    private static final String TRY_START = "try_start_time";

    public static boolean isTryExpiresed() {
        long start = SharedPreferencesUtil.getLongValueFromKey(TRY_START);
        long now = System.currentTimeMillis();
        if (start == 0) {
            SharedPreferencesUtil.commenLongSave(TRY_START, now);
            return false;
        }
        // A clock set earlier than the stored start also counts as expired.
        return now - start > TRY_PERIOD || now < start;
    }
}
