/*
 * Typing in the search box requests suggestions for the city in the city field, and the suggestion
 * callback refills the shared searchResults list shown by the adapter. Tapping a suggestion starts
 * a POI search in its city, and the POI callback rewrites searchResults as rows built from each
 * POI while keeping poiInfoList beside it. A tapped POI, or a geocode result reached when the POI
 * search fails, is scaled to millionths of a degree and sent to the map screen. The city is saved
 * under "city" when the screen is destroyed.
 */
package com.jalbebex.fakeloc.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.activity.adapter.SearchAdapter;
import com.jalbebex.fakeloc.base.BaseBackActivity;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This screen searches for a place and hands the chosen location to FApplication.mapLocActivity,
 * then closes. Rows first show suggestions, then POI results once a suggestion is picked.
 */
public class SearchActivity extends BaseBackActivity {

    /** Told when a searched place is set. */
    public interface OnSetLocListener {
        void onSetLoc();
    }

    private ListView searchListView;
    /**
     * Rows shown by the adapter, holding either raw suggestions or POIs copied into suggestion
     * objects; each callback clears and refills it in place rather than replacing it.
     */
    private List<SuggestionResult.SuggestionInfo> searchResults;
    /**
     * Non-null only after a successful POI search and reset to null when suggestions arrive;
     * whether it is non-empty decides how a row tap is handled.
     */
    private List<PoiInfo> poiInfoList;
    private SearchAdapter searchAdapter;
    private SearchView searchView;
    private EditText currentCity;
    private SuggestionSearch mSuggestionSearch;
    /**
     * currentAdd is the keyword of the last tapped suggestion, reused as the address for the
     * geocode fallback; currentcity is the city for the next request and is saved on destroy.
     */
    String currentAdd, currentcity;
    PoiSearch mPoiSearch;
    /**
     * Shown when a POI search starts and dismissed at the top of the POI callback, whether or not
     * that search succeeded.
     */
    private ProgressDialog dialog;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_search);
        headId = R.id.headerView;
        title = "搜索界面";
    }
    /**
     * Coordinates in millionths of a degree, the unit doSetLoc receives here; for example latitude
     * 39.915 is stored as 39915000.0.
     */
    private double lat, lng;

    @Override
    public void initView() {

        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        currentAdd = "";
        // Each of the three search clients gets its listener before any request can be sent, and
        // all three are released in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(geolistener);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        searchResults = new ArrayList<>();
        searchListView = (ListView) findViewById(R.id.searchListView);
        searchView = (SearchView) findViewById(R.id.searchView);
        currentCity = (EditText) findViewById(R.id.currentCity);
        // Uses the city stored by an earlier visit, with Beijing as the default when nothing is
        // stored.
        currentcity = SharedPreferencesUtil.getValueFromKey("city");
        if(TextUtils.isEmpty(currentcity)){
            currentcity = "北京市";
        }
        currentCity.setText(""+currentcity);
        // Keeps the search field expanded and starts it with empty text.
        searchView.setIconifiedByDefault(false);
        searchView.setQuery("",false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing extra; results come only from text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An empty city field blocks the request and only shows a toast; otherwise the
                // field's current text becomes currentcity, so edits to it apply from the next
                // keystroke.
                if (currentCity.getText().toString().length() <= 0) {
                    showToast("城市输入不能为空");
                }else {

                    currentcity = currentCity.getText().toString();
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s).city(currentcity));
                }
                return false;
            }
        });
        searchAdapter = new SearchAdapter(searchResults);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Once a POI search has succeeded, poiInfoList is non-null and rows are POIs until new
                // suggestions arrive. Row i of searchResults was built from poiInfoList.get(i) in the
                // same order, so one index serves both lists.
                if(poiInfoList!=null&&poiInfoList.size()>0){
                    if(i<poiInfoList.size()) {
                        PoiInfo currentInfo = poiInfoList.get(i);
                        // Scales to millionths of a degree, e.g. latitude 31.2304 gives
                        // 31230400.0.
                        lat = currentInfo.location.latitude * 1000000;
                        lng = currentInfo.location.longitude * 1000000;
                        Log.e("lat is",""+lat);

                        searchResults.clear();
                        // Setting the query to empty also fires onQueryTextChange with an empty
                        // string, which sends another suggestion request.
                        searchView.setQuery("", false);
                        searchAdapter.notifyDataSetChanged();
                        // Passes the scaled coordinates and the POI name to the map screen, then
                        // closes this one.
                        FApplication.mapLocActivity.doSetLoc(lat, lng, currentInfo.name);
                        finish();
                    }
                }else {

                    if(i<searchResults.size()) {
                        SuggestionResult.SuggestionInfo info = searchResults.get(i);
                        Log.e("key is", info.key);
                        String city = info.city;
                        // A suggestion with an empty city falls back to Beijing for both the POI
                        // search and the later geocode fallback.
                        if(city.equals("")){
                            city = "北京";
                        }
                        currentcity = city;
                        dialog.show();
                        // The key is kept so a failed POI search can retry it as a geocode
                        // address.
                        currentAdd = info.key;
                    mPoiSearch.searchInCity(new PoiCitySearchOption().pageCapacity(10).keyword(info.key).city(city));
                    }
                }
            }
        });
    }


    /**
     * Asks for a city in a dialog: a non-empty entry becomes currentcity, is shown in the header's
     * right text and saved under "city", while an empty entry only shows a toast and changes
     * nothing.
     */
    private void changeCity() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_setcity, null);
        final EditText item_set_city_edittext = (EditText) view.findViewById(R.id.item_set_city_edittext);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示输入当前城市");//设置对话框的标题
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(item_set_city_edittext.getText().toString())) {
                    currentcity = item_set_city_edittext.getText().toString();
                    headerView.tvRight.setText(currentcity);
                    SharedPreferencesUtil.commenSave("city",currentcity);
                    dialog.dismiss();
                } else {
                    showToast("输入不能为空");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //参数都设置完成了，创建并显示出来
        builder.create().show();
    }

    /**
     * Only forward geocoding is used, as the fallback after a failed POI search; a success sends
     * its location and address to the map screen and closes this one, while a failure only shows a
     * toast.
     */
    OnGetGeoCoderResultListener geolistener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            //获取地理编码结果
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(SearchActivity.this, "暂无结果，请重新搜索", Toast.LENGTH_SHORT).show();
                return;
            }
            lat = result.getLocation().latitude*1000000;
            lng = result.getLocation().longitude*1000000;

            FApplication.mapLocActivity.doSetLoc(lat, lng, result.getAddress());
            finish();
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
        }
    };

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            Log.e("result",poiResult.toString());
            dialog.dismiss();
            // On any error the same keyword is retried as an address in currentcity through the
            // geocoder.
            if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                mSearch.geocode(new GeoCodeOption().city(currentcity).address(currentAdd));
            } else {
                if(searchResults.size() > 0){
                    searchResults.clear();
                }
                List<PoiInfo> listResults = poiResult.getAllPoi();
                // Setting this switches later row taps to the POI branch.
                poiInfoList = listResults;
                for (PoiInfo info : listResults
                        ) {
                    Log.e("pio name is ",info.name);
                    // Each POI becomes a suggestion-shaped row, with its name as key and address
                    // as district, so the same adapter can show it in the same order as
                    // poiInfoList.
                    SuggestionResult.SuggestionInfo row = new SuggestionResult.SuggestionInfo();
                    row.key = info.name;
                    row.district = info.address;
                    row.city = info.city;
                    searchResults.add(row);
                }
                searchAdapter.setSearchResults(searchResults);
                searchAdapter.notifyDataSetChanged();


            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            Log.e("PoiDetailResult",poiDetailResult.toString());
        }
    };


    /**
     * Geocoder created in initView and used only for the fallback in poiListener.
     */
    GeoCoder mSearch;


    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A missing result or suggestion list leaves the current rows as they are.
            if (res == null || res.getAllSuggestions() == null) {
                return;
            }
            List<SuggestionResult.SuggestionInfo> infoList = res.getAllSuggestions();
            // Clearing poiInfoList sends the next row tap back to the suggestion branch, since the
            // rows are suggestions again.
            poiInfoList = null;
            if (searchResults.size() > 0) searchResults.clear();
            for (SuggestionResult.SuggestionInfo info : infoList
                    ) {
                searchResults.add(info);
                Log.e("result", "" + info.district + info.key);
            }
            searchAdapter.setSearchResults(searchResults);
            searchAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each search client is released here, then the last city is saved so the next visit
        // starts with it.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        mSearch.destroy();
        SharedPreferencesUtil.commenSave("city",currentcity);
    }
}
