/*
 * Tests favourites: saving the picked map place, listing stored ones, tapping one to mock it and
 * return to the map tab, and the settings dialog when mock locations are not allowed. It also
 * covers deleting one or all, export and import through a file, and the ad row driven by an online
 * parameter. openFavourites starts the map, stores two favourites and opens the favourites screen
 * with the intent the person screen starts, and names reads the list back as text.
 */
package com.jalbebex.fakeloc.activity.main;

import static com.jalbebex.fakeloc.AppTestSupport.idle;
import static com.jalbebex.fakeloc.AppTestSupport.phone;
import static com.jalbebex.fakeloc.AppTestSupport.runStartedService;
import static com.jalbebex.fakeloc.AppTestSupport.startMap;
import static com.jalbebex.fakeloc.AppTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.jalbebex.fakeloc.AppTestSupport.RecordingLocationManager;
import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.MyActivity;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.db.DBManager;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingLocationManager.class)
public class FavoriteActivityTest {

    /**
     * Set by startMap and read to check where the map was moved after a tap.
     */
    private MapLocActivity map;

    @After
    public void clearParams() {
        // The ad test sets the collbottom parameter, so it is emptied after each test to keep it
        // from carrying over.
        MobclickAgent.setConfigParams("collbottom", "");
    }

    /** The map screen as the app starts it, two favourites, and the favourites screen opened from the person screen. */
    private FavoriteActivity openFavourites() {
        map = startMap();
        store("天安门", "39.9087", "116.3975");
        store("外滩", "31.24", "121.49");
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        person.showCollection(null);
        // The intent that showCollection started is used, so the screen gets whatever the person
        // screen puts in it.
        Intent intent = shadowOf(person).getNextStartedActivity();
        return Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
    }

    private static ListView list(FavoriteActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView22);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String names(FavoriteActivity activity) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            // Each adapter item's string form followed by a semicolon, so two favourites give two
            // names each ending in ';', and an empty list gives an empty string.
            names.append(list(activity).getAdapter().getItem(i)).append(';');
        }
        return names.toString();
    }

    @Test
    public void collectStoresThePickedPlaceOnceUnderItsAddress() {
        phone(true, false);
        map = startMap();
        // Coordinates go in as integers in millionths of a degree: 39908722 is stored as
        // "39.908722", as asserted below.
        map.doSetLoc(39908722, 116397499, "北京市东城区东长安街");
        map.doCollect(null);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Collecting the same place again is refused with a toast, and the table keeps a single
        // row.
        map.doCollect(null);
        assertEquals("已经收藏过啦，重新选择地点收藏吧", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DBManager.getInstance(map).query().size());
        assertEquals("39.908722", DBManager.getInstance(map).query().get(0).getLat());
    }

    @Test
    public void listShowsTheStoredNames() {
        phone(true, false);
        assertEquals("天安门;外滩;", names(openFavourites()));
    }

    @Test
    public void tapSetsThePlaceAndShowsTheMapTab() {
        phone(true, false);
        FavoriteActivity activity = openFavourites();
        // lasttab is called first so that the tab check below shows the tap selecting the map tab.
        MyActivity.myActivity.lasttab();
        // Row 1 is the second stored favourite at 31.24, 121.49; the map centre takes its
        // latitude, and the started service, once run, mocks its longitude.
        list(activity).performItemClick(null, 1, 1);
        assertEquals("已经成功模拟,请打开微信查找附近的人", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("map", MyActivity.myActivity.getTabHost().getCurrentTabTag());
        assertEquals(31.24, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target.latitude, 1e-9);
        runStartedService(activity);
        assertEquals(121.49, RecordingLocationManager.lastMocked.getLongitude(), 1e-9);
    }

    @Test
    public void tapWithMockLocationsNotAllowedShowsTheSettingsDialog() {
        // With mock locations not allowed, the tap shows the settings dialog instead of finishing,
        // and its positive button opens the location source settings.
        phone(false, false);
        FavoriteActivity activity = openFavourites();
        list(activity).performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.errorMockSettingDisabled), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void longPressDeletesOneOrAllAfterAsking() {
        phone(true, false);
        FavoriteActivity activity = openFavourites();
        // Long-pressing row 0 and choosing menu item 0 deletes only that favourite.
        list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("外滩;", names(activity));

        store("颐和园", "39.9999", "116.2755");
        // onResume is called directly to reload the list after a favourite is written straight to
        // the database.
        activity.onResume();
        list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), null, 0, 0);
        // Menu item 1 asks first; only the confirm dialog's positive button removes every
        // favourite.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示,确定删除所有吗", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", names(activity));
    }

    /**
     * Opens the export dialog, types the file name into its EditText and confirms; idle runs the
     * work that the confirm posted.
     */
    private static void export(FavoriteActivity activity, String name) {
        activity.doOutput(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void exportThenImportRestoresTheFavourites() {
        phone(true, false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FavoriteActivity activity = openFavourites();
        export(activity, "");
        assertEquals("输入文件名不能为空啊", ShadowToast.getTextOfLatestToast());
        export(activity, "fav.txt");
        assertEquals("写入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(FApplication.wechatLocDir + "fav.txt").exists());

        // One favourite is deleted; importing fav.txt from row 0 of the file dialog brings it back
        // without doubling the one that stayed.
        DBManager.getInstance(activity).delete("天安门");
        activity.onResume();
        assertEquals("外滩;", names(activity));
        activity.doInput(null);
        ListView files = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview);
        files.measure(0, 0);
        files.layout(0, 0, 480, 800);
        assertEquals("fav.txt", ((java.util.Map<?, ?>) files.getAdapter().getItem(0)).get("name"));
        files.performItemClick(null, 0, 0);
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("天安门;外滩;", names(activity));
    }

    @Test
    public void importOfAnEmptyOrBrokenFileKeepsTheFavourites() throws Exception {
        phone(true, false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FavoriteActivity activity = openFavourites();
        // An empty file and a JSON object holding only a name are both tried; each import must
        // fail with a toast and leave both favourites as they were.
        for (String content : new String[]{"", "{\"name\":\"天安门\"}"}) {
            try (FileWriter out = new FileWriter(FApplication.wechatLocDir + "fav.txt")) {
                out.write(content);
            }
            activity.doInput(null);
            ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview)).performItemClick(null, 0, 0);
            assertEquals("导入失败，稍后重试", ShadowToast.getTextOfLatestToast());
            activity.onResume();
            assertEquals("天安门;外滩;", names(activity));
        }
    }

    @Test
    public void exportWithoutExternalStorageRefuses() {
        phone(true, false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        export(openFavourites(), "fav.txt");
        assertEquals("没有sd卡无法导入/导出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adRowFollowsTheOnlineParameterAndNeverShowsForAVip() {
        phone(true, false);
        // The parameter turns the ad row on with the given title, so for a non-VIP user the row
        // shows that text.
        MobclickAgent.setConfigParams("collbottom", "{\"ad\":\"1\",\"title\":\"推荐\",\"url\":\"http://127.0.0.1/\"}");
        FavoriteActivity activity = openFavourites();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lovead1).getVisibility());
        assertEquals("推荐", ((TextView) activity.findViewById(R.id.adtext1)).getText().toString());
        // isVIP is set only while the second screen is built and cleared right after so it does
        // not leak into later tests; a VIP gets no ad row even with the parameter on.
        FApplication.isVIP = true;
        activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        FApplication.isVIP = false;
        assertEquals(View.GONE, activity.findViewById(R.id.lovead1).getVisibility());
    }
}
