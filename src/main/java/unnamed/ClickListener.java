package unnamed;

import android.view.View;

/** A click listener whose users override either onClick or onClicked. */
public abstract class ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onClicked(v);
    }

    public void onClicked(View v) {
    }
}
