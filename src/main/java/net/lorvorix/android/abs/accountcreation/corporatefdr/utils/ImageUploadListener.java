/*
 * Callback that receives the resulting Bitmap once an image upload completes.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.utils;

import android.graphics.Bitmap;

public interface ImageUploadListener {
    void onImageUploadCompleted(Bitmap bitmap);
}
