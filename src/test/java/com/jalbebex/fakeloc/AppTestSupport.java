package com.jalbebex.fakeloc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TabHost;

import com.jalbebex.fakeloc.activity.main.MapLocActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;


/** Test helpers: the app started as a user starts it, the phone's settings, and what MockService set. */
public class AppTestSupport {

    /** Records the location set through the test provider. */
    @Implements(LocationManager.class)
    public static class RecordingLocationManager extends ShadowLocationManager {
        /**
         * Static, so it keeps its value from one test to the next in the same run, and nothing
         * here resets it; it stays null until a location is set.
         */
        public static Location lastMocked;

        /**
         * Replaces the shadow's own handling because super is never called, so the location is
         * only recorded.
         */
        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            lastMocked = location;
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher, then the screen of its first tab, as the app shows it. */
    public static MapLocActivity startMap() {
        // The map screen is built from the tab's own content intent, so it gets whatever that
        // intent carries, as in the app.
        MyActivity launcher = Robolectric.buildActivity(MyActivity.class).setup().get();
        TabHost.TabSpec spec = shadowOf(launcher.getTabHost()).getSpecByTag("map");
        return Robolectric.buildActivity(MapLocActivity.class, shadowOf(spec).getContentAsIntent()).setup().get();
    }

    /** Mock locations allowed or not, and the phone's own location on or off. */
    public static void phone(boolean mockAllowed, boolean locationOn) {
        // Stored as the string "1" or "0" in the secure settings.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, mockAllowed ? "1" : "0");
        ShadowLocationManager lm = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // Both providers follow the same switch; the tests never have one on and the other off.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
    }

    /** Runs the next started service as the system would, and returns its intent. */
    public static Intent runStartedService(Activity from) {
        Intent intent = shadowOf(from).getNextStartedService();
        if (intent != null) {
            try {
                // The class named in the intent is loaded, so any service the activity started can
                // run; a name not on the test classpath fails the test.
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Null when the activity started no service, and then nothing ran.
        return intent;
    }

    /** Runs main-thread work until the condition holds (answers of other threads), at most five seconds. */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 500 rounds of at most a 10 ms sleep give the five-second cap. The condition is checked
        // before each round, so one already true costs nothing. A timeout returns quietly, so
        // callers assert afterwards.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The account server stand-in, in-process on a free port, and the app pointed at it. */
    public static accountserver.AccountServer startServer() throws java.io.IOException {
        accountserver.AccountServer server = new accountserver.AccountServer();
        // Port 0 lets the system pick a free port and start returns the one taken; the trailing
        // slash is kept in the stored base.
        Config.serverUrl = "http://127.0.0.1:" + server.start(0) + "/";
        return server;
    }

    /** An account made on the server (type 0 plain, 1 VIP, bought on the phone telserial), logged in on this phone. */
    public static void loggedIn(accountserver.AccountServer server, String user, int type, String telserial) {
        // One object is reused for all three requests: each interfacecode replaces the previous
        // one, and loginid, type and telserial are added only before the third.
        com.google.gson.JsonObject request = new com.google.gson.JsonObject();
        request.addProperty("user", user);
        request.addProperty("password", "secret1");
        request.addProperty("interfacecode", "7C707121-B4F4-4B85-B762-4946ED29E240");
        server.answer(request);
        request.addProperty("interfacecode", "228905CE-1C8D-4C13-928A-991D1B1A288A");
        // Only the second answer is read; its loginid is the one stored on the phone.
        String loginId = server.answer(request).get("loginid").getAsString();
        request.addProperty("interfacecode", "87AFD62A-11B2-4F6E-BC3F-18B7599FF3E6");
        request.addProperty("loginid", loginId);
        request.addProperty("type", type);
        request.addProperty("telserial", telserial);
        server.answer(request);
        // Storing the id under "loginId" is what leaves the phone logged in for the screens under
        // test.
        com.jalbebex.fakeloc.util.SharedPreferencesUtil.commenSave("loginId", loginId);
    }

    /** A favourite stored as the map screen stores it. */
    public static void store(String name, String lat, String lan) {
        com.jalbebex.fakeloc.entitiy.CollectEntity entity = new com.jalbebex.fakeloc.entitiy.CollectEntity();
        entity.setName(name);
        entity.setLat(lat);
        entity.setLan(lan);
        // Latitude and longitude are stored as strings.
        com.jalbebex.fakeloc.db.DBManager.getInstance(app()).add(entity);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
