/*
 * Loads a picture from a content uri by reading it three times: its bounds, then a sampled decode,
 * then its EXIF orientation. The decoded bitmap is rotated only when that orientation asks for it.
 */
package net.lorvorix.android.abs.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /**
     * Decodes the picture behind the uri sampled down so that neither side is much above maxSize,
     * turned upright as its EXIF orientation says.
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, so no pixel memory is spent
        // before the sample size is known.
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        options.inSampleSize = 1;
        // Doubles the sample size while one more halving would still leave a side at or above
        // maxSize. For example, 4000x3000 with maxSize 1000 goes 1, 2, 4 and stops at 4, because
        // 4000/8 is 500, giving about 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= maxSize || options.outHeight / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();

        int degrees = 0;
        // The InputStream constructor of ExifInterface exists only from API 24, so older devices
        // skip the check and keep the bitmap as decoded.
        if (Build.VERSION.SDK_INT >= 24) {
            in = context.getContentResolver().openInputStream(uri);
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            in.close();
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap shifts the rotated image into its new bounds, so rotating about the origin
        // is enough; passing true filters the result when it is resampled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
