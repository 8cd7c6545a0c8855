package com.jalbebex.fakeloc.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalbebex.fakeloc.R;

/**
 * The map screen's settings pop-up: its items (layout popdialog) call the screen's own handlers
 * doCollect, doSearch, doMock and autoMock.
 */
public class SettingsPopWindow extends PopupWindow {

    public SettingsPopWindow(Activity activity, Context context, View.OnClickListener adListener,
                             View.OnClickListener itemListener) {
        // The last argument makes the window focusable, so it takes key input and back closes it.
        super(LayoutInflater.from(activity).inflate(R.layout.popdialog, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set, a touch outside dismisses the window; colour 0 keeps it
        // transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
