/*
 * Tests the account features against an account server started on a free port before each test and
 * stopped after it. Covered are registering, logging in, the account screen's name and level,
 * keeping or losing VIP, buying through PayConnect, the person screen's rows, copying the group
 * number and the map screen's VIP check. Accounts come from loggedIn, which registers, logs in and
 * sets the level on the server, then saves the loginId on the phone. Server answers arrive from
 * other threads, so tests wait with idleUntil or waitForToast, which run main-thread work for
 * about five seconds at most.
 */
package com.jalbebex.fakeloc.activity.login;

import static com.jalbebex.fakeloc.AppTestSupport.idleUntil;
import static com.jalbebex.fakeloc.AppTestSupport.loggedIn;
import static com.jalbebex.fakeloc.AppTestSupport.phone;
import static com.jalbebex.fakeloc.AppTestSupport.startMap;
import static com.jalbebex.fakeloc.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.MyActivity;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.activity.AboutDetailWebViewActivity;
import com.jalbebex.fakeloc.activity.main.FavoriteActivity;
import com.jalbebex.fakeloc.activity.main.PersonInfoActivity;
import com.jalbebex.fakeloc.activity.settings.MessageActivity;
import com.jalbebex.fakeloc.util.AutoMockTimeUtil;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;
import com.jalbebex.fakeloc.util.Util;
import com.jalbebex.fakeloc.util.VIPHelper;
import com.wanpu.pay.PayConnect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private AccountServer server;

    @Before
    public void startAccountServer() throws Exception {
        server = startServer();
        phone(true, false);
    }

    @After
    public void stopAccountServer() {
        server.stop();
        // isVIP is a static field that several tests set, so it is cleared to keep one test's VIP
        // state out of the next.
        FApplication.isVIP = false;
    }

    private static void waitForToast(final String text) throws Exception {
        // showedToast matches any toast shown so far, not only the latest; the assert afterwards
        // makes a timeout fail with the awaited text as its message.
        idleUntil(() -> ShadowToast.showedToast(text));
        assertTrue(text, ShadowToast.showedToast(text));
    }

    private static void fill(android.app.Activity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.useredittext)).setText(user);
        ((EditText) activity.findViewById(R.id.passwordedittext)).setText(password);
    }

    private static AccountInfoActivity accountScreen() throws Exception {
        final AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // The name label's prefix, as asserted below, is four characters, so a length over four
        // means the name has arrived from the server; for carol the label is nine characters.
        idleUntil(() -> ((TextView) account.findViewById(R.id.user_name)).getText().length() > 4);
        return account;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registerChecksThePasswordAndTheName() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, "alice", "12345");
        // Five characters are refused with a toast that is already shown when register returns,
        // without waiting; six characters go on to the server and register alice.
        register.register(null);
        assertEquals("密码不得小于6位", ShadowToast.getTextOfLatestToast());
        fill(register, "alice", "123456");
        register.register(null);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());

        // Registering the same name again, with a different password, is refused and the screen
        // stays open.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, "alice", "654321");
        register.register(null);
        waitForToast("用户名已存在或为空");
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginSavesTheIdAndOpensTheAccountScreen() throws Exception {
        loggedIn(server, "bob", 0, "");
        // loggedIn saved a loginId; it is cleared so the login screen starts logged out and the
        // later check can see a new id being saved.
        SharedPreferencesUtil.commenSave("loginId", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, "bob", "short");
        login.doLogin(null);
        assertEquals("密码不得小于6位", ShadowToast.getTextOfLatestToast());
        fill(login, "bob", "wrong-password");
        login.doLogin(null);
        waitForToast("用户名或密码错误");
        // A wrong password must leave the cleared id empty.
        assertEquals("", SharedPreferencesUtil.getValueFromKey("loginId"));
        fill(login, "bob", "secret1");
        login.doLogin(null);
        waitForToast("登录成功");
        assertFalse(SharedPreferencesUtil.getValueFromKey("loginId").isEmpty());
        assertEquals(AccountInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountScreenShowsTheUserAndTheirLevel() throws Exception {
        loggedIn(server, "carol", 0, "");
        AccountInfoActivity account = accountScreen();
        assertEquals("用户名:carol", text(account, R.id.user_name));
        assertEquals("会员等级: 普通会员", text(account, R.id.user_vip_type));
        assertEquals(View.VISIBLE, account.findViewById(R.id.accountContainer).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.dateContainer).getVisibility());
        // For a plain account, updateVip starts MessageActivity, the screen where VIP is bought.
        account.updateVip(null);
        assertEquals(MessageActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // dave's VIP was bought on this phone's own id, so the account screen keeps it, shows the
        // date and goQQ rows and sets isVIP.
        loggedIn(server, "dave", 1, Util.getUniqueId());
        account = accountScreen();
        assertEquals("会员等级: VIP会员", text(account, R.id.user_vip_type));
        assertEquals(View.VISIBLE, account.findViewById(R.id.dateContainer).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.accountQQContainer).getVisibility());
        assertTrue(FApplication.isVIP);
    }

    @Test
    public void vipBoughtOnAnotherPhoneIsLostAndRegisteringIsOffered() throws Exception {
        // The VIP was bought on a different telserial, so the account screen drops isVIP, hides
        // the goQQ row and offers registering in a dialog.
        loggedIn(server, "erin", 1, "another-phone");
        FApplication.isVIP = true;
        AccountInfoActivity account = accountScreen();
        assertFalse(FApplication.isVIP);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去注册", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, account.findViewById(R.id.accountQQContainer).getVisibility());
    }

    @Test
    public void pendingPurchaseIsReportedThenCleared() throws Exception {
        loggedIn(server, "frank", 0, "");
        // writeVIP records a purchase on the phone; the first account screen reports it to the
        // server and the record is cleared, and the second screen then comes back as VIP.
        VIPHelper.writeVIP();
        accountScreen();
        idleUntil(() -> !VIPHelper.vaildVIP());
        assertFalse(VIPHelper.vaildVIP());
        accountScreen();
        assertEquals(true, FApplication.isVIP);
    }

    @Test
    public void buyingNeedsALoginAndAnUnpaidPaymentChangesNothing() throws Exception {
        MessageActivity vip = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(vip.getString(R.string.buy_info), text(vip, R.id.user_msg));
        // Without a loginId, money refuses with a toast and starts LoginActivity instead.
        vip.money(null);
        assertEquals("请登录后再购买", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

        loggedIn(server, "grace", 0, "");
        // Logged in, but with no payment set to succeed, the purchase ends with a toast and isVIP
        // stays false.
        vip.money(null);
        assertEquals("支付未完成，未扣款", ShadowToast.getTextOfLatestToast());
        assertFalse(FApplication.isVIP);
    }

    @Test
    public void paidPurchaseMakesTheUserVipAndTellsTheServer() throws Exception {
        loggedIn(server, "heidi", 0, "");
        MessageActivity vip = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Arms the next PayConnect payment to succeed, so money sets isVIP at once; the test then
        // waits for the latest dialog to close before reading the account screen.
        PayConnect.succeedNextPayment();
        vip.money(null);
        assertTrue(FApplication.isVIP);
        idleUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("会员等级: VIP会员", text(accountScreen(), R.id.user_vip_type));
    }

    @Test
    public void personScreenRowsFollowLoginVipTrialAndParameters() throws Exception {
        // startMap builds the launcher, and the back-key check at the end reads its
        // MyActivity.myActivity.
        startMap();
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertEquals(View.GONE, person.findViewById(R.id.removeads).getVisibility());
        person.findViewById(R.id.accountInfo).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
        person.showCollection(null);
        // getNextStartedActivity takes intents in start order, so each check sees the intent
        // started by the call just before it.
        assertEquals(FavoriteActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
        person.showVideo(null);
        assertEquals(AboutDetailWebViewActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
        person.goVip(null);
        assertEquals("支付未完成，未扣款", ShadowToast.getTextOfLatestToast());

        loggedIn(server, "ivan", 0, "");
        // A trial start one millisecond further back than TRY_PERIOD; with a login as well, the
        // rebuilt screen shows removeads, and accountInfo now opens AccountInfoActivity.
        SharedPreferencesUtil.commenLongSave("try_start_time", System.currentTimeMillis() - AutoMockTimeUtil.TRY_PERIOD - 1);
        person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertEquals(View.VISIBLE, person.findViewById(R.id.removeads).getVisibility());
        person.findViewById(R.id.removeads).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
        person.findViewById(R.id.accountInfo).performClick();
        assertEquals(AccountInfoActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());

        FApplication.isVIP = true;
        person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertEquals(View.GONE, person.findViewById(R.id.pointsContainer).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.getCoinContainer).getVisibility());

        // Two back presses: the first only shows a toast, and the second finishes the launcher.
        person.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        person.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(MyActivity.myActivity.isFinishing());
    }

    @Test
    public void qqRowCopiesTheGroupNumberAndSaysWhenQqIsMissing() throws Exception {
        loggedIn(server, "judy", 1, Util.getUniqueId());
        AccountInfoActivity account = accountScreen();
        // checkActivities(true) makes Robolectric refuse any activity start that nothing installed
        // can resolve, so the start made by goQQ fails.
        shadowOf(account.getApplication()).checkActivities(true);
        account.goQQ(null);
        ClipboardManager clipboard = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Advances the main looper's clock by 1.5 seconds so the delayed work after the copy runs
        // and shows the failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("打开QQ失败，请安装最新QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapScreenChecksALoggedInVipWithTheServer() throws Exception {
        loggedIn(server, "kim", 0, "");
        // The stored isvip flag and the static isVIP both say VIP while the server holds a plain
        // account; starting the map asks the server, and both are turned off.
        SharedPreferencesUtil.commenSave("isvip", true);
        FApplication.isVIP = true;
        startMap();
        idleUntil(() -> !FApplication.isVIP);
        assertFalse(FApplication.isVIP);
        assertFalse(SharedPreferencesUtil.getBoolValueFromKey("isvip"));
    }
}
