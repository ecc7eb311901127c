/*
 * Shows one TextView with the video_info string resource formatted with videoId and appId, both
 * set through setVideo before the view is created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** The video info page: the video's id and the app it belongs to. */
public class VideoInfoFragment extends Fragment {

    public String videoId;
    public String appId;

    /**
     * Neither value goes into arguments or saved state, so after re-creation both are null unless
     * setVideo is called again.
     */
    public void setVideo(String videoId, String appId) {
        this.videoId = videoId;
        this.appId = appId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setText(getString(R.string.video_info, videoId, appId));
        return textView;
    }
}
