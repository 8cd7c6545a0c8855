/*
 * Shows the logged-in account's profile and decides whether this device may use VIP features.
 * initView hides the three optional rows and calls getUserInfo, which posts the stored "loginId".
 * A response with a userinfo string goes to parseJson. parseJson fills the labels, picks which
 * rows are visible by account type, and writes the VIP flag both to shared preferences ("isvip")
 * and to FApplication.isVIP. For paid types the server's device serial is compared with
 * Util.getUniqueId(): an empty serial is sent up through updateSeria, and a different one revokes
 * VIP and opens a dialog.
 */
package com.jalbebex.fakeloc.activity.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.activity.settings.MessageActivity;
import com.jalbebex.fakeloc.base.BaseBackActivity;
import com.jalbebex.fakeloc.http.VolleyHttpClient;
import com.jalbebex.fakeloc.util.DialogHelper;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;
import com.jalbebex.fakeloc.util.Util;
import com.jalbebex.fakeloc.util.VIPHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoActivity extends BaseBackActivity {

    private TextView user_phone, user_name, user_vip_type, user_vip_date;
    private ImageView vip_logo;
    /**
     * These three rows start hidden in initView and are shown only from parseJson or vipAction, so
     * a failed request leaves them hidden.
     */
    private RelativeLayout dateContainer;
    private RelativeLayout accountContainer;
    private RelativeLayout accountQQContainer;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_account_info);
        headId = R.id.headerView;
        title = "个人资料";
    }

    @Override
    public void initView() {
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_name = (TextView) findViewById(R.id.user_name);
        user_vip_type = (TextView) findViewById(R.id.user_vip_type);
        vip_logo = (ImageView) findViewById(R.id.vip_logo);

        dateContainer = (RelativeLayout) findViewById(R.id.dateContainer);
        user_vip_date = (TextView) findViewById(R.id.user_vip_date);
        accountContainer = (RelativeLayout) findViewById(R.id.accountContainer);
        accountQQContainer = (RelativeLayout) findViewById(R.id.accountQQContainer);
        // The rows are hidden before the request goes out, so nothing type-specific shows until
        // the server answers.
        dateContainer.setVisibility(View.GONE);
        accountQQContainer.setVisibility(View.GONE);
        accountContainer.setVisibility(View.GONE);
        // The views are filled later, from the Volley callback, not before initView returns.
        getUserInfo();
    }


    /**
     * Copies a fixed number to the clipboard, then opens another app's launcher activity by
     * explicit component after 1500 ms, so the toast appears before that app comes to the front.
     */
    public void goQQ(View view) {
        Toast.makeText(this, "群qq号码已经复制到复制版中,请打开QQ查找群", Toast.LENGTH_SHORT).show();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("123456789");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_MAIN);
                    // NEW_TASK starts the other app in its own task instead of on top of this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(AccountInfoActivity.this, "打开QQ失败，请安装最新QQ", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1500);
    }

    private void getUserInfo() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interfacecode", "04BC51FD-6368-4A34-88DD-A688D43BB533");
            jsonObject.put("loginid", SharedPreferencesUtil.getValueFromKey("loginId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress shown here is hidden in both the success and the error callback.
        showProgress();
        VolleyHttpClient.getInstance().postJSON(jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("jsonStr", jsonObject.toString());
                hideProgress();
                try {
                    // errcode and errmsg are read before userinfo, so if either is missing the
                    // JSONException skips parsing and the toast together.
                    int errorCode = jsonObject.getInt("errcode");
                    String errMsg = jsonObject.getString("errmsg");
                    // optString gives "" for a missing key, so the isEmpty check skips parseJson
                    // on responses without userinfo.
                    String userinfo = jsonObject.optString("userinfo");
                    if (!TextUtils.isEmpty(userinfo)) {
                        Log.e("user_info", userinfo);
                        parseJson(userinfo);
                    }
                    // Every branch shows errmsg, so the server's message is toasted after each
                    // response that has both fields, even when userinfo parsed.
                    switch (errorCode) {
                        case -2:
                            showToast("" + errMsg);
                            break;
                        case -1:
                            showToast("" + errMsg);
                            break;
                        default:
                            showToast("" + errMsg);
                            break;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgress();
                showToast("请求失败，稍后再试");
            }
        });
    }

    private void parseJson(String json) {
        try {
            // The five fields below are read before any view changes, so a missing one leaves the
            // screen as initView left it; telserial is read later, after the name labels are
            // already set.
            JSONObject jsonObject = new JSONObject(json);
            long regtime = jsonObject.getLong("regtime");
            long vipdata = jsonObject.getLong("vipdata");
            int type = jsonObject.getInt("type");
            String user = jsonObject.getString("user");
            String tel = jsonObject.getString("email");

            // Date(long) treats regtime and vipdata as milliseconds since the epoch.
            Date startData = new Date(regtime);
            Date vipData = new Date(vipdata);

            user_name.setText("用户名:" + user);
            user_phone.setText("邮箱:" + tel);
            // Per the comment in updateVIP, 0 is an ordinary user, 1 a VIP and 2 the top tier; any
            // other value matches no branch and leaves the views and VIP flags unchanged.
            if (type == 0) {
                // 普通会员
                user_vip_type.setText("会员等级: 普通会员");
                accountContainer.setVisibility(View.VISIBLE);
                // The account row is shown for ordinary members unless the "account" value in
                // FApplication.sParams equals "0".
                if (FApplication.sParams.getString("account").equals("0")){
                    accountContainer.setVisibility(View.GONE);
                }
                accountQQContainer.setVisibility(View.GONE);
                vip_logo.setVisibility(View.GONE);
                dateContainer.setVisibility(View.GONE);

                // The stored flag and the in-memory flag are always set together, so later reads
                // of either agree.
                SharedPreferencesUtil.commenSave("isvip", false);
                FApplication.isVIP = false;


            } else if (type == 1) {
                // vip
                user_vip_type.setText("会员等级: VIP会员");
                String telserial = jsonObject.getString("telserial");

                // An empty serial means no device is bound yet: updateSeria(1) binds this one and
                // VIP is granted at once. A different serial revokes VIP. An equal serial falls
                // through to vipAction.
                if (TextUtils.isEmpty(telserial)) {
                    updateSeria(1);
                } else if (!telserial.equals(Util.getUniqueId())) {
                    // 不相等
                    showToast("VIP购买设备和VIP信息不符，不能享受VIP服务");

                    user_vip_type.setText("");
                    accountContainer.setVisibility(View.GONE);
                    accountQQContainer.setVisibility(View.GONE);
                    vip_logo.setVisibility(View.GONE);
                    dateContainer.setVisibility(View.GONE);

                    SharedPreferencesUtil.commenSave("isvip", false);
                    FApplication.isVIP = false;

                    showDialog();
                    // Returning here skips the vaildVIP check at the end of the method.
                    return;
                }

                vipAction(vipData);
            } else if (type == 2) {
                // 至尊vip
                String telserial = jsonObject.getString("telserial");

                if (TextUtils.isEmpty(telserial)) {
                    updateSeria(2);
                } else if (!telserial.equals(Util.getUniqueId())) {
                    // 不相等
                    showToast("VIP购买设备和VIP信息不符，不能享受VIP服务");
                    // On a mismatch, type 2 shows the ordinary-member label, while type 1 above
                    // clears the label.
                    user_vip_type.setText("会员等级: 普通会员");
                    accountContainer.setVisibility(View.GONE);
                    accountQQContainer.setVisibility(View.GONE);
                    vip_logo.setVisibility(View.GONE);
                    dateContainer.setVisibility(View.GONE);

                    SharedPreferencesUtil.commenSave("isvip", false);
                    FApplication.isVIP = false;

                    showDialog();
                    return;
                }


                // The top-tier label is set only after the serial check passes, so a mismatched
                // device never shows it.
                user_vip_type.setText("会员等级: 至尊VIP会员");

                vipAction(vipData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after each branch that did not return, and also after a JSONException; a true
        // result sends type 1 for this device through updateVIP.
        if (VIPHelper.vaildVIP()) {

            updateVIP();
        }
    }


    boolean cannotback;

    /**
     * Sets cannotback, then shows two buttons: the first opens RegisterActivity and the second
     * finishes this activity.
     */
    private void showDialog() {
        cannotback = true;
        DialogHelper.showDialog(this, "VIP购买设备和VIP信息不符，不能享受VIP服务",
                null, "去注册", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        openActivity(RegisterActivity.class);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }

    /**
     * Sets both VIP flags to true, shows the date row, logo and group row, and hides the account
     * row; the expiry label is set to a fixed text.
     */
    private void vipAction(Date vipDate) {
        SharedPreferencesUtil.commenSave("isvip", true);
        FApplication.isVIP = true;

        accountContainer.setVisibility(View.GONE);
        dateContainer.setVisibility(View.VISIBLE);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String validity = "永久有效";
        user_vip_date.setText("过期时间：" + validity);
        vip_logo.setVisibility(View.VISIBLE);
        accountQQContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Click handler that opens MessageActivity with the extra from=accountinfo.
     */
    public void updateVip(View view) {
        Intent intent = new Intent();
        intent.putExtra("from", "accountinfo");
        intent.setClass(AccountInfoActivity.this, MessageActivity.class);
        startActivity(intent);
    }

    /**
     * Posts type 1 and this device's id to the same interface code that updateSeria uses, with a
     * progress indicator around the call.
     */
    private void updateVIP() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interfacecode", "87AFD62A-11B2-4F6E-BC3F-18B7599FF3E6");
            jsonObject.put("loginid", SharedPreferencesUtil.getValueFromKey("loginId"));
            jsonObject.put("type", 1);//type 0普通用户1VIP用户2至尊
            jsonObject.put("telserial", Util.getUniqueId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress();
        VolleyHttpClient.getInstance().postJSON(jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("jsonStr", jsonObject.toString());
                hideProgress();
                // deletVIP runs on every response that reaches this listener, before errcode is
                // read and whatever its value.
                VIPHelper.deletVIP();
                try {
                    int errorCode = jsonObject.getInt("errcode");
                    String errMsg = jsonObject.getString("errmsg");
                    switch (errorCode) {
                        case -2:
                            showToast(errMsg);
                            break;
                        case -1:
                            showToast(errMsg);
                            break;
                        default:
                            showToast(errMsg);
                            break;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgress();
                showToast("请求失败，稍后再试");
            }
        });
    }

    /**
     * Sends the same request as updateVIP, but with the caller's type and no progress dialog; a
     * response is only logged, so the user sees a message only when the network call fails.
     */
    private void updateSeria(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interfacecode", "87AFD62A-11B2-4F6E-BC3F-18B7599FF3E6");
            jsonObject.put("loginid", SharedPreferencesUtil.getValueFromKey("loginId"));
            jsonObject.put("type", type);//type 0普通用户1VIP用户2至尊
            jsonObject.put("telserial", Util.getUniqueId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyHttpClient.getInstance().postJSON(jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("jsonStr", jsonObject.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast("请求失败，稍后再试");
            }
        });
    }
}
