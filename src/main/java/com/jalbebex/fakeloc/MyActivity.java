package com.jalbebex.fakeloc;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.jalbebex.fakeloc.activity.main.MapLocActivity;
import com.jalbebex.fakeloc.activity.main.PersonInfoActivity;
import com.jalbebex.fakeloc.service.AutoMockService;

/**
 * The launcher: a tab for the map screen and one for the person screen.
 */
public class MyActivity extends TabActivity {

    /**
     * Set in onCreate. The static changeMap() and close() read it and fail before the launcher
     * exists.
     */
    public static MyActivity myActivity;
    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("map").setIndicator("地图")
                .setContent(new Intent(this, MapLocActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("person").setIndicator("我的")
                .setContent(new Intent(this, PersonInfoActivity.class)));
    }

    /** Shows the last tab, the person screen. */
    public void lasttab() {
        // The tag must match the one given to the tab in onCreate.
        tabHost.setCurrentTabByTag("person");
    }

    /** Shows the map tab. */
    public static void changeMap() {
        myActivity.tabHost.setCurrentTabByTag("map");
    }

    /** Leaves the app; automatic switching stops with it. */
    public static void close() {
        // Only the flag is cleared here. Stopping the service does not touch it.
        FApplication.isAutoMock = false;
        myActivity.stopService(new Intent(myActivity, AutoMockService.class));
        myActivity.finish();
    }
}
