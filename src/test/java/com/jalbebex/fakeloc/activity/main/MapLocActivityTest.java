/*
 * Robolectric tests of the map screen. Each test first sets the device state with phone(...),
 * starts the screen with startMap, then taps, clicks or sends keys. It then checks toasts,
 * dialogs, started activities and services, notifications and the map's overlays. tapMap lays the
 * window out and touches the map centre, and click presses a composer button by its tag.
 * RecordingLocationManager, installed as a shadow, holds the last mocked location only after
 * runStartedService has run the service intent the screen started; phone(true, false) is the state
 * in which the settings error dialog stays closed.
 */
package com.jalbebex.fakeloc.activity.main;

import static com.jalbebex.fakeloc.AppTestSupport.idle;
import static com.jalbebex.fakeloc.AppTestSupport.phone;
import static com.jalbebex.fakeloc.AppTestSupport.runStartedService;
import static com.jalbebex.fakeloc.AppTestSupport.startMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.jalbebex.fakeloc.AppTestSupport.RecordingLocationManager;
import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.MyActivity;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.StartTest;
import com.jalbebex.fakeloc.activity.SearchActivity;
import com.jalbebex.fakeloc.activity.settings.AutoMockActivity;
import com.jalbebex.fakeloc.service.MockService;
import com.jalbebex.fakeloc.util.Constants;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingLocationManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapLocActivityTest {

    /**
     * The online parameter is set through a static call, so it is blanked after every test to keep
     * the ad test's value from reaching later tests.
     */
    @After
    public void clearParams() {
        MobclickAgent.setConfigParams("mapbottom", "");
    }

    /** Taps the map view at its centre and waits for the address. */
    private static BaiduMap tapMap(MapLocActivity activity) {
        // Measuring and laying out the whole window at 480 by 800 gives the map view a non-zero
        // size, so the centre computed below lands on the map and not at its corner.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        MapView mapView = (MapView) activity.findViewById(R.id.bmapView);
        long now = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        // Down then up at the same point and time make a plain tap, not a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Pending main-thread work runs here, so the marker, info window and address toast exist
        // once this returns.
        idle();
        return mapView.getMap();
    }

    /**
     * Composer buttons are found by their tag as text, so tag 5 looks for the view tagged "5";
     * idle() then runs what the click posted.
     */
    private static void click(MapLocActivity activity, int tag) {
        ViewGroup wrapper = (ViewGroup) activity.findViewById(R.id.composer_buttons_wrapper);
        wrapper.findViewWithTag(String.valueOf(tag)).performClick();
        idle();
    }

    @Test
    public void tapOnTheMapShowsAMarkerAndTheAddress() throws Exception {
        phone(true, false);
        MapLocActivity activity = startMap();
        // The tap at the centre picks 39.915, 116.404, the point the mock test below expects, and
        // the toast carries the address found for it.
        BaiduMap map = tapMap(activity);
        // Exactly one overlay, a Marker, must be on the map after a single tap.
        assertEquals(1, map.getOverlays().size());
        assertTrue(map.getOverlays().get(0) instanceof Marker);
        assertNotNull(map.getInfoWindow());
        assertEquals("您已经穿越到北京市东城区景山前街4号", ShadowToast.getTextOfLatestToast());
        StartTest.screenshot(activity, "map-marker");
    }

    @Test
    public void mockSetsThePickedPlaceAndNotifiesWhenSwitchedOn() {
        phone(true, false);
        // The switch is saved before the screen starts; with it on, a notification holding the
        // picked address is expected after mocking.
        SharedPreferencesUtil.commenSave(Constants.SHOUDONG_OPEN, true);
        MapLocActivity activity = startMap();
        tapMap(activity);
        activity.findViewById(R.id.mock).performClick();
        assertEquals("已经成功模拟,请打开微信查找附近的人", ShadowToast.getTextOfLatestToast());
        // runStartedService runs the MockService intent the click started; only then does
        // RecordingLocationManager hold the mocked point.
        Intent service = runStartedService(activity);
        assertEquals(MockService.class.getName(), service.getComponent().getClassName());
        assertEquals(39.915, RecordingLocationManager.lastMocked.getLatitude(), 0.0001);
        assertEquals(116.404, RecordingLocationManager.lastMocked.getLongitude(), 0.0001);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // android.text is the notification's text extra; the first notification posted must carry
        // the address found for the tapped point.
        assertEquals("北京市东城区景山前街4号",
                shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void mockWithoutAPlaceAsksForOne() {
        phone(true, false);
        MapLocActivity activity = startMap();
        // No tap came first, so there is no place yet: the click must toast and start no service.
        activity.findViewById(R.id.mocktext).performClick();
        assertTrue(ShadowToast.showedToast("请您先选择一个有效的位置"));
        assertEquals(null, shadowOf(activity).getNextStartedService());
    }

    @Test
    public void errorDialogTellsWhichSettingIsWrongAndClosesOnceBothAreRight() {
        // phone(false, false) marks the first setting wrong and the second right, so the dialog
        // shows at start.
        phone(false, false);
        MapLocActivity activity = startMap();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("此处未设置正确哦", ((TextView) dialog.findViewById(R.id.shouldset1)).getText().toString());
        assertEquals("恭喜您，此处设置正确啦", ((TextView) dialog.findViewById(R.id.shouldset2)).getText().toString());
        // click22 belongs to the first setting and opens the developer options screen.
        dialog.findViewById(R.id.click22).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        phone(true, true);
        // Pausing then resuming makes the screen check the settings again; the latest dialog is
        // fetched anew because resume may show a fresh one.
        activity.onPause();
        activity.onResume();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜您，此处设置正确啦", ((TextView) dialog.findViewById(R.id.shouldset1)).getText().toString());
        assertEquals("此处未设置正确哦", ((TextView) dialog.findViewById(R.id.shouldset2)).getText().toString());
        // click33 belongs to the second setting and opens the location source settings.
        dialog.findViewById(R.id.click33).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // With both settings right, resume must close the dialog that is showing.
        phone(true, false);
        activity.onPause();
        activity.onResume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void composerButtonsShowARandomPlaceTheShareBoardAndThePersonTab() {
        phone(true, false);
        MapLocActivity activity = startMap();
        // The show/hide button opens the composer buttons, so button 5 is visible before it is
        // pressed.
        activity.findViewById(R.id.composer_buttons_show_hide_button).performClick();
        View china = ((ViewGroup) activity.findViewById(R.id.composer_buttons_wrapper)).findViewWithTag("5");
        assertEquals(View.VISIBLE, china.getVisibility());

        // Button 5 picks a random place, hides the buttons again, drops one marker and mocks the
        // place at once.
        click(activity, 5);
        assertEquals(View.GONE, china.getVisibility());
        assertEquals(1, ((MapView) activity.findViewById(R.id.bmapView)).getMap().getOverlays().size());
        assertEquals("已经成功模拟,请打开微信查找附近的人", ShadowToast.getTextOfLatestToast());
        runStartedService(activity);
        double lat = RecordingLocationManager.lastMocked.getLatitude();
        double lng = RecordingLocationManager.lastMocked.getLongitude();
        // The mocked point must lie in the box of latitude 18 to 47 and longitude 87 to 127, a
        // rough frame around China; 30.5, 114.3 passes and 10, 100 fails.
        assertTrue(lat > 18 && lat < 47 && lng > 87 && lng < 127);

        // Button 1 opens the share board: four rows, the first being the QQ row with the share
        // text and link from Config.
        click(activity, 1);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("QQ好友：" + com.jalbebex.fakeloc.Config.content + " " + com.jalbebex.fakeloc.Config.url,
                board.getListView().getAdapter().getItem(0));
        assertEquals(4, board.getListView().getAdapter().getCount());

        // Button 6 switches the tab on the static MyActivity instance to the person tab, not
        // anything inside the map screen.
        click(activity, 6);
        assertEquals("person", MyActivity.myActivity.getTabHost().getCurrentTabTag());
    }

    @Test
    public void settingsPopupItemsRunTheScreensHandlers() {
        phone(true, false);
        MapLocActivity activity = startMap();
        activity.findViewById(R.id.settings).performClick();
        // The popup is read from the application's shadow, which tracks the latest popup window
        // shown.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup items = (ViewGroup) popup.getContentView();
        // Items are taken by child index: 0 saves a favourite and needs a picked place, 1 opens
        // search, 2 needs a picked place, 3 opens the auto-mock screen; reordering the popup
        // layout breaks these checks.
        items.getChildAt(0).performClick();
        assertEquals("收藏地点不能为空，请选择地点后重试", ShadowToast.getTextOfLatestToast());
        items.getChildAt(1).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        items.getChildAt(2).performClick();
        assertEquals("请您先选择一个有效的位置", ShadowToast.getTextOfLatestToast());
        items.getChildAt(3).performClick();
        assertEquals(AutoMockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adRowFollowsTheOnlineParameterAndNeverShowsForAVip() {
        phone(true, false);
        // The mapbottom parameter is JSON; with ad set to "1" the ad row shows and its title fills
        // the row's text.
        MobclickAgent.setConfigParams("mapbottom", "{\"ad\":\"1\",\"title\":\"推荐\",\"url\":\"http://127.0.0.1/\"}");
        MapLocActivity activity = startMap();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adview).getVisibility());
        assertEquals("推荐", ((TextView) activity.findViewById(R.id.adtext)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.viplogo).getVisibility());

        // VIP is set both in preferences and in the static FApplication.isVIP flag before a fresh
        // start, so the new screen is created with VIP on.
        SharedPreferencesUtil.commenSave("isvip", true);
        FApplication.isVIP = true;
        activity = startMap();
        assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viplogo).getVisibility());
        // The static flag is reset so later tests run as a non-VIP.
        FApplication.isVIP = false;
    }

    @Test
    public void backOnceWarnsAndBackTwiceLeaves() {
        phone(true, false);
        MapLocActivity activity = startMap();
        // Each pass sends a full press, down then up; no idle() runs between the passes, so no
        // time passes on Robolectric's clock between the two presses.
        for (int i = 0; i < 2; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (i == 0) {
                assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
                assertFalse(activity.isFinishing());
            }
        }
        assertTrue(activity.isFinishing());
    }
}
