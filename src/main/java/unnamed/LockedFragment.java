/*
 * Shows a fixed notice in the shared info layout. The page holds no state and offers no controls,
 * so leaving it depends entirely on how the hosting activity treats it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A page that can't be left: MainActivity ignores back, drawer and tabs while it is at the bottom of the back stack. */
public class LockedFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.info_fragment, container, false);
        ((TextView) rootView.findViewById(R.id.web_text)).setText(R.string.web_locked);
        return rootView;
    }
}
