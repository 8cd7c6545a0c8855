/*
 * Binds a screen's header views: it sets the title text and makes the back control finish the
 * activity.
 */
package com.jalbebex.fakeloc.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalbebex.fakeloc.R;

/** The header of a screen (layout commenheader): back, title and a right-hand text. */
public class HeaderView {

    public TextView title;
    public TextView tvRight;

    public HeaderView(final Activity activity, View header, String titleText) {
        title = (TextView) header.findViewById(R.id.title);
        // tvRight is left for the screen to fill; each id must exist in the header, as
        // findViewById returns null otherwise.
        tvRight = (TextView) header.findViewById(R.id.tvRight);
        title.setText(titleText);
        header.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
