/*
 * Builds the personal-center screen: it shows or hides rows based on the VIP flag, the
 * trial-expiry check and remote parameters, and routes taps to the login, account, message,
 * favorites, web and payment screens. Two optional promo entries are parsed from JSON parameters
 * in onCreate; their texts are shown and their URLs are kept in fields for the click handlers.
 * Purchases go through PayConnect with an order id taken from the current time, and a successful
 * callback closes the pay view, confirms the order and records VIP state. PayConnect is closed in
 * onDestroy.
 */
package com.jalbebex.fakeloc.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.ToolsUtils;
import com.jalbebex.fakeloc.activity.login.AccountInfoActivity;
import com.jalbebex.fakeloc.activity.login.LoginActivity;
import com.jalbebex.fakeloc.activity.settings.MessageActivity;
import com.jalbebex.fakeloc.base.BaseActivity;
import com.jalbebex.fakeloc.util.AutoMockTimeUtil;
import com.jalbebex.fakeloc.util.DoubleOnKeyDownHelper;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;
import com.jalbebex.fakeloc.util.VIPHelper;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity {
    private RelativeLayout accountContainer, removeAdsContainer, pointsContainer, getCoinContainer;
    private RelativeLayout person_info_bottom_ads;
    private TextView getpointstext, removeadstext;
    /**
     * Filled from the "person_ads" and "getpoints" JSON parameters; the empty defaults keep the
     * equals checks below working when a parameter is absent, and a parse failure part-way keeps
     * the values read before it.
     */
    private String jumpurl2 = "";
    private String title2 = "";
    private String shouldad2 = "";
    private TextView person_info_bottom_ads_text;
    private String pointsurl = "";
    private String pointtitle = "";
    private String shouldpoint = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinfo);
        // The PayConnect device id serves as the user id for every order; notifyUrl stays empty.
        userId = PayConnect.getInstance(this).getDeviceId(this);
        notifyUrl = "";
        person_info_bottom_ads_text = (TextView) findViewById(R.id.person_info_bottom_ads_text);
        getpointstext = (TextView) findViewById(R.id.getpointstext);
        removeadstext = (TextView) findViewById(R.id.removeadstext);
        person_info_bottom_ads = (RelativeLayout) findViewById(R.id.person_info_bottom_ads);
        accountContainer = (RelativeLayout) findViewById(R.id.accountContainer);
        removeAdsContainer = (RelativeLayout) findViewById(R.id.removeads);
        pointsContainer = (RelativeLayout) findViewById(R.id.pointsContainer);
        getCoinContainer = (RelativeLayout) findViewById(R.id.getCoinContainer);

        // 帐号
        findViewById(R.id.accountInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SharedPreferencesUtil.getValueFromKey("loginId"))) {
                    openActivity(LoginActivity.class);
                } else {
                    //已经登录
                    openActivity(AccountInfoActivity.class);
                }
            }
        });


        // Order matters here: removeAdsContainer is hidden by VIP status and by its parameter, but
        // the trial-expiry check further down sets its visibility again.
        if (FApplication.isVIP) {
            removeAdsContainer.setVisibility(View.GONE);
            pointsContainer.setVisibility(View.GONE);
            accountContainer.setVisibility(View.GONE);
            getCoinContainer.setVisibility(View.GONE);
        }

        // A parameter value of "0" hides the matching row.
        if (FApplication.sParams.getString("getCoinContainer").equals("0")) {
            getCoinContainer.setVisibility(View.GONE);
        }
        if (FApplication.sParams.getString("accountContainer").equals("0")) {
            accountContainer.setVisibility(View.GONE);
        }
        if (FApplication.sParams.getString("removeAdsContainer").equals("0")) {
            removeAdsContainer.setVisibility(View.GONE);
        }


        // 取消广告
        String viptxt = FApplication.sParams.getString("viptxt");
        if (!TextUtils.isEmpty(viptxt)) {
            removeadstext.setText(viptxt);
        }
        // removeAdsContainer ends up visible exactly when the trial has expired, whatever the
        // checks above set.
        if (AutoMockTimeUtil.isTryExpiresed()) {
            removeAdsContainer.setVisibility(View.VISIBLE);
        } else {
            removeAdsContainer.setVisibility(View.GONE);
        }


        // Keys "ad", "title" and "url"; "ad" equal to "1" shows the bottom banner.
        String person_ads = FApplication.sParams.getString("person_ads");
        if (!TextUtils.isEmpty(person_ads)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(person_ads);
                shouldad2 = jsonObject.getString("ad");
                title2 = jsonObject.getString("title");
                jumpurl2 = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String getpoints = FApplication.sParams.getString("getpoints");
        if (!TextUtils.isEmpty(getpoints)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(getpoints);
                shouldpoint = jsonObject.getString("ad");
                pointtitle = jsonObject.getString("title");
                pointsurl = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Only non-VIP users get the points row from the parameter; for VIP users it stays hidden
        // by the block above.
        if (!FApplication.isVIP) {
            if (shouldpoint.equals("1")) {
                pointsContainer.setVisibility(View.VISIBLE);
            } else {
                pointsContainer.setVisibility(View.GONE);
            }
        }


        if (!TextUtils.isEmpty(pointtitle)) {
            getpointstext.setText("" + pointtitle);
        }

        person_info_bottom_ads_text.setText(title2);
        if (shouldad2.equals("1")) {
            person_info_bottom_ads.setVisibility(View.VISIBLE);
        } else {
            person_info_bottom_ads.setVisibility(View.GONE);
        }

        // Applied after the shouldad2 check, so VIP users never see the bottom banner.
        if (FApplication.isVIP) {
            person_info_bottom_ads.setVisibility(View.GONE);
        }


        removeAdsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MessageActivity.class);
            }
        });

    }


    public void showMsg(View view) {
        openActivity(MessageActivity.class);
    }


    public void showVideo(View view) {
        // Falls back to a fixed video page when the "person_video_url" parameter is empty.
        String videoUrl = FApplication.sParams.getString("person_video_url");
        if (!TextUtils.isEmpty(videoUrl)) {
            ToolsUtils.jumpWebView(this, videoUrl);
        } else {
            ToolsUtils.jumpWebView(this, "http://v.youku.com/v_show/id_XOTE1NTQyOTY0.html");
        }
    }

    public void showReco(View view) {
    }

    /**
     * VIP and SVIP both charge 18 and differ only in name and description; the success callback
     * records the same "isvip" flag for either.
     */
    public void goVip(View view) {
        price = 18f;
        goodsName = "购买VIP";
        goodsDesc = "购买VIP";
        buy();
    }

    public void goSVip(View view) {
        price = 18f;
        goodsName = "购买SVIP";
        goodsDesc = "购买SVIP";
        buy();
    }

    public void showCollection(View view) {
        openActivity(FavoriteActivity.class);
    }

    public void adClick(View view) {
        // Copies the banner title and URL into the inherited title and jumpurl fields before
        // calling openAds.
        title = title2;
        jumpurl = jumpurl2;
        openAds();
    }

    public void showCoin(View view) {
        showProgress();
    }


    public void showGetPoints(View view) {
        ToolsUtils.jumpWebView(this, pointsurl);
    }


    private float price;
    private String userId;
    private String goodsName;
    private String goodsDesc;
    private String notifyUrl;
    private String orderId;

    /**
     * The order id is the current time in milliseconds written as a decimal string.
     */
    private void buy() {
        orderId = System.currentTimeMillis() + "";
        PayConnect.getInstance(this).pay(this, orderId, userId, price, goodsName,
                goodsDesc, notifyUrl, new MyPayResultListener());
    }

    @Override
    protected void onDestroy() {
        PayConnect.getInstance(this).close();//应用退出时调用；
        super.onDestroy();
    }


    /**
     * Treats resultCode 0 as a successful payment and anything else as a failure, whose message is
     * shown as a toast.
     */
    private class MyPayResultListener implements PayResultListener {

        @Override
        public void onPayFinish(Context payViewContext, String orderId,
                                int resultCode, String resultString, int payType, float amount, String goodsName) {
            //支付结束后，会自动调用该方法
            if (resultCode == 0) {
                Toast.makeText(getApplicationContext(), resultString + "：" + amount + "元", Toast.LENGTH_LONG)
                        .show();
                //关闭支付界面，必须调用此方法！！！
                PayConnect.getInstance(PersonInfoActivity.this).closePayView(payViewContext);
                //付费成功，确认订单，必须调用此方法！！！
                PayConnect.getInstance(PersonInfoActivity.this).confirm(orderId, payType);
                // VIP state is recorded in three places: the "isvip" preference, the in-memory
                // FApplication.isVIP flag read by screens such as this one, and
                // VIPHelper.writeVIP.
                SharedPreferencesUtil.commenSave("isvip", true);
                FApplication.isVIP = true;
                VIPHelper.writeVIP();

            } else {
                Toast.makeText(getApplicationContext(), resultString, Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is passed to DoubleOnKeyDownHelper, whose result decides whether the event
        // is consumed.
        return DoubleOnKeyDownHelper.onKeyDown(keyCode, event);
    }

}
