/*
 * Shows VIP information and handles buying VIP. `money` requires a stored login id, sets an 18
 * yuan VIP order and hands it to `PayConnect`. On a successful payment the result listener closes
 * the pay view, confirms the order, saves "isvip", sets `FApplication.isVIP` and reports the
 * upgrade to the server through `updateVIP`. `VIPQQ` copies a group number to the clipboard and
 * opens the QQ app.
 */
package com.jalbebex.fakeloc.activity.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.activity.login.LoginActivity;
import com.jalbebex.fakeloc.base.BaseBackActivity;
import com.jalbebex.fakeloc.http.VolleyHttpClient;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;
import com.jalbebex.fakeloc.util.Util;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseBackActivity {
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 订单号
     */
    private String orderId;
    /**
     * 交易价格（单位：元）
     */
    private float price;

    /**
     * 交易商品的名称
     */
    private String goodsName;
    /**
     * 商品的具体描述
     */
    private String goodsDesc;
    /**
     * 支付结果通知URL
     */
    private String notifyUrl;

    private TextView user_msg;
    private String userMsg;
    String content = "";

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_message);
        headId = R.id.headerView;
        title = "VIP会员功能说明";

    }

    @Override
    public void initView() {
        user_msg = (TextView) findViewById(R.id.user_msg);
        userMsg = getString(R.string.buy_info);
        user_msg.setText(userMsg);

    }

    /**
     * Without a "loginId" preference the user is sent to `LoginActivity`. The purchase does not
     * continue afterwards on its own.
     */
    public void money(View view) {
        String loginId = SharedPreferencesUtil.getValueFromKey("loginId");
        if (TextUtils.isEmpty(loginId)) {
            showLongToast("请登录后再购买");
            openNoAnimActivity(LoginActivity.class);
        } else {
            price = 18;
            goodsName = "购买VIP";
            goodsDesc = "购买VIP";
            buy();
        }
    }public void goVip(View view) {
    }
    public void goSVip(View view) {
    }

    /**
     * 复制到剪切板并且跳转到QQ
     */
    public void VIPQQ(View view) {
        Toast.makeText(this,"群qq号码已经复制到复制版中,请打开QQ查找群",Toast.LENGTH_SHORT).show();
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText("123456789");
        // Runs 1500 ms later on the handler of the creating thread. It opens the app by explicit
        // component. If the launch throws, for example because the app is not installed, a toast
        // is shown instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
                    intent.setComponent(cn);
                    intent.setAction("android.intent.action.MAIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MessageActivity.this,"打开QQ失败，请安装最新QQ",Toast.LENGTH_SHORT).show();
                }
            }
        },1500);
    }

    private void buy() {
        // The order id is the current time in milliseconds as a decimal string, so it is unique
        // only per millisecond.
        orderId = System.currentTimeMillis() + "";
        PayConnect.getInstance(this).pay(this, orderId, userId, price, goodsName, goodsDesc, notifyUrl,
                new MyPayResultListener());
    }

    private void updateVIP() {
        // A `JSONException` from `put` is only printed, and the request is still sent with
        // whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interfacecode", "87AFD62A-11B2-4F6E-BC3F-18B7599FF3E6");
            jsonObject.put("loginid", SharedPreferencesUtil.getValueFromKey("loginId"));
            jsonObject.put("type", 1);
            jsonObject.put("telserial", Util.getUniqueId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress indicator shown here is hidden in both the success and error callbacks.
        showProgress();
        VolleyHttpClient.getInstance().postJSON(jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("jsonStr", jsonObject.toString());
                hideProgress();
                try {
                    int serverCode = jsonObject.getInt("errcode");
                    String serverMsg = jsonObject.getString("errmsg");
                    // Only errcode -2 and -1 produce a toast with the server message. Other codes,
                    // including success, are handled silently.
                    switch (serverCode) {
                        case -2:
                            showToast("" + serverMsg);
                            break;
                        case -1:
                            showToast("" + serverMsg);
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error, `updateVIP` calls itself again. Each failure therefore sends
                // a new request and shows the progress indicator again, repeating until a response
                // arrives.
                hideProgress();
                updateVIP();
                showToast("请求失败，稍后再试");
            }
        });
    }

    /**
     * 支付结果监听
     */
    private class MyPayResultListener implements PayResultListener {

        @Override
        public void onPayFinish(Context payViewContext, String orderId, int resultCode, String resultString,
                                int payType, float amount,
                                String goodsName) {
            // A result code of 0 means success. The local VIP preference and flag are set before
            // the server update is sent, so the app counts as VIP even if that update fails.
            if (resultCode == 0) {
                // 交易成功
                Toast.makeText(getApplicationContext(), resultString + "：" + amount + "元", Toast.LENGTH_LONG)
                        .show();
                // 关闭支付页面
                PayConnect.getInstance(MessageActivity.this).closePayView(payViewContext);
                // 确认支付
                PayConnect.getInstance(MessageActivity.this).confirm(orderId, payType);
                SharedPreferencesUtil.commenSave("isvip", true);
                FApplication.isVIP = true;
                updateVIP();
            } else {
                Toast.makeText(getApplicationContext(), resultString, Toast.LENGTH_LONG).show();
            }
        }
    }
}
