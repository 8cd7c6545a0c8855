/*
 * A Fragment that adds nothing, for the app's fragments to extend.
 */
package com.jalbebex.fakeloc.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
