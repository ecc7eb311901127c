/*
 * The shoot button checks the camera permission, then starts the system capture intent.
 * onActivityResult takes the bitmap the camera returns in the "data" extra, and onPicture shows it
 * in photoView. No output file is given, so that bitmap is the small preview the intent returns.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevan.SecondStage.MainActivity;
import com.nabinbhandari.android.permissions.Permissions;

/** The camera item's page: takes a picture with the device's camera and shows it. */
public class CameraFragment extends BaseFragment {
    /**
     * Stays -1 until setPosition is called.
     */
    public int position = -1;
    /**
     * The request code onActivityResult matches against.
     */
    public int cameraRequestCode = 5000;
    public ImageView photoView;
    public TextView textView;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camera_fragment, container, false);
        photoView = (ImageView) rootView.findViewById(R.id.web_photo);
        textView = (TextView) rootView.findViewById(R.id.web_text);
        rootView.findViewById(R.id.web_shoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onPermissionGranted is overridden, so a denial starts nothing here.
                Permissions.check(getHostActivity(), new String[]{Manifest.permission.CAMERA}, null, null, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequestCode);
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a result without data is ignored.
        if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            onPicture((Bitmap) data.getExtras().get("data"));
        }
    }

    public void onPicture(Bitmap picture) {
        // Runs on the UI thread, from onActivityResult, so the view can be set directly.
        photoView.setImageBitmap(picture);
    }

    /** Shows the description of item `index` (the info button of the toolbar). */
    public void showInfo(MainActivity activity, int index) {
        // Passes the activity to its own showInfoDialog together with index.
        activity.showInfoDialog(activity, index);
    }
}
