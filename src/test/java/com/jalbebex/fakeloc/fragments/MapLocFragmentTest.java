/*
 * Hosts MapLocFragment in a bare activity and presses the random-place buttons tagged 3, 4 and 5 a
 * hundred times each, checking after every press that the map centre was moved off the point 0, 0.
 */
package com.jalbebex.fakeloc.fragments;

import static com.jalbebex.fakeloc.AppTestSupport.idle;
import static com.jalbebex.fakeloc.AppTestSupport.phone;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jalbebex.fakeloc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older map screen, hosted as a fragment of a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class MapLocFragmentTest {

    @Test
    public void randomButtonsAlwaysPickARealPlace() {
        phone(true, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment at once, so its buttons can be found on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new MapLocFragment()).commitNow();
        ViewGroup buttons = (ViewGroup) host.findViewById(R.id.composer_buttons_wrapper);
        for (int tag = 3; tag <= 5; tag++) {
            for (int i = 0; i < 100; i++) {
                buttons.findViewWithTag(String.valueOf(tag)).performClick();
                idle();
                LatLng target = ((MapView) host.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
                // A centre within one degree of 0 on both axes fails: 0.5, -0.3 fails, while 0.5,
                // 116.4 passes.
                assertTrue(tag + ": " + target.latitude + "," + target.longitude,
                        Math.abs(target.latitude) > 1 || Math.abs(target.longitude) > 1);
            }
        }
    }
}
