/*
 * Returns an empty frame with a fixed id, which other code can target when placing pages into it;
 * the frame carries no content of its own.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A container page for pages opened on top of each other: back from any of them returns past all (MainActivity). */
public class NestedFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.web_nested);
        return frame;
    }
}
