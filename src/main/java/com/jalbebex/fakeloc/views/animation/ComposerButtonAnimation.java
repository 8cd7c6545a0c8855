/*
 * Fades the InOutImageButton children of a container in or out over 200 ms and sets their
 * visibility to match, leaving other children alone.
 */
package com.jalbebex.fakeloc.views.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.jalbebex.fakeloc.views.InOutImageButton;

public class ComposerButtonAnimation {

    /** Shows (0) or hides (1) the composer buttons of the wrapper. */
    public static void startAnimations(ViewGroup wrapper, int mode) {
        boolean show = mode == 0;
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View child = wrapper.getChildAt(i);
            if (child instanceof InOutImageButton) {
                // Only mode 0 shows; any other mode, for example 1 or 5, fades alpha from 1 to 0
                // and ends with GONE.
                AlphaAnimation animation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                animation.setDuration(200);
                child.startAnimation(animation);
                child.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }
}
