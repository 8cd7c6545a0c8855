/* Stand-in for the Umeng social share SDK (not rebuilt): a board that lists the platforms added, with the content set for each. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resourceId) {
    }
}
