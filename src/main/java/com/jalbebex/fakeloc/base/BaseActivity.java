/*
 * A base screen that gives subclasses shorthand for opening screens, showing toasts and showing
 * one loading dialog; a subclass sets title and jumpurl before it calls openAds().
 */
package com.jalbebex.fakeloc.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.jalbebex.fakeloc.activity.AboutDetailWebViewActivity;

public class BaseActivity extends Activity {

    /** The title and address that openAds() shows. */
    protected String title;
    protected String jumpurl;
    /**
     * Made on the first showProgress() and kept, so later calls show the same dialog again.
     */
    private ProgressDialog progressDialog;

    public void openAds() {
        Intent intent = new Intent(this, AboutDetailWebViewActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("url", jumpurl);
        startActivity(intent);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openNoAnimActivity(Class<?> cls) {
        openActivity(cls);
        // Called after startActivity so that it replaces that start's transition; the zeros turn
        // both the enter and the exit animation off.
        overridePendingTransition(0, 0);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showCenterToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing when the dialog was never made or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
