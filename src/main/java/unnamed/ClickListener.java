/*
 * Forwards every click to onClicked, so subclasses implement one abstract method instead of
 * onClick.
 */
package unnamed;

import android.view.View;

/** A click listener whose users override onClicked. */
public abstract class ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onClicked(v);
    }

    public abstract void onClicked(View v);
}
