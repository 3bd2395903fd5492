/*
 * Immutable triple of encoder format, quality and longest-side limit in pixels, read by
 * ImageCompressor inside the same package.
 */
package net.lorvorix.android.abs.commons.imagecompressor;

import android.graphics.Bitmap;

/**
 * How ImageCompressor re-encodes a picture: the format, its quality and the longest side kept.
 */
public class ImageCompressionSetting {

    /**
     * Photos become WEBP at quality 80, with the longer side capped at 900 pixels.
     */
    public static final ImageCompressionSetting IMAGE_COMPRESSION_SETTING_FOR_PHOTO_ALL_TO_WEBP =
            new ImageCompressionSetting(Bitmap.CompressFormat.WEBP, 80, 900);

    final Bitmap.CompressFormat format;
    final int quality;
    final int maxDimension;

    public ImageCompressionSetting(Bitmap.CompressFormat format, int quality, int maxDimension) {
        this.format = format;
        this.quality = quality;
        this.maxDimension = maxDimension;
    }
}
