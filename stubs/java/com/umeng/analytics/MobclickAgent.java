/* Stand-in for Umeng analytics (not rebuilt): no online configuration server; an unset parameter is "". */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, String> PARAMS = new HashMap<>();

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        String value = PARAMS.get(key);
        return value == null ? "" : value;
    }

    /** Sets what the online configuration would hand down (only tests call it). */
    public static void setConfigParams(String key, String value) {
        PARAMS.put(key, value);
    }
}
