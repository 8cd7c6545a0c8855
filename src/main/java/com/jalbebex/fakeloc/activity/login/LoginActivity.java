/*
 * Logs a user in with a username and password. After a local check that the password is at least 6
 * characters, the two fields are posted as JSON through VolleyHttpClient. A non-empty loginid in
 * the reply is saved under "loginId", the key AccountInfoActivity reads, and AccountInfoActivity
 * is opened. errcode 0 closes this screen; any other code only shows errmsg.
 */
package com.jalbebex.fakeloc.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.base.BaseBackActivity;
import com.jalbebex.fakeloc.http.VolleyHttpClient;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseBackActivity {

    private EditText passwordedittext;
    private EditText useredittext;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        headId = R.id.headerView;
        passwordedittext = (EditText) findViewById(R.id.passwordedittext);
        useredittext = (EditText) findViewById(R.id.useredittext);
    }

    public void doLogin(View view) {
        // Only the length is checked: "abc12" (5 chars) is rejected and "abc123" passes, while an
        // empty username is sent as is.
        if (passwordedittext.getText().toString().length() < 6) {
            showToast("密码不得小于6位");
        } else {
            postLogin();
        }
    }

    private void postLogin() {
        // The progress is shown before the body is built and is hidden in both callbacks.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interfacecode", "228905CE-1C8D-4C13-928A-991D1B1A288A");
            jsonObject.put("user", useredittext.getText().toString());
            jsonObject.put("password", passwordedittext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyHttpClient.getInstance().postJSON(jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                hideProgress();
                Log.e("jsonStr", jsonObject.toString());
                try {
                    int errorCode = jsonObject.getInt("errcode");
                    String errMsg = jsonObject.getString("errmsg");
                    // The stored id is replaced only when the reply has a non-empty loginid;
                    // otherwise the previously saved id stays.
                    if (jsonObject.has("loginid")) {
                        String loginid = jsonObject.getString("loginid");
                        if (!TextUtils.isEmpty(loginid)) {
                            SharedPreferencesUtil.commenSave("loginId",""+loginid);
                            openNoAnimActivity(AccountInfoActivity.class);
                            finish();
                        }
                    }


                    // The switch still runs after the block above, so errmsg is toasted there too;
                    // errcode 0 closes the screen, and any other code keeps it open for another
                    // try.
                    switch (errorCode) {
                        case 0:
                            showToast("" + errMsg);
                            finish();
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

    /**
     * Opens RegisterActivity on top, leaving this login screen in the back stack.
     */
    public void doRegister(View view) {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }


}
