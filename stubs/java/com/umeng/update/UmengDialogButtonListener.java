/* Stand-in for the Umeng update SDK (not rebuilt): there is no update server, so it never finds an update. */
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
