package com.jalbebex.fakeloc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A composer button of the map screen, shown and hidden by ComposerButtonAnimation. */
public class InOutImageButton extends Button {

    /**
     * The two-argument constructor is the one layout inflation calls, so the button can be
     * declared in XML.
     */
    public InOutImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
