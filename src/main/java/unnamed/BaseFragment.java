/*
 * Thin wrappers over Fragment's getters. getHostActivity and getHostContext return null when the
 * page is detached, while getActivityOrThrow throws IllegalStateException instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/** Base of the app's pages: the host activity, context and strings. */
public abstract class BaseFragment extends Fragment {

    public Activity getHostActivity() {
        return getActivity();
    }

    public Activity getActivityOrThrow() {
        return requireActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    public String getStringRes(int resId) {
        return getString(resId);
    }
}
