/*
 * Single-method contract that hands an implementer a Bitmap, score text, a flag and a dpi value to
 * show in an ImageView.
 */
package net.lorvorix.common.android.fingerprint.driver.morpholollipopsdk;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface AuthBfdCap {
    void updateImageView(ImageView viewImage, Bitmap imageview, String score, boolean flag, int dpiValue);
}
