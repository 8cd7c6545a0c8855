/*
 * Lets the user pick a map point and starts MockService with it as degrees in "lat" and "lng"
 * extras. There are two ways to pick: tap the Baidu map, or draw a random preset city from the
 * composer buttons. A single tap drops a pin, stores the point in the lat and lng fields and asks
 * GeoCoder for a reverse geocode. Its asynchronous answer fills an info window and current_name.
 * The preset pickers and doSetLoc put millionths of a degree into those same fields, and setLoc
 * divides them back to degrees before drawing and starting the service. init must run before
 * initAds and before any map callback, because it creates the map, geocoder, views and share setup
 * they rely on.
 */
package com.jalbebex.fakeloc.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalbebex.fakeloc.activity.AboutDetailWebViewActivity;
import com.jalbebex.fakeloc.Config;
import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.service.MockService;
import com.jalbebex.fakeloc.MyActivity;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.activity.SearchActivity;
import com.jalbebex.fakeloc.ToolsUtils;
import com.jalbebex.fakeloc.base.BaseFragment;
import com.jalbebex.fakeloc.db.DBManager;
import com.jalbebex.fakeloc.entitiy.CollectEntity;
import com.jalbebex.fakeloc.pop.SettingsPopWindow;
import com.jalbebex.fakeloc.util.NotiUtil;
import com.jalbebex.fakeloc.views.InOutImageButton;
import com.jalbebex.fakeloc.views.animation.ComposerButtonAnimation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.update.UmengUpdateAgent;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面标签
 *
 */
public class MapLocFragment extends BaseFragment implements View.OnClickListener, OnGetGeoCoderResultListener, SearchActivity.OnSetLocListener {
    /**
     * Umeng share controller, shared by init (site and text), initSocial (per-platform content)
     * and the share buttons handled in startButtonClickAnimations.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Request code passed with the location-settings intent started from both mock-setting
     * dialogs.
     */
    int REQUESTCODE = 0;
    MapView mMapView;
    /**
     * Created in init with this fragment as its result listener, and destroyed in onDestroy.
     */
    GeoCoder mSearch = null;
    /**
     * Taken from mMapView in init; every overlay, info window and camera move in this fragment
     * goes through it.
     */
    BaiduMap mBaiduMap;
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * One pin descriptor shared by every marker added on a map tap or after a reverse geocode.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.pin);
    private View popview;
    private TextView locStr;
    /**
     * Kind of the last map touch ("单击", "长按" or "双击"); singleclick acts only on "单击".
     */
    private String touchType;
    /**
     * Last touched map point, in degrees; singleclick copies it into lat and lng.
     */
    private LatLng currentPt;
    private TextView mocktext;
    private Button settings;
    private Button mock;
    private Button searchit;
    private View composerButtonsShowHideButton;
    private View composerButtonsShowHideButtonIcon;
    private ViewGroup composerButtonsWrapper;
    /**
     * True while the composer buttons are expanded; every path that collapses them sets it back to
     * false so the next toggle expands them.
     */
    private boolean areButtonsShowing;
    private Animation rotateStoryAddButtonIn;
    private Animation rotateStoryAddButtonOut;
    private SettingsPopWindow settingsPopWindow;
    private String shouldad;
    private String title;
    private String jumpurl;
    /**
     * Application context, set in init and used by the preset pickers for their toasts.
     */
    private Context mContext;
    /**
     * Place name saved by save(): set from the reverse geocode address or from the three-argument
     * doSetLoc.
     */
    private String current_name;
    /**
     * Shared with lng. On the map-tap path they hold degrees. The preset pickers and doSetLoc
     * briefly hold millionths of a degree here until setLoc divides them.
     */
    private double lat;
    private double lng;

    /**
     * Inflates without a parent. The views are later found through the activity, so this layout
     * must already be attached when init runs in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, null);

    }

    /**
     * Checks for app updates, then reads the online parameter "mapbottom". It is a JSON object
     * with "ad", "title" and "url" that controls the bottom ad banner and its link.
     */
    private void initAds() {
        UmengUpdateAgent.update(FApplication.getContext());
        MobclickAgent.updateOnlineConfig(FApplication.getContext());
        title = "";
        jumpurl = "";
        shouldad = "";
        MobclickAgent.updateOnlineConfig(FApplication.getContext());
        // An empty or missing parameter takes the else branch and hides the banner.
        String settingpopjson = MobclickAgent.getConfigParams(FApplication.getContext(), "mapbottom");
        // The three fields are reset on every path, so a failed read never leaves values from an
        // earlier run.
        if (!TextUtils.isEmpty(settingpopjson)) {
            try {
                // getString throws JSONException when a key is missing. The catch then clears all
                // three values, so a partial object hides the banner.
                JSONObject jsonObject = new JSONObject(settingpopjson);
                shouldad = jsonObject.getString("ad");
                title = jsonObject.getString("title");
                jumpurl = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
                shouldad = "";
                title = "";
                jumpurl = "";
            }
        } else {
            shouldad = "";
            title = "";
            jumpurl = "";
        }
        // Found through the activity, so the fragment layout must already be attached, which holds
        // once onActivityCreated has run.
        RelativeLayout adview = (RelativeLayout) getActivity().findViewById(R.id.adview);
        RelativeLayout lovead = (RelativeLayout) getActivity().findViewById(R.id.lovead);
        // The listener reads jumpurl when clicked, so it uses the value parsed above.
        lovead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AboutDetailWebViewActivity.class);
                intent.putExtra("url", jumpurl);
                startActivity(intent);
            }
        });
        // Only an "ad" value equal to "1", in any letter case, shows the banner. For example
        // {"ad":"1","title":"x","url":"y"} shows it, and "0" or "" hide it.
        if (shouldad.equalsIgnoreCase("1")) {
            adview.setVisibility(View.VISIBLE);
            lovead.setVisibility(View.VISIBLE);

        } else {
            adview.setVisibility(View.GONE);
            lovead.setVisibility(View.GONE);
        }
        // The title text is set even when the banner is hidden.
        TextView buytitle = (TextView) getActivity().findViewById(R.id.adtext);
        buytitle.setText(title);

    }


    SearchActivity.OnSetLocListener onSetLocListener;


    /**
     * Treats lat and lng as millionths of a degree. It converts them to degrees in place, redraws
     * a single marker, recenters the map, then starts MockService or shows the mock-setting
     * dialog. Calling it twice without new values would divide again.
     */
    public void setLoc() {
        // Removes every overlay, including the pin from an earlier tap, so only the new marker
        // stays.
        mBaiduMap.clear();
        // Double.toString keeps the written digits. Dividing by 10^6 always ends, because the
        // divisor has only 2 and 5 as prime factors, so BigDecimal.divide throws no
        // ArithmeticException. For example, -23508589 becomes -23.508589.
        BigDecimal bd1 = new BigDecimal(Double.toString(lat));
        BigDecimal bd2 = new BigDecimal(Double.toString(lng));
        BigDecimal div = new BigDecimal(Double.toString(1000000));
        // From here on lat and lng hold degrees. The random pickers rely on this, since a leftover
        // value within ±90 marks an unmatched code.
        lat = bd1.divide(div).doubleValue();
        lng = bd2.divide(div).doubleValue();
        LatLng latLng = new LatLng(lat, lng);
        // Draws an icon_marka marker, not the bdA pin used for map taps.
        mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        // Moves the camera only; the zoom level is unchanged.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        // A null manager means the test location provider could not be obtained. The marker is
        // still drawn, but no service is started.
        LocationManager locationManager = ToolsUtils.getTestLocationManager(FApplication.getContext());
        // The dialog is built like the one in init. Its confirm button opens the system location
        // settings so the user can enable mock locations.
        if (null == locationManager) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(R.string.errorMockSettingDisabled));
            builder.setTitle("温馨提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Started for a result with REQUESTCODE; no onActivityResult override appears
                    // in this class.
                    startActivityForResult(intent, REQUESTCODE);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            // Sends the converted degrees as double extras "lat" and "lng", the same keys that
            // domock uses.
            Intent i_service = new Intent(getActivity(),MockService.class);
            Bundle b = new Bundle();
            b.putDouble("lat", lat);
            b.putDouble("lng", lng);
            i_service.putExtras(b);
            getActivity().startService(i_service);
            Toast.makeText(getActivity(), "已经成功模拟,请打开微信查找附近的人", Toast.LENGTH_SHORT).show();


        }
    }


    /**
     * Expects both coordinates in millionths of a degree, because setLoc divides them by 10^6. For
     * example, 39916670 and 116416670 become 39.91667 and 116.41667. It also records the place
     * name for save().
     */
    public void doSetLoc(double lat, double lang, String current) {
        current_name = current;
        this.lat = lat;
        this.lng = lang;
        setLoc();
    }

    /**
     * Same as the three-argument form, but keeps the existing current_name, which save() may then
     * store with these new coordinates.
     */
    public void doSetLoc(double lat, double lang) {
        this.lat = lat;
        this.lng = lang;
        setLoc();

    }

    /**
     * Sets up sharing, warns when mock locations are unavailable, creates the geocoder, then wires
     * map, buttons and popup.
     */
    private void init() {
        // Stored before any preset picker runs, since their toasts use mContext.
        mContext = FApplication.getContext();
        mController.setAppWebSite(Config.url);
        mController.setShareContent(Config.content);
        // RENREN and DOUBAN are removed from the share panel that openShare shows.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        initSocial();
        // Uses the activity here, while setLoc passes the application context; the null check and
        // dialog are the same.
        LocationManager locationManager = ToolsUtils.getTestLocationManager(getActivity());
        if (null == locationManager) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(R.string.errorMockSettingDisabled));
            builder.setTitle("温馨提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUESTCODE);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        // 初始化搜索模块，注册搜索事件监听
        mSearch = GeoCoder.newInstance();
        // Registered before any tap, so every reverseGeoCode result reaches
        // onGetReverseGeoCodeResult in this fragment.
        mSearch.setOnGetGeoCodeResultListener(this);
        settings = (Button) findViewById(R.id.settings);
        settings.setOnClickListener(this);
        // The helper searches the whole activity, not just this fragment's view.
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Turns on Baidu's my-location layer; onDestroy turns it off before destroying the map
        // view.
        mBaiduMap.setMyLocationEnabled(true);
        // The first listener does nothing; this fragment is passed as the last argument.
        settingsPopWindow = new SettingsPopWindow(getActivity(), getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, this);
        // setUpViews must follow the map setup because it only touches composer views.
        // initListener needs mBaiduMap, which is assigned above.
        setUpViews();
        initListener();
        // Inflated without a parent and never added to the layout. It serves only as the bitmap
        // source for the reverse geocode info window.
        popview = LayoutInflater.from(getActivity()).inflate(R.layout.popoverlay, null);
        locStr = (TextView) popview.findViewById(R.id.maploc);
        mock = (Button) findViewById(R.id.mock);
        mocktext = (TextView) findViewById(R.id.mocktext);
        mock.setOnClickListener(this);
        mocktext.setOnClickListener(this);
        searchit = (Button) findViewById(R.id.searchit);
        // Opens the search screen as a plain activity start, with no result expected.
        searchit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }

        });

    }

    /**
     * Registers QQ, QZone, WeChat and WeChat Moments handlers, then gives each platform share
     * content built from Config.content and Config.url.
     */
    private void initSocial() {
        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(), "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        String appID = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), appID, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appID, appSecret);
        // A second WeChat handler with the same credentials, switched to Moments so both WeChat
        // targets appear.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 设置QQ好友分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(Config.content);
        qqShareContent.setTitle(Config.content);
        // The logo image is attached only to the QQ content.
        qqShareContent.setShareImage(new UMImage(getActivity(), R.drawable.logo));
        qqShareContent.setTargetUrl(Config.url);
        mController.setShareMedia(qqShareContent);

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        weixinContent.setShareContent(Config.content);
        // 设置title
        weixinContent.setTitle(Config.content);
        // 设置分享内容跳转URL
        weixinContent.setTargetUrl(Config.url);
        mController.setShareMedia(weixinContent);

        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(Config.content);
        // 设置朋友圈title
        circleMedia.setTitle(Config.content);
        circleMedia.setTargetUrl(Config.url);
        mController.setShareMedia(circleMedia);

        // 设置QQ空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(Config.content);
        qzone.setTargetUrl(Config.url);
        qzone.setTitle(Config.content);
        mController.setShareMedia(qzone);
    }

    /**
     * 初始化所有监听器
     */
    private void initListener() {

        // A single tap records the point and type, then hands off to singleclick for the pin and
        // geocode.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
                touchType = "单击";
                currentPt = point;
                singleclick();

            }

            // Returning false leaves POI taps to the map's default handling.
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
        // Long press and double tap only record the point and type. Nothing reads them until the
        // next single tap overwrites both.
        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

            public void onMapLongClick(LatLng point) {
                touchType = "长按";
                currentPt = point;

            }
        });
        mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
            public void onMapDoubleClick(LatLng point) {
                touchType = "双击";
                currentPt = point;
            }
        });
        // All three status callbacks are empty, so camera moves trigger nothing here.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }

            public void onMapStatusChange(MapStatus mapStatus) {
            }
        });
    }

    /**
     * Runs init before initAds because both look up views through the activity, and init builds
     * what the listeners need.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initAds();
        // Focus lets the view receive key events for the back-key listener set in onResume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
    }

    /**
     * Last pin added by singleclick or by the reverse geocode callback; the info window is
     * anchored to it.
     */
    private Marker mMarkerA;

    /**
     * Drops a pin at the tapped point, stores it as degrees in lat and lng, and starts an
     * asynchronous reverse geocode. Unlike setLoc, nothing is divided, so domock can send these
     * values directly.
     */
    private void singleclick() {

        if (currentPt != null) {
            // onMapClick always sets "单击" before calling, so on that path the pin is always
            // redrawn.
            if (touchType.equals("单击")) {
                // Clears earlier markers and any setLoc marker so one pin remains; the old info
                // window is hidden as well.
                mBaiduMap.clear();
                LatLng llA = new LatLng(currentPt.latitude, currentPt.longitude);
                // zIndex 9 and draggable false keep the pin fixed above ordinary overlays.
                OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(false);
                mMarkerA = ((Marker) mBaiduMap.addOverlay(ooA));
                mBaiduMap.hideInfoWindow();
            }
            LatLng ptCenter = new LatLng(currentPt.latitude, currentPt.longitude);
            // Stored as degrees, for example 31.2333 and 121.4333. The preset pickers later treat
            // any |lat| up to 90 as left over from here.
            lat = currentPt.latitude;
            lng = currentPt.longitude;

            // Only sends the request; the address and info window come later in
            // onGetReverseGeoCodeResult.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
        }
    }

    /**
     * Add the onClickListeners to buttons and set up the initial settings of
     * the views.
     */
    private void setUpViews() {
        // The in/out rotations turn the show/hide icon when the composer row expands or collapses.
        rotateStoryAddButtonIn = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_story_add_button_in);
        rotateStoryAddButtonOut = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_story_add_button_out);

        composerButtonsWrapper = (ViewGroup) findViewById(R.id.composer_buttons_wrapper);
        composerButtonsShowHideButton = findViewById(R.id.composer_buttons_show_hide_button);
        composerButtonsShowHideButtonIcon = findViewById(R.id.composer_buttons_show_hide_button_icon);
        // The show/hide button gets its toggle listener before the child buttons get theirs.
        registerComposerButtonListeners();
        // Only InOutImageButton children get the click handler. Their tags pick the action in
        // startButtonClickAnimations.
        final int count = composerButtonsWrapper.getChildCount();
        for (int i = 0; i < count; i++) {
            if (composerButtonsWrapper.getChildAt(i) instanceof InOutImageButton) {
                final View view = composerButtonsWrapper.getChildAt(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View subject) {
                        startButtonClickAnimations(subject);
                    }
                });
            }
        }
    }

    /**
     * Searches the host activity's whole hierarchy, so ids must be unique across the activity.
     */
    private View findViewById(int id) {
        return getActivity().findViewById(id);
    }

    /**
     * Uses the clicked button's tag as an integer action code, runs that action, then collapses
     * the composer row.
     */
    private void startButtonClickAnimations(final View subject) {
        Log.e("xxxx", "xxx" + subject.getTag());
        int tagValue;
        // 标签不是数字时不做处理
        try {
            // String.valueOf turns a null tag into "null", which fails to parse and returns with
            // no action.
            tagValue = Integer.valueOf(String.valueOf(subject.getTag()));
        } catch (Exception e) {
            return;
        }
        // Every handled case collapses the row with mode 1 and the out rotation, then clears
        // areButtonsShowing so the toggle stays in step. Unknown numbers do nothing.
        switch (tagValue) {
            // Tags 1 and 2 both open the share panel; the false argument is passed unchanged to
            // openShare.
            case 1:
                mController.openShare(getActivity(), false);
                ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
                composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
                areButtonsShowing = false;

                break;
            case 2:
                mController.openShare(getActivity(), false);
                ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
                composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
                areButtonsShowing = false;

                break;
            // Tags 3, 4 and 5 run the Brazil, world and China random pickers. Each ends in setLoc,
            // which starts the mock service.
            case 3:
                brazil();
                ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
                composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
                areButtonsShowing = false;

                break;
            case 4:
                jp();
                ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
                composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
                areButtonsShowing = false;
                break;
            case 5:
                china();
                ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
                composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
                areButtonsShowing = false;
                break;

            // Calls the static MyActivity.myActivity instance, so the host activity must have set
            // it before this button is used.
            case 6:
                MyActivity.myActivity.lasttab();
                ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
                composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
                areButtonsShowing = false;
                break;
            default:
                break;
        }

    }

    /**
     * Handles the reply to a reverse geocode. On success it recenters, shows the address in an
     * info window above the pin and records current_name.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        //获取反向地理编码结果
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            // Centers on the location reported by the result.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            if (locStr != null) {
                // The text is set before fromView takes its snapshot below, so the bitmap shows
                // the new address.
                locStr.setText(result.getAddress());
                current_name = result.getAddress();
                // Tapping the info window nudges the pin by 0.005 degrees on both axes, for
                // example 39.9, 116.4 to 39.905, 116.405. lat and lng are not changed.
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        LatLng ll = mMarkerA.getPosition();
                        LatLng llNew = new LatLng(ll.latitude + 0.005, ll.longitude + 0.005);
                        mMarkerA.setPosition(llNew);
                    }
                };

                //  如果已经有覆盖物了,那么直接把要显示的再更新下位置即可
                if (mMarkerA != null) {
                    // With an existing pin the window is anchored to its position. The -47 y
                    // offset lifts it above the icon, and the 200 by 100 layout params are applied
                    // before snapshotting.
                    LatLng ll = mMarkerA.getPosition();
                    if (null != popview && null != ll) {

                        popview.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
                        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popview), ll, -47, listener);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                } else {
                    // 用覆盖物添加到地图上
                    OverlayOptions ooA = new MarkerOptions().position(result.getLocation()).icon(bdA).zIndex(9).draggable(false);
                    // No pin yet, so one is added at the result location first.
                    mMarkerA = ((Marker) (mBaiduMap.addOverlay(ooA)));
                    if (mMarkerA != null) {
                        LatLng ll = mMarkerA.getPosition();
                        if (null != popview && null != ll) {
                            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popview), ll, -47, listener);
                            mBaiduMap.showInfoWindow(mInfoWindow);

                        }
                    }

                }

            }
            // The toast appears whenever the result succeeds, even if locStr is null.
            Toast.makeText(FApplication.getContext(), "您已经穿越到" + result.getAddress(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Last info window shown, replaced on each successful reverse geocode.
     */
    private InfoWindow mInfoWindow;

    /**
     * Forward geocode results only produce a failure toast; a successful result has no effect
     * here.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The show/hide button flips the row through toggleComposerButtons.
     */
    private void registerComposerButtonListeners() {
        composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleComposerButtons();
            }
        });
    }

    /**
     * Mode 1 collapses and mode 0 expands. The flag flips after the animation starts, so the next
     * tap does the opposite.
     */
    private void toggleComposerButtons() {
        if (areButtonsShowing) {
            ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
            composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);

        } else {
            ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 0);
            composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonIn);
        }
        areButtonsShowing = !areButtonsShowing;
    }

    /*show Popwindow*/
    @Override
    public void onClick(View v) {
        // Settings opens a popup under its button. The mock button and mock text both send the
        // current lat and lng to the service.
        if (v == settings) {
            settingsPopWindow.showAsDropDown(settings);
        } else if (v == mock) {
            Toast.makeText(getActivity(), "已成功模拟", Toast.LENGTH_SHORT).show();
            // domock shows its own toast as well, so this path shows two toasts.
            domock();
            NotiUtil.notifyMsg("精度是:" + lat + " 纬度是: " + lng);

        } else if (v == mocktext) {
            // Same as the mock button, with the toasts in the other order.
            domock();
            Toast.makeText(getActivity(), "已成功模拟", Toast.LENGTH_SHORT).show();
            NotiUtil.notifyMsg("精度是:" + lat + " 纬度是: " + lng);
        }

    }

    /**
     * Starts MockService with lat and lng as they stand. It does not divide, so it expects degrees
     * as left by a map tap or by setLoc.
     */
    private void domock() {
        Intent i_service = new Intent(getActivity(), MockService.class);
        Bundle b = new Bundle();
        b.putDouble("lat", lat);
        b.putDouble("lng", lng);
        i_service.putExtras(b);
        // With fields still at their initial 0.0, this sends 0,0.
        getActivity().startService(i_service);
        Toast.makeText(getActivity(), "已经成功模拟,请打开微信查找附近的人", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores current_name with lng and lat as strings in degrees; current_name may be null if no
     * address or name was set.
     */
    public void save() {
        CollectEntity entity = new CollectEntity();
        entity.setName(current_name);
        // Longitude goes into the "Lan" setter and latitude into "Lat".
        entity.setLan(lng + "");
        entity.setLat(lat + "");
        // Each call adds a new entry; repeated saves are not checked here.
        DBManager.getInstance(getActivity()).add(entity);
        Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards the fragment lifecycle to the MapView before the superclass call, as the Baidu SDK
     * expects.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // A new key listener is set on each resume, replacing the previous one.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the BACK key on ACTION_UP so the default back handling does not act on
                // this page while the view has focus. Other keys and the DOWN event pass through.
                if ((event.getAction() == KeyEvent.ACTION_UP)
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Turns off the my-location layer, destroys the MapView and nulls it, then releases the
     * geocoder.
     */
    @Override
    public void onDestroy() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // mMapView is null afterwards, so any later call through it would fail.
        mMapView.onDestroy();
        mMapView = null;
        mSearch.destroy();
        super.onDestroy();


    }


    /**
     * Draws a random Brazilian stadium code, sets lat and lng in millionths of a degree with a
     * toast, and calls setLoc.
     */
    private void brazil() {
        // 27 entries: each of the 12 stadium codes appears twice, plus three codes without a
        // branch.
        String[] codes = { "sbl", "lyrnl", "klqb", "algl",
                "kyb", "sewd", "lxf", "ntr", "ftls", "mns", "bxly", "blalzt",
                "bb1", "bb6", "bb7", "sbl", "lyrnl", "klqb", "algl",
                "kyb", "sewd", "lxf", "ntr", "ftls", "mns", "bxly", "blalzt" };
        // Math.random is in [0,1), so the index is 0 to 26. For example, 0.5 gives 13, "bb6",
        // which has no branch and forces a redraw.
        double random = Math.random();
        int count = codes.length;
        String code = codes[(int) (random * count)];
        // The ifs are independent, but each code matches at most one branch.
        if (code.equalsIgnoreCase("sbl")) {
            lat = -23508589;
            lng = -46631899;
            Toast.makeText(mContext, "你已经成功穿越到【巴西圣保罗竞技场】赶紧启动微信查看附近桑巴军团的球迷们吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("lyrnl")) {
            lat = -22912231;
            lng = -43197663;
            Toast.makeText(mContext, "你已经成功穿越到【巴西里约热内卢 马拉卡纳体育场】赶紧启动微信邂逅来自世界各地热情的球迷们吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("klqb")) {
            lat = -25448002;
            lng = -49276989;
            Toast.makeText(mContext, "你已经成功穿越到【库里奇巴 拜沙达竞技场 】赶紧启动微信查找附近火辣的美女吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("algl")) {
            lat = -30034028;
            lng = -51211106;
            Toast.makeText(mContext, "你已经成功穿越到【阿雷格里港 贝拉里奥体育场 】赶紧启动微信查找附近火辣的美女和球迷吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("kyb")) {
            lat = -15603776;
            lng = -56121665;
            Toast.makeText(mContext, "你已经成功穿越到【库亚巴  潘塔纳尔竞技场 】赶紧启动微信查找足球明星吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("sewd")) {
            lat = -12978527;
            lng = -38504337;
            Toast.makeText(mContext, "你已经成功穿越到【萨尔瓦多 新水源竞技场 】赶紧启动微信查找附近火辣的美女和球迷吧！！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("lxf")) {
            lat = -8036793;
            lng = -34899155;
            Toast.makeText(mContext, "你已经成功穿越到【累西腓 伯南布哥竞技场 】赶紧启动微信查找附近火辣的美女和球迷吧！！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("ntr")) {
            lat = -5780308;
            lng = -35206646;
            Toast.makeText(mContext, "你已经成功穿越到【纳塔尔 沙丘体育场 】赶紧启动微信查找附近火辣的美女和球迷吧！！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("ftls")) {
            lat = -3775874;
            lng = -38539460;
            Toast.makeText(mContext, "你已经成功穿越到【福塔莱萨  喀斯特朗体育场】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("mns")) {
            lat = -3082923;
            lng = -60028163;
            Toast.makeText(mContext, "你已经成功穿越到【玛瑙斯  亚马逊竞技场】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("bxly")) {
            lat = -15783334;
            lng = -47899171;
            Toast.makeText(mContext, "你已经成功穿越到【巴西利亚 国家体育馆 】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("blalzt")) {
            lat = -19909770;
            lng = -43925110;
            Toast.makeText(mContext, "你已经成功穿越到【贝洛奥里藏特 米内朗竞技场】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        // 没有分支的代码（如 bb1）不改经纬度，它们仍是上次的度数：重新抽取
        if (Math.abs(lat) <= 90) {
            // Any assigned value is in millionths and far above 90, while leftovers are degrees or
            // 0. Each redraw is a new recursive call; with 3 of 27 codes unmatched, a redraw
            // happens about one time in nine.
            brazil();
            return;
        }
        // Reached only after a branch assigned both fields, so setLoc's division gives valid
        // degrees.
        setLoc();
    }


    /**
     * Like brazil, but draws from cities across Asia, Europe and the Americas plus the same
     * Brazilian stadiums.
     */
    private void jp() {
        // 46 entries; the seven "bb" codes have no branch and lead to a redraw.
        String[] codes = { "dongjing", "hengbin", "mgw", "daban", "xiantai",
                "shouer", "henei", "hzm", "mg", "jb", "yg", "jlp", "xjp", "xdl", "mm", "dhl", "db", "msk", "lm", "bolin", "bl", "ny", "hsd", "lsj", "jjs", "bb1", "bb2", "bb3", "bb4", "bb5", "bb6", "bb7", "sbl", "lyrnl",
                "klqb", "algl",
                "kyb", "sewd", "lxf", "ntr", "ftls", "mns", "bynsals", "blalzt", "bxly", "gbhg" };
        double random = Math.random();
        int count = codes.length;
        // For example, 0.3 × 46 is 13.8, so index 13, "xjp", sets 1299022 and 103825865, which
        // become 1.299022 and 103.825865.
        String code = codes[(int) (random * count)];
        // Each branch sets both coordinates in millionths. Some set lng first; the order does not
        // matter.
        if (code.equalsIgnoreCase("dongjing")) {
            lng = 139766983;
            lat = 35681004;
            Toast.makeText(mContext, "你已经成功穿越到【日本东京市】赶紧启动微信查看附近有木有传说中的东京热！",
                    Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("hengbin")) {
            lng = 139627291;
            lat = 35445498;
            Toast.makeText(mContext, "你已经成功穿越到【日本横滨市】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("mgw")) {
            lng = 136899776;
            lat = 35182788;
            Toast.makeText(mContext, "你已经成功穿越到【日本名古屋市】赶紧启动微信查看波多野结衣是否在附近！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("daban")) {
            lng = 135499020;
            lat = 34696461;
            Toast.makeText(mContext, "你已经成功穿越到【日本大阪】赶紧启动微信查找苍老师吧！", Toast.LENGTH_LONG).show();
        }

        if (code.equalsIgnoreCase("xiantai")) {
            lng = 140869231;
            lat = 38269454;
            Toast.makeText(mContext, "你已经成功穿越到【日本仙台市】赶紧启动微信查看泷泽萝拉是否在附近！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("shouer")) {
            lng = 126977969;
            lat = 37566535;
            Toast.makeText(mContext, "你已经成功穿越到【韩国首尔市】赶紧启动微信查找附近的思密达吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("henei")) {
            lng = 105849098;
            lat = 21028751;
            Toast.makeText(mContext, "你已经成功穿越到【越南河内市】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("hzm")) {
            lng = 106628441;
            lat = 10818806;
            Toast.makeText(mContext, "你已经成功穿越到【越南胡志明市】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("jb")) {
            lng = 104917266;
            lat = 11558071;
            Toast.makeText(mContext, "你已经成功穿越到【柬埔寨金边市】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("mg")) {
            lng = 100631590;
            lat = 13776734;
            Toast.makeText(mContext, "你已经成功穿越到【泰国曼谷】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("yg")) {
            lng = 96149490;
            lat = 16801912;
            Toast.makeText(mContext, "你已经成功穿越到【缅甸仰光】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("jlp")) {
            lng = 101672544;
            lat = 3156971;
            Toast.makeText(mContext, "你已经成功穿越到【马来西亚吉隆坡】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("xjp")) {
            lng = 103825865;
            lat = 1299022;
            Toast.makeText(mContext, "你已经成功穿越到【新加坡】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("xdl")) {
            lng = 77220787;
            lat = 28637267;
            Toast.makeText(mContext, "你已经成功穿越到【印度新德里】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("mm")) {
            lng = 72875640;
            lat = 19072501;
            Toast.makeText(mContext, "你已经成功穿越到【印度孟买】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("dhl")) {
            lng = 51422088;
            lat = 35700802;
            Toast.makeText(mContext, "你已经成功穿越到【伊朗德黑兰】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("db")) {
            lng = 55317321;
            lat = 25275745;
            Toast.makeText(mContext, "你已经成功穿越到【阿拉伯联合酋长国迪拜】赶紧启动微信查找附近的土豪吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("msk")) {
            lng = 37622252;
            lat = 55754941;
            Toast.makeText(mContext, "你已经成功穿越到【俄罗斯首府莫斯科】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("lm")) {
            lng = 12483795;
            lat = 41890522;
            Toast.makeText(mContext, "你已经成功穿越到【意大利罗马】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("bl")) {
            lng = 2353392;
            lat = 48841221;
            Toast.makeText(mContext, "你已经成功穿越到【法国巴黎】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("bolin")) {
            lng = 13404640;
            lat = 52518310;
            Toast.makeText(mContext, "你已经成功穿越到【德国柏林】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("ny")) {
            // Negative longitudes are west of Greenwich, kept in the same millionths scale.
            lng = -73950455;
            lat = 40653555;
            Toast.makeText(mContext, "你已经成功穿越到【美国纽约】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("hsd")) {
            lng = -77032120;
            lat = 38909202;
            Toast.makeText(mContext, "你已经成功穿越到【美国华盛顿】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("lsj")) {
            lng = -118311821;
            lat = 34091052;
            Toast.makeText(mContext, "你已经成功穿越到【美国洛杉矶好莱坞】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("jjs")) {
            lng = -122430482;
            lat = 37769629;
            Toast.makeText(mContext, "你已经成功穿越到【美国旧金山】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("sbl")) {
            lat = -23508589;
            lng = -46631899;
            Toast.makeText(mContext, "你已经成功穿越到【巴西圣保罗竞技场】赶紧启动微信查看附近桑巴军团的球迷们吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("lyrnl")) {
            lat = -22912231;
            lng = -43197663;
            Toast.makeText(mContext, "你已经成功穿越到【巴西里约热内卢 马拉卡纳体育场】赶紧启动微信邂逅来自世界各地热情的球迷们吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("klqb")) {
            lat = -25448002;
            lng = -49276989;
            Toast.makeText(mContext, "你已经成功穿越到【库里奇巴 拜沙达竞技场 】赶紧启动微信查找附近火辣的美女吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("algl")) {
            lat = -30034028;
            lng = -51211106;
            Toast.makeText(mContext, "你已经成功穿越到【阿雷格里港 贝拉里奥体育场 】赶紧启动微信查找附近火辣的美女和球迷吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("kyb")) {
            lat = -15603776;
            lng = -56121665;
            Toast.makeText(mContext, "你已经成功穿越到【库亚巴  潘塔纳尔竞技场 】赶紧启动微信查找足球明星吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("sewd")) {
            lat = -12978527;
            lng = -38504337;
            Toast.makeText(mContext, "你已经成功穿越到【萨尔瓦多 新水源竞技场 】赶紧启动微信查找附近火辣的美女和球迷吧！！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("lxf")) {
            lat = -8036793;
            lng = -34899155;
            Toast.makeText(mContext, "你已经成功穿越到【累西腓 伯南布哥竞技场 】赶紧启动微信查找附近火辣的美女和球迷吧！！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("ntr")) {
            lat = -5780308;
            lng = -35206646;
            Toast.makeText(mContext, "你已经成功穿越到【纳塔尔 沙丘体育场 】赶紧启动微信查找附近火辣的美女和球迷吧！！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("ftls")) {
            lat = -3775874;
            lng = -38539460;
            Toast.makeText(mContext, "你已经成功穿越到【福塔莱萨  喀斯特朗体育场】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("mns")) {
            lat = -3082923;
            lng = -60028163;
            Toast.makeText(mContext, "你已经成功穿越到【玛瑙斯  亚马逊竞技场】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("bxly")) {
            lat = -15783334;
            lng = -47899171;
            Toast.makeText(mContext, "你已经成功穿越到【巴西利亚 国家体育馆 】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("blalzt")) {
            lat = -19909770;
            lng = -43925110;
            Toast.makeText(mContext, "你已经成功穿越到【贝洛奥里藏特 米内朗竞技场】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("bynsals")) {
            lat = -34646766;
            lng = -58514042;
            Toast.makeText(mContext, "你已经成功穿越到【阿根廷首都布宜诺斯艾利斯】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("gbhg")) {
            lat = 55676097;
            lng = 12568337;
            Toast.makeText(mContext, "你已经成功穿越到【丹麦首都哥本哈根】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        if (code.equalsIgnoreCase("kailuo")) {
            lat = 3004651;
            lng = 31238396;
            Toast.makeText(mContext, "你已经成功穿越到【埃及首都开罗！！】赶紧启动微信查找附近的人吧！", Toast.LENGTH_LONG).show();
        }
        // 没有分支的代码（如 bb1）不改经纬度，它们仍是上次的度数：重新抽取
        if (Math.abs(lat) <= 90) {
            // With 7 of 46 codes unmatched, about 15 percent of draws recurse again.
            jp();
            return;
        }
        // Both fields now hold millionths, as setLoc requires.
        setLoc();
    }


    /**
     * Draws a Chinese city code, sets lat and lng in millionths of a degree, sends a reverse
     * geocode for the point and calls setLoc. No toast is shown here; the place name comes from
     * the geocode reply.
     */
    private void china() {
        // 50 entries. "chch" appears 9 times, so it is picked in about 9 of the 43 matched draws.
        // "a", "b" and "bb1" to "bb5" match no branch.
        String[] codes = { "bj", "shh", "tj", "hh","gzh", "zhh", "sz", "hz","chq", "qd", "xm", "fz","lz", "gy", "chs", "nj","nc", "shy", "ty", "cd","ls", "wlmq", "km", "xan","xn", "ych", "hhht", "herb","chch", "wh", "zhzh", "sy","shjzh", "haik", "aom","chch", "chch", "chch","chch", "chch", "chch","chch", "chch","a", "b", "bb1","bb2", "bb3", "bb4","bb5" };
        double random = Math.random();
        int count = codes.length;
        // For example, 0.02 × 50 is 1.0, giving index 1, "shh".
        String code = codes[(int) (random * count)];
        // Unlike the other pickers, branches set lng before lat and show no toast.
        if (code.equalsIgnoreCase("bj")) {
            lng = 116416670;
            lat = 39916670;
        }
        if (code.equalsIgnoreCase("shh")) {
            lng = 121433330;
            lat = 31233330;
        }
        if (code.equalsIgnoreCase("tj")) {
            lng = 117200000;
            lat = 39133330;
        }
        if (code.equalsIgnoreCase("hh")) {
            lng = 114100000;
            lat = 22200000;
        }
        if (code.equalsIgnoreCase("gzh")) {
            lng = 113233330;
            lat = 23166670;
        }
        if (code.equalsIgnoreCase("zhh")) {
            lng = 113516670;
            lat = 22300000;
        }
        if (code.equalsIgnoreCase("sz")) {
            lng = 114066670;
            lat = 22616670;
        }
        if (code.equalsIgnoreCase("hz")) {
            lng = 120200000;
            lat = 30266670;
        }
        if (code.equalsIgnoreCase("chq")) {
            lng = 106450000;
            lat = 29566670;
        }
        if (code.equalsIgnoreCase("qd")) {
            lng = 120333330;
            lat = 36066670;
        }
        if (code.equalsIgnoreCase("xm")) {
            lng = 118100000;
            lat = 24466670;
        }
        if (code.equalsIgnoreCase("fz")) {
            lng = 119300000;
            lat = 26083330;
        }
        if (code.equalsIgnoreCase("lz")) {
            lng = 103733330;
            lat = 36033330;
        }
        if (code.equalsIgnoreCase("gy")) {
            lng = 106716670;
            lat = 26566670;
        }
        if (code.equalsIgnoreCase("chs")) {
            lng = 113000000;
            lat = 28216670;
        }
        if (code.equalsIgnoreCase("nj")) {
            lng = 118783330;
            lat = 32050000;
        }
        if (code.equalsIgnoreCase("nc")) {
            lng = 115900000;
            lat = 28683330;
        }
        if (code.equalsIgnoreCase("shy")) {
            lng = 123383330;
            lat = 41800000;
        }
        if (code.equalsIgnoreCase("ty")) {
            lng = 112533330;
            lat = 37866670;
        }
        if (code.equalsIgnoreCase("cd")) {
            lng = 104066670;
            lat = 30666670;
        }
        if (code.equalsIgnoreCase("ls")) {
            lng = 91000000;
            lat = 29600000;
        }
        if (code.equalsIgnoreCase("wlmq")) {
            lng = 87683330;
            lat = 43766670;
        }
        if (code.equalsIgnoreCase("km")) {
            lng = 102733330;
            lat = 25050000;
        }
        if (code.equalsIgnoreCase("xan")) {
            lng = 108950000;
            lat = 34266670;
        }
        if (code.equalsIgnoreCase("xn")) {
            lng = 101750000;
            lat = 36566670;
        }
        if (code.equalsIgnoreCase("ych")) {
            lng = 106266670;
            lat = 38466670;
        }
        if (code.equalsIgnoreCase("hhht")) {
            lng = 111683330;
            lat = 40816670;
        }
        if (code.equalsIgnoreCase("herb")) {
            lng = 126633330;
            lat = 45750000;
        }
        // Most likely branch because of the repeated "chch" entries.
        if (code.equalsIgnoreCase("chch")) {
            lng = 125350000;
            lat = 43883330;
        }
        if (code.equalsIgnoreCase("wh")) {
            lng = 114316670;
            lat = 30516670;
        }
        if (code.equalsIgnoreCase("zhzh")) {
            lng = 113650000;
            lat = 34766670;
        }
        if (code.equalsIgnoreCase("sy")) {
            lng = 109500000;
            lat = 18200000;
        }
        if (code.equalsIgnoreCase("shjzh")) {
            lng = 114483330;
            lat = 38033330;
        }
        if (code.equalsIgnoreCase("haik")) {
            lng = 110350000;
            lat = 20016670;
        }
        if (code.equalsIgnoreCase("aom")) {
            lng = 113500000;
            lat = 22200000;
        }
        // 没有分支的代码（如 bb1）不改经纬度，它们仍是上次的度数：重新抽取
        if (Math.abs(lat) <= 90) {
            // The 7 unmatched codes out of 50 recurse here until a branch assigns the fields.
            china();
            return;
        }
        // 获取到经纬度，等待中心店点请求搜索
        LatLng ptCenter = new LatLng(lat / 1E6, lng / 1E6);
        // 反Geo搜索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter));
        // The geocode request above uses lat/1E6 because the fields are still in millionths, for
        // example 39916670 becomes 39.91667. setLoc then converts the fields themselves. The
        // asynchronous reply later recenters and shows an info window through
        // onGetReverseGeoCodeResult.
        setLoc();
    }

    @Override
    public void onSetLoc() {

    }
}
