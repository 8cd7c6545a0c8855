package com.jalbebex.fakeloc.activity.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.jalbebex.fakeloc.Config;
import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.MyActivity;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.ToolsUtils;
import com.jalbebex.fakeloc.activity.AboutDetailWebViewActivity;
import com.jalbebex.fakeloc.activity.SearchActivity;
import com.jalbebex.fakeloc.activity.settings.AutoMockActivity;
import com.jalbebex.fakeloc.base.BaseActivity;
import com.jalbebex.fakeloc.db.DBManager;
import com.jalbebex.fakeloc.entitiy.CollectEntity;
import com.jalbebex.fakeloc.entitiy.Location;
import com.jalbebex.fakeloc.http.VolleyHttpClient;
import com.jalbebex.fakeloc.pop.SettingsPopWindow;
import com.jalbebex.fakeloc.service.MockService;
import com.jalbebex.fakeloc.util.AutoMockTimeUtil;
import com.jalbebex.fakeloc.util.Constants;
import com.jalbebex.fakeloc.util.LocationUtil;
import com.jalbebex.fakeloc.util.NotiUtil;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;
import com.jalbebex.fakeloc.util.Util;
import com.jalbebex.fakeloc.views.InOutImageButton;
import com.jalbebex.fakeloc.views.animation.ComposerButtonAnimation;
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
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen for picking a point, reverse-geocoding it to an address and passing its coordinates
 * to MockService. It also listens for geocoder results.
 */
public class MapLocActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener {

	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private GeoCoder mSearch = null;
	private Marker mMarkerA;

	private InfoWindow infoWindow;
	private BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.pin);
	private View popView;
	private TextView locStr;
	private double lat;
	private double lng;
	private Button settings;
	private String current_name;
	private String err_wechatName = "";
	private String err_wechatUrl = "";
	private String err_wechat = "";
	private String downloadUrl;
	private ImageView viplogo;

	private Button mock;
	private TextView mockText;
	private SettingsPopWindow settingsPopWindow;

	private boolean areButtonsShowing = false;

	private ViewGroup composerButtonsWrapper;
	/**
	 * Animations for showing and hiding the buttons.
	 */
	private Animation rotateStoryAddButtonIn;

	private Animation rotateStoryAddButtonOut;
	/**
	 * The button that reveals the other buttons.
	 */
	private View composerButtonsShowHideButton;
	private View composerButtonsShowHideButtonIcon;
	private boolean shouldOfferWall;

	private String currentCity;

	private String title;
	private String jumpUrl;
	private String shouldAds;

	private Button searchBtn;
	private long exitTime = 0;

	private static final int REQUESTCODE = 0;
	private static final int SPEEDCOUNT = 2;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private AlertDialog errorDialog;
	private String touchType; // 点击类型：单击、双击或者长按
	private LatLng currentPt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_map);

		initJson();
		init();

		initAds();
		if (!TextUtils.isEmpty(SharedPreferencesUtil.getValueFromKey("loginId"))
				&& FApplication.isVIP) {
			getUserInfo();
		}
		// Only once AutoMockTimeUtil reports the trial as expired does this force an update, and
		// it allows it over mobile data too.
		if (AutoMockTimeUtil.isTryExpiresed()) {
			UmengUpdateAgent.setUpdateOnlyWifi(false);

			// 设置用户自定义的按钮
			UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

				@Override
				public void onClick(int status) {
					// Statuses 6 and 7 re-run forceUpdate so the update dialog comes back; any
					// other status just closes it.
					switch (status) {
					case 6:
						UmengUpdateAgent.forceUpdate(MapLocActivity.this);
						break;
					case 7:
						UmengUpdateAgent.forceUpdate(MapLocActivity.this);
						break;
					}
				}

			});

			UmengUpdateAgent.forceUpdate(MapLocActivity.this);

		}

	}

	/**
	 * Reads remote parameters. A JSON parse failure resets all three err_wechat fields to empty,
	 * so a partial parse never leaves mixed values.
	 */
	private void initJson() {
		downloadUrl = FApplication.sParams.getString("wechatdownload");
		if (FApplication.sParams.getString("mapoffer").equals("yes")) {
			shouldOfferWall = true;
		}
		String settingpopjson = FApplication.sParams.getString("err_wechat");

		if (!TextUtils.isEmpty(settingpopjson)) {
			try {
				JSONObject jsonObject = new JSONObject(settingpopjson);
				err_wechat = jsonObject.getString("ad");
				err_wechatName = jsonObject.getString("title");
				err_wechatUrl = jsonObject.getString("url");

			} catch (JSONException e) {
				e.printStackTrace();
				err_wechat = "";
				err_wechatName = "";
				err_wechatUrl = "";
			}
		} else {
			err_wechat = "";
			err_wechatName = "";
			err_wechatUrl = "";
		}
	}

	/**
	 * Fills the bottom ad fields from the "mapbottom" parameter, then shows or hides the ad views.
	 * All three fields start empty, so the click listener never sees null.
	 */
	private void initAds() {

		title = "";
		jumpUrl = "";
		shouldAds = "";

		String settingpopjson = FApplication.sParams.getString("mapbottom");
		if (!TextUtils.isEmpty(settingpopjson)) {

			try {
				JSONObject jsonObject = new JSONObject(settingpopjson);
				shouldAds = jsonObject.getString("ad");
				title = jsonObject.getString("title");
				jumpUrl = jsonObject.getString("url");

			} catch (JSONException e) {
				e.printStackTrace();
				shouldAds = "";
				title = "";
				jumpUrl = "";
			}
		} else {
			shouldAds = "";
			title = "";
			jumpUrl = "";
		}

		RelativeLayout adview = (RelativeLayout) findViewById(R.id.adview);
		RelativeLayout lovead = (RelativeLayout) findViewById(R.id.lovead);
		// VIP users get both ad views hidden, and the method returns before the click listener or
		// the title is set.
		if (FApplication.isVIP) {
			adview.setVisibility(View.GONE);
			lovead.setVisibility(View.GONE);
			return;
		}
		lovead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				intent.setClass(MapLocActivity.this,
						AboutDetailWebViewActivity.class);
				intent.putExtra("url", jumpUrl);
				startActivity(intent);

			}
		});

		// The ad shows only when "ad" is "1", compared ignoring case; any other value, including
		// empty, hides it.
		if (shouldAds.equalsIgnoreCase("1")) {
			adview.setVisibility(View.VISIBLE);
			lovead.setVisibility(View.VISIBLE);

		} else {
			adview.setVisibility(View.GONE);
			lovead.setVisibility(View.GONE);
		}

		TextView buytitle = (TextView) findViewById(R.id.adtext);
		buytitle.setText(title);
		FApplication.sParams.getString("wapbannerbottom");

		LinearLayout layout = (LinearLayout) findViewById(R.id.AdLinearLayout);

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		// A null context yields 0 instead of throwing.
		if (context == null) {
			return 0;
		}

		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest, e.g. 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Expects lat and lng scaled by 1,000,000 and rescales them in place to degrees. Calling it
	 * twice without setting new values divides them again.
	 */
	public void setLoc() {

		if (mBaiduMap != null) {
			try {
				mBaiduMap.clear();
			} catch (NullPointerException e) {
				// If clearing the map fails, the method stops before drawing or starting the mock.
				return;
			}

			// 转坐标为高精度的double型
			BigDecimal bd1 = new BigDecimal(Double.toString(lat));
			BigDecimal bd2 = new BigDecimal(Double.toString(lng));
			// Dividing by 10^6 always terminates, so BigDecimal.divide without a rounding mode
			// cannot throw here. Example: 39915000 becomes 39.915.
			BigDecimal div = new BigDecimal(Double.toString(1000000));
			lat = bd1.divide(div).doubleValue();
			lng = bd2.divide(div).doubleValue();
			// 设定为高精度的经纬度
			LatLng latLng = new LatLng(lat, lng);
			OverlayOptions markerOptions = new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_marka));
			mBaiduMap.addOverlay(markerOptions);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
			LocationManager locationManager = ToolsUtils
					.getTestLocationManager(FApplication.getContext());
			// The mock starts only when a test LocationManager exists and ToolsUtils.isOPen is
			// false. Otherwise the dialog showing both checks appears.
			if (locationManager != null && !ToolsUtils.isOPen(this)) {

				doMock();
			} else {
				showErrorDialog();
			}

		}

	}

	/**
	 * lat and lang must be in the 10^6-scaled form that setLoc divides down.
	 */
	public void doSetLoc(double lat, double lang, String current) {

		current_name = current;
		this.lat = lat;
		this.lng = lang;
		setLoc();

	}

	public void doSetLoc(double lat, double lang) {

		this.lat = lat;
		this.lng = lang;
		setLoc();

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init() {

		// Publishes this instance in a static field. onDestroy clears it only if it still points
		// here.
		FApplication.mapLocActivity = this;
		mController.setAppWebSite(Config.url);
		mController.setShareContent(Config.content);
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);

		initSocial();
		// 初始化地理编码
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		settings = (Button) findViewById(R.id.settings);
		settings.setOnClickListener(this);
		viplogo = (ImageView) findViewById(R.id.viplogo);
		if (FApplication.isVIP) {
			viplogo.setVisibility(View.VISIBLE);
		} else {
			viplogo.setVisibility(View.GONE);

		}
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		settingsPopWindow = new SettingsPopWindow(this, this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}, this);

		currentCity = SharedPreferencesUtil.getValueFromKey("currentcity");

		setUpViews();
		initListener();
		// popView is inflated once and reused for every info window; locStr is its address label.
		popView = LayoutInflater.from(this).inflate(R.layout.popoverlay, null);
		locStr = (TextView) popView.findViewById(R.id.maploc);
		mock = (Button) findViewById(R.id.mock);
		mockText = (TextView) findViewById(R.id.mocktext);

		mock.setOnClickListener(this);
		mockText.setOnClickListener(this);

		searchBtn = (Button) findViewById(R.id.searchit);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Search is blocked below Honeycomb; doSearch applies the same check.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					showToast("当前android 系统版本过低，不能进行搜索");
				} else {
					Intent intent = new Intent();
					intent.setClass(MapLocActivity.this, SearchActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	private void showErrorDialog() {
		// Dismisses any previous dialog first, so repeated failures never stack dialogs.
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();

		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_error_loc, null);
		TextView shouldset1 = (TextView) view.findViewById(R.id.shouldset1);
		TextView shouldset2 = (TextView) view.findViewById(R.id.shouldset2);
		LocationManager locationManager = ToolsUtils
				.getTestLocationManager(MapLocActivity.this);
		// The two status lines mirror the same two checks used by setLoc and onResume, so their
		// red or green text matches the condition that opened this dialog.
		if (locationManager == null) {
			shouldset1.setText("此处未设置正确哦");
			shouldset1.setTextColor(getResources().getColor(R.color.red));
		} else {
			shouldset1.setText("恭喜您，此处设置正确啦");
			shouldset1.setTextColor(getResources().getColor(R.color.main_green_color));
		}
		if (ToolsUtils.isOPen(MapLocActivity.this)) {
			shouldset2.setText("此处未设置正确哦");
			shouldset2.setTextColor(getResources().getColor(R.color.red));
		} else {
			shouldset2.setText("恭喜您，此处设置正确啦");
			shouldset2.setTextColor(getResources().getColor(R.color.main_green_color));
		}

		TextView download11 = (TextView) view.findViewById(R.id.download11);
		download11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Uses the configured err_wechat URL when present, else downloadUrl.
				if (!TextUtils.isEmpty(err_wechatUrl)) {
					ToolsUtils.jumpWebView(MapLocActivity.this,
							err_wechatUrl);
				} else {
					ToolsUtils.jumpWebView(MapLocActivity.this, downloadUrl);

				}

			}

		});
		view.findViewById(R.id.click22).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Some devices have no developer-settings screen, so a failed launch falls
						// back to a toast.
						try {
							Intent intent = new Intent(
									android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
							// On return from settings, onResume runs the checks again and
							// dismisses this dialog if both now pass.
							startActivityForResult(intent, REQUESTCODE);
						} catch (Exception e) {
							Toast.makeText(MapLocActivity.this, "打开失败，请在设置中手动打开",
									Toast.LENGTH_SHORT).show();

						}

					}

				});
		view.findViewById(R.id.click33).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						Intent intent = new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, REQUESTCODE);
					}
				});
		TextView clicktext = (TextView) view.findViewById(R.id.click44);
		if (!TextUtils.isEmpty(err_wechatName)) {
			download11.setText(err_wechatName);
		}

		// The download link shows only when "ad" in err_wechat is exactly "1"; the comparison is
		// case-sensitive, unlike initAds.
		if (err_wechat.equals("1")) {
			download11.setVisibility(View.VISIBLE);
		} else {
			download11.setVisibility(View.GONE);

		}
		clicktext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String videourl = FApplication.sParams.getString("videourl");
				if (!TextUtils.isEmpty(videourl)) {
					ToolsUtils.jumpWebView(MapLocActivity.this,
							videourl);
				} else {

					ToolsUtils.jumpWebView(MapLocActivity.this,
							"http://v.youku.com/v_show/id_XOTE1NTQyOTY0.html");
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle("温馨提示");

		// 点击事件
		builder.setPositiveButton("关闭",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialog = builder.create();
		errorDialog.show();
	}

	/**
	 * 初始化分享设置
	 */
	private void initSocial() {
		UMQQSsoHandler mQQSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		mQQSsoHandler.addToSocialSDK();
		QZoneSsoHandler mQZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		mQZoneSsoHandler.addToSocialSDK();

		// 添加微信平台
		String appID = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		/**
		 * 根据不同的平台设置不同的分享内容
		 * **/
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(Config.content);
		qqShareContent.setTitle(Config.content);
		qqShareContent.setShareImage(new UMImage(this, R.drawable.logo));
		qqShareContent.setTargetUrl(Config.url);
		mController.setShareMedia(qqShareContent);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(Config.content);
		weixinContent.setTitle(Config.content);
		weixinContent.setTargetUrl(Config.url);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(Config.content);
		circleMedia.setTitle(Config.content);
		circleMedia.setTargetUrl(Config.url);
		mController.setShareMedia(circleMedia);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(Config.content);
		qzone.setTargetUrl(Config.url);
		qzone.setTitle(Config.content);
		mController.setShareMedia(qzone);

	}

	/**
	 * 初始化地图交互事件
	 */
	private void initListener() {

		// Every gesture records its point and touchType, but only a single tap goes on to reverse
		// geocoding.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				MapLocActivity.this.touchType = "单击";
				currentPt = point;
				singleClick();
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});

		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng point) {
				MapLocActivity.this.touchType = "长按";
				currentPt = point;
			}
		});

		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

			@Override
			public void onMapDoubleClick(LatLng point) {
				MapLocActivity.this.touchType = "双击";
				currentPt = point;
			}
		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {

			}

			@Override
			public void onMapStatusChange(MapStatus status) {

			}
		});
	}

	/**
	 * 单击地图
	 */
	private void singleClick() {
		if (currentPt != null) {
			// singleClick is only called from onMapClick, so this is always true there. It clears
			// all overlays and draws a fresh marker.
			if (touchType.equals("单击")) {
				mBaiduMap.clear();
				LatLng llA = new LatLng(currentPt.latitude,
						currentPt.longitude);

				OverlayOptions ooA = new MarkerOptions().position(llA)
						.icon(bdA).zIndex(9).draggable(false);

				mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
				mBaiduMap.hideInfoWindow();
			}

			LatLng ptCenter = new LatLng((currentPt.latitude),
					(currentPt.longitude));
			// Unlike setLoc, these are stored already in degrees and are not divided, so doMoock
			// sends them as they are.
			lat = currentPt.latitude;
			lng = currentPt.longitude;
			// 发起反地理编码请求(经纬度->地址信息)
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(ptCenter);
			// The answer arrives asynchronously in onGetReverseGeoCodeResult, which sets
			// current_name.
			mSearch.reverseGeoCode(reverseGeoCodeOption);
		}
	}

	private void setUpViews() {

		rotateStoryAddButtonIn = AnimationUtils.loadAnimation(this,
				R.anim.rotate_story_add_button_in);
		rotateStoryAddButtonOut = AnimationUtils.loadAnimation(this,
				R.anim.rotate_story_add_button_out);

		composerButtonsWrapper = (ViewGroup) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = findViewById(R.id.composer_buttons_show_hide_button_icon);

		// Only InOutImageButton children get the click handler. Each one's tag must be an integer
		// from 1 to 6 as used in startButtonClickAnimations.
		registerComposerButtonListeners();

		int count = composerButtonsWrapper.getChildCount();

		for (int i = 0; i < count; i++) {// 遍历每个悬浮按钮
			if (composerButtonsWrapper.getChildAt(i) instanceof InOutImageButton) {// 判断悬浮按钮是否为需要添加事件的按钮
				View view = composerButtonsWrapper.getChildAt(i);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View subject) {
						startButtonClickAnimations(subject);
					}
				});
			}
		}

	}

	private void startButtonClickAnimations(View subject) {
		int intValue;
		try {
			// A null or non-numeric tag throws here, and the click is ignored.
			intValue = Integer.valueOf(String.valueOf(subject.getTag()));
		} catch (Exception e) {
			return;
		}
		switch (intValue) {
		// Every case closes the menu with animation 1 and clears areButtonsShowing, so the next
		// toggle opens it again.
		case 1:
			mController.openShare(this, false);
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
			composerButtonsShowHideButtonIcon
					.startAnimation(rotateStoryAddButtonOut);
			areButtonsShowing = false;
			break;
		case 2:
			mController.openShare(this, false);
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
			composerButtonsShowHideButtonIcon
					.startAnimation(rotateStoryAddButtonOut);
			areButtonsShowing = false;
			break;
		// Cases 3 to 5 route preset coordinates through doSetLoc, which divides them by 10^6.
		case 3:
			Location location = LocationUtil.brazil();
			lat = location.getLat();
			lng = location.getLng();
			doSetLoc(lat, lng, location.getName());
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
			composerButtonsShowHideButtonIcon
					.startAnimation(rotateStoryAddButtonOut);
			areButtonsShowing = false;
			break;
		case 4:
			Location location1 = LocationUtil.jp();
			lat = location1.getLat();
			lng = location1.getLng();
			doSetLoc(lat, lng, location1.getName());
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
			composerButtonsShowHideButtonIcon
					.startAnimation(rotateStoryAddButtonOut);
			areButtonsShowing = false;
			break;
		case 5:
			Location location2 = LocationUtil.china();
			lat = location2.getLat();
			lng = location2.getLng();
			doSetLoc(lat, lng, location2.getName());
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
			composerButtonsShowHideButtonIcon
					.startAnimation(rotateStoryAddButtonOut);
			areButtonsShowing = false;
			break;
		case 6:
			MyActivity.myActivity.lasttab();
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
			composerButtonsShowHideButtonIcon
					.startAnimation(rotateStoryAddButtonOut);
			areButtonsShowing = false;
			break;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		{
			// A null result or any error only shows a toast. current_name keeps its old value, so
			// an earlier point can still be mocked.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MapLocActivity.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
			} else {

				if (mBaiduMap != null) {

					mBaiduMap.setMapStatus(MapStatusUpdateFactory
							.newLatLng(result.getLocation()));

					// current_name is set only here and in doSetLoc, and doMoock refuses to run
					// while it is null.
					if (locStr != null) {
						locStr.setText("" + result.getAddress());
						current_name = "" + result.getAddress();
						InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								// Each tap on the info window moves the marker 0.005 degrees north
								// and east.
								LatLng ll = mMarkerA.getPosition();
								LatLng llNew = new LatLng(ll.latitude + 0.005,
										ll.longitude + 0.005);
								mMarkerA.setPosition(llNew);
							}
						};
						if (mMarkerA != null) {
							LatLng ll = mMarkerA.getPosition();

							if (popView != null && ll != null) {
								// The 200x100 layout params are set only in this branch, before
								// fromView captures popView as a bitmap with the new address.
								popView.setLayoutParams(new ViewGroup.LayoutParams(
										200, 100));
								infoWindow = new InfoWindow(
										BitmapDescriptorFactory
												.fromView(popView), ll, -47,
										listener);
								mBaiduMap.showInfoWindow(infoWindow);

							}

						} else {

							// When no marker exists yet, one is placed at the geocoded location so
							// the info window has an anchor.
							OverlayOptions ooA = new MarkerOptions()
									.position(result.getLocation())
									.icon(bdA).zIndex(9).draggable(false);

							mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
							if (mMarkerA != null) {
								LatLng ll = mMarkerA.getPosition();

								if (popView != null && ll != null) {
									infoWindow = new InfoWindow(
											BitmapDescriptorFactory
													.fromView(popView), ll,
											-47, listener);
									mBaiduMap.showInfoWindow(infoWindow);

								}
							}
						}

					}
					// Shown whenever the map exists, even if locStr is null and no info window was
					// drawn.
					Toast.makeText(FApplication.getContext(), "您已经穿越到" + result.getAddress(), Toast.LENGTH_LONG).show();

				}

			}

		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

		// Forward geocoding is never started in the code shown; this only reports failures.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapLocActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Register listeners to the composer buttons.
	 */
	private void registerComposerButtonListeners() {
		composerButtonsShowHideButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleComposerButtons();
					}
				});

	}

	/**
	 * Hides or shows the buttons.
	 */
	private void toggleComposerButtons() {
		// areButtonsShowing must be flipped after every animation, or the menu and its icon would
		// drift out of step.
		if (areButtonsShowing) {
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
			composerButtonsShowHideButtonIcon
					.startAnimation(rotateStoryAddButtonOut);
		} else {
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 0);
			composerButtonsShowHideButtonIcon
					.startAnimation(rotateStoryAddButtonIn);
		}

		areButtonsShowing = !areButtonsShowing;
	}

	@Override
	public void onClick(View v) {
		if (v == settings) {
			settingsPopWindow.showAsDropDown(settings);
		} else if (v == mock) {
			// Both buttons call doMock, but the toast comes before the mock for one and after it
			// for the other. With a location chosen the user sees this toast plus doMoock's own
			// toast.
			if (current_name != null) {
				Toast.makeText(MapLocActivity.this, "已成功模拟",
						Toast.LENGTH_SHORT).show();
			}
			doMock();
		} else if (v == mockText) {
			doMock();
			if (current_name != null) {
				Toast.makeText(MapLocActivity.this, "已成功模拟",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void doMock() {
		doMoock();
	}

	public void save() {

		// current_name is the key for favourites. Empty names are refused and duplicate names are
		// rejected by hasName.
		if (TextUtils.isEmpty(current_name)) {
			Toast.makeText(MapLocActivity.this, "收藏地点不能为空，请选择地点后重试",
					Toast.LENGTH_SHORT).show();
		} else {

			if (DBManager.getInstance(this).hasName(current_name)) {

				Toast.makeText( MapLocActivity.this, "已经收藏过啦，重新选择地点收藏吧",
						Toast.LENGTH_SHORT).show();
			} else {

				CollectEntity entity = new CollectEntity();
				entity.setName(current_name);
				// Coordinates are stored as strings in degrees, with longitude going into the
				// "Lan" field.
				entity.setLan("" + lng);
				entity.setLat("" + lat);
				DBManager.getInstance(this).add(entity);
				Toast.makeText(MapLocActivity.this, "添加成功", Toast.LENGTH_SHORT)
						.show();

			}
		}

	}

	public void doSearch(View view) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			showToast("当前android 系统版本过低，不能进行搜索");
		} else {
			openActivity(SearchActivity.class);
		}

	}

	/**
	 * 加入收藏
	 * 
	 * @param view
	 */
	public void doCollect(View view) {
		save();
	}

	public void doMock(View view) {
		doMoock();
	}

	public void autoMock(View view) {
		openActivity(AutoMockActivity.class);
	}

	@Override
	public void onPause() {
		// Unlike onResume, this has no null check on mMapView, which onDestroy sets to null.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-runs the mock checks on every return, closing the error dialog once both pass and
		// reopening it otherwise.
		if (mMapView != null) {
			mMapView.onResume();
			LocationManager locationManager = ToolsUtils
					.getTestLocationManager(MapLocActivity.this);
			if (locationManager != null && !ToolsUtils.isOPen(this)) {
				if (errorDialog != null && errorDialog.isShowing()) {
					errorDialog.dismiss();
				}

			} else {
				showErrorDialog();
			}
		}
	}

	@Override
	public void onDestroy() {
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		mSearch.destroy();
		// Clears the static reference only if it still points here, so a newer instance that has
		// already replaced it is left alone.
		if (FApplication.mapLocActivity == this) {
			FApplication.mapLocActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first Back press, or any press more than 2000 ms after the last, only shows a
			// hint and is consumed; a second press within 2 s goes to the default handler.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Log.e(" onKeyDown  ", "  onKeyDown");
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void doMoock() {
		// Requires an address from reverse geocoding or a preset. lat and lng are whatever was
		// stored last.
		if (current_name == null) {
			Toast.makeText(MapLocActivity.this, "请您先选择一个有效的位置",
					Toast.LENGTH_SHORT).show();
		} else {

			// A notification with the place name is posted only when the SHOUDONG_OPEN preference
			// is true.
			if (SharedPreferencesUtil.getBoolValueFromKey(Constants.SHOUDONG_OPEN)) {
				NotiUtil.notifyMsg("" + current_name);
			}
			Intent i_service = new Intent(this, MockService.class);
			Bundle bundle = new Bundle();
			// The service gets degrees under the keys "lat" and "lng".
			bundle.putDouble("lat", lat);
			bundle.putDouble("lng", lng);
			i_service.putExtras(bundle);
			startService(i_service);
			Toast.makeText(MapLocActivity.this, "已经成功模拟,请打开微信查找附近的人",
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Runs only for a logged-in VIP. Its result can revoke VIP status but never grant it, and
	 * network errors are ignored.
	 */
	private void getUserInfo() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("interfacecode", "04BC51FD-6368-4A34-88DD-A688D43BB533");
			jsonObject.put("loginid", SharedPreferencesUtil.getValueFromKey("loginId"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyHttpClient.getInstance().postJSON(jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						Log.e("jsonStr", jsonObject.toString());
						try {
							// Each getX throws if its key is missing, so a reply without errcode,
							// errmsg or userinfo skips parseJson entirely.
							int errcode = jsonObject.getInt("errcode");
							String errmsg = jsonObject.getString("errmsg");
							String userinfo = jsonObject
									.getString("userinfo");
							if (!TextUtils.isEmpty(userinfo)) {
								Log.e("user_info", userinfo);
								parseJson(userinfo);
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});

	}

	private void parseJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// regtime and vipdata are read but unused. If either is missing, getLong throws before
			// the device and type checks, so VIP status stays unchanged.
			long regtime = jsonObject.getLong("regtime");
			long validtime = jsonObject.getLong("vipdata");
			String telserial = jsonObject.getString("telserial");
			// VIP is revoked, both in preferences and in memory, when the stored serial differs
			// from this device's id or when type is 0. Either condition alone is enough.
			if (!telserial.equals(Util.getUniqueId())) {
				showToast("VIP购买设备和VIP信息不符，不能享受VIP服务");
				SharedPreferencesUtil.commenSave(
						"isvip", false);
				FApplication.isVIP = false;
			}

			int type = jsonObject.getInt("type");
			if (type == 0) {
				SharedPreferencesUtil.commenSave(
						"isvip", false);
				FApplication.isVIP = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
