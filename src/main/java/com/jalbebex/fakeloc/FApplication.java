package com.jalbebex.fakeloc;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.jalbebex.fakeloc.activity.main.MapLocActivity;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class FApplication extends Application {

    /**
     * Set in onCreate. Until the application has been created, getContext() returns null and the
     * preference helpers fail.
     */
    private static FApplication instance;
    public static boolean isVIP;
    /**
     * Starts false, and close() clears it again on exit.
     */
    public static boolean isAutoMock;
    /** The map screen, which shows and mocks the places that other screens pick. */
    public static MapLocActivity mapLocActivity;
    /** The online parameters; an unset one is "". */
    public static final OnlineParams sParams = new OnlineParams();
    /** The wechatLoc folder on external storage, where favourites are exported to and imported from. */
    public static String wechatLocDir;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read once at start. Later writes to "isvip" are not seen here unless this field is set
        // as well.
        isVIP = SharedPreferencesUtil.getBoolValueFromKey("isvip");
        MobclickAgent.updateOnlineConfig(this);
        File dir = new File(Environment.getExternalStorageDirectory(), "wechatLoc");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path ends with a separator, so callers append only a file name.
        wechatLocDir = dir.getPath() + File.separator;
    }

    public static Context getContext() {
        return instance;
    }

    public static class OnlineParams {
        public String getString(String key) {
            String value = MobclickAgent.getConfigParams(instance, key);
            return value == null ? "" : value;
        }
    }
}
