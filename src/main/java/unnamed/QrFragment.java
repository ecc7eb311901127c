/*
 * After the base class handles the captured picture, copies its pixels into an int array, runs the
 * ZXing QR reader over a binarized luminance image, and shows the decoded text or a no-code
 * message.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** The QR code scanner: reads the code in the camera's picture and shows its text. */
public class QrFragment extends CameraFragment {

    @Override
    public void onPicture(Bitmap picture) {
        super.onPicture(picture);
        // One ARGB int per pixel, row by row; a 640x480 picture needs 307200 ints.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        // The stride equals the width, so the rows are packed with no gaps, as RGBLuminanceSource
        // expects.
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            textView.setText(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText());
        } catch (NotFoundException | ChecksumException | FormatException e) {
            textView.setText(R.string.web_no_code);
        }
    }
}
