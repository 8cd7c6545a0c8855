/*
 * Robolectric tests of the auto-mock settings screen, its help and web screens, and
 * AutoMockService. open() reaches the screen as the app does, through the map screen's autoMock,
 * and later screens built without an intent read back what earlier ones saved. doMock is checked
 * in turn against an empty favourite list, an interval under 30 minutes or not an int, an ended
 * trial and a VIP. The service tests advance the main looper's clock by whole minutes and read the
 * MockService intents the service starts on the application; FApplication.isVIP and the
 * person_video_url parameter are static and are put back after use.
 */
package com.jalbebex.fakeloc.activity.settings;

import static com.jalbebex.fakeloc.AppTestSupport.idle;
import static com.jalbebex.fakeloc.AppTestSupport.phone;
import static com.jalbebex.fakeloc.AppTestSupport.startMap;
import static com.jalbebex.fakeloc.AppTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.MyActivity;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.activity.AboutDetailWebViewActivity;
import com.jalbebex.fakeloc.activity.main.MapLocActivity;
import com.jalbebex.fakeloc.service.AutoMockService;
import com.jalbebex.fakeloc.service.MockService;
import com.jalbebex.fakeloc.util.AutoMockTimeUtil;
import com.jalbebex.fakeloc.util.Constants;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoMockActivityTest {

    /**
     * The video test sets person_video_url; it is blanked after every test so the fixed address is
     * seen first next time.
     */
    @After
    public void clearParams() {
        MobclickAgent.setConfigParams("person_video_url", "");
    }

    /** The auto-mock screen, opened from the map screen's pop-up. */
    private static AutoMockActivity open() {
        phone(true, false);
        MapLocActivity map = startMap();
        // autoMock only starts an intent; building the activity from that intent passes its
        // extras, and setup() creates, starts and resumes it.
        map.autoMock(null);
        return Robolectric.buildActivity(AutoMockActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
    }

    /**
     * Moves the stored trial start to one millisecond before the period: with start = now -
     * TRY_PERIOD - 1, now - start is TRY_PERIOD + 1, just past the end.
     */
    private static void expireTrial() {
        SharedPreferencesUtil.commenLongSave("try_start_time", System.currentTimeMillis() - AutoMockTimeUtil.TRY_PERIOD - 1);
    }

    @Test
    public void switchesKeepTheirStateAcrossVisits() {
        ((Switch) open().findViewById(R.id.switcher)).setChecked(true);
        // A second screen built without the first one's intent still shows switcher on and
        // switcher2 off, so the state comes from storage.
        AutoMockActivity again = Robolectric.buildActivity(AutoMockActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.switcher)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switcher2)).isChecked());
    }

    @Test
    public void intervalsStartAtDefaultsAndConfirmSavesThem() {
        AutoMockActivity activity = open();
        EditText mock = (EditText) activity.findViewById(R.id.change_mock_edit);
        EditText nearby = (EditText) activity.findViewById(R.id.change_nearby_edit);
        // 30 is the default mock interval and 10 the nearby one.
        assertEquals("30", mock.getText().toString());
        assertEquals("10", nearby.getText().toString());
        mock.setText("45");
        nearby.setText("5");
        activity.confirm1(null);
        activity.confirm2(null);
        // After confirming 45 and 5, the reopened screen shows 45 for the mock interval while the
        // nearby field again shows 10.
        AutoMockActivity again = Robolectric.buildActivity(AutoMockActivity.class).setup().get();
        assertEquals("45", ((EditText) again.findViewById(R.id.change_mock_edit)).getText().toString());
        assertEquals("10", ((EditText) again.findViewById(R.id.change_nearby_edit)).getText().toString());
    }

    @Test
    public void startChecksFavouritesIntervalAndTrial() {
        AutoMockActivity activity = open();
        // No favourite is stored yet, so doMock only toasts.
        activity.doMock(null);
        assertEquals("收藏为空，请收藏后再试", ShadowToast.getTextOfLatestToast());

        store("天安门", "39.9087", "116.3975");
        ((EditText) activity.findViewById(R.id.change_mock_edit)).setText("20");
        // 20 is below the 30-minute floor, so there is a toast and no service; 30 itself passes
        // this check.
        activity.doMock(null);
        assertEquals("输入时间不能小于30分钟", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());

        ((EditText) activity.findViewById(R.id.change_mock_edit)).setText("30");
        activity.doMock(null);
        assertEquals("自动模拟成功..", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(AutoMockService.class.getName(), started.getComponent().getClassName());
        // The interval reaches the service as the string extra time, "30", not as a number.
        assertEquals("30", started.getStringExtra("time"));

        // With the trial over and no VIP, no service starts and MessageActivity opens instead.
        expireTrial();
        activity.doMock(null);
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(MessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        FApplication.isVIP = true;
        activity.doMock(null);
        // The static flag is put back right after the call, before the assertion, so it is false
        // again even if the check fails.
        FApplication.isVIP = false;
        assertEquals(AutoMockService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void intervalThatIsNoIntStartsNothing() {
        AutoMockActivity activity = open();
        store("天安门", "39.9087", "116.3975");
        ((EditText) activity.findViewById(R.id.change_mock_edit)).setText("123456789012345678901");
        activity.doMock(null);
        assertEquals("输入正确的数字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void runStartedInTheTrialStopsOnceItHasEnded() {
        AutoMockActivity activity = open();
        store("天安门", "39.9087", "116.3975");
        activity.doMock(null);
        Application app = (Application) FApplication.getContext();
        ServiceController<AutoMockService> service = Robolectric.buildService(AutoMockService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(39.9087, nextMockedLat(app), 1e-9);
        // The trial ends after the first mock; the next tick, 30 minutes on, sends no mock and the
        // service stops itself.
        expireTrial();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * Pops the next service intent the application started, checks it is for MockService and
     * returns its lat extra, 0 when absent.
     */
    private static double nextMockedLat(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MockService.class.getName(), intent.getComponent().getClassName());
        return intent.getDoubleExtra("lat", 0);
    }

    @Test
    public void serviceMovesThroughTheFavouritesEachIntervalAndReminds() {
        phone(true, false);
        store("天安门", "39.9087", "116.3975");
        store("外滩", "31.24", "121.49");
        // With reminders on, each move posts a notification naming the place.
        SharedPreferencesUtil.commenSave(Constants.REMIND_OPEN, true);
        Application app = (Application) FApplication.getContext();
        Intent intent = new Intent(app, AutoMockService.class).putExtra("time", "30");
        ServiceController<AutoMockService> service = Robolectric.buildService(AutoMockService.class, intent).create().startCommand(0, 1);
        assertEquals(39.9087, nextMockedLat(app), 1e-9);
        // 29 minutes is one short of the 30-minute interval, so nothing new starts; the 30th
        // minute sends the second favourite, 31.24.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(31.24, nextMockedLat(app), 1e-9);
        // Another 30 minutes wraps back to the first favourite, so the list is used in a cycle:
        // 39.9087, 31.24, 39.9087.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(39.9087, nextMockedLat(app), 1e-9);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification index 1 is the second one posted, the one for the move to 外滩.
        assertEquals("外滩", shadowOf(nm).getAllNotifications().get(1).extras.getString("android.text"));

        // After destroy, an hour of clock time starts nothing, so the pending schedule must end
        // with the service.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void stopEndsTheService() {
        AutoMockActivity activity = open();
        // Stopping records a stopService call for AutoMockService and shows a toast.
        activity.stopMock(null);
        assertEquals("停止自动模拟..", ShadowToast.getTextOfLatestToast());
        assertEquals(AutoMockService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void helpShowsTheAutoMockTextAndTheGivenMessage() {
        AutoMockActivity activity = open();
        // Video1 opens the help screen with the auto-mock help text.
        activity.Video1(null);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(help.getString(R.string.autohelp), ((TextView) help.findViewById(R.id.helpinfotext)).getText().toString());

        // putExtra changes this same intent, so the third screen gets both type and msg: with type
        // but no msg the fixed content_msg text shows, while with msg its text shows and the title
        // changes.
        Intent intent = new Intent(activity, HelpActivity.class).putExtra("type", "type");
        help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals(help.getString(R.string.content_msg), ((TextView) help.findViewById(R.id.helpinfotext)).getText().toString());
        help = Robolectric.buildActivity(HelpActivity.class, intent.putExtra("msg", "消息")).setup().get();
        assertEquals("消息", ((TextView) help.findViewById(R.id.helpinfotext)).getText().toString());
        assertEquals("微商常见问题", ((TextView) help.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void videoOpensTheWebScreenWithTheOnlineAddressElseTheFixedOne() {
        AutoMockActivity activity = open();
        // Without the online parameter Video2 passes a fixed address as the url extra, and the web
        // screen with no name extra is titled 详情页.
        activity.Video2(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://v.youku.com/v_show/id_XOTE1NTQyOTY0.html", intent.getStringExtra("url"));
        AboutDetailWebViewActivity web = Robolectric.buildActivity(AboutDetailWebViewActivity.class, intent).setup().get();
        assertEquals("详情页", ((TextView) web.findViewById(R.id.title)).getText().toString());

        // A value set for person_video_url replaces the fixed address.
        MobclickAgent.setConfigParams("person_video_url", "http://127.0.0.1/video");
        activity.Video2(null);
        assertEquals("http://127.0.0.1/video", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // With a name but no url, the web screen toasts a load error and uses the name as its
        // title.
        web = Robolectric.buildActivity(AboutDetailWebViewActivity.class,
                new Intent(activity, AboutDetailWebViewActivity.class).putExtra("name", "帮助")).setup().get();
        assertEquals("加载错误..", ShadowToast.getTextOfLatestToast());
        assertEquals("帮助", ((TextView) web.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void quitRowClosesTheScreenAndTheApp() {
        AutoMockActivity activity = open();
        // click100 asks for confirmation; pressing the positive button and idling finishes both
        // this screen and the static MyActivity instance.
        activity.findViewById(R.id.click100).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(MyActivity.myActivity.isFinishing());
    }
}
