/*
 * Drives the search screen against the map screen. Typing a keyword lists the city's suggestions,
 * and picking one replaces them with place rows. Picking a place closes the search, marks the map
 * and starts the service whose location RecordingLocationManager records. Other cases cover an
 * empty city, a place search that finds nothing and falls back to an address lookup, and the city
 * being kept for the next visit.
 */
package com.jalbebex.fakeloc.activity;

import static com.jalbebex.fakeloc.AppTestSupport.idle;
import static com.jalbebex.fakeloc.AppTestSupport.phone;
import static com.jalbebex.fakeloc.AppTestSupport.runStartedService;
import static com.jalbebex.fakeloc.AppTestSupport.startMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.jalbebex.fakeloc.AppTestSupport.RecordingLocationManager;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.activity.main.MapLocActivity;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingLocationManager.class)
public class SearchActivityTest {

    /**
     * Set by openSearch and read after the search screen finishes, to check the overlay, the map
     * centre or the started service.
     */
    private MapLocActivity map;

    private ActivityController<SearchActivity> openSearch() {
        // Mock locations are allowed, and the map screen is started before the search screen,
        // which acts on it.
        phone(true, false);
        map = startMap();
        return Robolectric.buildActivity(SearchActivity.class).setup();
    }

    /**
     * Measures and lays out the list anew, in a 480 by 800 box, on each call before its adapter is
     * read or a row is clicked.
     */
    private static ListView list(SearchActivity search) {
        ListView list = (ListView) search.findViewById(R.id.searchListView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String row(SearchActivity search, int i) {
        return ((SuggestionResult.SuggestionInfo) list(search).getAdapter().getItem(i)).key;
    }

    private static void type(SearchActivity search, String text) {
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(text, false);
        // setQuery with false changes the text without submitting it; idle then runs the work the
        // change posted, so the rows exist when read.
        idle();
    }

    @Test
    public void keywordListsTheCitysSuggestionsAndPickingOneSetsThePlace() {
        SearchActivity search = openSearch().get();
        assertEquals("北京市", ((EditText) search.findViewById(R.id.currentCity)).getText().toString());
        type(search, "北京");
        assertEquals(2, list(search).getAdapter().getCount());
        assertEquals("北京西站", row(search, 0));
        assertEquals("北京站", row(search, 1));

        // Picking a suggestion shows a dialog while its places are looked up; after idle the
        // dialog is gone and the list holds the one place row found.
        list(search).performItemClick(null, 1, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, list(search).getAdapter().getCount());
        assertEquals("北京站", row(search, 0));

        // Picking a place row finishes the search, adds one overlay to the map and starts a
        // service from the map screen; running it passes the location to the recorded
        // setTestProviderLocation.
        list(search).performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(1, ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().size());
        runStartedService(map);
        assertEquals(39.9029, RecordingLocationManager.lastMocked.getLatitude(), 0.0001);
        assertEquals(116.427, RecordingLocationManager.lastMocked.getLongitude(), 0.0001);
    }

    @Test
    public void newQueryAfterPoiRowsSearchesItsSuggestionNotTheOldPoi() {
        SearchActivity search = openSearch().get();
        type(search, "北京");
        list(search).performItemClick(null, 0, 0);
        idle();
        assertEquals("北京西站", row(search, 0));

        type(search, "颐和园");
        // Row 0 is now the new keyword's suggestion, so the click searches it rather than picking
        // the old place, and the screen stays open.
        list(search).performItemClick(null, 0, 0);
        assertFalse(search.isFinishing());
        idle();
        assertEquals("颐和园", row(search, 0));
    }

    @Test
    public void emptyCitySendsNothing() {
        SearchActivity search = openSearch().get();
        ((EditText) search.findViewById(R.id.currentCity)).setText("");
        type(search, "北京");
        assertEquals("城市输入不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(search).getAdapter().getCount());
    }

    @Test
    public void failedPoiSearchFallsBackToGeocodingThenShowsNoResult() {
        SearchActivity search = openSearch().get();
        PoiResult nothing = new PoiResult();
        nothing.error = com.baidu.mapapi.search.core.SearchResult.ERRORNO.RESULT_NOT_FOUND;
        // The listener is fed a not-found result directly; with a city and address set, the
        // address lookup finds the place, closes the search and centres the map there.
        search.currentcity = "北京";
        search.currentAdd = "东长安街";
        search.poiListener.onGetPoiResult(nothing);
        idle();
        assertTrue(search.isFinishing());
        assertEquals(39.908722, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target.latitude, 0.0001);

        // A second search screen that reuses the map started above; an address the lookup cannot
        // resolve leaves it open with a toast.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.currentAdd = "不存在的地方";
        search.poiListener.onGetPoiResult(nothing);
        idle();
        assertEquals("暂无结果，请重新搜索", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
    }

    @Test
    public void leavingSavesTheCityForTheNextVisit() {
        ActivityController<SearchActivity> controller = openSearch();
        ((EditText) controller.get().findViewById(R.id.currentCity)).setText("上海");
        type(controller.get(), "外滩");
        assertEquals("外滩", row(controller.get(), 0));
        // Taking the screen down stores the typed city under the city key, and the next search
        // screen shows it in its city field.
        controller.pause().stop().destroy();
        assertEquals("上海", SharedPreferencesUtil.getValueFromKey("city"));
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("上海", ((EditText) again.findViewById(R.id.currentCity)).getText().toString());
    }
}
