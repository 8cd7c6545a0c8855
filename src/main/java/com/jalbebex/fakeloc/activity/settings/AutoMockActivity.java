/*
 * Lets the user configure and start or stop automatic location switching. Two switches save their
 * state to preferences as soon as they are toggled. Two text fields feed `minute1` (minimum 30)
 * and `minute2` (minimum 10) through text watchers, and the confirm buttons save those values.
 * `doMock` checks the favorites, both fields and VIP or trial status, then starts
 * `AutoMockService` with the main interval text and sets `FApplication.isAutoMock`. `stopMock`
 * clears that flag and stops the service.
 */
package com.jalbebex.fakeloc.activity.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.MyActivity;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.ToolsUtils;
import com.jalbebex.fakeloc.base.BaseBackActivity;
import com.jalbebex.fakeloc.db.DBManager;
import com.jalbebex.fakeloc.entitiy.CollectEntity;
import com.jalbebex.fakeloc.service.AutoMockService;
import com.jalbebex.fakeloc.util.AutoMockTimeUtil;
import com.jalbebex.fakeloc.util.Constants;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;

import java.util.List;

public class AutoMockActivity extends BaseBackActivity {

    private EditText change_mock_edit;
    private EditText change_nearby_edit;
    private Switch switcher;
    private Switch switcher2;
    private List<CollectEntity> entities;
    private static final int SPEEDCOUNT = 40;
    /**
     * Main switching interval in minutes. It is loaded from "change_time1", and `initView` treats
     * 0 as no stored value.
     */
    private int minute1;
    /**
     * Nearby interval in minutes. It is loaded from "change_time2", and `initView` treats 0 as no
     * stored value.
     */
    private int minute2;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_automock);
        headId = R.id.headerView;
        title = "自动模拟设置";

    }

    @Override
    public void initView() {
        // Both values are read before the text watchers are attached. The `setText` calls at the
        // end of `initView` then run through those watchers.
        minute1 = SharedPreferencesUtil.getIntValueFromKey("change_time1");
        minute2 = SharedPreferencesUtil.getIntValueFromKey("change_time2");
        switcher = (Switch) findViewById(R.id.switcher);
        switcher.setChecked(SharedPreferencesUtil.getBoolValueFromKey(Constants.REMIND_OPEN));
        // Each toggle is written to preferences at once, with no confirm step.
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.commenSave(Constants.REMIND_OPEN,isChecked);
            }
        });
        switcher2 = (Switch) findViewById(R.id.switcher2);
        switcher2.setChecked(SharedPreferencesUtil.getBoolValueFromKey(Constants.SHOUDONG_OPEN));
        switcher2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.commenSave(Constants.SHOUDONG_OPEN,isChecked);
            }
        });
        // This view opens the exit confirmation instead of closing the screen directly.
        findViewById(R.id.click100).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog();
            }
        });
        change_nearby_edit = (EditText) findViewById(R.id.change_nearby_edit);
        change_nearby_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                boolean empty = TextUtils.isEmpty(string);
                try {
                    if (!empty) {
                        int speednum = Integer.valueOf(string);
                        if (speednum >= 10) {
                            minute2 = speednum;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        change_mock_edit = (EditText) findViewById(R.id.change_mock_edit);
        change_mock_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                boolean empty = TextUtils.isEmpty(string);
                try {
                    if (!empty) {
                        int speednum = Integer.valueOf(string);
                        if (speednum >= 30) {
                            minute1 = speednum;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // These `setText` calls trigger the watchers registered above. With nothing stored, the
        // field shows "30" and the watcher sets `minute1` to 30. The nearby field does the same
        // with 10.
        if (minute1 != 0) {
            change_mock_edit.setText(minute1 + "");
        }else{
            change_mock_edit.setText("30");
        }
        if (minute2 != 0) {
            change_nearby_edit.setText(minute2 + "");
        }else{
            change_nearby_edit.setText("10");
        }

    }

    public void stopMock(View vw) {
        showToast("停止自动模拟..");
        FApplication.isAutoMock = false;
        Intent intent = new Intent(this, AutoMockService.class);
        stopService(intent);
    }

    /**
     * Checks run in a fixed order: favorites not empty, main field not empty, main field at least
     * 30, nearby field at least 10, then VIP or trial. The first failed check shows a toast and
     * returns.
     */
    public void doMock(View vw) {
        entities = DBManager.getInstance(this).query();
        if (entities.size() <= 0) {
            showToast("收藏为空，请收藏后再试");
            return;
        }
        if (TextUtils.isEmpty(change_mock_edit.getText().toString())) {
            showToast("请输入点东西..");
            return;
        }
        // The empty check above has already returned on empty text, so this branch always parses.
        String string = change_mock_edit.getText().toString();
        if (!TextUtils.isEmpty(string)) {
            try {
                int speednum = Integer.valueOf(string);
                if (speednum < 30) {
                    showToast("输入时间不能小于30分钟");
                    return;
                }
            } catch (Exception e) {
                showToast("输入正确的数字");
                return;
            }
        }
        String string2 = change_nearby_edit.getText().toString();
        // An empty nearby field passes. Only non-empty text is checked against the minimum of 10.
        if (!TextUtils.isEmpty(string2)) {
            try {
                int speednum = Integer.valueOf(string2);
                if (speednum < 10) {
                    showToast("输入时间不能小于10分钟");
                    return;
                }
            } catch (Exception e) {
                showToast("输入正确的数字");
                return;
            }
        }
        // VIP users start at once. Others start only while `AutoMockTimeUtil` reports the trial as
        // still valid; otherwise they are sent to `MessageActivity`, the VIP purchase screen.
        if (FApplication.isVIP) {
            doMoock();
        } else {
            if (AutoMockTimeUtil.isTryExpiresed()) {
                openActivity(MessageActivity.class);
            }else{
                doMoock();
            }
        }

    }

    public void Video1(View vw) {
        Intent intent = new Intent();
        // The "isauto" extra makes `HelpActivity` show the automatic-mode help text.
        intent.putExtra("isauto", true);
        intent.setClass(this, HelpActivity.class);
        startActivity(intent);
    }

    public void Video2(View vw) {
        // Uses the URL from the remote parameters when present, and otherwise a fixed fallback
        // page.
        String person_video_url = FApplication.sParams.getString("person_video_url");
        if (!TextUtils.isEmpty(person_video_url)) {
            ToolsUtils.jumpWebView(this, person_video_url);
        } else {
            ToolsUtils.jumpWebView(this, "http://v.youku.com/v_show/id_XOTE1NTQyOTY0.html");
        }
    }

    public void close(View view) {
        finish();
    }

    private void doMoock() {
        // The favorites are queried again because `doMoock` is a separate entry point. An empty
        // list stops it before anything is saved.
        entities = DBManager.getInstance(this).query();
        if (entities.size() <= 0) {
            showToast("收藏为空，请收藏后再试");
            return;
        }
        // Records the start time under "last_modify_time" before the service starts.
        SharedPreferencesUtil.commenLongSave("last_modify_time",System.currentTimeMillis());
        showToast("自动模拟成功..");
        FApplication.isAutoMock = true;
        Intent intent = new Intent(this, AutoMockService.class);
        // Only the raw text of the main interval field is passed, as the string extra "time". The
        // nearby interval is not added to the intent.
        intent.putExtra("time", change_mock_edit.getText().toString());
        startService(intent);
    }

    /**
     * Saves `minute1` whenever it is non-zero. The below-30 toast is only a warning and does not
     * stop the save. Because the watcher accepts only values of 30 or more, a lower value can come
     * only from preferences.
     */
    public void confirm1(View view) {
        if (minute1 != 0) {
            if (minute1 < 30) {
                showToast("输入时间不能小于30分钟");
            }
            SharedPreferencesUtil.commenSave("change_time1", minute1);
        }
    }

    /**
     * Same as `confirm1`, for `minute2` with a floor of 10.
     */
    public void confirm2(View view) {
        if (minute2 != 0) {
            if (minute2 <10) {
                showToast("输入时间不能小于10分钟");
            }
            SharedPreferencesUtil.commenSave("change_time2", minute2);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The positive button dismisses the dialog, finishes this activity, then calls
     * `MyActivity.close()`. The negative button only dismisses the dialog.
     */
    protected void quitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定退出，退出将无法进行自动切换位置");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                MyActivity.close();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
