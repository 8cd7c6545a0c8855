/*
 * Checks that the launcher opens with a map tab and a person tab, each backed by an intent for its
 * own activity. It also checks that building the map activity from the map tab's intent registers
 * it as FApplication.mapLocActivity. screenshot lays a window out at a fixed 480 by 800 pixels and
 * writes it as a PNG, so both screens are saved under target/screenshots to be looked at by eye.
 */
package com.jalbebex.fakeloc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.jalbebex.fakeloc.activity.main.MapLocActivity;
import com.jalbebex.fakeloc.activity.main.PersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;

/** The app starts: the launcher's two tabs, the map screen from the first; screenshots of both under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsMapAndPersonTabs() throws Exception {
        MyActivity launcher = Robolectric.buildActivity(MyActivity.class).setup().get();
        TabHost tabHost = launcher.getTabHost();
        ShadowTabHost shadowTabHost = shadowOf(tabHost);
        // getContentAsIntent gives the intent each tab would launch, so the class names can be
        // checked without starting the tabs.
        Intent map = shadowOf(shadowTabHost.getSpecByTag("map")).getContentAsIntent();
        Intent person = shadowOf(shadowTabHost.getSpecByTag("person")).getContentAsIntent();
        assertEquals(MapLocActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(PersonInfoActivity.class.getName(), person.getComponent().getClassName());

        // The map screen is built from that same tab intent, as the tab itself would start it.
        MapLocActivity mapScreen = Robolectric.buildActivity(MapLocActivity.class, map).setup().get();
        assertEquals(mapScreen, FApplication.mapLocActivity);
        screenshot(launcher, "launcher");
        screenshot(mapScreen, "map");
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 480 by 800 regardless of the emulated display, and
        // the bitmap below has the same size, so the drawing fills it exactly.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates the screenshots folder
        // on the first run.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
