/*
 * Chooses the help page's title and text from the launching intent. A "type" extra equal to "type"
 * gives the FAQ page, showing the "msg" extra or a default string resource. Otherwise, a true
 * "isauto" extra gives the automatic-mode help. In every other case the general title is used and
 * the layout's own text is kept.
 */
package com.jalbebex.fakeloc.activity.settings;

import android.text.TextUtils;
import android.widget.TextView;

import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.base.BaseBackActivity;

public class HelpActivity extends BaseBackActivity {

    private TextView helpinfotext;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_help);
        headId = R.id.headerView;
        helpinfotext = (TextView) findViewById(R.id.helpinfotext);
        if (getIntent() != null) {
            String msg = getIntent().getStringExtra("msg");
            String type = getIntent().getStringExtra("type");
            // This branch returns early, so the "isauto" check below runs only when it did not
            // match.
            if (type != null && type.equals("type")) {
                title = "微商常见问题";
                if (!TextUtils.isEmpty(msg)) {
                    helpinfotext.setText(msg);
                }else{
                    helpinfotext.setText(getResources().getString(R.string.content_msg));
                }
                return;
            }

        }if (getIntent() != null) {
            boolean isAuto = getIntent().getBooleanExtra("isauto", false);
            if (isAuto) {
                title = "软件自动定位使用方法”";
                helpinfotext.setText(getResources().getString(R.string.autohelp));
                return;
            }

        }
        title = "软件使用方法";
    }

    @Override
    public void initView() {

    }
}
